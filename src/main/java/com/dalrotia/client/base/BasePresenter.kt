package com.dalrotia.client.base

import com.dalrotia.client.http.exception.ApiException
import com.dalrotia.client.http.transformer.RxScheduler
import com.dalrotia.client.net.ApiCallBack
import com.dalrotia.client.net.ApiClient
import com.dalrotia.client.net.ApiService
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BasePresenter<V> {
    /**
     * The screen the answers go to; null once detached.
     */
    var mView: V? = null
    val apiService: ApiService = ApiClient.apiService
    private val disposables = CompositeDisposable()

    @Suppress("UNCHECKED_CAST")
    fun attachView(view: Any) {
        mView = view as V
    }

    /**
     * Drops the view and cancels every request still running.
     */
    fun detachView() {
        mView = null
        disposables.dispose()
    }

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    /**
     * Runs [request] off the main thread and hands its answer to [onSuccess], or its failure to
     * [onFailure], on the main thread.
     */
    protected fun <T : Any> request(request: Observable<T>, onFailure: () -> Unit = {}, onSuccess: (T) -> Unit) {
        request
            .doOnSubscribe { addDisposable(it) }
            .compose(RxScheduler.sync())
            .subscribe(object : ApiCallBack<T>() {
                override fun onSuccess(data: T) {
                    onSuccess(data)
                }

                override fun onError(ex: ApiException) {
                    onFailure()
                }

                override fun finished(hasData: Boolean) {
                }
            })
    }
}
