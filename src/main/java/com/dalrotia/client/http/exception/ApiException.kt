package com.dalrotia.client.http.exception

/**
 * A failed request: the network or server error that ended it.
 */
class ApiException(cause: Throwable) : Exception(cause.message, cause)
