/*
 * Adapts the RxBus default instance to IBus as a lazily created singleton. post, postSticky and
 * unregister forward directly. Subscribing goes through the extra subscribe methods, keyed by a
 * tag object, instead of register.
 */
package com.beltevo.clock.event;

import com.blankj.rxbus.RxBus;

public class RxBusImpl implements IBus {
    private RxBusImpl() {
    }

    public static RxBusImpl get() {
        return Holder.instance;
    }

    /**
     * Holder idiom: the JVM creates instance on the first get() call, with no explicit locking.
     */
    private static class Holder {
        private static final RxBusImpl instance = new RxBusImpl();
    }

    @Override
    public void register(Object observer) {
        // RxBus 侵入性小, 不需要 register, 只需要 sub 就行
    }


    @Override
    public void unregister(Object observer) {
        RxBus.getDefault().unregister(observer);
    }

    @Override
    public void post(AbsEvent event) {
        RxBus.getDefault().post(event);
    }

    @Override
    public void postSticky(AbsEvent event) {
        RxBus.getDefault().postSticky(event);
    }

    public <T extends AbsEvent> void subscribe(Object tag, RxBus.Callback<T> next) {
        RxBus.getDefault().subscribe(tag, next);
    }

    public <T extends AbsEvent> void subscribeSticky(Object tag, RxBus.Callback<T> callback) {
        RxBus.getDefault().subscribeSticky(tag, callback);
    }

}
