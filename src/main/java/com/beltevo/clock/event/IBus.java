/*
 * Event bus contract; every event extends AbsEvent, reports an integer tag, and is posted plain or
 * sticky.
 */
package com.beltevo.clock.event;

public interface IBus {
    void register(Object observer);

    void unregister(Object observer);

    void post(AbsEvent event);

    void postSticky(AbsEvent event);

    abstract class AbsEvent {
        public abstract int getTag();
    }
}
