/*
 * Receives one page of getMyList or its failure, tagged with its request's load-more flag.
 */
package com.dalrotia.client.ui.module_province.cb

import com.hnrb.guanhuaiclient.entity.BaseWidgetData

interface MineDraftView {
    fun getMyListSuccess(data: ArrayList<BaseWidgetData>, isLoadMore: Boolean)
    fun getMyListFailed(isLoadMore: Boolean)
}
