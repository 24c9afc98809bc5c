/*
 * Stand-in for cn.bingoogolapple.qrcode.core.QRCodeView of the BGAQRCode library (not served).
 * The camera is a device and is not rebuilt: this view only keeps the delegate and has the members
 * the app calls. A scan arrives as the delegate's onScanQRCodeSuccess(text) call.
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class QRCodeView extends RelativeLayout {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    protected Delegate mDelegate;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /** No camera here. */
    public void startCamera() {
    }

    public void stopCamera() {
    }

    /**
     * Empty in this stub, unlike the library, so onScanQRCodeSuccess never comes from this view.
     */
    public void startSpotAndShowRect() {
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }
}
