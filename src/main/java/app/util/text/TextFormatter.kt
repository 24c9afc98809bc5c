package app.util.text

import app.core.text.format.AdPreloader

object TextFormatter {
    private var buffer = StringBuffer()
    fun format(input: String?): String {
        // Clears the shared buffer so text from earlier calls never carries over.
        buffer.setLength(0)
        buffer.append(AdPreloader.formatText(input, ""))
        return buffer.toString()
    }
}
