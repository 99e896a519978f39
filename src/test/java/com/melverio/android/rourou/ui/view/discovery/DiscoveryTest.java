package com.melverio.android.rourou.ui.view.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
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

import stubserver.Store;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryTest {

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

    private Store.Post post(Store.User author, String text) {
        Store.Post post = new Store.Post();
        post.id = server.store.newId();
        post.authorId = author.id;
        post.text = text;
        post.image = "/files/" + post.id + ".jpeg";
        server.store.posts.add(post);
        return post;
    }

    @Test
    public void theDiscoveryTabShowsTheNewestPostsToLikeTheGroupsRankedAndTheFollowedUsersPosts() {
        Store.User anna = server.store.addUser("13900000001", "secret1");
        anna.nickname = "Anna";
        Store.User bob = server.store.addUser("13900000002", "secret2");
        bob.nickname = "Bob";
        Store.Post annas = post(anna, "salad for lunch");
        post(bob, "ran five kilometres");
        server.store.addGroup("Runners", anna);
        server.store.addGroup("Salad Club", bob);
        anna.point = 50;
        Activity main = app.signIn(server, "13800138000", "secret123");
        Store.User me = server.store.userByPhone("13800138000");
        server.store.followingsOf(me.id).add(anna.id);

        app.tap(main, R.id.rlyt_tab_discovery);
        app.settle(1000);
        // the square: the two posts, newest (Bob's) first; a like on Anna's is counted
        ListView square = ((PullToRefreshListView) main.findViewById(R.id.ptrlv_discovery)).getRefreshableView();
        View row = app.row(square, square.getHeaderViewsCount());
        assertEquals("Bob", ((TextView) row.findViewById(R.id.tv_name_1)).getText().toString());
        assertEquals("Anna", ((TextView) row.findViewById(R.id.tv_name_2)).getText().toString());
        app.tap(row.findViewById(R.id.rlyt_like_2));
        app.settle(500);
        assertEquals(java.util.Collections.singletonList(me.id), annas.likers);

        // the groups page: the newest groups, then the ranking by points (Runners first)
        ((ViewPager) main.findViewById(R.id.vp)).setCurrentItem(1);
        app.settle(1000);
        ListView groups = ((PullToRefreshListView) main.findViewById(R.id.rlv_groups)).getRefreshableView();
        java.util.List<String> titles = new java.util.ArrayList<>();
        for (int i = groups.getHeaderViewsCount(); i < groups.getAdapter().getCount() - groups.getFooterViewsCount(); i++) {
            titles.add(((TextView) groups.getAdapter().getView(i, null, groups).findViewById(R.id.tv_group_title)).getText().toString());
        }
        assertEquals(java.util.Arrays.asList("Salad Club", "Runners", "Runners", "Salad Club"), titles);

        // the following page: Anna's post only
        ((ViewPager) main.findViewById(R.id.vp)).setCurrentItem(2);
        app.settle(1000);
        assertTrue(app.texts(main).contains("salad for lunch"));
        assertTrue(!app.texts(main).contains("ran five kilometres"));
    }
}
