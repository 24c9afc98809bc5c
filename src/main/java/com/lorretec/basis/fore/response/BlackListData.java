/*
 * One int with a getter; when the answer omits it, it reads 0, the same as not listed.
 */
package com.lorretec.basis.fore.response;

/**
 * The black-list state of this device (1 listed, 0 not).
 */
public class BlackListData {
    private int black;

    public int getBlack() {
        return black;
    }
}
