/*
 * One process-wide serialized PublishSubject carries every posted object. Each subscribe filters
 * the stream by class and adds the subscription to a CompositeSubscription kept for its owner, so
 * unsubscribe(owner) ends all of that owner's subscriptions together. A subscription receives only
 * the events posted after it starts.
 */
package com.norsarel.ncrs.commonlib.wieght.event;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;
import rx.subscriptions.CompositeSubscription;

/**
 * Event bus: post from any thread; subscribers get the events of their type on the main thread
 * until unsubscribe(owner) drops every subscription of that owner.
 */
public class RxBus {
    public static volatile RxBus instance;
    /**
     * SerializedSubject lets onNext be called from several threads without overlapping deliveries.
     */
    public final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());
    public final Map<Object, CompositeSubscription> subscriptions = new HashMap<>();

    public static RxBus getInstance() {
        // This is double-checked locking; because instance is volatile, other threads see the
        // fully built bus.
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    /**
     * synchronized guards the HashMap, and ofType also passes subclasses of eventType. Owners are
     * map keys, so equals and hashCode decide which subscriptions share a composite.
     */
    public synchronized <T> void subscribe(Object owner, Class<T> eventType, Action1<T> action) {
        CompositeSubscription composite = subscriptions.get(owner);
        if (composite == null) {
            composite = new CompositeSubscription();
            subscriptions.put(owner, composite);
        }
        composite.add(bus.ofType(eventType).observeOn(AndroidSchedulers.mainThread())
                .subscribe(action, Throwable::printStackTrace));
    }

    public synchronized void unsubscribe(Object owner) {
        CompositeSubscription composite = subscriptions.remove(owner);
        if (composite != null) {
            composite.unsubscribe();
        }
    }
}
