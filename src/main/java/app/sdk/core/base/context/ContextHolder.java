/*
 * The field is static and unsynchronized. It stays null until assigned, and both ToastUtil and
 * getLoader read it.
 */
package app.sdk.core.base.context;

import android.content.Context;

/**
 * The application context, set once by the Application's onCreate.
 */
public class ContextHolder {
    public static Context instance;
}
