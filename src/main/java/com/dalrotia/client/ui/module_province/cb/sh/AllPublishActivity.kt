/*
 * Shows a searchable, paged list of content items and opens a review screen for the item that is
 * tapped. The launch extras supply the token, app id, base URL and official id, and the presenter
 * is then asked for the first page. A search click or a pull-to-refresh repeats that request with
 * isLoadMore false, and scrolling to the end sends it with true. Results come back through
 * getApproveListSuccess or getApproveListFailed, which replace or append adapter rows and close
 * the refresh layout's pending state. UiWidgetFactory builds each row, and a tap goes through
 * jumpToDetailsPageReview, which picks the destination from the item's external link or data
 * object id.
 */
package com.dalrotia.client.ui.module_province.cb.sh

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.module.LoadMoreModule
import com.hnrb.guanhuaiclient.entity.BaseWidgetData
import com.hnrb.guanhuaiclient.entity.CurrentUserInfoResponse
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.dalrotia.client.R
import com.dalrotia.client.base.BaseActivity
import com.dalrotia.client.databinding.ActivityAllPublishBinding
import com.dalrotia.client.databinding.ItemReviewNewsBinding
import com.dalrotia.client.ui.UiWidgetFactory
import com.dalrotia.client.ui.widgets.DataObjectId
import com.dalrotia.client.ui.widgets.NewsNormalTitleVideoWidget
import com.dalrotia.client.ui.widgets.RecommendVideoWidget
import com.dalrotia.client.util.AppInfoUtils
import com.dalrotia.client.widget.recyclerview.BindingQuickAdapter

