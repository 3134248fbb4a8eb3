/*
 * Shows the publishing home screen: the signed-in user's name and avatar, shortcut buttons that
 * open routes for new posts or drafts, and a list of published content. onCreate reads the token,
 * base URL and app id from the arguments. loadData asks the presenter for the current user, and
 * the success callback fills officialId and username, which every later navigation reads. onResume
 * reloads the content list each time the screen returns, and getApproveListSuccess hands it to the
 * inner adapter. Item clicks go through jumpToDetailsPageReview, which picks a review screen by
 * content type.
 */
package com.dalrotia.client.ui.module_province.cb.sh

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.module.LoadMoreModule
import com.hnrb.guanhuaiclient.entity.BaseWidgetData
import com.hnrb.guanhuaiclient.entity.CurrentUserInfoResponse
import com.dalrotia.client.R
import com.dalrotia.client.base.BaseFragment
import com.dalrotia.client.databinding.FragmentPublishHomeBinding
import com.dalrotia.client.databinding.ItemReviewNewsBinding
import com.dalrotia.client.other.GlideEngine
import com.dalrotia.client.ui.UiWidgetFactory
import com.dalrotia.client.ui.widgets.DataObjectId
import com.dalrotia.client.ui.widgets.NewsNormalTitleVideoWidget
import com.dalrotia.client.ui.widgets.RecommendVideoWidget
import com.dalrotia.client.widget.recyclerview.BindingQuickAdapter

import java.util.ArrayList

class PublishHomeFragment : BaseFragment<PublishHomePresenter, FragmentPublishHomeBinding>(), PublishHomeView {

    /**
     * These three fields are filled from the arguments in onCreate, and every presenter call and
     * route below forwards them unchanged.
     */
    private var cbToken: String = ""
    private var baseUrl: String = ""
    private var appId: String = ""
    /**
     * officialId stays 0 and username stays empty until getCurrentUserInfoSuccess reports success,
     * so a route opened before then carries these defaults.
     */
    private var officialId: Int = 0
    private var username: String = ""

    /**
     * The adapter is an inner class, so its click handler reads baseUrl and the other fields of
     * this fragment directly.
     */
    private val mTopicAdapter = TopicArticleListAdapter()
    private val linearLayoutManager by lazy {
        LinearLayoutManager(context)
    }

