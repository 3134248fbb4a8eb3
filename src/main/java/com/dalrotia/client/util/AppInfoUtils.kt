package com.dalrotia.client.util

object AppInfoUtils {
    /**
     * Items in one page of a paged list.
     */
    const val appPageSize = 10

    fun getAppPageSize() = appPageSize
}
