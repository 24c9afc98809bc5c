/*
 * Only onError has a default, so implementers must handle show and close.
 */
package com.lorretec.provider.callback;

/**
 * Events of one ad load: shown, closed (also after a failure, before onError), failed.
 */
public interface ResourceCallback {
    void onShow();

    void onClose();

    default void onError() {
    }
}
