package kr.nordetor.koala.kmr;

import kr.nordetor.koala.POS;

/**
 * Thin static wrappers; both conversions delegate to Util__ExtKt, so null and unknown-tag handling
 * is decided there.
 */
public final class Util {

    /**
     * 이 분석기의 품사 태그를 세종 품사 태그로 변환
     *
     * @param src 분석기 품사 태그
     * @return 세종 품사 태그
     */
    public static final POS toSejongPOS(final String src) {
        return Util__ExtKt.toSejongPOS(src);
    }

    /**
     * 세종 품사 태그를 이 분석기의 품사 태그로 변환
     *
     * @param src 세종 품사 태그
     * @return 분석기 품사 태그
     */
    public static final String fromSejongPOS(final POS src) {
        return Util__ExtKt.fromSejongPOS(src);
    }
}
