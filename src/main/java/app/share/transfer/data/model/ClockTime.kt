/*
 * Holds a duration or clock reading split into hours, minutes and seconds; no range is checked.
 */
package app.share.transfer.data.model

data class ClockTime(
    val hours: Int,
    val minutes: Int,
    val seconds: Int
) {
    override fun toString(): String {
        return "ClockTime(hours=$hours, minutes=$minutes, seconds=$seconds)"
    }
}
