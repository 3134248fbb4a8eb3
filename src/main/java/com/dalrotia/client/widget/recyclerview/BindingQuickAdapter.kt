package com.dalrotia.client.widget.recyclerview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalrotia.client.base.inflateBinding

/**
 * An adapter whose rows are the view binding [VB], inflated from the subclass's type argument.
 */
abstract class BindingQuickAdapter<T, VB : ViewBinding> :
    BaseQuickAdapter<T, BindingQuickAdapter.BindingHolder<VB>>(0) {

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int) =
        BindingHolder<VB>(inflateBinding(this, 1, LayoutInflater.from(parent.context), parent))

    class BindingHolder<VB : ViewBinding>(val binding: VB) : BaseViewHolder(binding.root)
}
