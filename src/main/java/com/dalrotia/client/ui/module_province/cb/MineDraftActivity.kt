/*
 * Loads a paged list of content items through MineDraftPresenter, shows each one as a widget from
 * UiWidgetFactory inside a list row, and opens a review screen picked by the item's type when a
 * row is tapped. initView reads the intent extras (token, appId, baseUrl, officialId, username).
 * These must be set before loadData, refresh, load-more or navigation run, because all of them
 * read those fields. The presenter answers through getMyListSuccess, and its isLoadMore flag
 * decides whether the list is replaced or extended and how the refresh layout finishes.
 */
package com.dalrotia.client.ui.module_province.cb

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.module.LoadMoreModule
import com.hnrb.guanhuaiclient.entity.BaseWidgetData
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.dalrotia.client.R
import com.dalrotia.client.base.BaseActivity
import com.dalrotia.client.databinding.ItemReviewNewsBinding
import com.dalrotia.client.databinding.MinewenActivityBinding
import com.dalrotia.client.ui.UiWidgetFactory
import com.dalrotia.client.ui.widgets.DataObjectId
import com.dalrotia.client.ui.widgets.NewsNormalTitleVideoWidget
import com.dalrotia.client.ui.widgets.RecommendVideoWidget
import com.dalrotia.client.util.AppInfoUtils
import com.dalrotia.client.widget.WatermarkDrawable
import com.dalrotia.client.widget.recyclerview.BindingQuickAdapter

import java.util.ArrayList

