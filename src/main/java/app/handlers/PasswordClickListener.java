/*
 * Validates the change-password dialog. On click it reads the old and new password fields from the
 * dialog's content view. Only when both are non-empty does it close the dialog and ask the
 * activity to change the password for its user.
 */
package app.handlers;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.elrato.app.ProfileActivity;
import com.elrato.app.R;

import androidx.appcompat.app.AppCompatDialog;

public final class PasswordClickListener implements View.OnClickListener {
    public final ProfileActivity activity;
    public final View view;
    public final AppCompatDialog dialog;

    public PasswordClickListener(ProfileActivity activity, View view, AppCompatDialog dialog) {
        this.activity = activity;
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        var view2 = this.view;
        // Fields are looked up in the stored dialog view, not in the clicked view passed to
        // onClick.
        var etOldPassword = (EditText) view2.findViewById(ViewIds.etOldPassword);
        var oldPassword = etOldPassword.getText().toString();
        var view3 = this.view;
        var etPassword = (EditText) view3.findViewById(ViewIds.etPassword);
        var newPassword = etPassword.getText().toString();

        // Only length is checked, so a field holding just spaces counts as filled.
        if (!(oldPassword.length() == 0) && !(newPassword.length() == 0)) {
            this.dialog.dismiss();
            // The new password is passed before the old one.
            this.activity.changePassword(this.activity.getUserId(), newPassword, oldPassword);
        } else
            Toast.makeText(this.activity, R.string.fill_empty_fields, Toast.LENGTH_SHORT).show();
    }
}
