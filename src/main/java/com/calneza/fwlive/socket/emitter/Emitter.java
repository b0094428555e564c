/*
 * Keeps a thread-safe queue of listeners for each event name and calls them in registration order
 * when that event is emitted. on adds to the queue and creates it atomically on first use. once
 * wraps the listener in an OnceListener, which unregisters itself before forwarding the call. The
 * off variants drop everything, one event, or the first matching listener, and sameAs lets off
 * find a once-wrapped listener by the plain listener given to once. Every mutator returns this so
 * calls can be chained.
 */
package com.calneza.fwlive.socket.emitter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentMap;

public class Emitter {

    /**
     * A queue can be left empty after off(event, fn) removes its last listener, which is why
     * hasListeners also checks isEmpty.
     */
    public ConcurrentMap<String, ConcurrentLinkedQueue<Listener>> callbacks = new ConcurrentHashMap<>();

    /**
     * True when given is fn itself or a OnceListener wrapping fn, so off(event, fn) also cancels a
     * pending once(event, fn).
     */
    public static boolean sameAs(Listener fn, Listener given) {
        if (fn.equals(given)) {
            return true;
        }

        if (given instanceof OnceListener
                && fn.equals(((OnceListener) given).listener)) {
            return true;
        }

        return false;
    }

    public interface Listener {
        void call(Object... args);
    }

    /**
     * Inner rather than static, so call can reach the enclosing emitter's off.
     */
    public class OnceListener implements Listener {
        public final String eventName;
        public final Listener listener;

        public OnceListener(String eventName, Listener listener) {
            this.eventName = eventName;
            this.listener = listener;
        }

        @Override
        public void call(Object... args) {
            // Removing before forwarding means an emit fired from inside the listener no longer
            // finds this wrapper, so it runs at most once.
            off(eventName, this);
            listener.call(args);
        }
    }

    public Emitter emit(String event, Object... args) {
        ConcurrentLinkedQueue<Listener> callbacks = this.callbacks.get(event);
        if (callbacks != null) {
            // The queue's iterator is weakly consistent, so listeners that add or remove entries
            // during this loop cause no ConcurrentModificationException; a listener registered
            // twice runs twice.
            for (Listener fn : callbacks) {
                fn.call(args);
            }
        }
        return this;
    }

    public Emitter on(String event, Listener fn) {
        ConcurrentLinkedQueue<Listener> callbacks = this.callbacks.get(event);
        if (callbacks == null) {
            callbacks = new ConcurrentLinkedQueue<>();
            // putIfAbsent stops two threads that register the first listener at the same moment
            // from each installing their own queue, which would lose one listener.
            ConcurrentLinkedQueue<Listener> existing = this.callbacks.putIfAbsent(event, callbacks);
            if (existing != null) {
                callbacks = existing;
            }
        }
        callbacks.add(fn);
        return this;
    }

    public Emitter once(String event, Listener fn) {
        this.on(event, new OnceListener(event, fn));
        return this;
    }

    public Emitter off() {
        this.callbacks.clear();
        return this;
    }

    public Emitter off(String event) {
        this.callbacks.remove(event);
        return this;
    }

    public Emitter off(String event, Listener fn) {
        ConcurrentLinkedQueue<Listener> callbacks = this.callbacks.get(event);
        if (callbacks != null) {
            Iterator<Listener> it = callbacks.iterator();
            while (it.hasNext()) {
                Listener internal = it.next();
                if (sameAs(fn, internal)) {
                    it.remove();
                    // Only the first match is removed, so a listener added twice needs two calls.
                    break;
                }
            }
        }

        return this;
    }

    public boolean hasListeners(String event) {
        ConcurrentLinkedQueue<Listener> callbacks = this.callbacks.get(event);
        return callbacks != null && !callbacks.isEmpty();
    }

    public List<Listener> listeners(String event) {
        ConcurrentLinkedQueue<Listener> callbacks = this.callbacks.get(event);
        // Returns a copy, so callers can iterate or change it without touching the live queue.
        return callbacks != null ? new ArrayList<>(callbacks)
                : new ArrayList<Listener>(0);
    }
}
