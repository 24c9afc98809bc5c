/*
 * Read-only holder; the fingerprint is null until parsed in.
 */
package com.lorretec.basis.fore.response;

/**
 * The install's fingerprint, given once by the SDK's server.
 */
public class FingerprintData {
    private String fingerprint;

    public String getFingerprint() {
        return fingerprint;
    }
}
