/*
 * Builds and immediately shows Android AlertDialogs through many convenience overloads, most of
 * which pass into the ten-argument alert. That method takes a title and a message either as
 * strings or as resource ids (-1 meaning none), plus an optional custom view. Its last two
 * booleans decide whether the dialog can be cancelled by back or an outside touch, and whether any
 * buttons are added at all. Each call returns the dialog already on screen, so a caller keeps the
 * result only to dismiss or inspect it. setView and two of the alert overloads build their dialogs
 * directly instead.
 */
package kr.co.belrolor.lib.ui;

import listeners.CancelClickListener;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import kr.co.belrolor.ebook.ui2.R;

public class Alert {

    public static AlertDialog alert(Context context, String title, String msg, DialogInterface.OnClickListener listener) {
        return alert(context, title, msg, listener, true);
    }

    /**
     * The boolean goes through as the cancelable flag, so false makes the dialog ignore back and
     * outside taps.
     */
    public static AlertDialog alert(Context context, String title, String msg, DialogInterface.OnClickListener listener, boolean isOk) {
        return alert(context, title, msg, -1, -1, null, listener, null, isOk, true);
    }

    @SuppressLint("NewApi")
    public static AlertDialog alert(Context context, String title, String msg, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener listener1) {
        return alert(context, title, msg, -1, -1, null, listener, listener1, true, true);
    }

    /**
     * The int is used as the message resource, with no title; a null listener1 leaves only the OK
     * button.
     */
    @SuppressLint("NewApi")
    public static AlertDialog alert(Context context, int msg, View view, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener listener1) {
        return alert(context, null, null, -1, msg, view, listener, listener1, true, true);
    }

    /**
     * Here the first int becomes the title resource and the second the message resource.
     */
    @SuppressLint("NewApi")
    public static AlertDialog alert(Context context, int msg, int msg2, View view, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener listener1) {
        return alert(context, null, null, msg, msg2, view, listener, listener1, true, true);
    }

    public static AlertDialog OK(Context context, String msg) {
        return OK(context, msg, null);
    }

    public static AlertDialog OK(Context context, int msg) {
        return OK(context, context.getString(msg), null);
    }

    /**
     * Only an OK button is shown; with a null listener, tapping OK just closes the dialog.
     */
    public static AlertDialog OK(Context context, String msg, DialogInterface.OnClickListener listener) {
        return alert(context, null, msg, -1, -1, null, listener, null, true, true);
    }

    public static AlertDialog OK(Context context, String msg, DialogInterface.OnClickListener listener, Boolean cancelable) {
        return alert(context, null, msg, -1, -1, null, listener, null, cancelable, true);
    }

    public static AlertDialog OK(Context context, int msg, DialogInterface.OnClickListener listener) {
        return OK(context, context.getString(msg), listener);
    }

    /**
     * A CancelClickListener is always supplied, so the negative button is always added.
     */
    public static AlertDialog OKCancel(Context context, String msg, DialogInterface.OnClickListener listener) {
        return alert(context, null, msg, -1, -1, null, listener, new CancelClickListener(13), true, true);
    }

    public static AlertDialog OKCancel(Context context, int msg, DialogInterface.OnClickListener listener) {
        return OKCancel(context, context.getString(msg), listener);
    }

    /**
     * Unlike the other OKCancel overloads, this pair makes the dialog non-cancelable, so the user
     * must press one of the two buttons.
     */
    public static AlertDialog OKCancel(Context context, String msg, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener cancelListener) {
        return alert(context, null, msg, -1, -1, null, listener, cancelListener, false, true);
    }

    /**
     * The resource id is passed as the message id instead of going through getString as the String
     * overload does; the dialog shows the same text.
     */
    public static AlertDialog OKCancel(Context context, int msg, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener cancelListener) {
        return alert(context, null, null, -1, msg, null, listener, cancelListener, false, true);
    }

