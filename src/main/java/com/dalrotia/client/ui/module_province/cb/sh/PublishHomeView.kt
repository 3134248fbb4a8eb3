/*
 * Receives searched content pages and the current user's info from PublishHomePresenter.
 */
package com.dalrotia.client.ui.module_province.cb.sh

import com.hnrb.guanhuaiclient.entity.BaseWidgetData
import com.hnrb.guanhuaiclient.entity.CurrentUserInfoResponse

interface PublishHomeView {
    fun getApproveListSuccess(data: ArrayList<BaseWidgetData>, isLoadMore: Boolean)
    /**
     * The empty default lets a view ignore failed pages.
     */
    fun getApproveListFailed(isLoadMore: Boolean) {}
    fun getCurrentUserInfoSuccess(data: CurrentUserInfoResponse)
}
