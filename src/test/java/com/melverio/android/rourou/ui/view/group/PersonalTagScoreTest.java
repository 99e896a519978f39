/*
 * Signs in against a fresh stub server, sets the user's points to 42, and opens the personal tag
 * score list to check that the points show and which screen each of its rows at positions 1 to 7
 * opens.
 */
package com.melverio.android.rourou.ui.view.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melverio.android.rourou.AppDriver;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.view.score.ScoreDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PersonalTagScoreTest {

    private StubServer server;
    private final AppDriver app = new AppDriver();

    @Before
    public void startServer() throws Exception {
        server = new StubServer().start();
    }

    @After
    public void stopServer() {
        app.close();
        server.stop();
    }

    @Test
    public void theScoreListShowsMyPointsAndOpensEachScorePage() {
        Activity main = app.signIn(server, "13800138000", "secret123");
        server.store.userByPhone("13800138000").point = 42;
        PersonalTagScoreActivity.actionStart(main);
        Activity page = app.next(main);
        assertTrue(app.texts(page).contains("42"));
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.plv_personal_tag_score)).getRefreshableView();
        // Expected screen for positions 1 to 7, indexed by position minus one; null marks a row
        // that opens no screen.
        Class<?>[] opens = {ScoreDetailActivity.class, null, null, BaseScoreActivity.class,
                AdditionScoreActivity.class, ScoreExplainActivity.class, ScoreTryDetailActivity.class};
        for (int position = 1; position <= 7; position++) {
            app.tapItem(list, position);
            Activity opened = app.next(page);
            // A row that opens nothing gives a null screen, matched against the null entries.
            assertEquals(opens[position - 1], opened == null ? null : opened.getClass());
            if (opened != null) {
                // Going back after each opened screen puts the list page on top again for the next
                // tap.
                app.back(opened, page);
            }
        }
    }
}
