package core.network.api

/**
 * The backend's reply: code 200 on success, a message, and the data.
 */
class ApiResponse<T>(val code: Int, val msg: String?, val data: T?)

/**
 * One agreement link: protocolType 1 privacy, 2 user, 7 SDK list, 8 detailed list.
 */
class Protocol(val protocolType: Int, val protocolUrl: String?)
