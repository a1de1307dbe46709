/*
 * Base for app fragments: keeps the host activity from onCreate, stops touches passing through its
 * root view to views below, and manages two loading dialogs. The plain dialog is created once and
 * reused, while the message dialog is replaced on each showLoadingDialog(String) and updated in
 * place by showLoadingDialogMsgChange while showing. canHandleBack and the page-key hooks are
 * defaults for subclasses to override.
 */
package kr.co.belrolor.ebook.ui.module;

import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.garvirio.crema.module.db.DBHelper;

import kr.co.belrolor.lib.ui.LoadingDialog;

abstract public class BaseFragment extends Fragment {
	
	/**
	 * Null until onCreate; the dialog helpers dereference it, so call them only after that.
	 */
	public AppCompatActivity mActivity;
	public static final String MODAL_TAG = "modal";
	public Handler mHandler = new Handler();
	
	public BaseFragment() {
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = (AppCompatActivity) getActivity();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/** The root's touch listener: a touch on the screen is consumed, so it doesn't reach the screen below. */
	public static boolean consumeTouch(View v, MotionEvent event) {
		return true;
	}

	/**
	 * getView must be non-null here, so the fragment needs a view from onCreateView; the listener
	 * returns true for every event.
	 */
	@Override
	public void onStart() {
		super.onStart();

		// 백그라운드 클릭 방지.
		getView().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

	}
	
	public DBHelper getDBHelper() {
		return DBHelper.getInstance(mActivity);
	}

	LoadingDialog 	_loadingDialog 		= null;
	LoadingDialog 	_loadingDialogMsg	= null;
	public void showLoadingDialog(String msg ) {
		if(mActivity.isFinishing() ) return;
		
		// Each call dismisses the shown message dialog and builds a new one, so only the latest
		// stays on screen.
		if( _loadingDialogMsg != null && _loadingDialogMsg.isShowing() )
			_loadingDialogMsg.dismiss();
		_loadingDialogMsg = new LoadingDialog(mActivity, msg );
		_loadingDialogMsg.show();
	}
	
	public void showLoadingDialog() {
		if( _loadingDialog == null )
			_loadingDialog = new LoadingDialog(mActivity);
		if( _loadingDialog.isShowing() ) _loadingDialog.dismiss();
		_loadingDialog.show();
	}
	
	public void showLoadingDialogMsgChange(String msg ) {
		if(mActivity.isFinishing() ) return;

		if( _loadingDialogMsg != null && _loadingDialogMsg.isShowing() ) {
			_loadingDialogMsg.setMessage( msg );
		}
		else {
			_loadingDialogMsg = new LoadingDialog(mActivity, msg );
			_loadingDialogMsg.show();
		}
	}
	
	public void dismissLoadingDialog() {
		// The plain dialog is left alone while the activity finishes; the message dialog is
		// dismissed either way.
		if( _loadingDialog != null && _loadingDialog.isShowing() && (mActivity.isFinishing() == false) ) _loadingDialog.dismiss();
		dismissLoadingDialogMsg();
	}
	
	public void dismissLoadingDialogMsg() {
		if( _loadingDialogMsg != null && _loadingDialogMsg.isShowing() ) _loadingDialogMsg.dismiss();
	}

	public void pushDialogFragment(DialogFragment dialog, String tag) {
		// Uses the child manager, so the dialog is owned by this fragment.
		dialog.show(getChildFragmentManager(), tag);
	}

	public void popBackStack() {
		getParentFragmentManager().popBackStack();
	}

	/**
	 * True when the host activity may handle back itself; a fragment that consumed it returns false.
	 */
	public boolean canHandleBack() {
		return true;
	}

	// Page keys of the device.
	public void setKeyDown() {
	}

	public void setKeyDownBottom() {
	}

	public void setKeyUp() {
	}

	public void setKeyUpTop() {
	}
}