class AllPublishActivity : BaseActivity<PublishHomePresenter, ActivityAllPublishBinding>(),
    OnRefreshLoadMoreListener, PublishHomeView {

    /**
     * Launch values set by initParams from the intent extras. Each stays empty, or 0 for
     * officialId, when its extra is missing.
     */
    private var cbToken = ""
    private var baseUrl = ""
    private var appId = ""
    /**
     * Trimmed search text, captured only when the search button is clicked. Refresh and load-more
     * reuse it, so typing without clicking leaves the query unchanged.
     */
    private var searchKey = ""
    private var officialId = 0

    /**
     * An inner-class adapter, so its row clicks can reach this activity's launch values.
     */
    private val mPublishAdapter = PublishListAdapter()

    override fun loadData() {

    }

    override fun initVariable() {

    }

    /**
     * Both the intent and its extras may be null; in that case every launch value keeps its
     * default.
     */
    private fun initParams() {
        intent?.let {
            val bundle = it.extras
            bundle?.let { b ->
                cbToken = b.getString("cbToken") ?: ""
                baseUrl = b.getString("baseUrl") ?: ""
                appId = b.getString("appId") ?: ""
                officialId = b.getInt("officialId", 0)
            }
        }
    }

    /**
     * initParams has to run before loadListData, because the first request reads cbToken and
     * appId.
     */
    override fun initView() {
        binding.srl.setOnRefreshLoadMoreListener(this)
        binding.ivBack.setOnClickListener {
            finish()
        }
        binding.rvAllPublish.adapter = mPublishAdapter
        // The placeholder layout shows until the first successful response fills the list.
        mPublishAdapter.setEmptyView(R.layout._loading_store_help_layout_empty)
        initParams()
        initSearchEvent()
        loadListData()
    }

    private fun initSearchEvent() {
        binding.tvSearch.setOnClickListener {
            searchKey = binding.etSearch.text.toString().trim()
            loadListData()
        }
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    /**
     * Requests the first page in the same way as a pull-to-refresh.
     */
    private fun loadListData() {
        mPresenter?.appPageCmsContentList(cbToken, appId, searchKey, false)
    }

    /**
     * isLoadMore decides whether the page is appended or replaces the list.
     */
    override fun getApproveListSuccess(data: ArrayList<BaseWidgetData>, isLoadMore: Boolean) {
        if (!isLoadMore && data.isEmpty()) {
            mPublishAdapter.setEmptyView(R.layout._loading_store_help_layout_empty)
        }
        if (isLoadMore) {
            // A full page means more may follow. With appPageSize 20, a page of 20 keeps load-more
            // open, and a page of 12 marks the end of the data.
            if (data.size >= AppInfoUtils.appPageSize) {
                binding.srl.finishLoadMore()
            } else {
                binding.srl.finishLoadMoreWithNoMoreData()
            }
            mPublishAdapter.addData(data)
        } else {
            // A refresh discards the earlier rows and shows only the new first page.
            binding.srl.finishRefresh()
            mPublishAdapter.setList(data)
        }
    }

    override fun getApproveListFailed(isLoadMore: Boolean) {
        // Passing false ends the spinner in the failed state and leaves the adapter's current rows
        // untouched.
        if (isLoadMore) binding.srl.finishLoadMore(false) else binding.srl.finishRefresh(false)
    }

    override fun getCurrentUserInfoSuccess(data: CurrentUserInfoResponse) {

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Same request as loadListData, with the current searchKey.
        mPresenter?.appPageCmsContentList(cbToken, appId, searchKey, false)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // isLoadMore true makes getApproveListSuccess append the page instead of replacing the
        // list.
        mPresenter?.appPageCmsContentList(cbToken, appId, searchKey, true)
    }

    /**
     * The baseUrl parameter shadows the field of the same name, and the adapter passes the field.
     * Every route uses the same request code. An item with a null or unmatched dataObjId opens
     * nothing.
     */
    fun jumpToDetailsPageReview(
        activity: Activity, item: BaseWidgetData,
        baseUrl: String
    ) {
        //外链
        if (item.extLink != null && item.extLink != "") {
            // A non-empty external link is checked first, so it decides the route whatever the
            // item's data type.
            ARouter.getInstance().build("/MODULE_MAIN/OutLinkActivity")
                .withString("contId", item.id.toString())
                .withString("dataObjId", item.dataObjId.toString())
                .withString("isReview", "true")
                .withString("proInsId", item.proInsId)
                .withString("statusFlag", item.statusFlag ?: "")
                .withString("title", item.concatTitle)
                .withString("linkUrl", item.extLink)
                .withBoolean("fromCb", true)
                .withBoolean("onlyEdit", true)
                .withString("cbToken", cbToken)
                .withString("appId", appId)
                .withString("baseUrl", baseUrl)
                .withString("officialId", "$officialId")
                .navigation(activity, 0x1001)
            // Stops here so that a linked item is not also routed by its data type.
            return
        }
        // Articles and picture sets open the same review screen.
        var isArtOrImg = false
        if (item.dataObjId != null &&
            item.dataObjId.equals(DataObjectId.TYPE_ARTICLE.value)
        ) {
            isArtOrImg = true
        } else if (item.dataObjId != null &&
            item.dataObjId.equals(DataObjectId.TYPE_PIC_SET.value)
        ) {
            isArtOrImg = true
        }
        if (isArtOrImg) {
            ARouter.getInstance().build("/MODULE_NEWS/CommonNewsReviewActivity")
                .withString("contId", item.id.toString())
                .withString("dataObjId", item.dataObjId.toString())
                .withString("statusFlag", item.statusFlag)
                .withString("baseUrl", baseUrl)
                .withBoolean("fromCb", true)
                .withBoolean("onlyEdit", true)
                .withString("appId", appId)
                .withString("cbToken", cbToken)
                .withString("officialId", "$officialId")
                .navigation(activity, 0x1001)
        } else if (item.dataObjId != null &&
            item.dataObjId.equals(DataObjectId.TYPE_VIDEO.value)
        ) {
            ARouter.getInstance().build("/MODULE_VIDEO/OneNewsVideoReviewActivity")
                .withString("contId", item.id.toString())
                .withString("dataObjId", item.dataObjId.toString())
                .withString("statusFlag", item.statusFlag)
                .withString("baseUrl", baseUrl)
                .withBoolean("fromCb", true)
                .withBoolean("onlyEdit", true)
                .withString("cbToken", cbToken)
                .withString("appId", appId)
                .withString("officialId", "$officialId")
                .navigation(activity, 0x1001)
        } else if (item.dataObjId != null &&
            item.dataObjId.equals(DataObjectId.TYPE_AUDIO.value)
        ) {
            // Unlike the other routes, the audio route does not pass baseUrl.
            ARouter.getInstance().build("/MODULE_AUDIO/OneNewsAudioReviewActivity")
                .withString("contId", item.id.toString())
                .withString("dataObjId", item.dataObjId.toString())
                .withString("statusFlag", item.statusFlag)
                .withBoolean("fromCb", true)
                .withBoolean("onlyEdit", true)
                .withString("cbToken", cbToken)
                .withString("appId", appId)
                .withString("officialId", "$officialId")
                .navigation(activity, 0x1001)
        }
    }


    inner class PublishListAdapter : BindingQuickAdapter<BaseWidgetData, ItemReviewNewsBinding>(),
        LoadMoreModule {

        var videoWidget: NewsNormalTitleVideoWidget? = null
        var recommendVideo: RecommendVideoWidget? = null

        /**
         * The safe calls skip any widget reference that is null.
         */
        fun onVideoReset() {
            videoWidget?.videoReset()
            videoWidget?.resetPlayer()
            recommendVideo?.videoReset()
            recommendVideo?.resetPlayer()
        }

        override fun convert(holder: BindingHolder<ItemReviewNewsBinding>, item: BaseWidgetData) {
            // Rows are recycled, so the previous item's widget has to be removed before the new
            // one is added.
            holder.binding.viewItem.removeAllViews()
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.topMargin = 0
            /**
             * 最后一项和中间分开显示
             */
            params.bottomMargin = if (holder.layoutPosition == data.size -1) SizeUtils.dp2px(15f) else 0
            val view =
                UiWidgetFactory.getUiWidget(context, item, null)
            // If the factory returns no view, the row stays empty, because its old views were
            // already removed.
            view ?: return
            holder.binding.selectIcon.visibility = View.GONE
            // The click sits on the built widget, so it opens the review screen for this row's
            // item.
            view.setOnClickListener {
                jumpToDetailsPageReview( this@AllPublishActivity, item, baseUrl )
            }
            holder.binding.viewItem.addView(view, params)
        }

    }

}
