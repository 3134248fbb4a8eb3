package com.dalrotia.client.base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * The class given as type argument [index] where [owner]'s class extends its generic base class.
 */
@Suppress("UNCHECKED_CAST")
fun <T> typeArgument(owner: Any, index: Int): Class<T> =
    (owner.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[index] as Class<T>

/**
 * Inflates the view binding named by type argument [index] of [owner], without attaching it to [parent].
 */
fun <VB : ViewBinding> inflateBinding(owner: Any, index: Int, inflater: LayoutInflater, parent: ViewGroup?): VB =
    typeArgument<VB>(owner, index)
        .getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
        .invoke(null, inflater, parent, false) as VB

/**
 * Creates the presenter named by the first type argument of [view] and attaches the view to it.
 */
fun <P : BasePresenter<*>> createPresenter(view: Any): P =
    typeArgument<P>(view, 0).getDeclaredConstructor().newInstance().also { it.attachView(view) }
