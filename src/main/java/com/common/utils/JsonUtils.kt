/*
 * Wraps one shared Gson instance. Gson's fromJson returns null for a null or empty string, so
 * callers get null in that case.
 */
package com.common.utils

import com.google.gson.Gson

/**
 * Gson JSON of the transfer summary: the sender writes it into the QR code (objectToString) and
 * the scanner reads it back (fromJson).
 */
object JsonUtils {
    private val gson = Gson()

    fun objectToString(value: Any?): String = gson.toJson(value)

    fun <T> fromJson(json: String?, cls: Class<T>): T = gson.fromJson(json, cls)
}
