/*
 * Stand-in for cn.bingoogolapple.qrcode.zxing.ZXingView of the BGAQRCode library (not served):
 * the scanning view of the layouts, with no camera (see QRCodeView).
 */
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZXingView extends QRCodeView {

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
