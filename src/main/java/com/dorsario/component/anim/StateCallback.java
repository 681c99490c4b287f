/*
 * Callback with three argument-free events: open, close and reset.
 */
package com.dorsario.component.anim;

/**
 * 状态回调
 */
public interface StateCallback {
    void onOpen();

    void onClose();

    void onReset();
}
