/*
 * Launches both picture-tag demo screens through AppDriver and checks that each list adapter holds
 * ten rows. The plain demo's list is an ordinary ListView. The pro demo wraps its list in a
 * PullToRefreshListView, so the rows are counted on the inner list. The driver is closed after the
 * test.
 */
package com.melverio.android.rourou.ui.view.topic;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.melverio.android.rourou.AppDriver;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.motionpulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The two picture-tag demos, started directly (nothing in the app opens them): ten pictures with their tags each. */
@RunWith(RobolectricTestRunner.class)
public class ImageTagScreensTest {

    /**
     * A fresh driver for each test instance, released in close so screens launched here do not
     * outlive the test.
     */
    private final AppDriver app = new AppDriver();

    @After
    public void close() {
        app.close();
    }

    @Test
    public void bothDemosListTenTaggedPictures() {
        ImageTagActivity plain = app.launch(ImageTagActivity.class, null);
        assertEquals(10, ((ListView) plain.findViewById(R.id.main_listview)).getAdapter().getCount());
        ImageTagProActivity pro = app.launch(ImageTagProActivity.class, null);
        // The pull-to-refresh widget is not a ListView itself, so getRefreshableView is needed
        // before the adapter can be read.
        ListView list = ((PullToRefreshListView) pro.findViewById(R.id.refresh_listview)).getRefreshableView();
        assertEquals(10, list.getAdapter().getCount());
    }
}
