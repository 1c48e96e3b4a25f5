/*
 * Stand-in for the maker's activity library (org.aurona.lib.activity): the base screen, with a
 * back button listener and a progress dialog.
 */
package org.aurona.lib.activity;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;

public class FragmentActivityTemplate extends FragmentActivity {

    private ProgressDialog processDialog;

    /** Finishes the screen. */
    public class BtnBackOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }

    public void showProcessDialog() {
        if (processDialog == null) {
            processDialog = new ProgressDialog(this);
            processDialog.setCancelable(false);
        }
        if (!processDialog.isShowing() && !isFinishing()) {
            processDialog.show();
        }
    }

    public void dismissProcessDialog() {
        if (processDialog != null && processDialog.isShowing()) {
            processDialog.dismiss();
        }
    }
}
