/*
 * Wraps RxJava subscriptions for two purposes: server requests, whose ApiResponse is unwrapped
 * into a payload or turned into a TaskException, and event-bus subscriptions for one event class.
 * Each kind is tracked in its own lazily created CompositeDisposable, so dispose and disposeTasks
 * end one group without touching the other. After either call, the next subscription of that kind
 * starts a fresh container.
 */
package com.dorsario.component.bean;

import com.dorsario.baselib.event.Event;
import com.dorsario.baselib.event.EventBus;
import com.dorsario.baselib.scheduler.Schedulers;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * 在Rxjava组件上进行包装
 */
public class RxRequestManager {
    private CompositeDisposable disposables;
    private CompositeDisposable taskDisposables;

    /**
     * A disposed CompositeDisposable disposes anything added to it at once, so dispose nulls the
     * field and this method creates a new container when it is needed.
     */
    private void addDisposable(Disposable disposable) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    public void dispose() {
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
    }

    public <T> Disposable request(Observable<ApiResponse<T>> observable,
                                  Consumer<? super T> successAction,
                                  Consumer<Throwable> failAction) {
        // Each response updates the clock offset before it is checked. A negative error code
        // becomes an error carrying that code and message, and it reaches failAction just as
        // transport errors do. Work runs on the compute scheduler and results are delivered on the
        // Android main thread.
        Disposable disposable = observable.flatMap((Function<ApiResponse<T>, ObservableSource<ApiResponse<T>>>) tApiResponse -> {
            tApiResponse.syncServerTime();
            if (tApiResponse.isSuccess()) {
                // RxJava 2 rejects null items, so the response is emitted and unwrapped on
                // delivery: an empty payload reaches successAction as null.
                return Observable.just(tApiResponse);
            } else {
                return Observable.error(new TaskException(tApiResponse.errorCode, tApiResponse.message));
            }
        })
                .subscribeOn(Schedulers.getComputeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> successAction.accept(response.data), failAction);
        addDisposable(disposable);
        return disposable;
    }


    private void addTaskDisposable(Disposable disposable) {
        if (taskDisposables == null) {
            taskDisposables = new CompositeDisposable();
        }
        taskDisposables.add(disposable);
    }

    public void disposeTasks() {
        if (taskDisposables != null) {
            taskDisposables.dispose();
            taskDisposables = null;
        }
    }

    public <E extends Event> Disposable requestTask(Class<E> clazz, Consumer<? super E> consumer, Scheduler scheduler) {
        // Events of the given class are delivered on the scheduler the caller passes in, not fixed
        // to the main thread.
        final Disposable disposable = EventBus.getInstance().toObservable(clazz).observeOn(scheduler).subscribe(consumer);
        addTaskDisposable(disposable);
        return disposable;
    }
}
