package com.dorsario.baselib.handler;

import com.dorsario.baselib.util.WeakHandler;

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
