/*
 * Drives the search screen through its views against the local CMS server, checking that a
 * searched keyword is trimmed and reused by refresh and load-more, that back finishes the screen,
 * and that a search with no match shows the empty layout.
 */
package com.dalrotia.client

import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.dalrotia.client.ui.module_province.cb.sh.AllPublishActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class AllPublishActivityTest : AppTest() {
    /**
     * Built lazily, so the activity starts only after the base class's Before step has started the
     * server and registered the routes.
     */
    private val activity by lazy { Robolectric.buildActivity(AllPublishActivity::class.java, allPublishedIntent()).setup().get() }
    private val list get() = activity.findViewById<RecyclerView>(R.id.rvAllPublish)

    private fun search(text: String) {
        activity.findViewById<EditText>(R.id.etSearch).setText(text)
        activity.findViewById<TextView>(R.id.tvSearch).performClick()
    }

    @Test
    fun searchByTrimmedKeyThatRefreshAndLoadMoreReuse() {
        // Waiting for the seven unfiltered rows first keeps the search from racing the initial
        // load.
        idleUntil { titles(list).size == 7 }
        search("  视频 ")
        idleUntil { titles(list) == listOf("视频：乡村振兴纪实", "视频：云端课堂") }
        // The box changes without a search tap, yet the refresh asks again for the searched
        // keyword, so two requests carry it.
        activity.findViewById<EditText>(R.id.etSearch).setText("音频")
        val srl = activity.findViewById<SmartRefreshLayout>(R.id.srl)
        srl.autoRefresh()
        idleUntil { requestsTo("keyword=%E8%A7%86%E9%A2%91&page=0").size == 2 }
        // A failed load-more must leave page at 0, so that the next load-more asks for page 1
        // while the list keeps its 2 rows.
        failedLoadEnds(srl) { autoLoadMore() }
        srl.autoLoadMore()
        idleUntil { requestsTo("keyword=%E8%A7%86%E9%A2%91&page=1").isNotEmpty() && !srl.isLoading }
        assertEquals(2, titles(list).size)

        activity.findViewById<TextView>(R.id.ivBack).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun searchWithNoMatchShowsTheEmptyLayout() {
        idleUntil { titles(list).isNotEmpty() }
        search("不存在")
        idleUntil { titles(list).isEmpty() }
        // The empty view must be set and its text visible among the list's views.
        assertTrue((list.adapter as BaseQuickAdapter<*, *>).hasEmptyView())
        assertTrue(texts(list).any { it.text == "暂无内容" })
    }
}
