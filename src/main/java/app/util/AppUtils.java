/*
 * Provides screen size helpers, a non-empty check for character sequences, decimal arithmetic on
 * numeric strings with half-up rounding, and a static flag for whether an SDK is initialised. The
 * arithmetic and comparison methods parse both operands with BigDecimal, so a non-numeric string
 * throws NumberFormatException.
 */
package app.util;

import android.content.Context;
import android.util.DisplayMetrics;

import java.math.BigDecimal;

public class AppUtils {
    // 获取屏幕的宽高
    public static int getScreenWidth(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.widthPixels;
    }
    public static int getScreenHeight(Context context) {
    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
    // The status bar height is added to the reported height. If the identifier lookup returns 0,
    // nothing is added. For example, 2200 pixels plus an 80-pixel status bar gives 2280.
    int height = displayMetrics.heightPixels;
    // 获取状态栏高度
    int resourceId = context.getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
    int statusBarHeight = resourceId > 0 ? context.getApplicationContext().getResources().getDimensionPixelSize(resourceId) : 0;
    return (int) (height + statusBarHeight);
}


    /**
     * 判断输入内容是否不为空
     */
    public static boolean isNotEmpty(CharSequence charSequence) {
        return charSequence != null && charSequence.toString().length() != 0;
    }

    public static String add(String data1, String data2, int retainCount) {
        // A zero or negative retainCount returns the fixed text message instead of a number. For
        // example, add("1.005", "2", 2) gives 3.005, which rounds half-up to "3.01".
        if (retainCount > 0) {
            BigDecimal bigDecimal1 = new BigDecimal(data1);
            BigDecimal bigDecimal2 = new BigDecimal(data2);
            return bigDecimal1.add(bigDecimal2).setScale(retainCount, BigDecimal.ROUND_HALF_UP).toString();
        }

        return "保留的小数位数必须大于零";
    }
    public static String multiply(String data1, String data2, int retainCount) {
        if (retainCount > 0) {
            BigDecimal bigDecimal1 = new BigDecimal(data1);
            BigDecimal bigDecimal2 = new BigDecimal(data2);
            return bigDecimal1.multiply(bigDecimal2).setScale(retainCount, BigDecimal.ROUND_HALF_UP).toString();
        }

        return "保留的小数位数必须大于零";
    }
    public static String divide(String data1, String data2, int retainCount) {
        if (retainCount > 0) {
            BigDecimal bigDecimal1 = new BigDecimal(data1);
            BigDecimal bigDecimal2 = new BigDecimal(data2);
            // Giving a scale inside divide lets quotients that never end still finish, so 1
            // divided by 3 at 2 places gives "0.33". A divisor of "0" still throws
            // ArithmeticException.
            return bigDecimal1.divide(bigDecimal2, retainCount, BigDecimal.ROUND_HALF_UP).setScale(retainCount, BigDecimal.ROUND_HALF_UP).toString();
        }

        return "保留的小数位数必须大于零";
    }
    public static boolean greaterThan(String data1, String data2) {
            BigDecimal bigDecimal1 = new BigDecimal(data1);
            BigDecimal bigDecimal2 = new BigDecimal(data2);

            // compareTo ignores scale, so "2.0" against "2" counts as equal and returns false.
            return bigDecimal1.compareTo(bigDecimal2) > 0;
    }

    public static boolean sdkInitialized = false;
    /**
     * The argument is returned, so a call can set the flag and test it in one expression.
     */
    public static boolean setSdkInitialized(boolean initialized){
        sdkInitialized = initialized;
        return initialized;
    }

}
