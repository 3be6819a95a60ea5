/*
 * Keeps up to 512 pending telemetry events in a bounded queue; setting a consumer replaces the old
 * one and replays every queued event to the new one.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BufferedEventDispatcher implements EventDispatcher {

    private static final int CAPACITY = 512;

    public final ArrayBlockingQueue<TelemetryEvent> pending = new ArrayBlockingQueue<>(CAPACITY);
    public Function1<? super TelemetryEvent, Unit> consumer;
    public final Object lock = new Object();

    @Override
    public void setConsumer(Function1<? super TelemetryEvent, Unit> eventConsumer) {
        ArrayList<TelemetryEvent> events;
        // The consumer swap and the drain happen under the same lock, so the drained list holds
        // exactly the events queued at the moment of the swap.
        synchronized (lock) {
            this.consumer = eventConsumer;
            events = new ArrayList<>();
            pending.drainTo(events);
        }
        // buffered events are delivered outside the lock
        for (TelemetryEvent telemetryEvent : events) {
            eventConsumer.invoke(telemetryEvent);
        }
    }
}
