/*
 * Only null and "" count as missing, so a blank input such as " " is returned as it is.
 */
package app.core.text.format

/**
 * Text fallbacks: formatText gives the input, or the default when the input is null or empty.
 */
object TextFallback {
    @JvmStatic
    fun formatText(input: String?, default: String): String {
        return if (input.isNullOrEmpty()) default else input
    }
}
