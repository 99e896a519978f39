/*
 * Checks the group-list screens against a stub server whose setup seeds two leaderless groups, one
 * in cluster "7" and one marked recommended. One test opens the super-group list for that cluster
 * and a group from it. The other opens the recommended list, applies to a group through its info
 * page, checks the applied-for mark on return, and searches by text. Each asserts on the texts
 * shown, on the groups that must be absent and on the screen a row opens.
 */
package com.melverio.android.rourou.ui.view.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melverio.android.rourou.AppDriver;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.widget.CommonDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.Store;
import stubserver.StubServer;

/** Lists of groups: a super group, the recommended groups, a search. */
@RunWith(RobolectricTestRunner.class)
public class GroupListsTest {

    private StubServer server;
    private final AppDriver app = new AppDriver();
    private Store store;

    @Before
    public void startServer() throws Exception {
        server = new StubServer().start();
        store = server.store;
        // Only this group carries the cluster id that the super-group test asks for.
        store.addGroup("Runners", null).cluster = "7";
        // Only groups flagged recommended belong on the recommended list, so Runners must be
        // absent there.
        store.addGroup("Walkers", null).recommended = true;
    }

    @After
    public void stopServer() {
        app.close();
        server.stop();
    }

    @Test
    public void aSuperGroupListsItsGroupsAndOpensOne() {
        Activity main = app.signIn(server, "13800138000", "secret123");
        // The id passed must match the cluster seeded in setup for Runners to be listed.
        SuperGroupActivity.actionStart(main, "7", "Runners and friends");
        Activity cluster = app.next(main);
        app.settle(1000);
        List<String> texts = app.texts(cluster);
        assertTrue(texts.toString(), texts.contains("Runners"));
        assertFalse(texts.contains("Walkers"));
        ListView list = ((PullToRefreshListView) cluster.findViewById(R.id.plv_super_groups)).getRefreshableView();
        // The first data row is at the header count, past the pull list's headers.
        app.tapItem(list, list.getHeaderViewsCount());
        Activity page = app.next(cluster);
        app.settle(1000);
        assertTrue(app.texts(page).contains("Runners"));
    }

    @Test
    public void theRecommendedGroupsAreListedSearchedAndOpened() {
        Store.User lee = store.addUser("13900000001", "x");
        // Adds two more recommended groups after Walkers, giving three rows to choose among.
        store.addGroup("Swimmers", lee).recommended = true;
        Store.Group hikers = store.addGroup("Hikers", lee);
        hikers.recommended = true;
        Activity main = app.signIn(server, "13800138000", "secret123");
        GroupsRecommendActivity.actionStart(main);
        Activity recommend = app.next(main);
        app.settle(1000);
        assertTrue(app.texts(recommend).toString(), app.texts(recommend).contains("Walkers"));
        assertFalse(app.texts(recommend).contains("Runners"));
        ListView list = ((PullToRefreshListView) recommend.findViewById(R.id.lv_activity_group_search)).getRefreshableView();
        app.tapItem(list, list.getHeaderViewsCount());
        Activity page = app.next(recommend);
        app.settle(1000);
        assertTrue(app.texts(page).contains("Walkers"));
        app.back(page, recommend);

        // the third group, applied for on its info page (a leftover screen), is marked on return; the first is not
        app.tapItem(list, list.getHeaderViewsCount() + 2);
        page = app.next(recommend);
        app.settle(1000);
        // The info page is opened for the Hikers id directly, so the application is made for that
        // group.
        GroupInfoActivity.actionStart(page, hikers.id);
        Activity info = app.next(page);
        app.settle(1500);
        app.tap(info, R.id.join_btn);
        CommonDialog dialog = (CommonDialog) info.getFragmentManager().findFragmentByTag(GroupInfoActivity.TAG);
        // Option 0 of the join dialog sends the application.
        app.tap(((ViewGroup) dialog.getDialog().findViewById(R.id.llyt_dialog_options)).getChildAt(0));
        app.settle(1500);
        app.back(info, page);
        app.back(page, recommend);
        // Only the applied-for row carries the check mark; the first row, never applied for, stays
        // without it.
        assertTrue(marked(app.row(list, list.getHeaderViewsCount() + 2)));
        assertFalse(marked(app.row(list, list.getHeaderViewsCount())));

        // Tapping the search field opens a separate search screen whose input uses the same id.
        app.tap(recommend, R.id.et_activity_group_search_search_input);
        Activity search = app.next(recommend);
        app.type(search, R.id.et_activity_group_search_search_input, "run");
        app.settle(1000);
        // "run" matches Runners but not Walkers, so results are filtered by the typed text.
        assertTrue(app.texts(search).contains("Runners"));
        assertFalse(app.texts(search).contains("Walkers"));
    }

    /** The row shows the mark of a group applied for. */
    private static boolean marked(View row) {
        Drawable mark = ((ImageView) row.findViewById(R.id.iv_group_relation)).getDrawable();
        return mark.getConstantState() == row.getContext().getDrawable(R.drawable.ic_group_operation_check).getConstantState();
    }
}
