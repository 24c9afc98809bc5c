/*
 * Stand-in for the key service's callback (com.ny.key, not served): zijieInfro delivers an access
 * key pair, error reports that none was given.
 */
package com.ny.key;

public interface AccountCallBack {
    void zijieInfro(String accessKeyId, String secretAccessKey);

    void error();
}
