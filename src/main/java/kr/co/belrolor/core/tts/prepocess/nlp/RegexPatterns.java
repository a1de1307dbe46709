package kr.co.belrolor.core.tts.prepocess.nlp;

import java.util.LinkedHashMap;

import kotlin.text.Regex;

public abstract class RegexPatterns {

    /**
     * 괄호 패턴 - 괄호 안에 한자가 있는 경우
     */
    public static final Regex parenthesisPattern = new Regex(
            "\\(([\u4E00-\u9FD5\u3400-\u4DB5\uF900-\uFAD9].*?)\\)"
    );

    /**
     * 한자 패턴 - CJK 범위
     * <p>
     * 그룹1: 한글(앞)
     * 그룹2: 한자(중간)
     * 그룹3: 한글(뒤)
     */
    public static final Regex hanjaPattern = new Regex(
            "([가-힣 '\"''」』\\]\\)]*[가-힣])([\u4E00-\u9FD5\u3400-\u4DB5\\uF900-\\uFAFF]+)([가-힣]{0,3})"
    );

    /**
     * 러시아어 등 키릴 문자 패턴
     *
     * <p>
     * 그룹1: 키릴 문자
     * 그룹2: 한글(뒤)
     */
    public static final Regex cyrillicPattern = new Regex(
            "([\u0430-\u044F\u0410-\u042F]+)([가-힣]{0,3})"
    );

    /**
     * 이메일 패턴
     */
    public static final Regex emailPattern = new Regex(
            "([a-zA-Z0-9+\\-_]+)(@)([a-zA-Z0-9-]+)((\\.[a-zA-Z0-9-.]+)+)"
    );

    /**
     * HTTP URL 패턴
     */
    public static final Regex urlPattern = new Regex(
            "\\b(https?)(://)(?:www\\.)?([a-zA-Z0-9-]+)((\\.[a-zA-Z]{2,})+)\\b"
    );

    /**
     * 달러 기호($) 뒤 숫자 패턴
     */
    public static final Regex dollarPattern = new Regex(
            "\\$(\\d+)([가-힣]{0,3})"
    );

    /**
     * 자모음 패턴
     */
    public static final Regex jamoPattern = new Regex(
            "([ㄱ-ㅎㅏ-ㅣ])"
    );

    public static final LinkedHashMap<String, Regex> cache = new LinkedHashMap<>();
}
