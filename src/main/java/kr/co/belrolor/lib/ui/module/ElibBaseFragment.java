/*
 * Base for fragments hosted by a BaseActivity. onCreate caches the host activity,
 * onActivityCreated registers this fragment as the host's current fragment, and onStart makes the
 * root view swallow touches. Most other methods forward navigation, dialog and loading-indicator
 * calls to the cached activity, so they can only be used once onCreate has run.
 * pushDialogFragmentIsTablet chooses between a floating dialog and a full modal screen using a
 * resource value.
 */
package kr.co.belrolor.lib.ui.module;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import kr.co.belrolor.ebook.ui.R;
import kr.co.belrolor.ebook.ui.module.BaseActivity;

/**
 * 모든 Fragment의 베이스 클래스
 *
 */
public abstract class ElibBaseFragment extends Fragment {

    public final static String MODAL_TAG = "modal";
    /**
     * Set in onCreate, so every delegating method below needs onCreate to have run first. The cast
     * fails unless the host activity is a BaseActivity.
     */
    public BaseActivity mActivity;

    /**
     * Created with the fragment object, so it posts to the looper of the thread that constructed
     * the fragment.
     */
    public Handler mHandler = new Handler();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

        // Runs after onCreate, so mActivity is already set here.
        mActivity.setCurrentFragment(this);
    }

    @Override
	 public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);

        mActivity = (BaseActivity) getActivity();
    }

	/** The root's touch listener: a touch on the screen is consumed, so it doesn't reach the screen below. */
	public static boolean consumeTouch(View v, MotionEvent event) {
		return true;
	}

	@Override
	public void onStart() {
		super.onStart();

		// 터치 이벤트를 소비하여 아래 화면으로 전달되지 않도록 함
		this.getView().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

	}


	public void pushDialogFragmentIsTablet(DialogFragment dialog, String tag) {
		// For example, a res_sw_value of 720 shows a floating dialog, while 600 is below 650, so
		// the dialog is pushed as a modal fragment into R.id.fragment_container instead.
		if(mActivity.getResources().getInteger(R.integer.res_sw_value) >= 650) {
			pushDialogFragment(dialog, tag);
		} else {
			pushModalFragment(R.id.fragment_container, dialog, tag);
		}
	}


	public void pushModalFragment(int container, Fragment fragment) {
		// Passes a null tag to the three-argument overload.
		pushModalFragment(container, fragment, null);
	}


	public void replaceFragment(Fragment fragment, String tag) {
		mActivity.replaceFragment(R.id. fragment_container, fragment, tag);
	}


	/**
	 * Behaves like the (container, fragment, tag) overload, with the tag argument placed second.
	 */
	public void pushModalFragment(int container, String tag, Fragment fragment) {
		mActivity.pushModalFragment(container, fragment, tag);
    }
	public void replaceFragment(int container, Fragment fragment) {
		mActivity.replaceFragment(container, fragment);
	}

    public void pushModalFragment(int container, Fragment fragment,
                                  String tag) {
        mActivity.pushModalFragment(container, fragment, tag);
	}

    public void dismissLoadingDialog() {
        mActivity.dismissLoadingDialog();
    }
 
	public Fragment findFragmentByTag(String tag) {
		return mActivity.findFragmentByTag(tag);
	}

	/**
	 * The EditText only supplies the window token, so any view attached to the same window would
	 * have the same effect.
	 */
	public void hideKeyboard(EditText editText) {
		// 키보드 숨기기
		((InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

    public boolean isShowLoadingDialog() {
        return mActivity.isShowLoadingDialog();
    }

	public void popBackStack() {
		mActivity.popBackStack();
	}

    public void pushDialogFragment(DialogFragment dialog, String tag) {
        mActivity.pushDialogFragment(dialog, tag);
    }

	public void showLoadingDialog() {
        mActivity.showLoadingDialog();
	}
}
