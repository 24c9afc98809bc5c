package app.config;

import common.privacy.core.PrivacyConsent;

/**
 * Whether the user has agreed to the privacy agreement: only then are device identifiers read.
 * The consent is the one the agreement dialog stores (common.privacy.core.PrivacyConsent).
 */
public class RxHelper {

    public static boolean isAllowed() {
        return PrivacyConsent.isAgreed();
    }
}
