/*
 * Plain mutable holder with public fields; data is untyped, so a receiver must know what each tag
 * carries.
 */
package com.hy.lib.event;

/**
 * A "refresh the UI" message on the greenrobot EventBus: what happened (tag) and its data.
 */
public class EvbRefreshUiMessage {

    public String tag;
    public Object data;

    public EvbRefreshUiMessage(String tag, Object data) {
        this.tag = tag;
        this.data = data;
    }
}
