/*
 * Holds static helpers that take an HttpCallBackListener; both method bodies are empty, so calls
 * have no effect.
 */
package app.http;

import com.dalvilia.cktree.http.interfaces.HttpCallBackListener;

public final class HttpHelper {
    /**
     * Returns at once without reading any argument, so the listener never receives a callback.
     */
    public static void sendRequest(HttpCallBackListener listener, String url, String params) {

    }

    /**
     * The default HttpCallBackListener.onFailed: it does nothing.
     */
    public static void defaultOnFailed(HttpCallBackListener listener, String errCode, String msg) {
    }
}
