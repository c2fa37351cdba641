/*
 * Lets a signed-in user edit the profile kept in SessionPrefs and change the password. onCreate
 * reads the stored id into userId and fills the name and email fields from the session. The update
 * button validates the fields and calls updateProfile, and the change-password link opens a dialog
 * whose submit button is handled by PasswordClickListener. Both network methods post form
 * parameters behind a non-cancelable progress dialog and dismiss it in either callback. On status
 * 1 they overwrite the session's id, names and email from the reply's data object, but only the
 * profile update reloads the fields afterwards.
 */
package com.elrato.app

import android.app.ProgressDialog
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.handlers.PasswordClickListener
import app.handlers.ViewIds
import app.handlers.common.storage.SessionPrefs
import com.androidnetworking.common.ANRequest
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import org.json.JSONObject

class ProfileActivity : AppCompatActivity() {

    companion object {
        val TAG: String = ProfileActivity::class.java.simpleName

        /**
         * Takes the activity explicitly because it lives in the companion object. The layout is
         * inflated without a parent, and setView makes it the dialog's content.
         */
        fun showChangePasswordDialog(activity: ProfileActivity) {
            val view = activity.layoutInflater.inflate(R.layout.dialog_change_password, null)
            val builder = AlertDialog.Builder(activity)
            builder.setView(view)
            builder.setCancelable(true)
            builder.setTitle(R.string.change_password)
            // show builds and displays the dialog in one step and returns it, so the listener gets
            // the live dialog rather than the builder.
            val dialog = builder.show()
            // The submit button is looked up in the inflated dialog view, because that layout is
            // not part of the activity's content view.
            view.findViewById<Button>(ViewIds.bSubmit).setOnClickListener(PasswordClickListener(activity, view, dialog))
        }
    }

    /**
     * Empty until onCreate reads it from the session, and sent as user_id by the update button.
     * Inside changePassword, the parameter of the same name shadows this field.
     */
    var userId = ""

    /**
     * The argument order is new password, then old. Each value is sent under its own key, so
     * swapping them at a call site would send them under the wrong keys.
     */
    fun changePassword(userId: String, newPassword: String, oldPassword: String) {
        val progress = ProgressDialog(this)
        progress.setMessage(getString(R.string.please_wait))
        progress.setCancelable(false)
        progress.show()

        val request = ANRequest.PostRequestBuilder<ANRequest.PostRequestBuilder<*>>("https://203.0.113.10/ads/api/profile/change_password").apply {
            addBodyParameter("new_password", newPassword)
            addBodyParameter("user_id", userId)
            addBodyParameter("old_password", oldPassword)
        }

        ANRequest<ANRequest<*>>(request)
                .getAsJSONObject(object : JSONObjectRequestListener {
                    override fun onResponse(response: JSONObject?) {
                        progress.dismiss()
                        Log.wtf(TAG, response?.toString())
                        // On success the session's id, names and email are replaced from the reply
                        // while the stored invitation code is left as it was. The edit fields are
                        // not reloaded, and the toast uses the profile-updated text.
                        if (response?.getInt("status") == 1) {
                            val data = response.getJSONObject("data")
                            SessionPrefs.save(this@ProfileActivity, "id", data.getString("id"))
                            SessionPrefs.save(this@ProfileActivity, "first_name", data.getString("first_name"))
                            SessionPrefs.save(this@ProfileActivity, "last_name", data.getString("last_name"))
                            SessionPrefs.save(this@ProfileActivity, "email", data.getString("email"))
                            Toast.makeText(this@ProfileActivity, R.string.profile_updated, Toast.LENGTH_SHORT).show()
                        } else {
                            // Any reply whose status is not 1, including a null body, lands here.
                            Toast.makeText(this@ProfileActivity, R.string.password_not_changed, Toast.LENGTH_SHORT).show()
                        }
                    }

                    override fun onError(error: ANError?) {
                        error?.printStackTrace()
                        progress.dismiss()
                        Toast.makeText(this@ProfileActivity, R.string.connection_err, Toast.LENGTH_SHORT).show()
                    }
                })
    }

    /**
     * Sends the edited values with the stored userId. What gets saved to the session comes from
     * the server's reply, not from these arguments.
     */
    fun updateProfile(userId: String, email: String, firstName: String, lastName: String) {
        val progress = ProgressDialog(this)
        progress.setMessage(getString(R.string.please_wait))
        progress.setCancelable(false)
        progress.show()

        val request = ANRequest.PostRequestBuilder<ANRequest.PostRequestBuilder<*>>("https://203.0.113.10/ads/api/profile/update").apply {
            addBodyParameter("email", email)
            addBodyParameter("user_id", userId)
            addBodyParameter("first_name", firstName)
            addBodyParameter("last_name", lastName)
        }

        ANRequest<ANRequest<*>>(request)
                .getAsJSONObject(object : JSONObjectRequestListener {
                    override fun onResponse(response: JSONObject?) {
                        progress.dismiss()
                        Log.wtf(TAG, response?.toString())
                        if (response?.getInt("status") == 1) {
                            val data = response.getJSONObject("data")
                            SessionPrefs.save(this@ProfileActivity, "id", data.getString("id"))
                            SessionPrefs.save(this@ProfileActivity, "first_name", data.getString("first_name"))
                            SessionPrefs.save(this@ProfileActivity, "last_name", data.getString("last_name"))
                            SessionPrefs.save(this@ProfileActivity, "email", data.getString("email"))
                            // Refreshes the fields from the values just saved, so the screen shows
                            // what the server returned rather than what was typed.
                            loadProfileFields()
                            Toast.makeText(this@ProfileActivity, R.string.profile_updated, Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(this@ProfileActivity, R.string.profile_not_updated, Toast.LENGTH_SHORT).show()
                        }
                    }

                    override fun onError(error: ANError?) {
                        error?.printStackTrace()
                        progress.dismiss()
                        Toast.makeText(this@ProfileActivity, R.string.connection_err, Toast.LENGTH_SHORT).show()
                    }
                })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)

        // setContentView must already have run for loadProfileFields to find its fields, and
        // userId must be set before the update button's handler uses it.
        userId = SessionPrefs.read(this, "id")
        loadProfileFields()

        findViewById<ImageView>(ViewIds.back).setOnClickListener {
            finish()
        }

        findViewById<Button>(ViewIds.bUpdate).setOnClickListener {
            val email = findViewById<EditText>(ViewIds.etEmail).text.toString().trim()
            val firstName = findViewById<EditText>(ViewIds.etFirstName).text.toString().trim()
            val lastName = findViewById<EditText>(ViewIds.etLastName).text.toString().trim()

            // Only the three profile fields are required. Each one is trimmed first, so a name
            // made only of spaces is rejected.
            if (email.isEmpty() || firstName.isEmpty() || lastName.isEmpty()) {
                Toast.makeText(this, R.string.fill_empty_fields, Toast.LENGTH_SHORT).show()
            } else {
                updateProfile(userId, email, firstName, lastName)
            }
        }

        findViewById<TextView>(ViewIds.changePassword).setOnClickListener {
            showChangePasswordDialog(this)
        }
    }

    /**
     * Copies the session's first name, last name and email into the edit fields, overwriting
     * anything typed. It is called from onCreate and after a successful update.
     */
    fun loadProfileFields() {
        findViewById<EditText>(ViewIds.etFirstName).setText(SessionPrefs.read(this, "first_name"))
        findViewById<EditText>(ViewIds.etLastName).setText(SessionPrefs.read(this, "last_name"))
        findViewById<EditText>(ViewIds.etEmail).setText(SessionPrefs.read(this, "email"))
    }
}
