/*
 * Bound to the main looper whatever thread creates it; handleMessage resolves the weak reference
 * for each message and forwards it to the receiver.
 */
package com.dorsario.baselib.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Main-thread Handler that passes its messages to a receiver it holds only weakly, so a pending
 * message never keeps a view, fragment or activity alive. Messages for a collected receiver are
 * dropped.
 */
public class WeakHandler extends Handler {

    public interface MessageHandler {
        void handleMessage(Message msg);
    }

    private final WeakReference<MessageHandler> receiver;

    public WeakHandler(MessageHandler receiver) {
        super(Looper.getMainLooper());
        // The caller must keep the receiver reachable elsewhere; a receiver held only here, such
        // as a lambda passed inline, can be collected at any time, after which every message is
        // dropped.
        this.receiver = new WeakReference<>(receiver);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageHandler handler = receiver.get();
        if (handler != null) {
            handler.handleMessage(msg);
        }
    }
}
