/*
 * The audit tab: the token's content awaiting audit, one UiWidgetFactory row each, refreshed by a
 * pull. newInstance's showBack tells whether the title bar shows its back view, which finishes the
 * hosting screen.
 */
package com.dalrotia.client.ui.module_province.cb

import android.os.Bundle
import android.view.View
import com.hnrb.guanhuaiclient.entity.BaseWidgetData
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.dalrotia.client.R
import com.dalrotia.client.base.BaseFragment
import com.dalrotia.client.databinding.ItemReviewNewsBinding
import com.dalrotia.client.databinding.MinewenActivityBinding
import com.dalrotia.client.ui.UiWidgetFactory
import com.dalrotia.client.widget.recyclerview.BindingQuickAdapter

/**
 * Gets its presenter and binding from the type arguments through BaseFragment, and listens to its
 * own pull-to-refresh.
 */
class CbFragment : BaseFragment<CbPresenter, MinewenActivityBinding>(), CbView, OnRefreshListener {

    /**
     * Set in initVariable before loadData reads it; a missing argument becomes an empty token.
     */
    private var cbToken = ""
    private val mAdapter = AuditListAdapter()

    override fun initVariable() {
        // requireArguments throws when the fragment was made without newInstance's bundle.
        cbToken = requireArguments().getString("cbToken") ?: ""
    }

    override fun initView() {
        binding.topTitle.title.text = "待审核"
        // An absent showBack reads as false, which hides the back view.
        binding.topTitle.proBack.visibility = if (requireArguments().getBoolean("showBack")) View.VISIBLE else View.GONE
        binding.topTitle.proBack.setOnClickListener {
            activity?.finish()
        }
        // Load-more stays off because the audit call takes no page.
        binding.srl.setEnableLoadMore(false)
        binding.srl.setOnRefreshListener(this)
        binding.rvMenu.adapter = mAdapter
    }

    override fun loadData() {
        mPresenter?.getAuditList(cbToken)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadData()
    }

    override fun getAuditListSuccess(data: ArrayList<BaseWidgetData>) {
        binding.srl.finishRefresh()
        // The empty layout is set only on an empty answer and stays set afterwards; the adapter
        // shows it only while the list has no rows.
        if (data.isEmpty()) {
            mAdapter.setEmptyView(R.layout._loading_store_help_layout_empty)
        }
        mAdapter.setList(data)
    }

    override fun getAuditListFailed() {
        // Ends the pull as failed and keeps the rows already shown.
        binding.srl.finishRefresh(false)
    }

    class AuditListAdapter : BindingQuickAdapter<BaseWidgetData, ItemReviewNewsBinding>() {
        override fun convert(holder: BindingHolder<ItemReviewNewsBinding>, item: BaseWidgetData) {
            // Every bind hides the icon and empties the container, as a recycled row still holds
            // the previous item's view.
            holder.binding.selectIcon.visibility = View.GONE
            holder.binding.viewItem.removeAllViews()
            holder.binding.viewItem.addView(UiWidgetFactory.getUiWidget(context, item, null))
        }
    }

    companion object {
        fun newInstance(cbToken: String, showBack: Boolean) = CbFragment().apply {
            arguments = Bundle().apply {
                putString("cbToken", cbToken)
                putBoolean("showBack", showBack)
            }
        }
    }
}
