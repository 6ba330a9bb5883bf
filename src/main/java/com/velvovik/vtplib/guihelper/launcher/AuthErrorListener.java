/*
 * Error callback for the auth request: it dismisses the progress dialog shared with
 * AuthButtonListener and calls a on the snackbar made for the same tap.
 */
package com.velvovik.vtplib.guihelper.launcher;

import android.app.ProgressDialog;
import android.support.design.widget.Snackbar;

import com.a.b.q;
import com.a.b.v;

final class AuthErrorListener implements q.a {
    final LauncherActivity activity;
    final ProgressDialog dialog;
    final Snackbar snackbar;

    AuthErrorListener(LauncherActivity activity, ProgressDialog progressDialog, Snackbar snackbar) {
        this.activity = activity;
        dialog = progressDialog;
        this.snackbar = snackbar;
    }

    @Override
    public void a(v error) {
        dialog.dismiss();

        snackbar.a();
    }
}
