/*
 * Reads and writes one boolean in SpStore; it reads false until setAgreed has stored a value.
 */
package common.privacy.core

import lib.common.util.SpStore

/**
 * The user's consent to the agreements, kept in the prefs store. Clearing the store withdraws it.
 */
object PrivacyConsent {
    private const val KEY_AGREED = "privacy_agreed"

    @JvmStatic
    fun isAgreed(): Boolean = SpStore.getBoolean(KEY_AGREED, false)

    @JvmStatic
    fun setAgreed(agreed: Boolean) {
        SpStore.putBoolean(KEY_AGREED, agreed)
    }
}
