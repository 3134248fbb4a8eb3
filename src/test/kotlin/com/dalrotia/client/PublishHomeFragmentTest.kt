/*
 * Tests the publish area's home tab hosted by PublishMainActivity. The tab shows the signed-in
 * user and avatar, reloads the published list on each resume, and grows the list's pinned height
 * as rows are added. It also opens the shortcut, all-content and review screens with the user's
 * extras. Each test calls start first, which sets up one activity controller and waits until the
 * user name and rows have come from the local CMS server.
 */
package com.dalrotia.client

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hnrb.guanhuaiclient.entity.BaseWidgetData
import com.hnrb.guanhuaiclient.entity.CurrentUserInfoResponse
import com.dalrotia.client.ui.module_province.cb.MineDraftActivity
import com.dalrotia.client.ui.module_province.cb.sh.AllPublishActivity
import com.dalrotia.client.ui.module_province.cb.sh.PublishHomeFragment
import com.dalrotia.client.ui.module_province.cb.sh.PublishMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class PublishHomeFragmentTest : AppTest() {
    /**
     * One controller per test instance, kept so a test can drive pause and resume on the same
     * activity.
     */
    private val controller = Robolectric.buildActivity(PublishMainActivity::class.java)
    private lateinit var home: PublishHomeFragment
    /**
     * Both getters read through requireView at call time, so they throw before the fragment has a
     * view.
     */
    private val userName get() = home.requireView().findViewById<TextView>(R.id.tvUserName).text
    private val list get() = home.requireView().findViewById<RecyclerView>(R.id.rvPublished)

    /** Starts the publish area and waits for the home tab's user and list. */
    private fun start() {
        val activity = controller.setup().get()
        idleUntil { activity.supportFragmentManager.fragments.isNotEmpty() }
        // single() fails the test if anything besides the home tab has been added at start.
        home = activity.supportFragmentManager.fragments.single() as PublishHomeFragment
        idleUntil { userName == "张编辑" && titles(list).isNotEmpty() }
    }

    private fun tap(id: Int) = home.requireView().findViewById<TextView>(id).performClick()

    @Test
    fun homeShowsTheUserAndLoadsTheAvatar() {
        start()
        idleUntil { home.requireView().findViewById<ImageView>(R.id.ivAvatar).drawable != null }
        assertTrue(requestsTo("GET /avatar.png").isNotEmpty())
    }

    @Test
    fun userInfoThatIsNotSuccessChangesNothing() {
        start()
        // A reply whose msg is not success must leave the name and the officialId extra at the
        // signed-in values, 张编辑 and 7, not 李四 and 8.
        home.getCurrentUserInfoSuccess(CurrentUserInfoResponse("token invalid", CurrentUserInfoResponse.Data(8, "李四")))
        assertEquals("张编辑", userName)
        tap(R.id.clNewMedia)
        assertEquals(7, shadowOf(app).nextStartedActivity.getIntExtra("officialId", 0))
    }

    @Test
    fun listLoadsOnEveryResumeAndIsPinnedAfterLayout() {
        start()
        // The seven items the server lists as status "1", in its order.
        assertEquals(listOf("外链：省政府公告", "图文：春耕进行时", "图集：油菜花开", "视频：乡村振兴纪实", "音频：早间新闻", "专题：两会", "视频：云端课堂"), titles(list))
        idleUntil { list.layoutParams.height > 0 }
        val pinned = list.layoutParams.height
        // Fourteen rows, twice the seven shown, must raise the height fixed after the first
        // layout.
        home.getApproveListSuccess(ArrayList(List(14) { BaseWidgetData(concatTitle = "行$it") }), false)
        idleUntil { list.layoutParams.height > pinned }
        // Counts page-0 list requests so the test can show that the resume below sends exactly one
        // more.
        val asked = requestsTo("appPageCmsContentList?keyword=&page=0").size
        controller.pause().resume()
        idleUntil { requestsTo("appPageCmsContentList?keyword=&page=0").size == asked + 1 }
    }

    @Test
    fun emptyPublishedListSetsTheEmptyLayout() {
        start()
        home.getApproveListSuccess(ArrayList(), false)
        idleUntil { texts(list).any { it.text == "暂无内容" } }
    }

    @Test
    fun shortcutsOpenTheirRoutesWithTheUsersExtras() {
        start()
        val routes = mapOf(
            R.id.clNewMedia to "/MODULE_PROVINCE/NewMediaActivity", R.id.clVideo to "/MODULE_PROVINCE/NewVideoActivity",
            R.id.clAlbum to "/MODULE_PROVINCE/NewImagsActivity", R.id.tvDraft to MineDraftActivity::class.java.name
        )
        for ((id, route) in routes) {
            tap(id)
            // These starts are read from the application's shadow, while the tvAll start below is
            // read from the activity's.
            val intent = shadowOf(app).nextStartedActivity
            assertEquals(route, routeOf(intent))
            assertEquals("https://edit.example/", intent.getStringExtra("baseUrl"))
            assertEquals(server.token, intent.getStringExtra("cbToken"))
            assertEquals("340", intent.getStringExtra("appId"))
            assertEquals(7, intent.getIntExtra("officialId", 0))
            assertEquals("张编辑", intent.getStringExtra("username"))
        }
        tap(R.id.tvAll)
        val all = shadowOf(home.requireActivity()).nextStartedActivity
        assertEquals(AllPublishActivity::class.java.name, routeOf(all))
        assertEquals(7, all.getIntExtra("officialId", 0))
        assertEquals(server.token, all.getStringExtra("cbToken"))

        tap(R.id.imgBack)
        assertTrue(home.requireActivity().isFinishing)
    }

    @Test
    fun tappingAHomeRowOpensItsReview() {
        start()
        tapRow(list, "视频：乡村振兴纪实")
        val started = shadowOf(home.requireActivity()).nextStartedActivityForResult
        assertEquals("/MODULE_VIDEO/OneNewsVideoReviewActivity", routeOf(started.intent))
        // Request code 0x1001 is 4097, the same code the drafts box uses.
        assertEquals(0x1001, started.requestCode)
        assertEquals("16", started.intent.getStringExtra("contId"))
        assertEquals("7", started.intent.getStringExtra("officialId"))
    }
}
