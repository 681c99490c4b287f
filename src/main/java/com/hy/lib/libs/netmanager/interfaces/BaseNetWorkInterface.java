/*
 * FastNetManager calls each of these right after the matching NetWorkInterface method, and
 * onBaseNetworkChange(false) comes before onBasePrepare when the device is offline at send time.
 */
package com.hy.lib.libs.netmanager.interfaces;

/**
 * Callbacks of the screen or service that sends a request, told of every request it sends, and
 * of a request sent while there is no network.
 */
public interface BaseNetWorkInterface {

    void onBaseSuccess(Object t);

    void onBaseError(Throwable throwable);

    void onBaseCancel(Exception e);

    void onBaseComplete();

    void onBasePrepare();

    void onBaseFinally();

    void onBaseNetworkChange(boolean isConnected);
}
