/*
 * Tests a small reactive library: sources built from emitter lambdas, subscribers that record
 * callbacks into one shared list, safe wrappers that enforce call order, and schedulers that pick
 * the thread for subscribing and delivery. Robolectric's paused main looper lets the tests check
 * that main-thread work waits until the looper is idled.
 */
package app.rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import model.NextSubscriber;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SourceTest {
    /**
     * Shared by every recorder in a test, so its order shows the sequence of callbacks across
     * subscribers.
     */
    final List<String> events = new ArrayList<>();

    class Recorder extends ItemSubscriber<String> {
        /**
         * Set on each onItem, so a test can check which thread delivered the item.
         */
        Thread itemThread;

        @Override public void onSubscribe() { events.add("start"); }
        @Override public void onItem(String item) { itemThread = Thread.currentThread(); events.add("item " + item); }
        @Override public void onComplete() { events.add("complete"); }
        @Override public void onError(Throwable t) { events.add("error " + t.getMessage()); }
    }

    class NextRecorder extends NextSubscriber<Integer> {
        @Override public void onSubscribe() { events.add("start"); }
        @Override public void onNext(Integer item) { events.add("next " + item); }
        @Override public void onComplete() { events.add("complete"); }
        @Override public void onError(Throwable t) { events.add("error " + t.getMessage()); }
    }

    /**
     * io runs its tasks in order on one thread, as the scheduler test checks, so the countdown
     * runs only after every earlier io task. The wait gives up after five seconds.
     */
    static void drain(TaskExecutor executor) throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        executor.execute(latch::countDown);
        latch.await(5, TimeUnit.SECONDS);
    }

    @Test
    public void itemSourceDeliversOnTheObserveScheduler() throws Exception {
        ItemSubscriberFactory<String> source = new ItemSubscriberFactory<>(emitter -> {
            ((ItemObserver<String>) emitter).onItem("x");
            ((ItemObserver<String>) emitter).onComplete();
        });
        // Subscribing runs on io, while every event is delivered on the main thread.
        source.subscribeScheduler = Schedulers.io();
        source.observeScheduler = Schedulers.mainThread();
        Recorder recorder = new Recorder();
        source.subscribe(recorder);
        drain(Schedulers.io());
        // Nothing is recorded yet after io is drained, because delivery, onSubscribe included,
        // waits in the main looper's queue.
        assertEquals(List.of(), events);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("start", "item x", "complete"), events);
        // The item arrived on the main looper's thread, not on the io thread.
        assertSame(Looper.getMainLooper().getThread(), recorder.itemThread);
    }

    @Test
    public void nextSourceDeliversItemsInOrderOnTheCallingThread() {
        NextSubscriberFactory<Integer> source = new NextSubscriberFactory<>(emitter -> {
            for (int i = 1; i <= 3; i++) {
                emitter.onNext(i);
            }
            emitter.onComplete();
        });
        source.subscribe(new NextRecorder());
        // With no schedulers set, all events arrive synchronously inside subscribe, in emission
        // order.
        assertEquals(List.of("start", "next 1", "next 2", "next 3", "complete"), events);
    }

    @Test
    public void sourcesWithoutItemsComplete() {
        // Both a completion-only source and an item source built with CompleteAdapter send start
        // and then complete, with no item.
        new SubscriberFactory(CompleteObserver::onComplete).subscribe(new Recorder());
        new ItemSubscriberFactory<String>(new ItemSubscriberFactory.CompleteAdapter<>()).subscribe(new Recorder());
        assertEquals(List.of("start", "complete", "start", "complete"), events);
    }

    @Test
    public void aThrowingConsumerEndsInOnErrorAndNothingAfter() {
        List<NextObserver<Integer>> captured = new ArrayList<>();
        new NextSubscriberFactory<Integer>(emitter -> {
            captured.add(emitter);
            emitter.onNext(1);
            // The throw after the first item becomes onError. Later calls on the captured emitter
            // are dropped, so the list ends with error boom.
            throw new IllegalStateException("boom");
        }).subscribe(new NextRecorder());
        captured.get(0).onNext(2);
        captured.get(0).onComplete();
        assertEquals(List.of("start", "next 1", "error boom"), events);
    }

    @Test
    public void emittersEnforceTheOrderRules() {
        // With the immediate scheduler, each accepted call records its event at once on this
        // thread.
        ItemSafeSubscriber<String> single = new ItemSafeSubscriber<>(new Recorder(), null, Schedulers.immediate());
        single.onStart();
        // A second onStart, a second item and a second onComplete each throw, so this emitter
        // accepts one item only.
        assertThrows(RuntimeException.class, single::onStart);
        single.onItem("a");
        assertThrows(RuntimeException.class, () -> single.onItem("b"));
        single.onComplete();
        assertThrows(RuntimeException.class, single::onComplete);

        ItemSafeSubscriber<String> done = new ItemSafeSubscriber<>(new Recorder(), null, Schedulers.immediate());
        // Completing first rules out any later item.
        done.onComplete();
        assertThrows(RuntimeException.class, () -> done.onItem("c"));

        NextSafeSubscriber<Integer> stream = new NextSafeSubscriber<>(new NextRecorder(), null, Schedulers.immediate());
        stream.onComplete();
        assertThrows(RuntimeException.class, () -> stream.onNext(1));

        NextSafeSubscriber<Integer> disposed = new NextSafeSubscriber<>(new NextRecorder(), null, Schedulers.immediate());
        // After dispose, next, error and complete are ignored without throwing and record nothing.
        disposed.dispose();
        disposed.onNext(2);
        disposed.onError(new Exception("late"));
        disposed.onComplete();
        // Expected: start, item a and complete from single, then complete from done and from
        // stream; disposed adds nothing.
        assertEquals(List.of("start", "item a", "complete", "complete", "complete"), events);
    }

    @Test
    public void schedulersRunTasksWhereTheySay() throws Exception {
        Thread caller = Thread.currentThread();
        List<Thread> threads = new ArrayList<>();
        Schedulers.immediate().execute(() -> threads.add(Thread.currentThread()));
        assertSame(caller, threads.get(0));

        List<Integer> order = new ArrayList<>();
        // Twenty tasks on io must run in submission order, all on one thread that is not the
        // caller.
        for (int i = 0; i < 20; i++) {
            int n = i;
            Schedulers.io().execute(() -> { order.add(n); threads.add(Thread.currentThread()); });
        }
        drain(Schedulers.io());
        assertEquals(20, order.size());
        for (int i = 0; i < 20; i++) {
            assertEquals(i, (int) order.get(i));
            // threads.get(0) is the caller from the immediate check, so the io threads start at
            // index 1.
            assertSame(threads.get(1), threads.get(1 + i));
        }
        assertNotSame(caller, threads.get(1));

        CountDownLatch ran = new CountDownLatch(1);
        Thread[] worker = new Thread[1];
        // computation runs the task on a thread other than the caller; the latch waits for it.
        Schedulers.computation().execute(() -> { worker[0] = Thread.currentThread(); ran.countDown(); });
        ran.await(5, TimeUnit.SECONDS);
        assertNotSame(caller, worker[0]);

        List<String> main = new ArrayList<>();
        Schedulers.mainThread().execute(() -> main.add(Thread.currentThread().getName()));
        // mainThread only posts the task, so nothing runs until the looper is idled.
        assertEquals(List.of(), main);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(Looper.getMainLooper().getThread().getName()), main);
    }
}
