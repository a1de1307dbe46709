package kr.nordetor.koala.data;

/**
 * 분석 결과 속성을 구분하는 key
 */
public enum Key {
    /**
     * 다의어 분석 결과
     */
    WORD_SENSE,
    /**
     * 어절
     */
    WORD,
    /**
     * 개체명 인식 결과
     */
    NAMED_ENTITY,
    /**
     * 구문분석 상위 구
     */
    SYNTAX_PARENT,
    /**
     * 구문분석 하위 구
     */
    SYNTAX_CHILD,
    /**
     * 의존분석 지배소
     */
    DEP_GOVERNOR,
    /**
     * 의존분석 의존소
     */
    DEP_DEPENDENT,
    /**
     * 의미역결정 술어
     */
    SRL_PREDICATE,
    /**
     * 의미역결정 논항
     */
    SRL_ARGUMENT,
    /**
     * 상호참조해소 개체 결과
     */
    COREF_ENTITY,
    /**
     * 상호참조해소 멘션 결과
     */
    COREF_MENTION
}
