/*
 * Exercises the event bus returned by BusProvider. Posts are routed to callbacks by each
 * callback's event type, unregistering a subscriber drops every callback it holds, and sticky
 * posts reach only later sticky subscriptions. The bus is shared, so tests record deliveries in a
 * list and tear down their subscribers afterwards.
 */
package com.beltevo.clock.event;

import static org.junit.Assert.assertEquals;

import com.blankj.rxbus.RxBus;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class RxBusImplTest {

    /**
     * A second event type with its own tag, used only to show that a ClockChangeEvent post does
     * not reach its callback.
     */
    static class OtherEvent extends IBus.AbsEvent {
        @Override
        public int getTag() {
            return 1;
        }
    }

    private final Object subscriber = new Object();
    private final Object otherSubscriber = new Object();
    private final List<String> received = new ArrayList<>();

    /**
     * BusProvider hands out the same bus to every test, so callbacks left registered would record
     * into a later test's list.
     */
    @After
    public void tearDown() {
        BusProvider.getBus().unregister(subscriber);
        BusProvider.getBus().unregister(otherSubscriber);
    }

    private RxBus.Callback<ClockChangeEvent> clockCallback(final String name) {
        return new RxBus.Callback<ClockChangeEvent>() {
            @Override
            public void onEvent(ClockChangeEvent event) {
                // Records the callback's name followed by the event tag. The assertions fix the
                // ClockChangeEvent tag at 66, so "clock" becomes "clock66".
                received.add(name + event.getTag());
            }
        };
    }

    @Test
    public void postReachesOnlyCallbacksOfTheEventsType() {
        BusProvider.getBus().subscribe(subscriber, clockCallback("clock"));
        BusProvider.getBus().subscribe(otherSubscriber, new RxBus.Callback<OtherEvent>() {
            @Override
            public void onEvent(OtherEvent event) {
                received.add("other");
            }
        });

        BusProvider.getBus().post(new ClockChangeEvent());

        assertEquals(List.of("clock66"), received);
    }

    @Test
    public void unregisterDropsAllCallbacksOfThatSubscriber() {
        BusProvider.getBus().subscribe(subscriber, clockCallback("a"));
        BusProvider.getBus().subscribe(subscriber, clockCallback("b"));
        BusProvider.getBus().subscribe(otherSubscriber, clockCallback("c"));

        BusProvider.getBus().unregister(subscriber);
        BusProvider.getBus().post(new ClockChangeEvent());

        assertEquals(List.of("c66"), received);
    }

    @Test
    public void stickyEventReachesLaterStickySubscribersOnly() {
        // The event is posted before anyone subscribes, so only a subscription that asks for
        // sticky events can see it.
        BusProvider.getBus().postSticky(new ClockChangeEvent());

        BusProvider.getBus().subscribe(subscriber, clockCallback("plain"));
        BusProvider.getBus().subscribeSticky(otherSubscriber, clockCallback("sticky"));

        assertEquals(List.of("sticky66"), received);
    }
}
