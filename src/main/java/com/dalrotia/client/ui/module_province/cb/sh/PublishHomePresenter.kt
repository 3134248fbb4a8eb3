package com.dalrotia.client.ui.module_province.cb.sh

import com.dalrotia.client.base.BasePresenter

class PublishHomePresenter : BasePresenter<PublishHomeView>() {
    /**
     * The last page asked for: a call that is not load-more starts again at 0.
     */
    private var page = 0

    fun appPageCmsContentList(cbToken: String, appId: String, keyword: String, isLoadMore: Boolean) {
        if (!isLoadMore) {
            page = 0
        } else {
            page++
        }
        request(apiService.appPageCmsContentList(cbToken, appId, keyword, page), {
            // A failed page is asked again next time.
            if (isLoadMore) page--
            mView?.getApproveListFailed(isLoadMore)
        }) {
            mView?.getApproveListSuccess(it, isLoadMore)
        }
    }

    fun getCurrentUserInfo(cbToken: String) {
        request(apiService.getCurrentUserInfo(cbToken)) { mView?.getCurrentUserInfoSuccess(it) }
    }
}
