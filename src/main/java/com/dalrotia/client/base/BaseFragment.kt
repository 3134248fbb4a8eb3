package com.dalrotia.client.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * Creates the view binding [VB] with the view and the presenter [P] once the view exists, then calls
 * initVariable, initView and loadData in that order.
 */
abstract class BaseFragment<P : BasePresenter<*>, VB : ViewBinding> : Fragment() {
    protected var mPresenter: P? = null
    protected lateinit var binding: VB

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = inflateBinding(this, 1, inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mPresenter = createPresenter(this)
        initVariable()
        initView()
        loadData()
    }

    override fun onDestroyView() {
        mPresenter?.detachView()
        super.onDestroyView()
    }

    protected abstract fun initVariable()
    protected abstract fun initView()
    protected abstract fun loadData()
}
