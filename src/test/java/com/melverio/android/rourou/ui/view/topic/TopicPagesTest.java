/*
 * Signs in against a StubServer before each test and opens the older topic pages as a topic list
 * row does: it builds a QueryMyTopicResponse.Topic from a stub topic and passes it to
 * TopicUtils.in. Each test seeds the stub store with posts, a topic test or habit items, drives
 * the page through AppDriver, and asserts on shown text, toasts and what the store recorded. Each
 * page opened through open, and the record pager, must also show the Follow button.
 */
package com.melverio.android.rourou.ui.view.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.melverio.android.rourou.AppDriver;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.type.response.QueryMyTopicResponse;
import com.melverio.android.rourou.motionpulltorefresh.PullToRefreshListView;
import com.melverio.android.rourou.ui.view.user.OtherUserActivity;
import com.melverio.android.rourou.ui.widget.TextTagInputField;
import com.melverio.android.rourou.util.TopicUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;

import stubserver.Store;
import stubserver.StubServer;

/** The older topic pages TopicUtils.in opens by a topic's type: ranking, test, weight and habit records. */
@RunWith(RobolectricTestRunner.class)
public class TopicPagesTest {

    private StubServer server;
    private final AppDriver app = new AppDriver();
    /**
     * The signed-in screen; TopicUtils.in and the Intents below start from it, and app.next(main)
     * picks up what it opened.
     */
    private Activity main;

    @Before
    public void startServer() throws Exception {
        server = new StubServer().start();
        main = app.signIn(server, "13800138000", "secret123");
    }

    @After
    public void stopServer() {
        app.close();
        server.stop();
    }

    /** Opens the topic as a topic list's row does (TopicUtils.in with the row's topic). */
    private Activity open(Store.Topic topic) throws Exception {
        QueryMyTopicResponse.Topic row = new QueryMyTopicResponse.Topic();
        row.setId(topic.tagId);
        // The title comes from the store's tag record for the topic's tag id.
        row.setTitle(server.store.tag(topic.tagId).name);
        row.setType(topic.type);
        row.setPath(topic.path);
        TopicUtils.in(main, row);
        Activity page = app.next(main);
        app.settle(1000);
        // Topics here are freshly added and followed by no one, so each page opened this way must
        // offer Follow.
        follows(page);
        return page;
    }

    /** Beside Back, the page's action bar shows Follow for a topic not yet followed. */
    private void follows(Activity page) {
        ImageButton follow = (ImageButton) page.findViewById(R.id.ibtn_left);
        // A button that is hidden, not laid out or without an image fails this check.
        assertTrue(follow.isShown() && follow.getWidth() > 0 && follow.getDrawable() != null);
    }

    private Store.Topic topic(String title, String type) {
        Store.Topic topic = server.store.addTopic(title, type);
        // The path pairs the type with the tag id, e.g. type "record" and tag id 5 give
        // "/topic/record?sid=5".
        topic.path = "/topic/" + type + "?sid=" + topic.tagId;
        return topic;
    }

    @Test
    public void rankingListsTheTopicsByTheirDiscussions() throws Exception {
        topic("Walking", "general");
        Store.Topic salads = topic("Salads", "general");
        // One post tagged Salads gives it one discussion and Walking none, so the ranking must put
        // Salads first although Walking was added first.
        server.store.posts.add(new Store.Post());
        server.store.posts.get(0).tagIds.add(salads.tagId);
        Activity ranking = open(topic("Top topics", "ranking"));
        String texts = app.texts(ranking).toString();
        // The screen text is the failure message, and the first condition ensures Salads is
        // present at all.
        assertTrue(texts, texts.indexOf("Salads") >= 0 && texts.indexOf("Salads") < texts.indexOf("Walking"));
    }

    @Test
    public void anAnswerLeadsToTopicsToFollow() throws Exception {
        Store.Topic walking = topic("Walking", "general");
        Store.Topic test = topic("Which eater are you?", "test");
        Store.TopicTest questions = new Store.TopicTest();
        questions.question = "When do you eat most?";
        questions.answers.addAll(Arrays.asList("In the morning", "At night"));
        questions.recommended.put(2, Arrays.asList(walking.tagId));
        server.store.topicTests.put(test.tagId, questions);

        Activity page = open(test);
        assertTrue(app.texts(page).contains("When do you eat most?"));
        ListView answers = (ListView) page.findViewById(R.id.lv_test);
        app.tapItem(answers, 1);
        Activity recommend = app.next(page);
        app.settle(1000);
        assertTrue(app.texts(recommend).toString(), app.texts(recommend).contains("Walking"));

        app.tap(recommend, R.id.follow_tag);
        app.settle(1000);
        // Following from the recommendation page adds exactly one follower to Walking in the
        // store.
        assertEquals(1, walking.followers.size());
        assertEquals("Followed", app.toast());
    }

