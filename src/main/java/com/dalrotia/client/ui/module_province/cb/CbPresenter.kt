/*
 * Fetches the audit list for a token and reports it, or its failure, to CbView.
 */
package com.dalrotia.client.ui.module_province.cb

import com.dalrotia.client.base.BasePresenter

class CbPresenter : BasePresenter<CbView>() {
    fun getAuditList(cbToken: String) {
        request(apiService.getAuditList(cbToken), { mView?.getAuditListFailed() }) { mView?.getAuditListSuccess(it) }
    }
}
