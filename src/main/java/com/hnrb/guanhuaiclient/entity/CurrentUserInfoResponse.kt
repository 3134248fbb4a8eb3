/*
 * The current user's answer: id, name and avatar under data.
 */
package com.hnrb.guanhuaiclient.entity

class CurrentUserInfoResponse(val msg: String? = null, val data: Data? = null) {
    class Data(val userId: Int = 0, val userName: String = "", val avatar: String? = null)
}
