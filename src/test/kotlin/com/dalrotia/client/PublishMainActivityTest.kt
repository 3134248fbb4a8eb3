/*
 * Tests PublishMainActivity's two tabs in Robolectric. After signing in through the local CMS
 * server, the activity adds the home fragment with the login token. The audit tab then adds
 * CbFragment beside it, hiding rather than removing the other fragment, while the icons and text
 * colours follow the selection. Without a successful login, neither tab adds a fragment. The audit
 * tab lists the account's content awaiting audit, which the server returns unpaged.
 */
package com.dalrotia.client

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hnrb.guanhuaiclient.entity.LoginTokenApiResponse
import com.dalrotia.client.ui.module_province.cb.CbFragment
import com.dalrotia.client.ui.module_province.cb.sh.PublishHomeFragment
import com.dalrotia.client.ui.module_province.cb.sh.PublishMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class PublishMainActivityTest : AppTest() {

    /**
     * Waits until a fragment is added before any tab is tapped.
     */
    private fun start() = Robolectric.buildActivity(PublishMainActivity::class.java).setup().get().also {
        idleUntil { it.supportFragmentManager.fragments.isNotEmpty() }
    }

    /**
     * Finds the one fragment of the given type; single fails if there is none or more than one.
     */
    private fun PublishMainActivity.fragment(type: Class<*>) = supportFragmentManager.fragments.single { type.isInstance(it) }

    @Test
    fun startShowsHomeTabWithTheLoginToken() {
        val home = start().fragment(PublishHomeFragment::class.java)
        assertTrue(home.isVisible)
        // The home tab gets the token the server hands out as its cbToken argument.
        assertEquals(server.token, home.requireArguments().getString("cbToken"))
    }

    @Test
    fun loginThatFailsOrIsNotSuccessShowsNoTab() = offline {
        val activity = Robolectric.buildActivity(PublishMainActivity::class.java).setup().get()
        // Feeds a reply whose msg is not success on top of the failed offline login.
        activity.getLoginTokenSuccess(LoginTokenApiResponse("token invalid", "x", 7))
        idleUntil { true }
        for (tab in listOf(R.id.tabHome, R.id.tabAudit)) activity.findViewById<View>(tab).performClick()
        assertTrue(activity.supportFragmentManager.fragments.isEmpty())
    }

    /** Asserts the tab icons and text colours for [home] being selected. */
    private fun PublishMainActivity.assertTabs(home: Boolean) {
        // Icons are compared by the resource id the drawable was created from.
        val icon = { id: Int -> shadowOf(findViewById<ImageView>(id).drawable).createdFromResId }
        val colour = { id: Int -> findViewById<TextView>(id).currentTextColor }
        val (on, off) = getColor(R.color.cb_sh_green) to getColor(R.color.text_color_primary)
        assertEquals(if (home) R.drawable.ic_home_selected else R.drawable.ic_home_normal, icon(R.id.ivHome))
        assertEquals(if (home) R.drawable.ic_audit_normal else R.drawable.ic_audit_selected, icon(R.id.ivAudit))
        assertEquals(if (home) on else off, colour(R.id.tvHome))
        assertEquals(if (home) off else on, colour(R.id.tvAudit))
    }

    @Test
    fun tabsSwapFragmentsIconsAndColours() {
        val activity = start()
        activity.findViewById<View>(R.id.tabAudit).performClick()
        // Two fragments: the audit tab is added beside home, which stays attached but hidden.
        idleUntil { activity.supportFragmentManager.fragments.size == 2 }
        assertTrue(activity.fragment(CbFragment::class.java).isVisible)
        assertTrue(activity.fragment(PublishHomeFragment::class.java).isHidden)
        activity.assertTabs(home = false)

        activity.findViewById<View>(R.id.tabHome).performClick()
        idleUntil { activity.fragment(PublishHomeFragment::class.java).isVisible }
        assertTrue(activity.fragment(CbFragment::class.java).isHidden)
        activity.assertTabs(home = true)
    }

    @Test
    fun auditTabListsTheTokensContentAwaitingAudit() {
        val activity = start()
        activity.findViewById<View>(R.id.tabAudit).performClick()
        idleUntil { activity.supportFragmentManager.fragments.size == 2 }
        val list = activity.fragment(CbFragment::class.java).requireView().findViewById<RecyclerView>(R.id.rvMenu)
        idleUntil { titles(list).isNotEmpty() }
        // The four status "2" items of official 7, in server order.
        assertEquals(listOf("待审：防汛通知", "待审：新闻发布会", "待审：油菜花图集", "待审：晚间新闻"), titles(list))
        assertTrue(texts(list).any { it.text == "待审：新闻发布会" })
        // A refresh that fails must keep the four rows already shown.
        failedLoadEnds(activity.findViewById(R.id.srl)) { autoRefresh() }
        assertEquals(4, titles(list).size)
    }
}
