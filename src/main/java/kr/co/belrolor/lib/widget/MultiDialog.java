package kr.co.belrolor.lib.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import kr.co.belrolor.ebook.ui2.AppResourceIds;

/**
 * Base of the app's dialogs. The content layout is inflated when the dialog is built, so
 * subclasses can look up its views in their constructors. The dialog type decides how the window
 * is laid out: a centred popup, a full-window dialog with a header (back and edit buttons), or a
 * full-width sheet at the bottom. Back and edit go to the OnDialogListener when one is set.
 */
public class MultiDialog extends Dialog {
    /** Centred popup, as large as its content. */
    public static final int DIALOG_AL_POPUP = 0;
    /** Full-window dialog whose header holds a back button and an edit/close button. */
    public static final int DIALOG_AL_EDITCLOSE = 1;
    /** Like DIALOG_AL_EDITCLOSE; the edit button is a text button (e.g. "save"). */
    public static final int DIALOG_AL_EDITCLOSE_TXT = 2;
    /** Full-width sheet at the bottom of the window. */
    public static final int DIALOG_AL_SETTING_BOTTOM_FULL = 3;

    /** Header buttons and the back key. */
    public interface OnDialogListener {
        void onBack();

        void onEdit();
    }

    public Activity mContext;
    public ViewGroup mViewLayout;
    public final int mDialogType;
    public final int mTitleId;
    public final boolean mBnavi;
    public OnDialogListener mListener;

    public MultiDialog(Context context, int dialogType, int layoutId, int titleId) {
        this(context, dialogType, layoutId, titleId, false, 0);
    }

    public MultiDialog(Context context, int dialogType, int layoutId, int titleId, boolean bnavi) {
        this(context, dialogType, layoutId, titleId, bnavi, 0);
    }

    /** The last flag lets a touch outside the dialog close it. */
    public MultiDialog(Context context, int dialogType, int layoutId, int titleId, boolean bnavi, boolean cancelOutside) {
        this(context, dialogType, layoutId, titleId, bnavi, 0);
        setCanceledOnTouchOutside(cancelOutside);
    }

    public MultiDialog(Context context, int dialogType, int layoutId, int titleId, boolean bnavi, int style) {
        super(context, style);
        this.mContext = context instanceof Activity ? (Activity) context : null;
        this.mDialogType = dialogType;
        this.mTitleId = titleId;
        this.mBnavi = bnavi;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        attachView(layoutId);
    }

    /** Inflates layoutId and makes it the dialog's content; wires the header if the layout has one. */
    public final void attachView(int layoutId) {
        if (layoutId == 0 || layoutId == -1) {
            return;
        }
        View view = LayoutInflater.from(getContext()).inflate(layoutId, null, false);
        mViewLayout = view instanceof ViewGroup ? (ViewGroup) view : null;
        setContentView(view);
    }

    /** The content view's header (a layout with one) is wired whenever a content view is set. */
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        View title = view.findViewById(AppResourceIds.id.alTempHeader_text_title);
        if (title instanceof TextView && mTitleId != -1 && mTitleId != 0) {
            ((TextView) title).setText(mTitleId);
        }
        View back = view.findViewById(AppResourceIds.id.alTempHeader_button_back);
        if (back != null) {
            back.setOnClickListener(v -> onBackPressed());
        }
        View edit = view.findViewById(AppResourceIds.id.alTempHeader_button_edit);
        if (edit != null) {
            edit.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onEdit();
                } else {
                    dismiss();
                }
            });
        }
    }

    public void setOnDialogListener(OnDialogListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window == null) {
            return;
        }
        switch (mDialogType) {
            case DIALOG_AL_EDITCLOSE:
            case DIALOG_AL_EDITCLOSE_TXT:
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                break;
            case DIALOG_AL_SETTING_BOTTOM_FULL:
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                break;
            default:
                window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (mListener != null) {
            mListener.onBack();
        } else {
            super.onBackPressed();
        }
    }

    /** Click handler of the dialog's background: takes the click so it does not reach the views under it. */
    public static void onViewClicked(View v) {
    }
}
