/*
 * Runs the drafts box in Robolectric against the local CMS server, whose getMyListByDetails call
 * answers the account's drafts one page at a time from page 0. The tests follow the list through
 * its first page, a failed and a short load-more, a refresh, an appended full page and an empty
 * first page. After each step they read the refresh layout's no-more-data state and the server's
 * request log.
 */
package com.dalrotia.client

import android.os.Looper.getMainLooper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hnrb.guanhuaiclient.entity.BaseWidgetData
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.dalrotia.client.ui.module_province.cb.MineDraftActivity
import com.dalrotia.client.util.AppInfoUtils
import com.dalrotia.client.widget.WatermarkDrawable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

class MineDraftActivityTest : AppTest() {

    @Test
    fun draftsBoxLoadsPagesAndRefreshes() {
        val activity = Robolectric.buildActivity(MineDraftActivity::class.java, draftsIntent()).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rvMenu)
        val srl = activity.findViewById<SmartRefreshLayout>(R.id.srl)
        assertEquals("草稿箱", activity.findViewById<TextView>(R.id.title).text)
        assertTrue(list.background is WatermarkDrawable)
        // Taken right after setup, while the first request is still out, so its dismissal can be
        // checked once rows arrive.
        val loading = ShadowDialog.getLatestDialog()
        idleUntil { titles(list).isNotEmpty() }
        assertFalse(loading.isShowing)
        // Ten drafts whose type cycles every four: 草稿3 gives (3-1)%4 = 2, which is 视频.
        assertEquals((1..10).map { "草稿$it：" + listOf("图文", "图集", "视频", "音频")[(it - 1) % 4] }, titles(list))
        val first = requestsTo("getMyListByDetails").last()
        // The first request asks for page 0 of status "0" for official 7 and app 340; the server
        // filters on the officialId and status in this body.
        assertTrue(first, first.contains("page=0 {\"officialId\":7,\"appId\":\"340\",\"status\":\"0\""))

        failedLoadEnds(srl) { autoLoadMore() }
        srl.autoLoadMore()
        // Page 1 holds a single draft, so the list grows from 10 to 11 and, being shorter than a
        // page, ends load-more.
        idleUntil { titles(list).size == 11 }
        assertTrue(requestsTo("getMyListByDetails").last().contains("page=1"))
        // Lets two seconds of delayed main-thread work run before the no-more-data state is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(noMoreData(srl))

        srl.autoRefresh()
        // A refresh asks for page 0 again and replaces the rows, so the count goes back to 10.
        idleUntil { titles(list).size == 10 }
        assertTrue(requestsTo("getMyListByDetails").last().contains("page=0"))
    }

    @Test
    fun onlyAShortLoadMorePageEndsLoadMore() {
        val activity = Robolectric.buildActivity(MineDraftActivity::class.java, draftsIntent()).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rvMenu)
        idleUntil { titles(list).size == 10 }
        // Appends a full page as load-more: the 10 rows plus the page give 20, and no end of data
        // is set.
        activity.getMyListSuccess(ArrayList(List(AppInfoUtils.appPageSize) { BaseWidgetData(concatTitle = "满页") }), true)
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(20, titles(list).size)
        assertFalse(noMoreData(activity.findViewById(R.id.srl)))
    }

    @Test
    fun emptyFirstPageShowsTheEmptyLayoutAndBackViewsFinish() {
        // These extras are expected to give no drafts and no watermark background.
        val activity = Robolectric.buildActivity(MineDraftActivity::class.java, draftsIntent(99, null)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rvMenu)
        assertNull(list.background)
        idleUntil { (list.adapter as BaseQuickAdapter<*, *>).hasEmptyView() }
        assertTrue(texts(list).any { it.text == "暂无内容" })
        activity.findViewById<TextView>(R.id.imgBack).performClick()
        assertTrue(activity.isFinishing)

        val other = offline { Robolectric.buildActivity(MineDraftActivity::class.java, draftsIntent()).setup().get() }
        idleUntil { !ShadowDialog.getLatestDialog().isShowing }
        other.findViewById<android.view.View>(R.id.proBack).performClick()
        assertTrue(other.isFinishing)
    }
}
