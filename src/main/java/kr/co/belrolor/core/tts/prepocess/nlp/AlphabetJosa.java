/*
 * Provides two constants for reading Latin text aloud: a read-only map from each uppercase letter
 * A to Z to its Hangul reading, and a regex that matches any of several company suffixes. The
 * regex source is built by passing each suffix through ValueMapper(21) and joining the results
 * with "|".
 */
package kr.co.belrolor.core.tts.prepocess.nlp;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.text.Regex;
import kr.co.belrolor.ebook.tts.ValueMapper;

/**
 * 영문 알파벳의 한글 발음
 */
public abstract class AlphabetJosa {
    /**
     * Declared as Object, so callers must cast it to Map. Keys are single uppercase letters only.
     * DictionaryStore.load lowercases these keys into letterReadings, so a lookup there uses "a"
     * rather than "A".
     */
    public static final Object josaByLetter = MapsKt.mapOf(new Pair[]{
            new Pair<>("A", "에이"),
            new Pair<>("B", "비"),
            new Pair<>("C", "씨"),
            new Pair<>("D", "디"),
            new Pair<>("E", "이"),
            new Pair<>("F", "에프"),
            new Pair<>("G", "쥐"),
            new Pair<>("H", "에이치"),
            new Pair<>("I", "아이"),
            new Pair<>("J", "제이"),
            new Pair<>("K", "케이"),
            new Pair<>("L", "엘"),
            new Pair<>("M", "엠"),
            new Pair<>("N", "엔"),
            new Pair<>("O", "오"),
            new Pair<>("P", "피"),
            new Pair<>("Q", "큐"),
            new Pair<>("R", "알"),
            new Pair<>("S", "에스"),
            new Pair<>("T", "티"),
            new Pair<>("U", "유"),
            new Pair<>("V", "브이"),
            new Pair<>("W", "더블유"),
            new Pair<>("X", "엑스"),
            new Pair<>("Y", "와이"),
            new Pair<>("Z", "지")});

    /**
     * 회사명 패턴
     */
    public static final Regex companySuffixPattern = new Regex(CollectionsKt.joinToString(CollectionsKt.listOf(new String[]{
            "Co.", "Ltd.", "Co., Ltd.", "Co. Ltd.", "Inc", "Inc."
    }), "|", "", "", -1, "...", (kotlin.jvm.functions.Function1) new ValueMapper(21)));
}
