/*
 * Base state for splash ads, with loadAd left to subclasses; release drops the activity reference
 * and clears the container's views.
 */
package app.ads.widget.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.lorretec.basis.fore.ent.BasisEntry;

import app.ads.core.callback.AdListener;

public abstract class BaseSplashAd {
    public Activity activity;
    public ViewGroup container;
    public AdListener listener;
    public int adType;
    public BasisEntry entry;
    public boolean destroyed = false;
    public boolean skipEnabled;
    public int orientation;
    public boolean needPreload = true;

    public abstract void loadAd();

    public void release() {
        if (activity != null) {
            activity = null;
        }
        if (container != null) {
            // Only the child views are removed; the container field still holds its reference.
            container.removeAllViews();
        }
    }
}
