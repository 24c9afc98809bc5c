/*
 * Calls the listener at once, on the caller's thread, with an empty id.
 */
package sdk.core.impl.module.oaid;

import com.lorretec.basis.fore.linser.OaidListener;

/**
 * The device's advertising id (OAID). This build carries no OAID provider, so the id is "".
 */
public class OaidHelper {

    public static void getOaid(OaidListener listener) {
        listener.onResult("");
    }
}
