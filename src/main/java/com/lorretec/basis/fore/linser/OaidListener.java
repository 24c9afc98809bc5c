/*
 * A single-method interface, so Java callers can pass a lambda.
 */
package com.lorretec.basis.fore.linser;

/**
 * Receives the device's advertising id (OAID), "" when there is none.
 */
public interface OaidListener {

    void onResult(String oaid);
}
