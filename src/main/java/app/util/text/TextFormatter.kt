/*
 * Formats possibly null input through TextFallback.formatText, copying the result through one
 * shared buffer that is reset on each call.
 */
package app.util.text

import app.core.text.format.TextFallback

object TextFormatter {
    private var buffer = StringBuffer()
    fun format(input: String?): String {
        buffer.setLength(0)
        buffer.append(TextFallback.formatText(input, ""))
        return buffer.toString()
    }
}
