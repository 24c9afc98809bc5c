/*
 * Subscribes on the io scheduler and delivers every callback on the Android main thread; nothing
 * is returned, so only the observer's onSubscribe disposable can cancel the request.
 */
package sdk.core.impl.module.api;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a request of the SDK's server off the main thread and hands its answer to the observer on
 * the main thread.
 */
public class RequestRunner {

    public static <T> void execute(Observable<T> observable, Observer<T> observer) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