    /**
     * The view replaces the message area, and a non-null negative listener is always passed, so
     * the Cancel button appears.
     */
    public static AlertDialog OKCancel(Context context, View msg, DialogInterface.OnClickListener listener) {
        return alert(context, null, null, -1, -1, msg, listener, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                handleOkCancel(dialog, which);
            }
        }, true, true);
    }

    public static AlertDialog OKCancel(Context context, String str, View msg, DialogInterface.OnClickListener listener) {
        return alert(context, str, null, -1, -1, msg, listener, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                handleOkCancel(dialog, which);
            }
        }, true, true);
    }

    public static AlertDialog OKCancel(Context context, int title, View msg, DialogInterface.OnClickListener listener) {
        return alert(context, null, null, title, -1, msg, listener, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                handleOkCancel(dialog, which);
            }
        }, true, true);
    }

    public static AlertDialog OKCancel(Context context, int title, int msg, View view, DialogInterface.OnClickListener listener) {
        return alert(context, null, null, title, msg, view, listener, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                handleOkCancel(dialog, which);
            }
        }, true, true);
    }

    public static AlertDialog OKCancel(Context context, int title, int msg, DialogInterface.OnClickListener listener) {
        return alert(context, null, null, title, msg, null, listener, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                handleOkCancel(dialog, which);
            }
        }, true, true);
    }

    private static void handleOkCancel(DialogInterface dialog, int which) {
    }

    /**
     * The int becomes the title resource, and false in the last flag suppresses both buttons, so
     * the dialog closes only by cancel gestures or by the caller dismissing the returned instance.
     */
    public static AlertDialog msg(Context context, int msg, View view) {
        return alert(context, null, null, msg, -1, view, null, null, true, false);
    }

    public static void onDialogClick(DialogInterface dialog, int which) {
        handleOkCancel(dialog, which);
    }

    /**
     * String title and message are applied first and resource ids second, so when both are given
     * the resource wins. Ids must be positive to count, which is why callers pass -1 for none.
     * isSheetLieBookFrag is the cancelable flag, and isSheetManagerFrag gates both buttons. The
     * negative button also needs a non-null listener1.
     */
    @SuppressLint("NewApi")
    public static AlertDialog alert(Context context, String title, String msg, int title2, int msg2, View view, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener listener1, boolean isSheetLieBookFrag, boolean isSheetManagerFrag) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        builder.setCancelable(isSheetLieBookFrag);

        if (isSheetManagerFrag)
            builder.setPositiveButton(R.string.alert_ok, listener);

        if (!TextUtils.isEmpty(title))
            builder.setTitle(title);
        if (title2 > 0)
            builder.setTitle(title2);
        if (!TextUtils.isEmpty(msg))
            builder.setMessage(msg);
        if (msg2 > 0)
            builder.setMessage(msg2);
        if (listener1 != null && isSheetManagerFrag)
            builder.setNegativeButton(R.string.alert_cancel, listener1);


        // The dialog is shown here, so the Context passed in must be able to host a dialog window.
        final AlertDialog dlg = builder.create();
        dlg.show();
        return dlg;
    }

    /**
     * Shows a custom view with a single OK button and no title or message; it is always
     * cancelable.
     */
    @SuppressLint("NewApi")
    public static AlertDialog setView(Context context, View view, DialogInterface.OnClickListener listener) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.alert_ok, listener);

        final AlertDialog dlg = builder.create();
        dlg.show();
        return dlg;
    }

    /**
     * Shorthand for a message-only dialog whose Cancel button appears only when listener1 is
     * non-null.
     */
    @SuppressLint("NewApi")
    public static AlertDialog alert(Context context, String msg, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener listener1, boolean cancelable) {
        return alert(context, null, msg, -1, -1, null, listener, listener1, cancelable, true);
    }

    /**
     * Here msg is used as the title, text as the message resource, and text1 and text2 as the
     * labels of the positive and negative buttons. Unlike the ten-argument version, the positive
     * button is always added. A null or empty msg leaves the title unset.
     */
    @SuppressLint("NewApi")
    public static AlertDialog alert(Context context, String msg, int text, DialogInterface.OnClickListener listener, int text1, DialogInterface.OnClickListener listener1, int text2, boolean cancelable) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(text).setCancelable(cancelable).setPositiveButton(text1, listener);

        if (msg != null && !msg.isEmpty())
            builder.setTitle(msg);

        // The negative button, labelled text2, is added only when listener1 is given.
        if (listener1 != null)
            builder.setNegativeButton(text2, listener1);


        final AlertDialog dlg = builder.create();
        dlg.show();
        return dlg;
    }

    /**
     * Same as the five-argument variant without a second listener, so only OK is shown.
     */
    @SuppressLint("NewApi")
    public static AlertDialog alert(Context context, String msg, DialogInterface.OnClickListener listener, boolean cancelable) {
        return alert(context, null, msg, -1, -1, null, listener, null, cancelable, true);
    }

}
