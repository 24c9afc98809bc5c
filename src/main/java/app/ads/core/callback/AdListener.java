package app.ads.core.callback;

/**
 * The one listener of an ad loader (ResourceLoader implements it). source is the provider's source
 * string, page the entry's luck id. A click takes the user out of the app, so loaders report it as
 * onBackground.
 */
public interface AdListener {
    void onRequest(String source, String page);

    void onAdShow(String source, String page, String network, String slotId, String price, String wz);

    void onFail(String source, String page, String msg);

    void onBackground(String source, String page);

    void onDismiss(String source, String page);

    /** A reward video closed after its reward, with the click type and the shown price. */
    default void onRewardFinish(int rewardType, String price) {
    }

    /** A reward video closed without its reward. */
    default void onError() {
    }
}
