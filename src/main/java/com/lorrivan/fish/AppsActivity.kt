/*
 * Shows a list of other apps; a tap builds an ACTION_VIEW intent for the Play Store details URL of
 * the id at the same position in apps_ids and starts it.
 */
package com.lorrivan.fish

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ListView

import androidx.appcompat.app.AppCompatActivity

/**
 * Lists the maker's other apps (names from apps_names); a tap opens that app's store page.
 */
class AppsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apps)

        // The tapped position indexes apps_ids directly, so the array must list ids in the same
        // order as the list's rows, and a row past its end throws on tap.
        val appIds = resources.getStringArray(R.array.apps_ids)
        findViewById<ListView>(R.id.listApps).setOnItemClickListener { _, _, position, _ ->
            val i = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + appIds[position]))
            startActivity(i)
        }
    }
}
