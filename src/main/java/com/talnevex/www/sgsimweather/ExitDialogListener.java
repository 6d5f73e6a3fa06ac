/*
 * Dialog button handler that finishes the activity it was built with; MainActivity attaches it to
 * its exit dialog's Yes button.
 */
package com.talnevex.www.sgsimweather;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    ExitDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        activity.finish();
    }
}
