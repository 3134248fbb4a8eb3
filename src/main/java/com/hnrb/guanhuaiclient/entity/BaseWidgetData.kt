package com.hnrb.guanhuaiclient.entity

/**
 * One content item of a list; dataObjId is one of DataObjectId's values.
 */
open class BaseWidgetData(
    val id: Int = 0,
    val dataObjId: Int? = null,
    val extLink: String? = null,
    val proInsId: String? = null,
    val statusFlag: String? = null,
    val concatTitle: String? = null
) {
    /**
     * Set on items listed for review.
     */
    var review: Boolean = false
}
