/*
 * Checks that Robolectric starts the app through MyApplication, and that the channel read from it
 * is "official".
 */
package com.dl.easyPhoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void appStartsThroughMyApplicationAndReadsItsChannel() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        // The channel value comes from the app's own configuration as the test build sees it.
        assertEquals("official", MyApplication.getUMChannelName(app));
    }
}
