/*
 * Offers one static sendRequest whose body is empty, so it calls nothing on the listener and
 * ignores the code and message.
 */
package app.http;

import com.dalvilia.cktree.http.interfaces.HttpCallBackListener;

/**
 * The default HttpCallBackListener.onFailed, for listeners that spell it out: it does nothing.
 */
public final class AppHttpHelper {
    private AppHttpHelper() {
    }

    public static void sendRequest(HttpCallBackListener listener, String errCode, String msg) {
    }
}
