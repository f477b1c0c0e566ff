/*
 * Static helpers that show AlertDialogs from any thread by posting the dialog to the UI thread of
 * the given context, so every caller must pass an Activity. show_dialog and show_dialog_title set
 * the message, the OK button and an optional title in a bundled typeface through TypefaceSpan.
 * show_alert_dialog and show_alert_back share one builder that can also go back after OK.
 * show_dialog_yes_no reports the user's choice through OnYesNoPress.
 */
package com.dradetro.myfriendsforever.helper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.dradetro.myfriendsforever.R;
import com.dradetro.myfriendsforever.view.TypefaceSpan;

public class DialogAlert {
    public DialogAlert() {

    }

    public static void show_dialog(final Context context, final String message) {
        // A null title skips the title, since TextUtils.isEmpty treats null as empty.
        show_dialog_title(context, message, null);
    }

    public static void show_dialog_title(final Context context, String message, final String title) {
        // The spans are built on the calling thread and captured by the Runnable; only the dialog
        // building and showing run on the UI thread.
        final SpannableString sButton = new SpannableString(context.getString(android.R.string.ok));
        sButton.setSpan(new TypefaceSpan(context, "helvetica-neue-regular.ttf"), 0, sButton.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        final SpannableString spannableString = new SpannableString(message);
        spannableString.setSpan(new TypefaceSpan(context, "helvetica-neue-regular.ttf"), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // OK sits in the negative button slot and only dismisses.
                AlertDialog.Builder builder = new AlertDialog.Builder(context)
                        .setMessage(spannableString)
                        .setNegativeButton(sButton, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                if (!TextUtils.isEmpty(title)) {
                    SpannableString sTitle = new SpannableString(title);
                    sTitle.setSpan(new TypefaceSpan(context, "helvetica-neue-regular.ttf"), 0, sTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setTitle(sTitle);
                }
                builder.show();

            }
        });
    }

    public static void show_alert_dialog(final Context context, final String message) {
        DialogAlert.show_dialog_impl(context, message, false);
    }

    public static void show_alert_back(final Context context, final String message) {
        DialogAlert.show_dialog_impl(context, message, true);
    }

    /**
     * When login is true, OK also calls onBackPressed on the same Activity after dismissing, so
     * the screen under the dialog goes back as well.
     */
    private static void show_dialog_impl(final Context context, final String message, final boolean login) {
        final SpannableString mMessage = new SpannableString(message);
        mMessage.setSpan(new TypefaceSpan(context, "helvetica-neue-regular.ttf"), 0, mMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        final SpannableString sButton = new SpannableString(context.getString(android.R.string.ok));
        sButton.setSpan(new TypefaceSpan(context, "helvetica-neue-regular.ttf"), 0, sButton.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(context)
                        .setMessage(mMessage)
                        .setNegativeButton(sButton, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (login) {
                                    ((Activity) context).onBackPressed();
                                }
                            }
                        });
                builder.show();
            }
        });
    }

    /**
     * onYesPress gets true for yes and false for no; no cancel listener is set, so closing the
     * dialog with back or an outside touch reports nothing.
     */
    public static void show_dialog_yes_no(final Context context, final String message, OnYesNoPress onYesNoPress) {

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unlike the other helpers, these texts carry no TypefaceSpan.
                new AlertDialog.Builder(context).setMessage(message).setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        onYesNoPress.onYesPress(true);

                    }
                }).setNegativeButton(context.getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        onYesNoPress.onYesPress(false);
                    }
                }).show();
            }
        });
    }

}
