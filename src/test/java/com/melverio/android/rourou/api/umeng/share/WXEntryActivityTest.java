package com.melverio.android.rourou.api.umeng.share;

import static org.junit.Assert.assertTrue;

import com.melverio.android.rourou.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** WeChat's share callback: the share SDK's callback screen takes the answer and closes. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    private final AppDriver app = new AppDriver();

    @After
    public void close() {
        app.close();
    }

    @Test
    public void theShareCallbackIsTakenAndTheScreenCloses() {
        assertTrue(app.launch(WXEntryActivity.class, null).isFinishing());
    }
}
