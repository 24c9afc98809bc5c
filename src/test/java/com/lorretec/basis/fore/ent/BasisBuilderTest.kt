/*
 * Checks that BasisBuilder.setValues writes defaults for unset settings into SpStore and that a
 * new builder reads the stored app source back. Instances come from the private no-arg constructor
 * through reflection, so other tests' settings on the shared instance do not carry over. Each
 * value is read with a default the expected value differs from (-1, or the opposite boolean), so a
 * missing write fails the check.
 */
package com.lorretec.basis.fore.ent

import com.lorretec.basis.R
import lib.common.util.ResourceHelper
import lib.common.util.SpStore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** setValues() stores the defaults of unset settings, and a fresh builder reads them back. */
@RunWith(RobolectricTestRunner::class)
class BasisBuilderTest {

    private fun key(id: Int) = ResourceHelper.getString(id)

    @Test
    fun setValuesStoresTheDefaults() {
        // A builder as the process starts with it (the singleton may carry earlier tests' settings).
        val fresh = BasisBuilder::class.java.getDeclaredConstructor().apply { isAccessible = true }
        fresh.newInstance().setApp_source("amhj").setValues()

        assertEquals(0, SpStore.getInt(key(R.string.fpctt_kkaight_woio), -1))
        assertEquals(6, SpStore.getInt(key(R.string.wanhtk_ibjn_tqeyvvc), -1))
        assertEquals(3, SpStore.getInt(key(R.string.zaauxnr_kgzbtlu), -1))
        assertEquals(0, SpStore.getInt(key(R.string.pgashz_fxjgfgq), -1))
        assertEquals(true, SpStore.getBoolean(key(R.string.ydytd_ersv_sbkm), false))
        assertEquals(false, SpStore.getBoolean(key(R.string.jyyfky_avazaxj_mlugtrz), true))
        assertEquals("http://127.0.0.1:18080/", SpStore.getString(key(R.string.pqru_vmrylr)))

        // This second instance never had setApp_source called, so "amhj" can only come from what
        // setValues stored.
        assertEquals("amhj", fresh.newInstance().getApp_source())
    }
}
