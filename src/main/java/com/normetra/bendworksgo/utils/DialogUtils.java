/*
 * Builds a non-cancelable AlertDialog.Builder from an optional title, message and up to two
 * buttons, and returns it unshown so the caller can still adjust it and call show().
 */
package com.normetra.bendworksgo.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtils {
    public static final AlertDialog.Builder buildDialog(Context context, String title, String msg, String btnPositive, DialogInterface.OnClickListener positiveClickListener, String btnNegative, DialogInterface.OnClickListener negativeClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        if (title != null && !title.isEmpty()) {
            builder.setTitle(title);
        }
        if (msg != null && !msg.isEmpty()) {
            builder.setMessage(msg);
        }
        // A button is added only when its label is non-empty and its listener is non-null, so a
        // label with a null listener gives no button; with setCancelable(false), a dialog with
        // neither button gives the user no way to close it.
        if (btnPositive != null && !btnPositive.isEmpty() && positiveClickListener != null) {
            builder.setPositiveButton(btnPositive, positiveClickListener);
        }
        if (btnNegative != null && !btnNegative.isEmpty() && negativeClickListener != null) {
            builder.setNegativeButton(btnNegative, negativeClickListener);
        }
        return builder;
    }
}
