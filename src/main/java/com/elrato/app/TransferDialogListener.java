/*
 * Provides two shared button listeners for the transfer dialogs. SUBMIT_LISTENER serves the
 * low-balance note and CANCEL_LISTENER the amount form. Both only dismiss the dialog.
 */
package com.elrato.app;

import android.content.DialogInterface;

public final class TransferDialogListener implements DialogInterface.OnClickListener {
    public static final TransferDialogListener SUBMIT_LISTENER = new TransferDialogListener(0);
    public static final TransferDialogListener CANCEL_LISTENER = new TransferDialogListener(1);
    public final int mode;

    public TransferDialogListener(int i) {
        this.mode = i;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.mode;
        if (i2 == 0) {
            dialogInterface.dismiss();
        } else if (i2 == 1) {
            dialogInterface.dismiss();
        } else {
            throw null;
        }
    }
}
