/*
 * Checks, in Robolectric against the local CMS server, that tapping a row in the published list or
 * the drafts box starts the review route that fits the row, with request code 0x1001 and the token
 * and id extras. It also checks that three list adapters' onVideoReset rewinds and stops each
 * video widget they hold. Rows are picked by their title text, and the started activity is read
 * back from the hosting activity's shadow, one tap at a time.
 */
package com.dalrotia.client

import androidx.recyclerview.widget.RecyclerView
import com.dalrotia.client.ui.module_province.cb.MineDraftActivity
import com.dalrotia.client.ui.module_province.cb.sh.AllPublishActivity
import com.dalrotia.client.ui.module_province.cb.sh.PublishHomeFragment
import com.dalrotia.client.ui.widgets.NewsNormalTitleVideoWidget
import com.dalrotia.client.ui.widgets.RecommendVideoWidget
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVideoView

class ListRowsTest : AppTest() {

    /**
     * Waits for all 7 rows the server returns for the published list, so every title in the route
     * table below can be tapped.
     */
    private fun allPublished() = Robolectric.buildActivity(AllPublishActivity::class.java, allPublishedIntent()).setup().get()
        .also { idleUntil { titles(it.findViewById(R.id.rvAllPublish)).size == 7 } }

    @Test
    fun reviewRouteFollowsLinkThenType() {
        val activity = allPublished()
        // Maps each title to its expected route: the external-link row goes to OutLinkActivity,
        // the other types go to their own review screens, and the 专题 row maps to null, meaning no
        // start is expected.
        val routes = mapOf(
            "外链：省政府公告" to "/MODULE_MAIN/OutLinkActivity",
            "图文：春耕进行时" to "/MODULE_NEWS/CommonNewsReviewActivity",
            "图集：油菜花开" to "/MODULE_NEWS/CommonNewsReviewActivity",
            "视频：乡村振兴纪实" to "/MODULE_VIDEO/OneNewsVideoReviewActivity",
            "音频：早间新闻" to "/MODULE_AUDIO/OneNewsAudioReviewActivity",
            "专题：两会" to null
        )
        for ((title, route) in routes) {
            tapRow(activity.findViewById(R.id.rvAllPublish), title)
            val started = shadowOf(activity).nextStartedActivityForResult
            assertEquals(title, route, routeOf(started?.intent))
            // A row that started nothing has no intent to check further.
            if (started == null) continue
            // 0x1001 is 4097, the same request code the drafts-box row is checked against in
            // decimal.
            assertEquals(0x1001, started.requestCode)
            assertEquals(server.token, started.intent.getStringExtra("cbToken"))
            assertEquals("7", started.intent.getStringExtra("officialId"))
            // The link extra is checked only for the route equal to otherModules[0].
            if (route == otherModules[0]) assertEquals("https://news.example/notice", started.intent.getStringExtra("linkUrl"))
        }
    }

    @Test
    fun draftRowOpensItsReview() {
        val activity = Robolectric.buildActivity(MineDraftActivity::class.java, draftsIntent()).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rvMenu)
        idleUntil { titles(list).isNotEmpty() }
        tapRow(list, "草稿3：视频")
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals("/MODULE_VIDEO/OneNewsVideoReviewActivity", routeOf(started.intent))
        assertEquals(4097, started.requestCode)
        assertEquals("3", started.intent.getStringExtra("contId"))
    }

    /** Plays [widget]'s video from 5 s, for onVideoReset to end. */
    private fun <W : NewsNormalTitleVideoWidget> playing(widget: W) = widget.also {
        it.videoView.start()
        it.videoView.seekTo(5000)
    }

    /**
     * Passes only if the reset rewound the 5000 ms position to 0 and the shadow saw a pause
     * followed by a stop; the !! turns a field left null into a failure.
     */
    private fun assertReset(widget: NewsNormalTitleVideoWidget?) {
        assertEquals(0, widget!!.videoView.currentPosition)
        assertEquals(ShadowVideoView.PAUSE, shadowOf(widget.videoView).prevVideoState)
        assertEquals(ShadowVideoView.STOP, shadowOf(widget.videoView).currentVideoState)
    }

    @Test
    fun onVideoResetResetsEachListsVideoWidgets() {
        // The adapters are inner classes built on bare activity and fragment instances that never
        // went through setup, so onVideoReset runs with no list or layout behind it.
        MineDraftActivity().ArticleListAdapter().run {
            videoWidget = playing(NewsNormalTitleVideoWidget(app))
            recommendVideo = playing(RecommendVideoWidget(app))
            onVideoReset()
            assertReset(videoWidget)
            assertReset(recommendVideo)
        }
        AllPublishActivity().PublishListAdapter().run {
            recommendVideo = playing(RecommendVideoWidget(app))
            onVideoReset()
            assertReset(recommendVideo)
        }
        PublishHomeFragment().TopicArticleListAdapter().run {
            videoWidget = playing(NewsNormalTitleVideoWidget(app))
            onVideoReset()
            assertReset(videoWidget)
        }
    }
}
