/*
 * Shows one discussion at the top of a pull-to-refresh list: its picture with text tags placed on
 * it, its author, time and text. A long press on the picture lets a logged-in user place a new
 * text tag there. Data comes either from a parcelled list and index passed in the intent, or from
 * a TopicBiz query whose result arrives as an EventBus event. Each successful event stores the
 * data and calls updateHeader, which rebuilds the header views. The activity is subscribed only
 * between onStart and onStop. After a successful tag, navigateBack hands the list back to the
 * screen named by mFrom.
 */
package com.melverio.android.rourou.ui.view.topic;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.TopicBiz;
import com.melverio.android.rourou.biz.type.request.QueryDiscussionDetailRequest;
import com.melverio.android.rourou.biz.type.request.TagDiscussionRequest;
import com.melverio.android.rourou.biz.type.response.QueryDiscussionDetailResponse;
import com.melverio.android.rourou.biz.type.response.QueryDiscussionResponse;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.motionpulltorefresh.PullToRefreshBase;
import com.melverio.android.rourou.motionpulltorefresh.PullToRefreshBase.Mode;
import com.melverio.android.rourou.motionpulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.melverio.android.rourou.motionpulltorefresh.PullToRefreshListView;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.net.RequestManager;
import com.melverio.android.rourou.ui.adapter.DiscussionAdapter.DiscussionData;
import com.melverio.android.rourou.ui.adapter.DiscussionDetailAdapter;
import com.melverio.android.rourou.ui.view.BaseFragmentActivity;
import com.melverio.android.rourou.ui.view.MainActivity;
import com.melverio.android.rourou.ui.view.guide.RegisterActivity;
import com.melverio.android.rourou.ui.view.user.OtherUserActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary.ActionBarSecondaryListener;
import com.melverio.android.rourou.ui.widget.ExpandableTextView;
import com.melverio.android.rourou.ui.widget.TagLayout;
import com.melverio.android.rourou.ui.widget.TagLayout.TagLayoutListener;
import com.melverio.android.rourou.ui.widget.TextTag;
import com.melverio.android.rourou.ui.widget.TextTagInputField;
import com.melverio.android.rourou.ui.widget.TextTagInputField.TextTagInputFieldListener;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.melverio.android.rourou.util.SysUtils;
import com.melverio.android.rourou.util.TimeUtils;
import com.melverio.android.rourou.util.UrlUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscussionDetailActivity extends BaseFragmentActivity implements View.OnClickListener,
        ActionBarSecondaryListener, TagLayoutListener, TextTagInputFieldListener
{

    /**
     * Used as the page name in the analytics calls and as the FROM extra when opening
     * OtherUserActivity.
     */
    public static final String TAG = "DiscussionDetailActivity";

    public static final String EXTRA_TOPIC_ID = "com.melverio.android.rourou.extra.TOPIC_ID";

    public static final String EXTRA_DISCUSSION_ID = "com.melverio.android.rourou.extra.DISCUSSION_ID";

    /**
     * Key for a parcelled DiscussionData: read on entry, and sent back by navigateBack after a tag
     * is submitted.
     */
    public static final String EXTRA_DISCUSSION_DATA = "com.melverio.android.rourou.extra.DISCUSSION_DATA";

    private ActionBarSecondary actionBar;

    /**
     * First-run help image, shown until dismissed by a click or by back; dismissal is stored under
     * the preference key "is_discussion_detail_help_showed".
     */
    private FrameLayout helpOverlay;

    private PullToRefreshListView refreshListView;

    private ListView listView;

    private DiscussionDetailAdapter discussionAdapter;

    private View headerView;

    private ImageView avatarView;

    private TextView nickNameView;

    private TextView timeView;

    private TagLayout tagLayout;

    private ImageView backgroundImage;

    private ExpandableTextView contentText;

    /**
     * Overlay used to type a new tag; it is shown by tag() and hidden again on submit success,
     * cancel or discard.
     */
    private TextTagInputField textTagInputField;

    /**
     * Built in initViews; asks whether to drop a non-empty tag text the user is leaving.
     */
    private AlertDialog commentDialog;

    private TopicBiz topicBiz;

    private RequestManager requestManager;

    private InputMethodManager inputMethodManager;

    private String topicId;

    private String discussionId;

    /**
     * Null until data arrives from the intent or a query; while null, updateHeader does nothing
     * and the header stays hidden.
     */
    private QueryDiscussionDetailResponse.Data discussionDetail;

    /**
     * The list and index are only passed through, so a caller can get back the list it sent in
     * after a tag is added.
     */
    private int discussionIndex;

    private List<QueryDiscussionResponse.Discussion> discussions;

    /**
     * The same list is given to the adapter and to each TagDiscussionRequest, and is replaced on
     * each successful load or tag submit.
     */
    private List<QueryDiscussionResponse.Tag> tags;

    /**
     * Set from the IS_FROM_PUSH extra; it makes handleBack check whether any activity is left
     * under this one in the task.
     */
    private boolean fromPush;

    /**
     * Set true only in the success branch of the tag event; it is never reset, so later back
     * presses still return the list.
     */
    private boolean isTagSubmitted;

    /**
     * True until the first successful detail load, and onResume shows the refresh indicator only
     * during that time.
     */
    private boolean isFirstLoad;

    /**
     * Touch point as a percentage (0 to 100) of the picture, kept from tag() until submitTag sends
     * it.
     */
    private float tagX;

    private float tagY;

    private int screenWidth;

    /**
     * Equal to the screen width, so the picture and its tag layout are square, one screen width on
     * each side.
     */
    private int imageHeight;

    /**
     * Pixel size of the input tag, used to keep it inside the bounds when it is centred on the
     * release point.
     */
    private int tagWidth;

    private int tagHeight;

    /**
     * Bounds from the last valid long press; top and bottom are already shifted up by the action
     * bar height and tag padding.
     */
    private float leftBound;

    private float rightBound;

    private float topBound;

    private float bottomBound;

    private int headerOffset;

    private int tagPadding;

    /**
     * Subtracted from the reference view's left margin when the input tag is placed.
     */
    private int leftMarginOffset;

    private int extraOffset;

    /**
     * The layout listener currently positioning each tag child of the tag layout.
     */
    private final Map<TextTag, ViewTreeObserver.OnGlobalLayoutListener> tagLayoutListeners = new HashMap<TextTag, ViewTreeObserver.OnGlobalLayoutListener>();

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_discussion_detail);

        // Must run before initVariables: the adapter there is built with the tags list this step
        // sets.
        readIntentExtras();

        initVariables();

        initViews();
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // Registered only while started, so the onEventMainThread handlers only run between
        // onStart and onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);

        // Until the first successful load, each resume with no data yet shows the refresh
        // indicator.
        if (isFirstLoad)
        {
            if (discussionDetail == null)
            {
                showRefreshing();
            }
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();

        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop()
    {
        EventBus.getDefault().unregister(this);

        super.onStop();
    }

    @Override
    protected void initVariables()
    {
        super.initVariables();

        // Both singletons are created with the application context, not this activity.
        topicBiz = TopicBiz.getInstance(RootApp.getContext());
        requestManager = RequestManager.getInstance(RootApp.getContext());
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        tagWidth = mResources.getDimensionPixelOffset(R.dimen.tag_width);
        tagHeight = mResources.getDimensionPixelOffset(R.dimen.tag_height);
        headerOffset = mResources.getDimensionPixelOffset(R.dimen.action_bar_height);
        tagPadding = mResources.getDimensionPixelOffset(R.dimen.tag_layout_padding);
        leftMarginOffset = mResources.getDimensionPixelOffset(R.dimen.tag_reference_offset);
        extraOffset = mResources.getDimensionPixelOffset(R.dimen.tag_text_offset);

        screenWidth = SysUtils.getScreenWidth(RootApp.getContext());
        imageHeight = screenWidth;

        isFirstLoad = true;

        // Gets the tags list set by readIntentExtras; later lists reach it through setTags.
        discussionAdapter = new DiscussionDetailAdapter(this, tags);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {

        boolean isHandled;

        // Back is always consumed here and sent to handleBack, so the system never finishes the
        // activity directly; other keys keep their default handling.
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                handleBack();
                isHandled = true;
                break;
            default:
                isHandled = super.onKeyDown(keyCode, event);
                break;
        }

        return isHandled;
    }

    @Override
    public void onBackClick(View view)
    {
        handleBack();
    }

    @Override
    public void onLeftImgClick(View view)
    {

    }

    @Override
    public void onRightTextClick(View view)
    {

    }

    @Override
    public void onRightImgClick(View view)
    {

    }

    @Override
    public void onClick(final View v)
    {
        // Only the help overlay is handled; it is hidden and the flag saved, just as in
        // handleBack.
        switch (v.getId())
        {
            case R.id.bt_help_icon_layout:
                helpOverlay.setVisibility(View.GONE);
                PreferenceUtils.setBoolean(RootApp.getContext(), "is_discussion_detail_help_showed", true, false);
                break;
        }
    }

    @Override
    public void onCommentClick(final String comment)
    {
        // The account value "string_default" marks a user who is not logged in; such a user sees a
        // toast and is sent to RegisterActivity instead of submitting.
        String accountId = PreferenceUtils.getAccount(RootApp.getContext());
        if ("string_default".equals(accountId))
        {
            // this is a un-login user
            mToast.setText(mResources.getString(R.string.try_using_app_reminder_when_comment));
            mToast.show();

            Intent intent = new Intent();
            intent.setClass(DiscussionDetailActivity.this, RegisterActivity.class);
            intent.putExtra("com.melverio.android.rourou.extra.IS_FROM_UN_LOGIN", true);
            startActivity(intent);
        } else
        {
            // this is a login user
            submitTag(discussionId, comment);
        }
    }

    @Override
    public void onTextChange(final String text)
    {
        textTagInputField.textTag.setText(text);

        // The listener removes itself on its first call, so each keystroke adds exactly one
        // pending check.
        textTagInputField.textTag.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                textTagInputField.textTag.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // The reference view is shown only for text of 6 or more characters. Empty text,
                // or text of 1 to 5 characters, hides it. The check waits for a layout pass after
                // the text is set, once: an earlier keystroke's check would undo a later one.
                if (TextUtils.isEmpty(text) || text.length() < 6)
                {
                    textTagInputField.reference.setVisibility(View.GONE);
                } else
                {
                    textTagInputField.reference.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    @Override
    public void tag(final float x, final float y, final float left, final float right, final float top, final float bottom, final int position)
    {

        // Taps are ignored here; only a long press, as reported by the list view, may start a new
        // tag.
        boolean isLongPressed = refreshListView.isLongPressed();

        if (isLongPressed)
        {
            // The press must fall on a tag item and inside the picture, with both coordinates from
            // 0 to 100 inclusive; anything else shows the invalid-touch toast.
            if (position >= 0 && (x >= 0 && x <= 100) && (y >= 0 && y <= 100))
            {
                tagX = x;
                tagY = y;

                textTagInputField.reset();
                textTagInputField.setVisibility(View.VISIBLE);
                textTagInputField.textTag.setAvatar(PreferenceUtils.getAvatar(RootApp.getContext()));
                textTagInputField.textTag.setText("");

                // Horizontal bounds are used as given; vertical ones are moved up by the action
                // bar height and layout padding.
                leftBound = left;
                rightBound = right;
                topBound = top - headerOffset - tagPadding;
                bottomBound = bottom - headerOffset - tagPadding;

                // The input tag is centred on the release point, then pushed back inside the
                // bounds. Example: tagWidth 200, rightBound 1080, release x 1050 gives left 950
                // and right 1150; 1150 > 1080, so left becomes 880. If the tag is wider than the
                // bounds, the right-edge rule is applied last and wins.
                float leftInParent = refreshListView.mUpX - tagWidth / 2;
                float rightInParent = leftInParent + tagWidth;
                float topInParent = refreshListView.mUpY - tagHeight / 2;
                float bottomInParent = topInParent + tagHeight;

                if (leftInParent < leftBound)
                {
                    leftInParent = leftBound;
                    rightInParent = leftBound + tagWidth;
                }
                if (rightInParent > rightBound)
                {
                    leftInParent = rightBound - tagWidth;
                }
                if (topInParent < topBound)
                {
                    topInParent = topBound;
                    bottomInParent = topBound + tagHeight;
                }
                if (bottomInParent > bottomBound)
                {
                    topInParent = bottomBound - tagHeight;
                }

                // The reference view takes the clamped spot, and the text tag below is aligned to
                // its left and top edges, so moving the reference moves the tag.
                RelativeLayout.LayoutParams lpRef = new RelativeLayout.LayoutParams(
                        tagWidth,
                        tagHeight
                );
                lpRef.leftMargin = (int) leftInParent - leftMarginOffset;
                lpRef.topMargin = (int) topInParent;
                textTagInputField.reference.setLayoutParams(lpRef);

                RelativeLayout.LayoutParams lpEt = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );
                lpEt.addRule(RelativeLayout.ALIGN_LEFT, textTagInputField.reference.getId());
                lpEt.addRule(RelativeLayout.ALIGN_TOP, textTagInputField.reference.getId());
                textTagInputField.textTag.setLayoutParams(lpEt);

                textTagInputField.textTag.setVisibility(View.VISIBLE);

                // The keyboard is toggled only when the window has a focused view, since its
                // window token is needed.
                if (getWindow() != null && getWindow().getCurrentFocus() != null)
                {
                    inputMethodManager.toggleSoftInputFromWindow(getWindow().getCurrentFocus()
                            .getWindowToken(), InputMethodManager.SHOW_IMPLICIT, 0);
                }

                textTagInputField.etText.requestFocus();
            } else
            {
                mToast.setText(mResources.getString(R.string.tag_one_touch_invalid));
                mToast.show();
            }
        }

    }

    @Override
    public void onTagClick(final TagLayout tagLayout, final SparseBooleanArray selectedTags, final int itemPos, int n)
    {
        boolean isLongPressed = refreshListView.isLongPressed();
        // A plain tap on the picture toggles all tags. selectedTags starts false, so the first tap
        // hides children 1 and up and the next shows them again.
        if (!isLongPressed && itemPos >= 0)
        {
            boolean isVisible = selectedTags.get(itemPos);
            int count = tagLayout.getChildCount();

            if (isVisible)
            {
                // Only children 1 to tags.size() are shown again, so spare children from a longer
                // earlier list stay hidden; updateHeader makes sure those children exist.
                int tagCount = tags != null ? tags.size() : 0;
                for (int i = 1; i < tagCount + 1; i++)
                {
                    tagLayout.getChildAt(i).setVisibility(View.VISIBLE);
                }
            } else
            {
                for (int i = 1; i < count; i++)
                {
                    tagLayout.getChildAt(i).setVisibility(View.GONE);
                }
            }
            selectedTags.put(itemPos, !isVisible);
        }

    }

    @Override
    public void onCancel(final boolean isFromReturnKey)
    {
        // A return-key cancel drops the input at once; any other cancel asks first through
        // commentDialog.
        if (isFromReturnKey)
        {
            textTagInputField.reset();
            textTagInputField.setVisibility(View.GONE);
            inputMethodManager.hideSoftInputFromWindow(textTagInputField.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } else
        {
            commentDialog.show();
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void readIntentExtras()
    {
        Intent intent = getIntent();
        topicId = intent.getStringExtra(EXTRA_TOPIC_ID);
        discussionId = intent.getStringExtra(EXTRA_DISCUSSION_ID);
        fromPush = intent.getBooleanExtra("com.melverio.android.rourou.extra.IS_FROM_PUSH", false);
        mFrom = intent.getStringExtra("com.melverio.android.rourou.extra.FROM");
        // The parcelled data, when present, already holds the discussion, so the header can be
        // filled before any query returns.
        DiscussionData discussionData = intent.getParcelableExtra(EXTRA_DISCUSSION_DATA);

        // Either id missing closes the activity; finish() does not stop this method, so the steps
        // below still run.
        if (TextUtils.isEmpty(topicId) || TextUtils.isEmpty(discussionId))
        {
            finish();
        }

        if (discussionData != null)
        {
            discussionIndex = discussionData.getDiscussionIndex();
            discussions = discussionData.getDiscussions();

            discussionDetail = new QueryDiscussionDetailResponse.Data();
            // A detail object is built around the chosen discussion, and its tags become the
            // shared list.
            discussionDetail.setDiscussion(discussions.get(discussionIndex));
            tags = discussionDetail.getTags();
        } else
        {
            // Without parcelled data both lists start empty, never null, until the first query
            // fills them.
            discussions = new ArrayList<QueryDiscussionResponse.Discussion>();
            tags = new ArrayList<QueryDiscussionResponse.Tag>();
        }

    }

    private void initViews()
    {
        actionBar = (ActionBarSecondary) findViewById(R.id.actionBar);
        helpOverlay = (FrameLayout) findViewById(R.id.bt_help_icon_layout);
        textTagInputField = (TextTagInputField) findViewById(R.id.text_tag_input_field);
        refreshListView = (PullToRefreshListView) findViewById(R.id.refresh_listview);
        // The header is inflated without a parent and hidden until updateHeader finds data.
        headerView = LayoutInflater.from(this).inflate(R.layout.list_discussion_detail_header, null);
        avatarView = (ImageView) headerView.findViewById(R.id.user_avatar);
        nickNameView = (TextView) headerView.findViewById(R.id.user_name);
        timeView = (TextView) headerView.findViewById(R.id.discussion_time);
        tagLayout = (TagLayout) headerView.findViewById(R.id.tag_layout);
        backgroundImage = (ImageView) headerView.findViewById(R.id.background_image);
        contentText = (ExpandableTextView) headerView.findViewById(R.id.discussion_text);

        helpOverlay.setOnClickListener(this);

        listView = refreshListView.getRefreshableView();

        textTagInputField.setTextTagInputFieldListener(this);
        actionBar.setActionBarListener(this);

        refreshListView.setMode(Mode.PULL_FROM_START);
        refreshListView.setOnRefreshListener(new OnRefreshListener<ListView>()
        {
            @Override
            public void onRefresh(final PullToRefreshBase<ListView> refreshView)
            {
                refresh();
            }
        });
        // The header is added as a list header view, so it scrolls with the list and sits above
        // the adapter's rows.
        listView.setAdapter(discussionAdapter);
        headerView.setVisibility(View.GONE);
        listView.addHeaderView(headerView);

        updateHeader();

        AlertDialog.Builder builder = new AlertDialog.Builder(DiscussionDetailActivity.this);
        builder.setTitle(mResources.getString(R.string.exit_comment_reminder));
        // The "edit" button only closes the dialog and leaves the input open with its text.
        builder.setNegativeButton(R.string.action_edit, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(final DialogInterface dialog, final int which)
            {
                dialog.cancel();
            }
        });
        // The "cancel" button drops the typed tag, hides the input and closes the keyboard.
        builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(final DialogInterface dialog, final int which)
            {
                textTagInputField.reset();
                textTagInputField.setVisibility(View.GONE);
                inputMethodManager.hideSoftInputFromWindow(textTagInputField.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        commentDialog = builder.create();

        // The help overlay is shown only while the saved flag is still false.
        if (!PreferenceUtils.getBoolean(RootApp.getContext(), "is_discussion_detail_help_showed", false))
        {
            helpOverlay.setBackgroundResource(R.drawable
                    .bt_discussion_detail_help_icon);
            helpOverlay.setVisibility(View.VISIBLE);
        }
    }

    private void handleBack()
    {
        // Back is handled in order: the help overlay first, then an open tag input, and only then
        // leaving the screen.
        if (helpOverlay.isShown())
        {
            helpOverlay.setVisibility(View.GONE);
            PreferenceUtils.setBoolean(RootApp.getContext(), "is_discussion_detail_help_showed", true, false);
        } else if (textTagInputField.isShown())
        {
            // Empty input is dropped silently; text that would be lost is confirmed through
            // commentDialog.
            if (TextUtils.isEmpty(textTagInputField.getText()))
            {
                textTagInputField.reset();
                textTagInputField.setVisibility(View.GONE);
                inputMethodManager.hideSoftInputFromWindow(textTagInputField.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } else
            {
                commentDialog.show();
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } else
        {
            if (fromPush)
            {
                // Only the top task is read; numActivities counts the activities in it, this one
                // included.
                ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                ActivityManager.RunningTaskInfo runningTaskInfo = activityManager.getRunningTasks(1).get(0);
                int size = runningTaskInfo.numActivities;
                // now we are in DiscussionDetailActivity
                if (size < 2)
                {
                    // entered from push with nothing to go back to, so go to MainActivity
                    Intent intent = new Intent();
                    intent.setClass(this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);

                    finish();
                } else
                {
                    navigateBack();
                }
            } else
            {
                navigateBack();
            }
        }
    }

    private void navigateBack()
    {
        // isTagSubmitted is set only after a successful tag submission. Only then is the list
        // handed back to the caller named by mFrom. Any other caller, or none, just finishes.
        if (isTagSubmitted)
        {
            DiscussionData discussionData = new DiscussionData(discussionIndex, discussions);

            if ("DiscussionActivity".equals(mFrom))
            {
                Intent intent = new Intent();
                intent.setClass(DiscussionDetailActivity.this, DiscussionActivity.class);
                intent.putExtra(EXTRA_DISCUSSION_DATA, discussionData);
                // CLEAR_TOP with SINGLE_TOP brings an existing instance of the caller to the front
                // with this intent and removes the activities above it; this branch does not call
                // finish itself.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
            } else if ("UserFragment".equals(mFrom) || "NewestDiscussionFragment".equals(mFrom))
            {
                // navigate to MainActivity
                Intent intent = new Intent();
                intent.setClass(DiscussionDetailActivity.this, MainActivity.class);
                intent.putExtra(EXTRA_DISCUSSION_DATA, discussionData);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
            } else if ("OtherUserActivity".equals(mFrom))
            {
                // navigate to OtherUserActivity
                Intent intent = new Intent();
                intent.setClass(DiscussionDetailActivity.this, OtherUserActivity.class);
                intent.putExtra(EXTRA_DISCUSSION_DATA, discussionData);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
            } else
            {
                finish();
            }
        } else
        {
            finish();
        }

    }

    public void refresh()
    {
        // query discussion detail
        QueryDiscussionDetailRequest request = new QueryDiscussionDetailRequest();
        // Both ids come from the intent; the result arrives later as a
        // QueryDiscussionDetailForeEvent.
        request.setTopicId(topicId);
        request.setDiscussionId(discussionId);

        try
        {
            topicBiz.queryDiscussionDetail(request);
        } catch (ParamException e)
        {
            LogUtils.e(this, TAG, e.getMessage(), e);

            // The indicator is stopped here when the request is rejected for its parameters.
            refreshListView.onRefreshComplete();
        }
    }

    private void showRefreshing()
    {
        refreshListView.setRefreshing(true);
    }

    private void submitTag(final String discussionId, final String text)
    {
        TagDiscussionRequest request = new TagDiscussionRequest();
        request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        request.setTopicId(topicId);
        request.setDiscussionId(discussionId);
        request.setText(text);
        request.setX(tagX);
        request.setY(tagY);
        // setDiscussionList(false) and the current tags list are sent with the text and the
        // percentage coordinates.
        request.setDiscussionList(false);
        request.setTags(tags);

        try
        {
            mLoadingDialog.setMessage(mResources.getString(R.string.comment_loading));
            // The loading dialog is shown before the request; it is dismissed 200 ms later, either
            // on a parameter error or in the tag event handler.
            mLoadingDialog.show();

            topicBiz.tagDiscussion(request);
        } catch (ParamException e)
        {
            LogUtils.e(this, TAG, e.getMessage(), e);

            mHandler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    mLoadingDialog.dismiss();
                }
            }, 200L);
        }
    }

    private void updateHeader()
    {
        // Called on create and after each successful load or tag submit; with no data it leaves
        // the header hidden.
        if (discussionDetail != null)
        {
            headerView.setVisibility(View.VISIBLE);

            // The avatar is loaded only for a non-empty path, with the default avatar as
            // placeholder and error image.
            if (!TextUtils.isEmpty(discussionDetail.getAvatar()))
            {
                ImageLoader.ImageListener avatarListener = requestManager.getImageListener(
                        avatarView,
                        R.drawable.bg_default_avatar,
                        R.drawable.bg_default_avatar
                );
                requestManager.loadImage(UrlUtils.getImageUrl(discussionDetail.getAvatar()), avatarListener);
            }

            nickNameView.setText(discussionDetail.getNickName());

            timeView.setText(TimeUtils.getRelativeTime(mResources, TimeUtils.getAndroidMillis(discussionDetail.getCreateTime()), true));

            // With no picture the tag layout is hidden and the tag children below are not rebuilt.
            if (TextUtils.isEmpty(discussionDetail.getImage()))
            {
                tagLayout.setVisibility(View.GONE);
            } else
            {
                tagLayout.setVisibility(View.VISIBLE);

                // The tag layout and the picture get the same square height, so tag percentages
                // map onto the picture.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tagLayout.getLayoutParams();
                layoutParams.height = imageHeight;
                tagLayout.setLayoutParams(layoutParams);

                RelativeLayout.LayoutParams bgLayoutParams = (RelativeLayout.LayoutParams) backgroundImage.getLayoutParams();
                bgLayoutParams.height = imageHeight;
                backgroundImage.setLayoutParams(bgLayoutParams);

                ImageLoader.ImageListener listener = requestManager.getGradientImageListener(
                        backgroundImage,
                        R.drawable.bg_default_image,
                        R.drawable.bg_default_image
                );

                requestManager.loadImage(UrlUtils.getImageUrl(
                        discussionDetail.getImage()), listener,
                        612,
                        612);

                // A new toggle state array is passed on each update, so tags start visible and the
                // first tap hides them.
                final SparseBooleanArray isLongClickedArray = new SparseBooleanArray();
                tagLayout.setTagLayoutListener(this, isLongClickedArray, 0);

                final int childCount = tagLayout.getChildCount();

                // Child 0 is left alone; children 1 and up are tags. Each is reset and hidden
                // before the list is bound again.
                for (int i = 1; i < childCount; i++)
                {
                    TextTag childAt = (TextTag) tagLayout.getChildAt(i);

                    // The listener from the last update is removed, or it would keep placing this
                    // child with old tag data.
                    ViewTreeObserver.OnGlobalLayoutListener previous = tagLayoutListeners.remove(childAt);
                    if (previous != null)
                    {
                        childAt.getViewTreeObserver().removeOnGlobalLayoutListener(previous);
                    }

                    RelativeLayout.LayoutParams lpRef = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    lpRef.leftMargin = 0;
                    lpRef.topMargin = 0;
                    childAt.setLayoutParams(lpRef);
                    childAt.setReverse(false);
                    childAt.setVisibility(View.INVISIBLE);
                }
                if (tags != null)
                {
                    for (int i = 0; i < tags.size(); i++)
                    {
                        final QueryDiscussionResponse.Tag tag = tags.get(i);

                        final TextTag childAt;
                        // Child i + 1 is reused for tag i while one exists; after that a new
                        // TextTag is added. Example: 3 tag children (childCount 4) and 5 tags:
                        // tags 0 to 2 reuse children 1 to 3, and tags 3 and 4 get new views.
                        if ((i < (childCount - 1)))
                        {
                            childAt = (TextTag) tagLayout.getChildAt(i + 1);
                            childAt.setText(tag.getText());
                            childAt.setAvatar(tag.getAvatar());
                        } else
                        {
                            childAt = new TextTag(this);
                            childAt.setText(tag.getText());
                            childAt.setAvatar(tag.getAvatar());
                            tagLayout.addView(childAt);
                            childAt.setVisibility(View.INVISIBLE);
                        }
                        // a bound tag shows on the picture; children left over from a longer list stay hidden
                        childAt.setVisibility(View.VISIBLE);

                        childAt.leftAvatar.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(final View v)
                            {
                                // if this tag's avatar aren't shown, then do nothing, otherwise navigate to OtherUserActivity
                                if (childAt.leftAvatar.isShown())
                                {
                                    Intent intent = new Intent(DiscussionDetailActivity.this, OtherUserActivity.class);
                                    intent.putExtra("com.melverio.android.rourou.extra.FROM", DiscussionDetailActivity.TAG);
                                    intent.putExtra("com.melverio.android.rourou.extra.USER_ID", tag.getUserId());

                                    startActivity(intent);
                                    overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                                }
                            }
                        });

                        childAt.rightAvatar.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(final View v)
                            {
                                // if this tag's avatar aren't shown, then do nothing, otherwise navigate to OtherUserActivity
                                if (childAt.rightAvatar.isShown())
                                {
                                    Intent intent = new Intent(DiscussionDetailActivity.this, OtherUserActivity.class);
                                    intent.putExtra("com.melverio.android.rourou.extra.FROM", DiscussionDetailActivity.TAG);
                                    intent.putExtra("com.melverio.android.rourou.extra.USER_ID", tag.getUserId());

                                    startActivity(intent);
                                    overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                                }
                            }
                        });

                        // This listener stays registered and runs on every layout pass, because
                        // the tag's real size is known only after layout. It is kept in
                        // tagLayoutListeners so the next update can remove it.
                        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener()
                        {
                            @Override
                            public void onGlobalLayout()
                            {

                                float tagWidth = childAt.getWidth();
                                float tagHeight = childAt.getHeight();

                                // Percentages become pixels on the square picture. Example:
                                // imageHeight 1080, x 50, measured width 200: the centre is 540
                                // and the left edge 440.
                                float tempX = imageHeight * tag.getX() / 100;
                                float tempY = imageHeight * tag.getY() / 100;

                                float leftInParent = tempX - tagWidth / 2;
                                float rightInParent = leftInParent + tagWidth;
                                float topInParent = tempY - tagHeight / 2;
                                float bottomInParent = topInParent + tagHeight;

                                // The tag is clamped to the whole picture, from 0 to imageHeight
                                // on both axes, as in tag().
                                float leftBound = 0;
                                float rightBound = leftBound + imageHeight;
                                float topBound = 0;
                                float bottomBound = topBound + imageHeight;

                                if (leftInParent < leftBound)
                                {
                                    leftInParent = leftBound;
                                    rightInParent = leftBound + tagWidth;
                                }
                                if (rightInParent > rightBound)
                                {
                                    leftInParent = rightBound - tagWidth;
                                }
                                if (topInParent < topBound)
                                {
                                    topInParent = topBound;
                                    bottomInParent = topBound + tagHeight;
                                }
                                if (bottomInParent > bottomBound)
                                {
                                    topInParent = bottomBound - tagHeight;
                                }

                                RelativeLayout.LayoutParams lpRef = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                // The tag flips to right-aligned when the space from its adjusted
                                // left edge to the image's right edge is narrower than the tag.
                                // Widths of 255 or more shift that left edge by half the excess
                                // over 255. Example: rightBound 1080, leftInParent 900, tagWidth
                                // 200: 180 < 200, so leftMargin = 900 - 20 = 880. Then, because
                                // 180 < 255, the check below replaces it with 900 - 75 = 825.
                                if ((rightBound - (leftInParent + (tagWidth >= 255 ? (tagWidth - 255) / 2 : 0))) < tagWidth)
                                {
                                    lpRef.leftMargin = (int) (leftInParent - (tagWidth - (rightBound - (leftInParent + (tagWidth >= 255 ? (tagWidth - 255) / 2 : 0)))));

                                    childAt.setReverse(true);

                                    if ((rightBound - leftInParent) < 255)
                                    {
                                        lpRef.leftMargin = (int) (leftInParent - (255 - (rightBound - leftInParent)));
                                    }

                                } else
                                {

                                    lpRef.leftMargin = (int) leftInParent;

                                    childAt.setReverse(false);
                                }

                                lpRef.topMargin = (int) topInParent;
                                // laid out anew only when its place changes, or each layout would ask for another
                                ViewGroup.LayoutParams current = childAt.getLayoutParams();
                                if (!(current instanceof RelativeLayout.LayoutParams)
                                        || ((RelativeLayout.LayoutParams) current).leftMargin != lpRef.leftMargin
                                        || ((RelativeLayout.LayoutParams) current).topMargin != lpRef.topMargin)
                                {
                                    childAt.setLayoutParams(lpRef);
                                }
                            }
                        };
                        childAt.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
                        tagLayoutListeners.put(childAt, layoutListener);
                    }
                }
            }

            // update discussion content
            SparseBooleanArray sparseBooleanArray = new SparseBooleanArray();
            // The text view gets a new state array with index 0 on each update.
            contentText.setConvertText(sparseBooleanArray, 0, discussionDetail.getText());

            avatarView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(final View v)
                {
                    Intent intent = new Intent(DiscussionDetailActivity.this, OtherUserActivity.class);
                    intent.putExtra("com.melverio.android.rourou.extra.FROM", TAG);
                    // The author id is read from discussionDetail when clicked, so a later load
                    // changes where this leads.
                    intent.putExtra("com.melverio.android.rourou.extra.USER_ID", discussionDetail.getUserId());

                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                }
            });
        }
    }

    public void onEventMainThread(final TopicBiz.QueryDiscussionDetailForeEvent event)
    {
        if (event.isSuccess())
        {
            // The loaded detail replaces any parcelled one, and its tags become the shared list
            // for the header and the adapter.
            discussionDetail = event.getData();
            tags = discussionDetail.getTags();

            updateHeader();

            discussionAdapter.setTags(tags);

            if (isFirstLoad)
            {
                isFirstLoad = false;
            }

        } else
        {
            NetErrorInfo netError = event.getNetError();
            BizErrorInfo bizError = event.getBizError();

            // A network error wins over a business error; with neither, no toast is shown.
            if (netError != null)
            {
                mToast.setText(netError.getMessage());
                mToast.show();
            } else if (bizError != null)
            {
                mToast.setText(bizError.getMessage());
                mToast.show();
            }
        }

        // Called on success and on failure alike, so the pull-to-refresh indicator always stops.
        refreshListView.onRefreshComplete();
    }

    public void onEventMainThread(final TopicBiz.TagDiscussionForeEvent event)
    {
        // Everything runs 200 ms later, the same delay as the parameter-error path in submitTag.
        mHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                mLoadingDialog.dismiss();

                if (event.isSuccess())
                {
                    mToast.setText(mResources.getString(R.string.tag_discussion_success));
                    mToast.show();

                    // This marks that the list must be passed back on navigation. The new tag list
                    // replaces the old one in this activity, the picture's header and the adapter.
                    isTagSubmitted = true;
                    // Only the tags are taken from the event; discussionDetail keeps its other
                    // fields.
                    tags = event.getTags();
                    updateHeader();

                    discussionAdapter.setTags(tags);

                    textTagInputField.reset();
                    textTagInputField.setVisibility(View.GONE);
                    inputMethodManager.hideSoftInputFromWindow(textTagInputField.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } else
                {
                    // On failure the input stays open with its text, so the user can try again.
                    NetErrorInfo netError = event.getNetError();
                    BizErrorInfo bizError = event.getBizError();

                    if (netError != null)
                    {
                        mToast.setText(netError.getMessage());
                        mToast.show();
                    } else if (bizError != null)
                    {
                        mToast.setText(bizError.getMessage());
                        mToast.show();
                    }
                }
            }
        }, 200L);
    }

}
