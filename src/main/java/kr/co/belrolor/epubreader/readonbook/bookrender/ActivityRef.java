package kr.co.belrolor.epubreader.readonbook.bookrender;

/**
 * ActivityRef — ReadONBookRenderActivity 인스턴스를 보관하는 홀더.
 */
public final class ActivityRef {

    /** 뷰어 Activity 인스턴스 */
    public final ReadONBookRenderActivity useForApple;

    /**
     * @param activity ReadONBookRenderActivity 인스턴스
     */
    public ActivityRef(ReadONBookRenderActivity activity) {
        // Keeps a strong reference, so the activity lives as long as this holder.
        this.useForApple = activity;
    }
}
