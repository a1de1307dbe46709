package kr.nordetor.koala;

/**
 * 의미역 역할 정보
 */
public enum RoleType {
    /**
     * ARG0: 필요성분(행위주)
     */
    ARG0,
    /**
     * ARG1: 필요성분(대상항)
     */
    ARG1,
    /**
     * ARG2: 필요성분(기타)
     */
    ARG2,
    /**
     * ARG3: 필요성분(기타)
     */
    ARG3,
    /**
     * ARGM_LOC: 수식성분(장소)
     */
    ARGM_LOC,
    /**
     * ARGM_DIR: 수식성분(방향)
     */
    ARGM_DIR,
    /**
     * ARGM_CND: 수식성분(조건)
     */
    ARGM_CND,
    /**
     * ARGM_MNR: 수식성분(서술/묘사)
     */
    ARGM_MNR,
    /**
     * ARGM_TMP: 수식성분(시간)
     */
    ARGM_TMP,
    /**
     * ARGM_EXT: 수식성분(범위)
     */
    ARGM_EXT,
    /**
     * ARGM_PRD: 수식성분(부차 서술)
     */
    ARGM_PRD,
    /**
     * ARGM_PRP: 수식성분(목적)
     */
    ARGM_PRP,
    /**
     * ARGM_CAU: 수식성분(원인)
     */
    ARGM_CAU,
    /**
     * ARGM_DIS: 수식성분(담화표지)
     */
    ARGM_DIS,
    /**
     * ARGM_ADV: 수식성분(부가정보)
     */
    ARGM_ADV,
    /**
     * ARGM_NEG: 부정
     */
    ARGM_NEG,
    /**
     * ARGM_INS: 도구
     */
    ARGM_INS
}
