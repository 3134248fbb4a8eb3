/*
 * Fetches the login token for the view; a failed request reports nothing.
 */
package com.dalrotia.client.ui.module_province.cb.sh

import com.dalrotia.client.base.BasePresenter

class PublishMainPresenter : BasePresenter<PublishMainView>() {
    fun getLoginToken() {
        request(apiService.getLoginToken()) { mView?.getLoginTokenSuccess(it) }
    }
}
