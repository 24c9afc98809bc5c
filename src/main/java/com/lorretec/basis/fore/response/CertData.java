/*
 * One string with a getter; it is null when the answer has no certData.
 */
package com.lorretec.basis.fore.response;

/**
 * The certificate data the SDK's server gives for the app source.
 */
public class CertData {
    private String certData;

    public String getCertData() {
        return certData;
    }
}
