package app.databinding;

import android.view.View;

/**
 * 제목을 담는 데이터 바인딩 추상 클래스
 */
public abstract class BaseFragmentBinding extends androidx.databinding.ViewDataBinding {

    public static final int DEFAULT_FLAG = 0;

    /** 제목 */
    public String title;

    /**
     * 기본생성자
     * @param root 루트 뷰
     */
    public BaseFragmentBinding(View root, int count, Object component) {

        // Arguments go unchanged to the superclass; title stays null until assigned.
        super(component, root, count);
    }
}