    override fun initVariable() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments or missing keys leave the fields as empty strings.
        arguments?.let {
            cbToken = it.getString("cbToken") ?: ""
            baseUrl = it.getString("baseUrl") ?: ""
            appId = it.getString("appId") ?: ""
        }
    }

    override fun loadData() {
        // Only the user info is fetched here; the content list is loaded in onResume.
        mPresenter?.getCurrentUserInfo(cbToken)
    }

    override fun initView() {
        // username is normally still empty at this point, because the user-info reply arrives
        // later and sets this text itself.
        binding.tvUserName.text = username

        binding.imgBack.setOnClickListener {
            activity?.finish()
        }

        // The four shortcut buttons send the same five extras and differ only in route path, so a
        // new extra must be added to each of them.
        binding.clNewMedia.setOnClickListener {
            ARouter
                .getInstance()
                .build("/MODULE_PROVINCE/NewMediaActivity")
                .withString("baseUrl", baseUrl)
                .withString("cbToken", cbToken)
                .withString("appId", appId)
                .withInt("officialId", officialId)
                .withString("username", username)
                .navigation()
        }

        binding.clVideo.setOnClickListener {
            ARouter
                .getInstance()
                .build("/MODULE_PROVINCE/NewVideoActivity")
                .withString("baseUrl", baseUrl)
                .withString("cbToken", cbToken)
                .withString("appId", appId)
                .withInt("officialId", officialId)
                .withString("username", username)
                .navigation()
        }

        binding.clAlbum.setOnClickListener {
            ARouter
                .getInstance()
                .build("/MODULE_PROVINCE/NewImagsActivity")
                .withString("baseUrl", baseUrl)
                .withString("cbToken", cbToken)
                .withString("appId", appId)
                .withInt("officialId", officialId)
                .withString("username", username)
                .navigation()
        }

        binding.tvDraft.setOnClickListener {
            ARouter
                .getInstance()
                .build("/MODULE_PROVINCE/MineDraftActivity")
                .withString("baseUrl", baseUrl)
                .withString("cbToken", cbToken)
                .withString("appId", appId)
                .withInt("officialId", officialId)
                .withString("username", username)
                .navigation()
        }

        binding.tvAll.setOnClickListener {
            // This screen uses a plain Intent instead of a route, and it sends no username.
            startActivity(Intent(requireContext(), AllPublishActivity::class.java).apply {
                putExtra("cbToken", cbToken)
                putExtra("baseUrl", baseUrl)
                putExtra("appId", appId)
                putExtra("officialId", officialId)
            })
        }

        binding.rvPublished.apply {
            layoutManager = linearLayoutManager
            adapter = mTopicAdapter
            // Nested scrolling is off and the size is fixed, while the height is pinned separately
            // once data arrives.
            isNestedScrollingEnabled = false
            setHasFixedSize(true)
        }
    }

    override fun onResume() {
        super.onResume()
        // This call runs on every resume, including the first one, so the list refreshes after the
        // user comes back from a publish or review screen.
        mPresenter?.appPageCmsContentList(cbToken, appId, "", false)
    }

    override fun getCurrentUserInfoSuccess(data: CurrentUserInfoResponse) {
        // Any msg other than "success" is ignored, and the earlier name, avatar and ids stay as
        // they were.
        if (data.msg == "success") {
            officialId = data.data!!.userId
            username = data.data!!.userName
            binding.tvUserName.text = data.data!!.userName
            val avatar = data.data!!.avatar
            // A null or empty avatar skips the load, and the image view keeps whatever it already
            // shows.
            if (avatar?.isNotEmpty() == true) {
                GlideEngine.instance.loadPhoto(requireActivity(), avatar, binding.ivAvatar)
            }
        }
    }

    override fun getApproveListSuccess(data: ArrayList<BaseWidgetData>, isLoadMore: Boolean) {
        // The empty view is set only for a fresh load that returns no rows; an empty load-more
        // does not set it.
        if (!isLoadMore && data.isEmpty()) {
            mTopicAdapter.setEmptyView(R.layout._loading_store_help_layout_empty)
        }
        // setList replaces the rows rather than appending them, even when isLoadMore is true.
        mTopicAdapter.setList(data)
        // The last pin is released, so the new rows are measured.
        binding.rvPublished.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Pin the list height to its measured height once laid out
        binding.rvPublished.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself first, so it runs once per call; each call registers
                // a new one.
                binding.rvPublished.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val layoutParams = binding.rvPublished.layoutParams
                // The height becomes the measured pixel height, so for example three 200px rows
                // give 600. It stays fixed until the next reply runs this again.
                layoutParams.height = binding.rvPublished.measuredHeight
                binding.rvPublished.layoutParams = layoutParams
            }
        })
        mTopicAdapter.notifyDataSetChanged()
    }

    inner class TopicArticleListAdapter : BindingQuickAdapter<BaseWidgetData, ItemReviewNewsBinding>(), LoadMoreModule {

        var videoWidget: NewsNormalTitleVideoWidget? = null

        var recommendVideo: RecommendVideoWidget? = null

        fun onVideoReset() {
            // Both widget references are nullable, so any reset call on one that is unset does
            // nothing.
            videoWidget?.videoReset()
            videoWidget?.resetPlayer()
            recommendVideo?.videoReset()
            recommendVideo?.resetPlayer()
        }

        override fun convert(holder: BindingHolder<ItemReviewNewsBinding>, item: BaseWidgetData) {
            // Holders are reused, so the previous row's widget is removed before the new one is
            // added.
            holder.binding.viewItem.removeAllViews()
            val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            lp.topMargin = 0
            // Only the last row gets a 15dp bottom margin; with 5 items, only position 4 gets it.
            lp.bottomMargin = if (holder.layoutPosition == data.size - 1) SizeUtils.dp2px(15F) else 0

            // If the factory returns null for this item, the row is left empty and the select icon
            // is not hidden.
            val uiWidget = UiWidgetFactory.getUiWidget(context, item, null) ?: return
            holder.binding.selectIcon.visibility = View.GONE
            holder.binding.viewItem.addView(uiWidget, lp)
            uiWidget.setOnClickListener {
                // A tap opens the review detail for this item, using the fragment's baseUrl and
                // the hosting activity.
                jumpToDetailsPageReview(activity!!, item, baseUrl)
            }
        }

        // Counts the empty view too.
        override fun getItemCount(): Int = super.getItemCount()
    }

    /**
     * A non-empty extLink always wins over the content type. Otherwise articles and picture sets
     * share one screen, while video and audio each have their own. Any other dataObjId opens
     * nothing. Every route passes fromCb and onlyEdit as true, along with request code 0x1001.
     */
    fun jumpToDetailsPageReview(activity: Activity, item: BaseWidgetData, baseUrl: String) {
        if (item.extLink != null && item.extLink != "") {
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
                .withString("officialId", officialId.toString())
                .navigation(activity, 0x1001)
        } else if (item.dataObjId == DataObjectId.TYPE_ARTICLE.value ||
            item.dataObjId == DataObjectId.TYPE_PIC_SET.value
        ) {
            // Unlike the out-link route, this route and the ones after it pass statusFlag without
            // an empty-string fallback.
            ARouter.getInstance().build("/MODULE_NEWS/CommonNewsReviewActivity")
                .withString("contId", item.id.toString())
                .withString("dataObjId", item.dataObjId.toString())
                .withString("statusFlag", item.statusFlag)
                .withString("baseUrl", baseUrl)
                .withBoolean("fromCb", true)
                .withBoolean("onlyEdit", true)
                .withString("appId", appId)
                .withString("cbToken", cbToken)
                .withString("officialId", officialId.toString())
                .navigation(activity, 0x1001)
        } else if (item.dataObjId == DataObjectId.TYPE_VIDEO.value) {
            ARouter.getInstance().build("/MODULE_VIDEO/OneNewsVideoReviewActivity")
                .withString("contId", item.id.toString())
                .withString("dataObjId", item.dataObjId.toString())
                .withString("statusFlag", item.statusFlag)
                .withString("baseUrl", baseUrl)
                .withBoolean("fromCb", true)
                .withBoolean("onlyEdit", true)
                .withString("cbToken", cbToken)
                .withString("appId", appId)
                .withString("officialId", officialId.toString())
                .navigation(activity, 0x1001)
        } else if (item.dataObjId == DataObjectId.TYPE_AUDIO.value) {
            // The audio route sends no baseUrl, unlike the other three.
            ARouter.getInstance().build("/MODULE_AUDIO/OneNewsAudioReviewActivity")
                .withString("contId", item.id.toString())
                .withString("dataObjId", item.dataObjId.toString())
                .withString("statusFlag", item.statusFlag)
                .withBoolean("fromCb", true)
                .withBoolean("onlyEdit", true)
                .withString("cbToken", cbToken)
                .withString("appId", appId)
                .withString("officialId", officialId.toString())
                .navigation(activity, 0x1001)
        }
    }

}
