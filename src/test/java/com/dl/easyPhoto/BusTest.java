/*
 * Drives BusUtils directly with a subscriber of its own. One test checks that delivery follows
 * registration, and the other checks that a post made on another thread reaches a MAIN-mode method
 * on the main looper.
 */
package com.dl.easyPhoto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.blankj.utilcode.util.BusUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The bus as the app starts it: the build lists each @BusUtils.Bus method (this file's Subscriber
 * too), MyApplication registers the list, and register/post/unregister deliver by tag.
 */
@RunWith(RobolectricTestRunner.class)
public class BusTest {

    public static class Subscriber {
        int changes;
        String payResult;
        Thread payThread;

        /**
         * No threadMode is given, and the one-thread test below relies on the post calling this
         * method during the post itself.
         */
        @BusUtils.Bus(tag = "database_change")
        public void change() {
            changes++;
        }

        /**
         * MAIN makes the bus hand the call to the main looper when the post comes from another
         * thread, which is why the test must idle the looper before checking.
         */
        @BusUtils.Bus(tag = "pay_alipay", threadMode = BusUtils.ThreadMode.MAIN)
        public void listenaliPayResult(String result) {
            payResult = result;
            payThread = Thread.currentThread();
        }
    }

    @Test
    public void noArgumentTagReachesOnlyARegisteredSubscriber() {
        // Traces to one: the first post comes before register, and the third comes after
        // unregister, so only the middle post counts.
        Subscriber subscriber = new Subscriber();
        BusUtils.post("database_change");
        BusUtils.register(subscriber);
        BusUtils.post("database_change");
        BusUtils.unregister(subscriber);
        BusUtils.post("database_change");
        assertEquals(1, subscriber.changes);
    }

    @Test
    public void argumentPostedOnAWorkerThreadArrivesOnTheMainThread() throws InterruptedException {
        Subscriber subscriber = new Subscriber();
        BusUtils.register(subscriber);
        // The post runs on its own thread, and join() makes sure it has finished before the main
        // looper is idled.
        Thread payThread = new Thread(() -> BusUtils.post("pay_alipay", "6001"));
        payThread.start();
        payThread.join();
        // Without this idle the queued delivery never runs, and payResult stays null.
        shadowOf(Looper.getMainLooper()).idle();
        // Unregistering keeps this subscriber from receiving posts in later tests that share the
        // process.
        BusUtils.unregister(subscriber);
        assertEquals("6001", subscriber.payResult);
        assertEquals(Looper.getMainLooper().getThread(), subscriber.payThread);
    }
}
