package com.dalrotia.client.base

import android.app.Dialog
import android.os.Bundle
import android.widget.ProgressBar
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding

/**
 * Creates the presenter [P] and the view binding [VB] from the type arguments, then calls
 * initVariable, initView and loadData in that order.
 */
abstract class BaseActivity<P : BasePresenter<*>, VB : ViewBinding> : FragmentActivity() {
    protected var mPresenter: P? = null
    protected lateinit var binding: VB
    protected val asLoading: Dialog by lazy {
        Dialog(this).apply { setContentView(ProgressBar(context)) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = inflateBinding(this, 1, layoutInflater, null)
        setContentView(binding.root)
        mPresenter = createPresenter(this)
        initVariable()
        initView()
        loadData()
    }

    override fun onDestroy() {
        mPresenter?.detachView()
        super.onDestroy()
    }

    protected abstract fun initVariable()
    protected abstract fun initView()
    protected abstract fun loadData()
}
