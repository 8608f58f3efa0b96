/*
 * Builds and immediately shows two kinds of standard dialog. One is an alert with an icon, a
 * title, a message and a single OK button. The other is a progress dialog, which is returned so
 * the caller can update or dismiss it. Both methods first go through PatchProxy.
 */
package com.obratix.android.uo.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class DialogUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void showDialog(Activity activity, String title, String message, int iconId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, title, message, iconId}, null, changeQuickRedirect, true, 2880, new Class[]{Activity.class, String.class, String.class, int.class}, Void.TYPE);
        if (result.isSupported) {
            return;
        }
        // Needs a live Activity context, because the dialog is attached to that activity's window.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setIcon(iconId);
        builder.setTitle(title);
        builder.setMessage(message);
        // With a null listener, tapping OK only closes the dialog.
        builder.setPositiveButton(android.R.string.ok, null);
        builder.show();
    }

    public static ProgressDialog showProgress(Context context, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable) {
        // booleans are handed to the patch proxy as bytes
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, title, message, Byte.valueOf(indeterminate ? (byte) 1 : (byte) 0), Byte.valueOf(cancelable ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 2879, new Class[]{Context.class, CharSequence.class, CharSequence.class, boolean.class, boolean.class}, ProgressDialog.class);
        if (result.isSupported) {
            return (ProgressDialog) result.result;
        }
        // Already showing when returned, and the caller owns dismissing it.
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        // When true, the dialog shows a spinner instead of a progress value.
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }

}
