package com.dalrotia.client

import android.os.Looper.getMainLooper
import android.widget.TextView
import com.dalrotia.client.ui.module_province.cb.sh.PublishMainActivity
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The start (README), not a test: starts the CMS stand-in, launches PublishMainActivity in Robolectric
 * through the manifest and App, and prints the texts the screen shows once the home tab has loaded.
 */
class StartPublish : AppTest() {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(PublishMainActivity::class.java).setup().get()
        println("CMS stand-in at ${server.url}")
        idleUntil {
            val home = activity.supportFragmentManager.fragments.firstOrNull()?.view
            home != null && home.findViewById<TextView>(R.id.tvUserName).text.isNotEmpty() &&
                titles(home.findViewById(R.id.rvPublished)).isNotEmpty()
        }
        shadowOf(getMainLooper()).idle()
        texts(activity.window.decorView).filter { it.isShown && it.text.isNotEmpty() }.forEach { println(it.text) }
    }
}
