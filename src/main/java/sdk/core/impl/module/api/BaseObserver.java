/*
 * Turns every Throwable error into its message text, "null" when it has none, for the subclass's
 * onError(String).
 */
package sdk.core.impl.module.api;

import io.reactivex.Observer;

/**
 * An observer of a server request whose failures arrive as a message.
 */
public abstract class BaseObserver<T> implements Observer<T> {

    public abstract void onError(String e);

    @Override
    public void onError(Throwable e) {
        onError(String.valueOf(e.getMessage()));
    }
}
