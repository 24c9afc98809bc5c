/*
 * Turns a config entry into one ad load: it packs the activity, entry, container, skip flag and
 * callback into ResourceLoader's parameters and starts the load.
 */
package com.lorretec.provider.luck;

import android.app.Activity;
import android.view.ViewGroup;

import com.lorretec.basis.fore.ent.BasisEntry;
import com.lorretec.provider.callback.ResourceCallback;

import app.util.ResourceLoader;

public class LuckWork {

    /**
     * Loads the ad of an entry, into the container when one is given. Without an entry (no config
     * for the place) it ends as ResourceLoader's early exits do: onClose, then onError.
     */
    public static void loadS(Activity activity, BasisEntry entry, ViewGroup container, boolean skipEnabled, ResourceCallback callback) {
        if (entry == null) {
            // With a null callback the missing-entry case ends silently.
            if (callback != null) {
                callback.onClose();
                callback.onError();
            }
            return;
        }
        ResourceLoader.LoaderParams params = new ResourceLoader.LoaderParams(activity, entry);
        params.container = container;
        params.skipEnabled = skipEnabled;
        params.callback = callback;
        // A fresh loader is built for each call, so loads share no loader state.
        new ResourceLoader(params).load();
    }
}
