/*
 * Stand-in for the RxBus event-bus library (com.blankj.rxbus), which no registry serves.
 * Delivers a posted event to each callback whose type parameter matches the event's class; a
 * sticky event is kept and also delivered to later subscribeSticky calls.
 */
package com.blankj.rxbus;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RxBus {

    private static final RxBus DEFAULT = new RxBus();

    private final Map<Object, List<Callback<?>>> subscribers = new LinkedHashMap<>();
    private final List<Object> stickyEvents = new ArrayList<>();

    public static RxBus getDefault() {
        return DEFAULT;
    }

    public <T> void subscribe(Object subscriber, Callback<T> callback) {
        synchronized (this) {
            List<Callback<?>> callbacks = subscribers.get(subscriber);
            if (callbacks == null) {
                callbacks = new ArrayList<>();
                subscribers.put(subscriber, callbacks);
            }
            callbacks.add(callback);
        }
    }

    public <T> void subscribeSticky(Object subscriber, Callback<T> callback) {
        subscribe(subscriber, callback);
        List<Object> events;
        synchronized (this) {
            events = new ArrayList<>(stickyEvents);
        }
        for (Object event : events) {
            deliver(callback, event);
        }
    }

    public void unregister(Object subscriber) {
        synchronized (this) {
            subscribers.remove(subscriber);
        }
    }

    public void post(Object event) {
        List<Callback<?>> all = new ArrayList<>();
        synchronized (this) {
            for (List<Callback<?>> callbacks : subscribers.values()) {
                all.addAll(callbacks);
            }
        }
        for (Callback<?> callback : all) {
            deliver(callback, event);
        }
    }

    public void postSticky(Object event) {
        synchronized (this) {
            // One sticky event is kept per class: a newer one replaces the older.
            for (int i = stickyEvents.size() - 1; i >= 0; i--) {
                if (stickyEvents.get(i).getClass() == event.getClass()) {
                    stickyEvents.remove(i);
                }
            }
            stickyEvents.add(event);
        }
        post(event);
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(Callback<T> callback, Object event) {
        Class<?> type = callback.eventType();
        if (type == null || type.isInstance(event)) {
            callback.onEvent((T) event);
        }
    }

    public abstract static class Callback<T> {

        public abstract void onEvent(T t);

        /** The class given as T where the callback is declared, or null when it can't be read. */
        Class<?> eventType() {
            Type type = getClass().getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (arg instanceof Class) {
                    return (Class<?>) arg;
                }
                if (arg instanceof ParameterizedType) {
                    return (Class<?>) ((ParameterizedType) arg).getRawType();
                }
            }
            return null;
        }
    }
}
