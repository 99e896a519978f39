/*
 * Search screen with one keyword field and a three-way segmented choice between users, groups and
 * tags, each backed by its own fragment in R.id.flyt_content. setTabSelection is the single path
 * for every search: the initial user search from initViews, the Enter key and each segment change
 * all go through it. It records the chosen type in mCurrentSearchType, hides every created
 * fragment, then adds or shows the chosen one. Half a second later it calls that fragment's
 * doSearch with the keyword read at call time. The cancel text hides the keyboard and closes the
 * screen.
 */
package com.melverio.android.rourou.ui.view.group;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.view.AbsBaseFragmentActivity;
import com.melverio.android.rourou.ui.widget.SegmentedRadioGroup;

public class SearchActivity extends AbsBaseFragmentActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {

    /**
     * Also returned by getPageTag as this page's tag.
     */
    public static final String TAG = "label";
    public static final String GROUP = "group";
    public static final String USER = "user";

    // 搜索结果的类型
    public static final int SEARCH_TYPE_USER = 0;
    public static final int SEARCH_TYPE_GROUP = 1;
    public static final int SEARCH_TYPE_TAG = 2;

    private FragmentManager mFragmentManager;
    private EditText mEtKeyWords;
    private SegmentedRadioGroup mRadioSearch;

    /**
     * Each is created the first time its type is chosen and after that is only hidden and shown,
     * not removed here, so it keeps its results across segment switches.
     */
    private SearchUserFragment mSearchUserFragment;
    private SearchGroupFragment mSearchGroupFragment;
    private SearchTagFragment mSearchTagFragment;

    // 目前选择的搜索类型
    private int mCurrentSearchType;

    private RadioButton mRbtnUser;
    private RadioButton mRbtnGroup;
    private RadioButton mRbtnTag;

    public static void actionStart(Activity activity) {
        Intent intent = new Intent(activity, SearchActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_search;
    }

    @Override
    protected void initExtraData() {
    }

    @Override
    protected void initVariables() {
        // Support fragment manager, kept for the transactions built in setTabSelection.
        mFragmentManager = getSupportFragmentManager();
    }

    @Override
    protected void initViews() {
        TextView tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);

        mEtKeyWords = (EditText) findViewById(R.id.et_key_words);
        mEtKeyWords.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;
                // Acts only on the key-up of Enter, so one press searches once; returning true
                // consumes that event, while the key-down is left to the field's default handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    // Repeats the search for the current type with the typed text instead of
                    // switching type.
                    setTabSelection(mCurrentSearchType);
                    hideInputMethod();
                    result = true;
                }
                return result;
            }
        });

        mRadioSearch = (SegmentedRadioGroup) findViewById(R.id.segment_search);
        mRadioSearch.setOnCheckedChangeListener(this);
        mRbtnUser = (RadioButton) findViewById(R.id.rbtn_user);
        mRbtnGroup = (RadioButton) findViewById(R.id.rbtn_group);
        mRbtnTag = (RadioButton) findViewById(R.id.rbtn_tag);

        //初始状态搜索用户
        setTabSelection(SEARCH_TYPE_USER);
    }

    @Override
    protected String getPageTag() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            // The keyboard is hidden through the keyword field's window token while the window
            // still exists, then the activity finishes.
            case R.id.tv_cancel:
                hideInputMethod();
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Switching segments also re-runs the search with whatever keyword is already typed.
        switch (checkedId) {
            // A segment that is already checked fires no change, so tapping it again does not
            // search; the Enter key does.
            case R.id.rbtn_user:
                setTabSelection(SEARCH_TYPE_USER);
                mEtKeyWords.setHint(R.string.search_users);
                break;
            case R.id.rbtn_group:
                setTabSelection(SEARCH_TYPE_GROUP);
                mEtKeyWords.setHint(R.string.search_groups);
                break;
            case R.id.rbtn_tag:
                setTabSelection(SEARCH_TYPE_TAG);
                mEtKeyWords.setHint(R.string.search_tags);
                break;
            default:
                break;
        }
    }

    /**
     * 隐藏软键盘
     */
    private void hideInputMethod() {
        // Hides the soft keyboard attached to the keyword field's window; flag 0 sets no extra
        // conditions.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEtKeyWords.getWindowToken(), 0);
    }

    /**
     * 根据制定的搜索类型显示相应的结果
     *
     * @param searchType 搜索类型
     */
    private void setTabSelection(int searchType) {
        // Read now and captured as final, so the delayed search uses the text present at selection
        // even if the user types more during the next 500 ms.
        final String keyWords = mEtKeyWords.getText().toString();

        // Stored before the transaction so the Enter key later repeats the search for this type.
        mCurrentSearchType = searchType;
        // 开启一个Fragment事务
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // 先隐藏掉所有的Fragment,以防止有多个Fragment显示在界面上的情况
        hideFragments(transaction);
        // Only types 0, 1 and 2 add or show a fragment; any other value leaves every fragment
        // hidden once the transaction commits.
        switch (searchType) {
            case SEARCH_TYPE_USER:
                // 如果SearchUserFragment为空，则创建一个并添加到界面上
                if (mSearchUserFragment == null) {
                    mSearchUserFragment = SearchUserFragment.newInstance();
                    transaction.add(R.id.flyt_content, mSearchUserFragment);
                } else {
                    // 如果SearchUserFragment不为空，则直接将它显示出来
                    transaction.show(mSearchUserFragment);
                }

                // commit() applies the transaction asynchronously, so doSearch is posted 500 ms
                // later instead of called at once, giving a newly added fragment time to be
                // attached.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSearchUserFragment.doSearch(keyWords);
                    }
                }, 500L);
                break;

            case SEARCH_TYPE_GROUP:
                // 如果SearchGroupFragment为空，则创建一个并添加到界面上
                if (mSearchGroupFragment == null) {
                    mSearchGroupFragment = SearchGroupFragment.newInstance();
                    transaction.add(R.id.flyt_content, mSearchGroupFragment);
                } else {
                    // 如果SearchGroupFragment不为空，则直接将它显示出来
                    transaction.show(mSearchGroupFragment);
                }

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSearchGroupFragment.doSearch(keyWords);
                    }
                }, 500L);
                break;

            case SEARCH_TYPE_TAG:
                // 如果SearchTagFragment为空，则创建一个并添加到界面上
                if (mSearchTagFragment == null) {
                    mSearchTagFragment = SearchTagFragment.newInstance();
                    transaction.add(R.id.flyt_content, mSearchTagFragment);
                } else {
                    // 如果SearchTagFragment不为空，则直接将它显示出来
                    transaction.show(mSearchTagFragment);
                }

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSearchTagFragment.doSearch(keyWords);
                    }
                }, 500L);
                break;

            default:
                break;
        }
        // One commit applies the hides and the add or show together, so only the chosen fragment
        // ends up visible.
        transaction.commit();
    }

    /**
     * 将所有的Fragment都置为隐藏状态。
     *
     * @param transaction 用于对Fragment执行操作的事务
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Fragments not yet created were never added, so only non-null ones are hidden.
        if (mSearchUserFragment != null) {
            transaction.hide(mSearchUserFragment);
        }
        if (mSearchGroupFragment != null) {
            transaction.hide(mSearchGroupFragment);
        }
        if (mSearchTagFragment != null) {
            transaction.hide(mSearchTagFragment);
        }
    }
}
