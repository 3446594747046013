package com.beltevo.clock.event;

/**
 * The app's one event bus.
 */
public class BusProvider {

    public static RxBusImpl getBus() {
        return RxBusImpl.get();
    }
}
