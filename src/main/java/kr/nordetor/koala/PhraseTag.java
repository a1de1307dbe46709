package kr.nordetor.koala;

/**
 * Phrase tag of syntax trees
 */
public enum PhraseTag {
    /**
     * 문장
     */
    S,
    /**
     * NP: Noun phrase
     */
    NP,
    /**
     * VP: Verb Phrase
     */
    VP,
    /**
     * VNP: Copula Phrase
     */
    VNP,
    /**
     * AP: Adverb Phrase
     */
    AP,
    /**
     * DP: 관형사구
     */
    DP,
    /**
     * IP: 감탄사구
     */
    IP,
    /**
     * X 구문 분석 불능 구간
     */
    X,
    /**
     * L: 왼쪽 괄호 기호
     */
    L,
    /**
     * R: 오른쪽 괄호 기호
     */
    R,
    /**
     * Q: 인용기호 구
     */
    Q
}
