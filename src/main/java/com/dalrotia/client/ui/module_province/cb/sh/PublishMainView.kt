/*
 * Receives the login answer that PublishMainPresenter fetched.
 */
package com.dalrotia.client.ui.module_province.cb.sh

import com.hnrb.guanhuaiclient.entity.LoginTokenApiResponse

interface PublishMainView {
    fun getLoginTokenSuccess(data: LoginTokenApiResponse)
}