    @Test
    public void todaysWeightAndWaistlineAreSaved() throws Exception {
        Activity page = open(topic("My weight", "record"));
        app.type(page, R.id.et_record_weigth_weight, "20");
        app.tap(page, R.id.btn_record_weigth_save);
        // 20 is below the 30 kg floor, so the page toasts instead of saving.
        assertEquals("Weight must be at least 30 kg", app.toast());
        // a lone "." is no number: nothing is saved, and the button can be tapped again
        app.type(page, R.id.et_record_weigth_weight, ".");
        app.tap(page, R.id.btn_record_weigth_save);
        assertTrue(page.findViewById(R.id.btn_record_weigth_save).isEnabled() && !page.isFinishing());

        app.type(page, R.id.et_record_weigth_weight, "61.5");
        app.type(page, R.id.et_record_weigth_waistline, "70");
        app.tap(page, R.id.btn_record_weigth_save);
        app.settle(1000);
        String me = server.store.userByPhone("13800138000").id;
        // The weight is stored as typed, while the waistline "70" comes back as "70.0"; the two go
        // into separate deeds, record_weight and record_measure, for today.
        assertEquals("61.5", server.store.deedOn(me, "record_weight", "done", Store.today()).values.get("weight"));
        assertEquals("70.0", server.store.deedOn(me, "record_measure", "done", Store.today()).values.get("waist"));
        assertEquals("Saved", app.toast());
    }

    @Test
    public void aHabitChoiceIsCountedForTheDay() throws Exception {
        Store.HabitItem breakfast = new Store.HabitItem();
        breakfast.type = "breakfast";
        breakfast.title = "Breakfast";
        breakfast.choices.addAll(Arrays.asList("Skipped", "Light", "Full"));
        server.store.habitItems.add(breakfast);

        Activity page = open(topic("What I ate", "recordvote"));
        assertTrue(app.texts(page).toString(), app.texts(page).contains("Breakfast"));
        // The middle button is the second of the three choices, "Light".
        app.tap(page, R.id.record_habit_item_rbtn_middle);
        app.settle(1000);
        String me = server.store.userByPhone("13800138000").id;
        // Votes are keyed by user id, day and habit type, joined with slashes.
        assertEquals("Light", server.store.habitVotes.get(me + "/" + Store.today() + "/breakfast"));

        // the day before shows its year only when it lies in another year
        app.tap(page, R.id.prev_day);
        LocalDate yesterday = LocalDate.now().minusDays(1);
        // On the first day of a year, yesterday lies in the previous year and the longer yyyy form
        // is expected.
        String format = yesterday.getYear() == LocalDate.now().getYear() ? "MM月dd日" : "yyyy年MM月dd日";
        assertEquals(yesterday.format(DateTimeFormatter.ofPattern(format)), ((TextView) page.findViewById(R.id.date)).getText().toString());
    }

    @Test
    public void aHabitChoiceFurtherDownTheListIsSavedForItsOwnHabit() throws Exception {
        // Twelve habits, so the last row is reached only after scrolling the list to its end.
        for (int i = 1; i <= 12; i++) {
            Store.HabitItem meal = new Store.HabitItem();
            meal.type = "meal" + i;
            meal.title = "Meal " + i;
            meal.choices.addAll(Arrays.asList("Skipped", "Light", "Full"));
            server.store.habitItems.add(meal);
        }

        Activity page = open(topic("What I ate", "recordvote"));
        ListView list = (ListView) page.findViewById(R.id.list_view);
        app.scrollToEnd(list);
        // Row 11 is the twelfth habit, "meal12".
        app.tap(app.row(list, 11).findViewById(R.id.record_habit_item_rbtn_middle));
        app.settle(1000);
        String me = server.store.userByPhone("13800138000").id;
        // Comparing the whole map's text checks that it holds exactly one vote, for meal12 and no
        // other habit.
        assertEquals("{" + me + "/" + Store.today() + "/meal12=Light}", server.store.habitVotes.toString());
    }

    @Test
    public void theRecordPagerShowsTheNewestRecord() {
        Intent intent = new Intent(main, RecordActivity.class);
        // The record pager is started directly with the topic id extra rather than through
        // TopicUtils.in.
        intent.putExtra(TopicContentActivity.EXTRA_TOPIC_ID, topic("Records", "general").tagId);
        Activity page = app.launch(RecordActivity.class, intent);
        app.settle(500);
        follows(page);
        assertTrue(app.texts(page).toString(), app.texts(page).contains("100"));
    }

    /** The profile shows her discussion; a tag on its picture, answered while I step away, leaves no dialog up. */
    @Test
    public void theOlderProfileShowsTheUsersDiscussions() {
        Store.User mara = server.store.addUser("13900000002", "x");
        mara.nickname = "Mara";
        Store.Post post = new Store.Post();
        post.id = "p1";
        post.authorId = mara.id;
        post.text = "Rocket with lemon";
        post.image = "/files/1.jpeg";
        post.tagIds.add(topic("Salads", "general").tagId);
        server.store.posts.add(post);

        Intent intent = new Intent(main, OtherUserActivity.class);
        intent.putExtra("com.melverio.android.rourou.extra.USER_ID", mara.id);
        Activity page = app.launch(OtherUserActivity.class, intent);
        app.settle(1000);
        String texts = app.texts(page).toString();
        // "Discussions 1" counts the one post seeded above.
        assertTrue(texts, texts.contains("Mara") && texts.contains("Discussions 1"));

        PullToRefreshListView list = (PullToRefreshListView) page.findViewById(R.id.listview);
        // Pressing the discussion brings up the text-and-tag input field used below.
        DiscussionBoardTest.press(app, list, list.findViewById(R.id.tl_discussion), 800);
        TextTagInputField input = (TextTagInputField) page.findViewById(R.id.text_tag_input_field);
        app.type(input.findViewById(R.id.et_text), "Crisp");
        app.tapAndStepAway(page, input.findViewById(R.id.btn_comment));
        assertEquals("Crisp", post.replies.get(0).text);
        // After the reply, with the page stepped away from, its loading dialog must be closed.
        assertFalse(((OtherUserActivity) page).getLoadingDialog().isShowing());
    }
}
