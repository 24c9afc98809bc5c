/*
 * Callers subclass it to hear success, or error with a message.
 */
package com.lorretec.provider.callback;

/**
 * Result of the ad SDK's start or of a preload.
 */
public abstract class ClassifyListener {
    public abstract void success();

    public abstract void error(String errMsg);
}
