package com.dalrotia.client.ui.widgets

/**
 * Content types, as sent in an item's dataObjId.
 */
enum class DataObjectId(val value: Int) {
    TYPE_ARTICLE(1),
    TYPE_PIC_SET(2),
    TYPE_VIDEO(3),
    TYPE_AUDIO(4)
}
