/*
 * Fetches one page of list items for MineDraftActivity and keeps the page number between calls. A
 * call that is not load-more resets the page to 0, while a load-more call first increments it, so
 * pages advance only through successive calls. Each returned item is marked as a review item and
 * handed to the view along with the same isLoadMore flag.
 */
package com.dalrotia.client.ui.module_province.cb

import com.hnrb.guanhuaiclient.entity.BaseWidgetData
import com.dalrotia.client.base.BasePresenter
import com.dalrotia.client.http.exception.ApiException
import com.dalrotia.client.http.transformer.RxScheduler
import com.dalrotia.client.net.ApiCallBack
import com.dalrotia.client.net.ApiService

import java.util.ArrayList

// 请求体 (declared at top level: Gson writes a class declared inside a function as null)
private data class Param(
    val officialId: Int,
    val appId: String,
    val status: String,
    val keyword: String,
    val startTime: String,
    val endTime: String,
    val channelId: String
)

class MineDraftPresenter : BasePresenter<MineDraftView>() {
    /**
     * Shared across calls, so it holds the last page that was requested and did not fail.
     */
    private var page: Int = 0

    fun getMyListByDetails(cbToken: String,appId:String,url: String,officialId:Int,isLoadMore: Boolean = false) {
        if (!isLoadMore) {
            page = 0
        } else {
            page++
        }

        // Status is fixed to "0", and keyword, time range and channel filters are sent as empty
        // strings.
        val params = Param(officialId,appId,"0","","","","")

        apiService.getMyListByDetails(cbToken, appId, "$url/api/product/cmsContent/getMyListByDetails", page, body = params)
            .doOnSubscribe {
                /**
                 * Registering the subscription lets the presenter dispose of it later.
                 */
                addDisposable(it)
            }
            .compose(RxScheduler.sync())
            .subscribe(object : ApiCallBack<ArrayList<BaseWidgetData>>() {
                override fun onSuccess(data: ArrayList<BaseWidgetData>) {
                    data.forEach {
                        it.review = true // 加入review 表示是审阅
                    }
                    mView?.getMyListSuccess(data, isLoadMore)
                }

                override fun onError(ex: ApiException) {
                    // A failed page is asked again next time.
                    if (isLoadMore) page--
                    mView?.getMyListFailed(isLoadMore)
                }

                override fun finished(hasData: Boolean) {

                }
            })
    }


}
