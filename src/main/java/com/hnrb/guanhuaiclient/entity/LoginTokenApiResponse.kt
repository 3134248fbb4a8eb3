/*
 * The login answer: a token for later calls and an officialId.
 */
package com.hnrb.guanhuaiclient.entity

class LoginTokenApiResponse(val msg: String? = null, val token: String = "", val officialId: Int = 0)
