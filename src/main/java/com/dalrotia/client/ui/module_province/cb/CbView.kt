/*
 * Receives the audit list, or the notice that fetching it failed.
 */
package com.dalrotia.client.ui.module_province.cb

import com.hnrb.guanhuaiclient.entity.BaseWidgetData

interface CbView {
    fun getAuditListSuccess(data: ArrayList<BaseWidgetData>)
    fun getAuditListFailed()
}
