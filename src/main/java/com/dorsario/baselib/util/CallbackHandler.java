package com.dorsario.baselib.util;

/**
 * Old name of {@link WeakHandler}.
 */
public class CallbackHandler extends WeakHandler {

    public interface Callback extends WeakHandler.MessageHandler {
    }

    public CallbackHandler(Callback callback) {
        super(callback);
    }
}
