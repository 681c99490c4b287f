/*
 * Adds to BaseFragmentActivity one RxRequestManager, made on the first subscribe. Event
 * subscriptions and server requests both go through it. onDestroy ends everything it holds before
 * the base class tears down.
 */
package com.dorsario.component.base;

import com.dorsario.baselib.event.Event;
import com.dorsario.component.bean.ApiResponse;
import com.dorsario.component.bean.RxRequestManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * A BaseFragmentActivity that makes requests and takes events; both end when it is destroyed.
 */
public class AppFragmentActivity extends BaseFragmentActivity {

    private RxRequestManager requestManager;

    /**
     * Created lazily, so an activity that never subscribes makes no manager and onDestroy has
     * nothing to end.
     */
    private RxRequestManager getRequestManager() {
        if (requestManager == null) {
            requestManager = new RxRequestManager();
        }
        return requestManager;
    }

    /**
     * Events of the class are delivered on the main thread.
     */
    protected <E extends Event> Disposable subscribe(Class<E> eventCls, Consumer<? super E> action) {
        return getRequestManager().requestTask(eventCls, action, AndroidSchedulers.mainThread());
    }

    /**
     * The request's ApiResponse is handled by the manager, which passes the payload to onSuccess
     * and failures to onError.
     */
    public <T> Disposable subscribe(Observable<ApiResponse<T>> request,
                                    Consumer<? super T> onSuccess,
                                    Consumer<Throwable> onError) {
        return getRequestManager().request(request, onSuccess, onError);
    }

    @Override
    protected void onDestroy() {
        // The null check covers activities that never subscribed. Both request and task
        // subscriptions are ended before super.onDestroy, so no callback reaches a destroyed
        // activity.
        if (requestManager != null) {
            requestManager.dispose();
            requestManager.disposeTasks();
        }
        super.onDestroy();
    }
}
