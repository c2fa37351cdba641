/*
 * Shows the about layout. Tapping its back image calls finish, which removes the screen so the one
 * that started it returns.
 */
package com.elrato.app

import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import app.handlers.ViewIds

class AboutActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)

        findViewById<ImageView>(ViewIds.back).setOnClickListener {
            finish()
        }
    }
}
