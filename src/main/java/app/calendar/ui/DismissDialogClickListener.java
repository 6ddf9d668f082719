/*
 * Click handler that closes the dialog it was built with.
 */
package app.calendar.ui;

import android.app.Dialog;
import android.view.View;

import naveen.mycalendarphotoframe.SimpleActivity;

public class DismissDialogClickListener implements View.OnClickListener {

    public final Dialog dialog;

    /**
     * Creates a DismissDialogClickListener
     * @param dialog: dialog to dismiss
     */
    public DismissDialogClickListener(SimpleActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
