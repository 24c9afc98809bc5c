/*
 * Only onFinish must be implemented; onSuccess and onFail default to doing nothing, which is how
 * BasisTask's follow-up listeners ignore the outcome.
 */
package com.lorretec.basis.fore.linser;

/**
 * Result of one of the SDK's server requests. onFinish ends every request that got an answer;
 * onSuccess and onFail tell how it went, and listeners that only wait for the end leave them out.
 */
public interface NetListener {

    void onFinish();

    default void onSuccess() {
    }

    default void onFail() {
    }
}
