/*
 * Unit tests for AppUtils arithmetic on decimal strings: results come back as strings rounded half
 * up to the requested places, comparison goes by value, and zero places returns a fixed message in
 * place of a number.
 */
package app.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The decimal math the price thresholds rest on. */
class AppUtilsTest {

    @Test
    fun roundsHalfUpToTheRetainedPlaces() {
        // 1.005 + 0 at two places rounds the trailing 5 up to 1.01, and 2 / 3 at one place rounds
        // 0.666… up to 0.7.
        assertEquals("1.01", AppUtils.add("1.005", "0", 2))
        assertEquals("5.0", AppUtils.multiply("5", "1", 1))
        assertEquals("12.5", AppUtils.divide("1250", "100", 1))
        assertEquals("0.7", AppUtils.divide("2", "3", 1))
    }

    @Test
    fun greaterThanComparesValuesNotScales() {
        // 5.0 and 5 differ in scale but are equal in value, so neither is greater.
        assertFalse(AppUtils.greaterThan("5.0", "5"))
        assertTrue(AppUtils.greaterThan("5.0", "4.99"))
        assertFalse(AppUtils.greaterThan("5.0", "5.01"))
    }

    @Test
    fun retainCountZeroGivesTheMessage() {
        val message = "保留的小数位数必须大于零"
        // Zero places gives the same message string for each of the three operations, in place of
        // a result.
        assertEquals(message, AppUtils.add("1", "2", 0))
        assertEquals(message, AppUtils.multiply("1", "2", 0))
        assertEquals(message, AppUtils.divide("1", "2", 0))
    }
}
