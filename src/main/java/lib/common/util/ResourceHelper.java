/*
 * Looks up strings through ContextHolder.instance and wraps the TextUtils checks. isEmpty treats
 * null and "" as empty, while isNotBlank and its alias hasText also reject text of spaces only, so
 * "  " gives false.
 */
package lib.common.util;

import android.text.TextUtils;

import app.sdk.core.base.context.ContextHolder;

/**
 * String resources of the app context, and the text checks used with them.
 */
public class ResourceHelper {

    public static String getString(int resId) {
        return ContextHolder.instance.getString(resId);
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }

    public static boolean isNotBlank(CharSequence text) {
        return text != null && text.toString().trim().length() > 0;
    }

    public static boolean hasText(CharSequence text) {
        return isNotBlank(text);
    }
}