class MineDraftActivity : BaseActivity<MineDraftPresenter, MinewenActivityBinding>(), MineDraftView,
    OnRefreshLoadMoreListener {

    /**
     * Created on first access, which happens in initView when it is attached to rvMenu.
     */
    private val mAdapter: ArticleListAdapter by lazy {
        ArticleListAdapter()
    }
    /**
     * These fields are filled from the intent in initView, sent with every list request and
     * forwarded to every detail screen.
     */
    private var cbToken:String? = null
    private var officialId = 0
    private var title:String? = null
    private var appId:String? = ""
    /**
     * initView overwrites this default with the "username" extra, which may be null; in that case
     * no watermark is built.
     */
    private var name:String? = "皖云"
    private var baseUrl:String? = ""

    override fun initVariable() {

    }

    override fun initView() {
        this.name = intent.getStringExtra("username")
        this.officialId = intent.getIntExtra("officialId",0)
        this.cbToken = intent.getStringExtra("cbToken")
        this.baseUrl = intent.getStringExtra("baseUrl")
        this.appId = intent.getStringExtra("appId")
        binding.topTitle.title.text = "草稿箱"
        // When name is null this gives null, so rvMenu's background is cleared rather than
        // watermarked.
        binding.rvMenu.background = name?.let { WatermarkDrawable(it) }
        binding.srl.setOnRefreshLoadMoreListener(this)
        binding.rvMenu.adapter = mAdapter
        binding.topTitle.imgBack.setOnClickListener {
            finish()
        }
        binding.topTitle.proBack.setOnClickListener {
            finish()
        }
    }

    override fun loadData() {
        //文章列表请求
        asLoading.show()
        // Passing false makes the presenter restart at page 0; the loading dialog is dismissed in
        // getMyListSuccess or getMyListFailed.
        mPresenter?.getMyListByDetails(cbToken!!,appId!!,baseUrl!!,officialId,false)
    }

    /**
     * Same request as loadData but without the loading dialog, and it also resets the presenter's
     * page to 0.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        ///下拉刷新
        mPresenter?.getMyListByDetails(cbToken!!,appId!!,baseUrl!!,officialId,false)
    }

    /**
     * Passing true makes the presenter advance its page counter before requesting.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // 加载更多
        mPresenter?.getMyListByDetails(cbToken!!,appId!!,baseUrl!!,officialId,true)
    }

    /**
     * Called by the presenter with the same isLoadMore flag that the request was made with, so
     * appending and replacing stay matched to the kind of request.
     */
    override fun getMyListSuccess(data: ArrayList<BaseWidgetData>, isLoadMore: Boolean) {
        asLoading.dismiss()
        // An empty first page installs the empty-state layout; setList below then shows it with an
        // empty list.
        if (!isLoadMore && data.isEmpty()) {
            mAdapter.setEmptyView(R.layout._loading_store_help_layout_empty)
        }
        if (isLoadMore) {
            // A full page suggests more may follow; e.g. with a page size of 20, 20 items keep
            // load-more enabled and 12 items mark the end.
            if (data.size >= AppInfoUtils.getAppPageSize()) {
                binding.srl.finishLoadMore()
            } else {
                binding.srl.finishLoadMoreWithNoMoreData()
            }
            mAdapter.addData(data)
        } else {
            binding.srl.finishRefresh()
            mAdapter.setList(data)
        }
    }

    override fun getMyListFailed(isLoadMore: Boolean) {
        asLoading.dismiss()
        if (isLoadMore) binding.srl.finishLoadMore(false) else binding.srl.finishRefresh(false)
    }

    /**
     * Inner so that convert can reach the activity's baseUrl and jumpToDetailsPageReview.
     */
    inner class ArticleListAdapter :
        BindingQuickAdapter<BaseWidgetData, ItemReviewNewsBinding>(), LoadMoreModule {
        /**
         * onVideoReset acts only on whichever of these two fields has been set.
         */
        var videoWidget: NewsNormalTitleVideoWidget? = null
        var recommendVideo: RecommendVideoWidget? = null
        override fun convert(
            holder: BindingHolder<ItemReviewNewsBinding>,
            item: BaseWidgetData
        ) {
            val binding = holder.binding
            binding.selectIcon.visibility = View.GONE
            // Rows are recycled, so the previous item's widget is removed first; otherwise widgets
            // would pile up in one row.
            binding.viewItem.removeAllViews()
            val layoutParams =
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.topMargin = 0
            // Only the last row gets a 15dp bottom margin; e.g. with 10 items, position 9.
            layoutParams.bottomMargin = if(holder.layoutPosition==data.size-1) SizeUtils.dp2px(15f) else 0
            // A new widget is built for every bind from the item's data.
            val widget = UiWidgetFactory.getUiWidget(context, item, null) ?: return
            widget.setOnClickListener {
                jumpToDetailsPageReview(this@MineDraftActivity, item,baseUrl!!)
            }
            binding.viewItem.addView(widget, layoutParams)
        }

        fun onVideoReset() {
            videoWidget?.videoReset()
            videoWidget?.resetPlayer()
            recommendVideo?.videoReset()
            recommendVideo?.resetPlayer()
        }
    }

    /**
     * Order matters here: a non-empty external link wins over the item type. After that, articles
     * and picture sets, videos and audio each get their own screen. Any other dataObjId opens
     * nothing. Every route uses the same request code.
     */
    fun jumpToDetailsPageReview(
        activity:Activity,
        item: BaseWidgetData,
        baseUrl: String
    ) {
        // The link must be both non-null and non-empty to take this route.
        if(item.extLink!=null && item.extLink != ""){
            ARouter.getInstance().build("/MODULE_MAIN/OutLinkActivity")
                .withString("contId", item.id.toString())
                .withString("dataObjId", item.dataObjId.toString())
                .withString("isReview", "true")
                .withString("proInsId", item.proInsId)
                .withString("statusFlag", item.statusFlag?:"")
                .withString("title", item.concatTitle)
                .withString("linkUrl",item.extLink)
                .withBoolean("fromCb",true)
                .withString("cbToken",cbToken)
                .withString("appId",appId)
                .withString("baseUrl",baseUrl)
                .withString("officialId",officialId.toString())
                .navigation(activity, 4097)
            // Returning here stops the type branches below from launching a second screen.
            return
        }
        // Articles and picture sets share one review screen.
        val isArtOrImg: Boolean =
            item.dataObjId == DataObjectId.TYPE_ARTICLE.value || item.dataObjId == DataObjectId.TYPE_PIC_SET.value

        if (isArtOrImg) {
            ARouter.getInstance().build("/MODULE_NEWS/CommonNewsReviewActivity")
                .withString("contId", item.id.toString())
                .withString("dataObjId", item.dataObjId.toString())
                .withString("statusFlag", item.statusFlag)
                .withString("baseUrl",baseUrl)
                .withBoolean("fromCb",true)
                .withString("appId",appId)
                .withString("cbToken",cbToken)
                .withString("officialId",officialId.toString())
                .navigation(activity, 4097)
        } else if (item.dataObjId == DataObjectId.TYPE_VIDEO.value) {
            ARouter.getInstance().build("/MODULE_VIDEO/OneNewsVideoReviewActivity")
                .withString("contId", item.id.toString())
                .withString("dataObjId", item.dataObjId.toString())
                .withString("statusFlag", item.statusFlag)
                .withString("baseUrl",baseUrl)
                .withBoolean("fromCb",true)
                .withString("cbToken",cbToken)
                .withString("appId",appId)
                .withString("officialId",officialId.toString())
                .navigation(activity, 4097)
        } else if (item.dataObjId == DataObjectId.TYPE_AUDIO.value) {
            ARouter.getInstance().build("/MODULE_AUDIO/OneNewsAudioReviewActivity")
                .withString("contId", item.id.toString())
                .withString("dataObjId", item.dataObjId.toString())
                .withString("statusFlag", item.statusFlag)
                .withBoolean("fromCb",true)
                .withString("cbToken",cbToken)
                .withString("appId",appId)
                .withString("officialId",officialId.toString())
                .navigation(activity, 4097)
        }
    }
}
