/*
 * Base dialog fragment that drops the title bar, sizes its window in onStart and offers a reusable
 * loading dialog. show adds itself through a plain transaction and discards any exception, so a
 * failed commit leaves it unshown without notice. When res_sw_value is below 650 the window fills
 * the screen with a transparent background; otherwise it is 500 layout_1dp units wide and wraps
 * its height.
 */
package kr.co.belrolor.ebook.ui.module;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import kr.co.belrolor.ebook.ui.R;
import kr.co.belrolor.lib.ui.LoadingDialog;

public class XBaseDialogFragmentJ extends DialogFragment {
	
	public Activity mActivity;
	public XBaseDialogFragmentJ() {
		
	}
	
	public Handler mHandler = new Handler();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// requestFeature must run before content is added to the window, hence here before the
		// dialog's view is set.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}
	
	public void pushDialogFragmentIsTablet(DialogFragment fragment, String tag ) {
		fragment.show(getFragmentManager().beginTransaction(), tag);
	}
	
	@Override
	public void show(FragmentManager manager, String tag) {	
		try {
			// commit throws IllegalStateException once the manager has saved its state; that
			// exception is swallowed below.
			FragmentTransaction ft = manager.beginTransaction();
		    ft.add(this, tag);
		    ft.commit();
		} catch (Exception e) { }
	}
		
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // without a dialog, behave as a plain embedded fragment
        if (getDialog() == null)
            setShowsDialog(false);
        // setShowsDialog must precede super, which decides from it whether to put the view in a
        // dialog.
        super.onActivityCreated(savedInstanceState);
    }

	public boolean isSizeDialogOnOFF = true;
	@Override
    public void onStart() {
        super.onStart();
        // Clearing isSizeDialogOnOFF before onStart keeps the default size; when it is on,
        // getDialog() must be non-null.
        if( isSizeDialogOnOFF ) {
	        if( getResources().getInteger( R.integer.res_sw_value ) < 650 ) {
	        	getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
	        	getDialog().getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );
	        }
	        else {
	        	float densityXS1 = mActivity.getResources().getDimension(kr.co.belrolor.ebook.ui2.R.dimen.layout_1dp);
	        	// Example: if layout_1dp resolves to 2.0 px, the width is 1000 px.
	        	getDialog().getWindow().setLayout( (int)(densityXS1 * 500), WindowManager.LayoutParams.WRAP_CONTENT );
	        }
        }
    }

	public void dismissDialog() {
		try {
	        // dismiss runs either way; any exception it throws is printed and dropped.
	        if( getDialog() == null ) {
	        	dismiss();
	        }
	        else
				dismiss();
		} catch (Exception e) { e.toString(); e.printStackTrace(); }
    }
	
	LoadingDialog 	_loadingDialog 		= null;
	LoadingDialog 	_loadingDialogMsg	= null;
	public void showLoadingDialog() {
		if( _loadingDialog == null )
			_loadingDialog = new LoadingDialog(mActivity);
		if( _loadingDialog.isShowing() ) _loadingDialog.dismiss();
		_loadingDialog.show();
	}
	
	public void dismissLoadingDialog() {
		if( _loadingDialog != null && _loadingDialog.isShowing() && (mActivity.isFinishing() == false) ) _loadingDialog.dismiss();
		dismissLoadingDialogMsg();
	}
	
	public void dismissLoadingDialogMsg() {
		if( _loadingDialogMsg != null && _loadingDialogMsg.isShowing() ) _loadingDialogMsg.dismiss();
	}
}
