package com.dalrotia.client.net

import com.dalrotia.client.http.exception.ApiException
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Receives one answer: onSuccess with the data or onError, then finished telling whether data came.
 */
abstract class ApiCallBack<T : Any> : Observer<T> {
    abstract fun onSuccess(data: T)
    abstract fun onError(ex: ApiException)
    abstract fun finished(hasData: Boolean)

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: T) {
        onSuccess(t)
        finished(true)
    }

    override fun onError(e: Throwable) {
        onError(ApiException(e))
        finished(false)
    }

    override fun onComplete() {
    }
}
