package com.dorsario.baselib.util;

/**
 * Old name of {@link WeakHandler}.
 */
public class MessageHandler extends WeakHandler {

    public interface Callback extends WeakHandler.MessageHandler {
    }

    public MessageHandler(Callback callback) {
        super(callback);
    }
}
