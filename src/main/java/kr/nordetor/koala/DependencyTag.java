package kr.nordetor.koala;

/**
 * 의존구문분석 기능 태그
 */
public enum DependencyTag {
    /**
     * UNDEF and ROOT come last; reordering any constant changes its ordinal().
     */
    SBJ, OBJ, CMP, MOD, AJT, CNJ, PRN, UNDEF, ROOT
}
