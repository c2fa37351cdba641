package app.handlers.common.storage

import android.content.Context
import android.content.SharedPreferences

/** The signed-in user's session, kept in the app's SharedPreferences. */
object SessionPrefs {

    private fun prefs(context: Context): SharedPreferences =
            context.getSharedPreferences("session", Context.MODE_PRIVATE)

    fun save(context: Context, key: String, value: String) {
        prefs(context).edit().putString(key, value).apply()
    }

    /** The stored value, or "" when nothing is stored under the key. */
    fun read(context: Context, key: String): String = prefs(context).getString(key, "") ?: ""

    fun clear(context: Context) {
        prefs(context).edit().clear().apply()
    }
}
