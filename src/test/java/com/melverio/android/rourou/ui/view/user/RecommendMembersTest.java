/*
 * Seeds three extra members with different points and opens the ranking from the last item of the
 * discovery tab's member strip. It then checks the order of the rows, the points shown, and the
 * colour contrast of a row's points. Finally it opens that member's page from the list.
 */
package com.melverio.android.rourou.ui.view.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melverio.android.rourou.AppDriver;
import com.melverio.android.rourou.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.Store;
import stubserver.StubServer;

/** The members ranking, from the discovery square's "more" item. */
@RunWith(RobolectricTestRunner.class)
public class RecommendMembersTest {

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
    public void theRankingListsMembersByPointsAndOpensOne() {
        String[] names = {"Bobo", "Coco", "Dodo"};
        for (int i = 0; i < names.length; i++) {
            // Phones run from 13800138001 to 13800138003 and points are 30, 50 and 70. The ranking
            // therefore reads Dodo, Coco, Bobo, with Bobo in third place.
            Store.User user = server.store.addUser("1380013800" + (i + 1), "secret123");
            user.nickname = names[i];
            user.point = 30 + 20 * i;
        }
        Activity main = app.signIn(server, "13800138000", "secret123");
        app.tap(main, R.id.rlyt_tab_discovery);
        app.settle(1000);
        RecyclerView members = (RecyclerView) main.findViewById(R.id.rv_recommend_members);
        // The more item is the adapter's last one. It is scrolled into view first, so that
        // findViewHolderForAdapterPosition returns a holder rather than null.
        int more = members.getAdapter().getItemCount() - 1;
        members.scrollToPosition(more);
        app.settle(300);
        app.tap(members.findViewHolderForAdapterPosition(more).itemView.findViewById(R.id.rlyt_item));
        app.settle(300);
        Activity ranking = app.next(main);
        app.settle(1000);
        // a finger scrolls down to the third place
        ListView list = ((PullToRefreshListView) ranking.findViewById(R.id.ptrlv_recommend_members)).getRefreshableView();
        // ListView positions count header views, so the header count is added before the data row
        // index.
        list.setSelection(list.getHeaderViewsCount() + 1);
        app.settle(300);
        List<String> texts = app.texts(ranking);
        // Coco's 50 points must place her before Bobo's 30 in the texts read off the screen.
        assertTrue(texts.toString(), texts.indexOf("Coco") >= 0 && texts.indexOf("Coco") < texts.indexOf("Bobo"));
        assertTrue(texts.contains("50"));
        // the third place's points (Bobo's 30) stand out from the white row at least 3:1
        TextView third = (TextView) RelationsTest.row(ranking.getWindow().getDecorView(), R.id.ptrlv_recommend_members, "Bobo")
                .findViewById(R.id.tv_user_points);
        assertEquals("30", third.getText().toString());
        // Against white, whose luminance is 1, the contrast ratio is 1.05 / (L + 0.05). Requiring
        // at least 3 means the text's luminance L may be at most 0.30.
        assertTrue(1.05 / (Color.luminance(third.getCurrentTextColor()) + 0.05) >= 3);

        // row only looks through rows currently laid out, which is why the list was scrolled to
        // the third place first.
        RelationsTest.openRow(app, ranking.getWindow().getDecorView(), R.id.ptrlv_recommend_members, "Bobo");
        Activity page = app.next(ranking);
        assertTrue(String.valueOf(page), page instanceof OthersActivity);
    }
}
