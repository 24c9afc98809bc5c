/*
 * Calls ConfigStore's parsers directly, sets the manufacturer through ShadowBuild, and checks that
 * blank config text leaves the "app_store" prefs untouched.
 */
package app.core.core.core.config

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowBuild

/** The config store's parsers: brand-grouped scene switches and id lists. */
@RunWith(RobolectricTestRunner::class)
class ConfigStoreTest {

    @Test
    fun parseChannelValuePicksTheBrandGroup() {
        // Groups are "NAME,value" joined by "|". Several expected makers match no group name
        // exactly, so the lookup goes beyond an exact match, and a maker in no group takes OTHER's
        // 5.
        val groups = "HUAWEI,1|oppo,2|XIAOMI,3|VIVO,4|OTHER,5"
        val expected = mapOf("HONOR" to 1, "Huawei" to 1, "realme" to 2, "OnePlus" to 2, "Redmi" to 3, "vivo" to 4, "samsung" to 5)
        for ((maker, value) in expected) {
            ShadowBuild.setManufacturer(maker)
            assertEquals(maker, value, ConfigStore.parseChannelValue(groups))
        }
        // The manufacturer is still the last one the loop set; a group missing its value, or an
        // empty string, gives -1.
        assertEquals(-1, ConfigStore.parseChannelValue("HUAWEI,1|OPPO"))
        assertEquals(-1, ConfigStore.parseChannelValue(""))
    }

    @Test
    fun anEmptyOrNullConfigStoresNothing() {
        val store = RuntimeEnvironment.getApplication().getSharedPreferences("app_store", 0)
        val before = store.all
        ConfigStore.handleConfig("")
        ConfigStore.handleConfig("null")
        assertEquals(before, store.all)
    }

    @Test
    fun parseIdsReadsACommaList() {
        // Ids keep the order they are written in.
        assertEquals(listOf(3, 1, 20), ConfigStore.parseIds("3,1,20"))
        assertEquals(emptyList<Int>(), ConfigStore.parseIds(""))
    }
}
