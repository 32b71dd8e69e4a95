/* Stand-in for the maker's common utilities library (com.example.commonutils): asks for the
   password of a protected PDF. */
package com.example.commonutils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

public class PDFPasswordDialog {

    /** What the user did with the password dialog. */
    public interface OnPPDCallback {
        /** The user entered password and confirmed. */
        void onPasswordEntered(String password);

        /** The user closed the dialog without a password. */
        void onPasswordCancelled();
    }

    private final Context context;
    private final OnPPDCallback callback;

    public PDFPasswordDialog(Context context, OnPPDCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /** A password field with OK and Cancel; back counts as Cancel. */
    public void showAskPasswordDialog() {
        final EditText input = new EditText(context);
        input.setSingleLine(true);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        input.setHint("Password");
        new AlertDialog.Builder(context)
                .setTitle("This document is password protected")
                .setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onPasswordEntered(input.getText().toString());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onPasswordCancelled();
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (callback != null) {
                            callback.onPasswordCancelled();
                        }
                    }
                })
                .show();
    }
}
