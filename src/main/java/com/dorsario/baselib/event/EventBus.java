/*
 * A process-wide RxJava bus: post pushes an event into one subject, and toObservable filters that
 * stream by class for each subscriber.
 */
package com.dorsario.baselib.event;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The app's one event bus: whatever is posted reaches every current subscriber of its type (or a
 * supertype), whichever accessor was used.
 */
public final class EventBus {

    private static final EventBus INSTANCE = new EventBus();

    /**
     * toSerialized lets several threads post at once while subscribers still get events one at a
     * time; a PublishSubject replays nothing, so only events posted after subscribing arrive.
     */
    private final Subject<Object> subject = PublishSubject.create().toSerialized();

    private EventBus() {
    }

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public static EventBus getDefault() {
        return INSTANCE;
    }

    public void post(Event event) {
        subject.onNext(event);
    }

    public <E> Observable<E> toObservable(Class<E> eventType) {
        return subject.ofType(eventType);
    }
}
