/*
 * Produces display values for a transfer: a random speed text from 2.50 to 3.50, a seconds count
 * split into hours, minutes and seconds, and a time estimate at a fixed 3 MB per second.
 */
package app.share.transfer.data.model

import kotlin.random.Random

object TransmitTimeHelper {
    fun randomSpeed(): String {
        val result = Random.nextDouble(2.5, 3.5)
        // The default locale decides the decimal separator.
        return String.format("%.2f", result)
    }

    fun toClockTime(totalSeconds: Int): ClockTime {
        val h = totalSeconds / 3600
        val m = totalSeconds % 3600 / 60
        // 3725 gives 1 h, 2 min, 5 s.
        val s = totalSeconds % 60
        return ClockTime(h, m, s)
    }

    /**
     * Estimates the transfer time for the given size, never less than 3
     */
    fun estimateTransferSeconds(sizeBytes: Long): Int {
        val speedMBps = 3
        // 100 MB gives 33 seconds; 5 MB gives 1, which is raised to the floor of 3.
        val calculated = (sizeBytes.toDouble() / 1024 / 1024 / speedMBps).toInt()
        // The same 3 is both the speed and the floor, so changing one changes the other.
        return if (calculated < speedMBps) speedMBps else calculated
    }
}
