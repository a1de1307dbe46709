package kr.nordetor.koala;

/**
 * Coarse named-entity categories, one two-letter code per constant. Declaration order fixes
 * ordinal() and values() order, so reordering changes both.
 */
public enum CoarseEntityType {
    /**
     * 사람 이름 (Person names)
     */
    PS,
    /**
     * 지명 (Location names)
     */
    LC,
    /**
     * 기관명 (Organizations)
     */
    OG,
    /**
     * 인공물
     */
    AF,
    /**
     * 날짜/요일 (Date and Day_of_the_Week)
     */
    DT,
    /**
     * 시간 (Time Expression)
     */
    TI,
    /**
     * 문화 (Culture)
     */
    CV,
    /**
     * 동물 (Animal)
     */
    AM,
    /**
     * 식물 (Plant)
     */
    PT,
    /**
     * 수량 표현 (Quantity Expression)
     */
    QT,
    /**
     * 학문 분야 (Study field)
     */
    FD,
    /**
     * 이론 (Theory)
     */
    TR,
    /**
     * 이벤트 (Event)
     */
    EV,
    /**
     * 물질 (Material)
     */
    MT,
    /**
     * 용어 (Terminology)
     */
    TM
}
