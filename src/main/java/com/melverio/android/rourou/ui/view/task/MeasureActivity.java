/*
 * Collects a user's height, age, current weight and target weight through wheel-picker dialogs,
 * plus one choice from each of three option grids filled from the server, then submits them to
 * request a recommendation. Wheel positions and chosen numbers are saved in preferences under keys
 * built from each InputView's toString() plus suffixes, so a later visit restores both the shown
 * text and the wheel position. Option lists arrive asynchronously: loadMeasureContentData sends a
 * request through UserInfoBiz, and the reply comes back as an EventBus event on the main thread,
 * which this activity receives only while registered between onStart and onStop. The suggest
 * button validates with checkAllData and sends the suggest request from an executor thread; a
 * successful reply event opens RouRouSuggestActivity and finishes this screen.
 */
package com.melverio.android.rourou.ui.view.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.UserInfoBiz;
import com.melverio.android.rourou.biz.data.MeasureContent;
import com.melverio.android.rourou.biz.data.MeasureItemContent;
import com.melverio.android.rourou.biz.type.request.QueryMeasureContentRequest;
import com.melverio.android.rourou.biz.type.request.QueryMeasureSuggestRequest;
import com.melverio.android.rourou.biz.type.response.QueryMeasureSuggestResponse;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.ui.adapter.MeasureItemContentAdapter;
import com.melverio.android.rourou.ui.view.AbsBaseFragmentActivity;
import com.melverio.android.rourou.ui.view.user.OthersFragment;
import com.melverio.android.rourou.ui.view.user.UserFragment;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.ui.widget.CommonDialog;
import com.melverio.android.rourou.ui.widget.ImageCheckedView;
import com.melverio.android.rourou.ui.widget.InputView;
import com.melverio.android.rourou.ui.widget.ResizeGridView;
import com.melverio.android.rourou.ui.widget.WheelView;
import com.melverio.android.rourou.util.GoUtils;
import com.melverio.android.rourou.util.PersonalUtils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 測 量页面activity
 */
public class MeasureActivity extends AbsBaseFragmentActivity implements ActionBarSecondary.ActionBarSecondaryListener, View.OnClickListener {
    /**
     * Serves as the page tag, the tag of the dialog fragment, and the tag set on every request, so
     * the event handlers ignore replies to requests sent by other screens.
     */
    public static final String TAG = MeasureActivity.class.getSimpleName();

    /**
     * 来源
     */
    private static String mFrom;

    /**
     * 首选项键后缀
     */
    public static final String LEFT = "left";
    /**
     * Key suffixes. Without a suffix the key holds a single wheel's index. LEFT and RIGHT hold the
     * indices of the integer and fraction wheels. Adding VALUE stores the chosen number itself
     * instead of its index, so "left" + "value" gives "leftvalue".
     */
    public static final String RIGHT = "right";
    public static final String VALUE = "value";

    /**
     * 未选择
     */
    private static final int NONE = -1;

    /**
     * ActionBar
     */
    private ActionBarSecondary mActionBar;

    /**
     * 喜爱美食
     */
    private ResizeGridView mGvLoveFood;

    /**
     * 爱好运动
     */
    private ResizeGridView mGvLoveSport;

    /**
     * 最关心
     */
    private ResizeGridView mGvWorryMost;

    /**
     * 当前身高
     */
    private InputView mIvMyHeight;

    /**
     * 当前年令
     */
    private InputView mIvMyAge;

    /**
     * 当前体重
     */
    private InputView mIvMyWeight;

    /**
     * 目标体重
     */
    private InputView mIvTargetWeight;

    /**
     * 开始评测
     */
    private Button mBtSuggest;

    /**
     * 标题
     */
    private TextView mTvFoodTitle;
    /**
     * Section titles come from the server and are also inserted into the validation hints shown by
     * checkAllData.
     */
    private TextView mTvSportTitle;
    private TextView mTvThingTitle;
    private TextView mTvBaseBodyTitle;

    /**
     * 點選項
     */
    private int mLoveFoodPosition;
    /**
     * Each holds the index of the checked cell in its grid, or NONE. checkAllData requires all
     * three to be set, and loadMeasureSuggestData uses them as list indices.
     */
    private int mLoveSportPosition;
    private int mWorryMostPosition;

    /**
     * 对话框
     */
    private CommonDialog mDialog;

    /**
     * The same offset is passed to every wheel in both picker dialogs.
     */
    private static final int WHEEL_VIEW_OFFSET = 2;

    private UserInfoBiz mUserInfoBiz;
    /**
     * Handed to the content request, then replaced by the list from the reply event.
     * refreshMeasureContentUI reads entries 0, 1 and 2 in that order: food, sport, worry.
     */
    private List<MeasureContent> mMeasureContents;
    /**
     * 基本数据
     */
    private QueryMeasureSuggestResponse.Data mSuggestData;

    /**
     * 喜爱美食,运动,关注数据
     */
    private List<MeasureItemContent> mLoveFoodItemContents;
    /**
     * These start empty and are replaced by the server lists in refreshMeasureContentUI, so they
     * always match what the grids display.
     */
    private List<MeasureItemContent> mLoveSportItemContents;
    private List<MeasureItemContent> mWorryMostItemContents;

    /**
     * 喜爱美食,运动,关注适配器
     */
    private MeasureItemContentAdapter mLoveFoodAdapter;
    /**
     * Each adapter is built on an empty list so the grids can be bound before any data arrives.
     * Its content is swapped later through setMeasureItemContent.
     */
    private MeasureItemContentAdapter mLoveSportAdapter;
    private MeasureItemContentAdapter mWorryMostAdapter;

    /**
     * 判断用户是否已修改数据
     */
    private boolean mIsCheckedData;


    /**
     * The source tag is kept in a static field, so the latest caller's value applies to every
     * instance. It decides whether back needs confirmation and which analytics event is logged,
     * and it is forwarded to the suggest screen.
     */
    public static void actionStart(Activity activity, String from) {
        Intent intent = new Intent(activity, MeasureActivity.class);
        activity.startActivity(intent);
        mFrom = from;
    }

    @Override // AbsBaseFragmentActivity
    protected int getContentViewLayout() {
        return R.layout.activity_measure;
    }

    @Override // AbsBaseFragmentActivity
    protected void initExtraData() {
        // All three choices start as NONE, so nothing counts as chosen until the user taps a cell.
        mLoveFoodPosition = NONE;
        mLoveSportPosition = NONE;
        mWorryMostPosition = NONE;
    }

    @Override // AbsBaseFragmentActivity
    protected void initVariables() {
        mMeasureContents = new ArrayList<>();
        mUserInfoBiz = UserInfoBiz.getInstance(RootApp.getContext());
        // Data is an inner class, so it needs an enclosing response instance. The object is
        // attached to every suggest request.
        mSuggestData = new QueryMeasureSuggestResponse().new Data();

        mLoveFoodItemContents = new ArrayList<>();
        mLoveSportItemContents = new ArrayList<>();
        mWorryMostItemContents = new ArrayList<>();

        mLoveFoodAdapter = new MeasureItemContentAdapter(this, mLoveFoodItemContents);
        mLoveSportAdapter = new MeasureItemContentAdapter(this, mLoveSportItemContents);
        mWorryMostAdapter = new MeasureItemContentAdapter(this, mWorryMostItemContents);
    }

    @Override // AbsBaseFragmentActivity
    protected void initViews() {
        mActionBar = (ActionBarSecondary) findViewById(R.id.action_bar_measure);
        mActionBar.setActionBarListener(this);

        ScrollView scrollView = (ScrollView) findViewById(R.id.scroll_view);
        mGvWorryMost = (ResizeGridView) findViewById(R.id.gv_worry_most);
        mGvLoveSport = (ResizeGridView) findViewById(R.id.gv_love_sport);
        mGvLoveFood = (ResizeGridView) findViewById(R.id.gv_love_food);
        mIvMyHeight = (InputView) findViewById(R.id.my_height);
        mIvMyAge = (InputView) findViewById(R.id.my_age);
        mIvMyWeight = (InputView) findViewById(R.id.my_weight);
        mIvTargetWeight = (InputView) findViewById(R.id.target_weight);
        mBtSuggest = (Button) findViewById(R.id.bt_suggest);
        mTvFoodTitle = (TextView) findViewById(R.id.tv_love_food);
        mTvSportTitle = (TextView) findViewById(R.id.tv_love_sport);
        mTvThingTitle = (TextView) findViewById(R.id.tv_worry_most);
        mTvBaseBodyTitle = (TextView) findViewById(R.id.tv_base_body);

        // All four inputs share this activity's onClick, which tells them apart by view id.
        mIvMyHeight.setOnClickListener(this);
        mIvMyAge.setOnClickListener(this);
        mIvMyWeight.setOnClickListener(this);
        mIvTargetWeight.setOnClickListener(this);

        mGvLoveFood.setAdapter(mLoveFoodAdapter);
        mGvLoveSport.setAdapter(mLoveSportAdapter);
        mGvWorryMost.setAdapter(mWorryMostAdapter);

        // This makes the grid single-choice. Every other visible cell is cleared, then the tapped
        // cell is toggled. For example, if cell 2 is checked and the user taps 4, cell 2 is
        // cleared and the position becomes 4. Tapping 4 again unchecks it and sets the position
        // back to NONE (-1).
        mGvLoveFood.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int count = mGvLoveFood.getChildCount();
                cleanAllSelected(mGvLoveFood, count, position);

                ImageCheckedView currentView = (ImageCheckedView) mGvLoveFood.getChildAt(position);
                boolean isCurrentViewChecked = currentView.isChecked();
                currentView.setChecked(!isCurrentViewChecked);
                mLoveFoodPosition = isCurrentViewChecked ? NONE : position;
                // Records that the user changed something, so leaving with back asks for
                // confirmation.
                mIsCheckedData = true;
            }
        });

        // Same single-choice toggle as the food grid, kept in mLoveSportPosition.
        mGvLoveSport.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int count = mGvLoveSport.getChildCount();
                cleanAllSelected(mGvLoveSport, count, position);

                ImageCheckedView currentView = (ImageCheckedView) mGvLoveSport.getChildAt(position);
                boolean isCurrentViewChecked = currentView.isChecked();
                currentView.setChecked(!isCurrentViewChecked);
                mLoveSportPosition = isCurrentViewChecked ? NONE : position;
                mIsCheckedData = true;
            }
        });

        // Same single-choice toggle as the food grid, kept in mWorryMostPosition.
        mGvWorryMost.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int count = mGvWorryMost.getChildCount();
                cleanAllSelected(mGvWorryMost, count, position);

                ImageCheckedView currentView = (ImageCheckedView) mGvWorryMost.getChildAt(position);
                boolean isCurrentViewChecked = currentView.isChecked();
                currentView.setChecked(!isCurrentViewChecked);
                mWorryMostPosition = isCurrentViewChecked ? NONE : position;
                mIsCheckedData = true;
            }
        });

        // 数据检测，并且进行相应的跳转
        mBtSuggest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When something is missing, checkAllData has already shown a hint, so nothing is
                // sent.
                if (checkAllData()) {
                    // The analytics call and the request run on the executor. The result returns
                    // through QueryMeasureSuggestForeEvent on the main thread.
                    mExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            // The event name depends on where the screen was opened from. Any
                            // other source logs no event.
                            if (UserFragment.TAG.equals(mFrom)) {
                                MobclickAgent.onEvent(mApplicationContext, "showRecommendPlan");
                            } else if (RouRouSuggestActivity.TAG.equals(mFrom)) {
                                MobclickAgent.onEvent(mApplicationContext, "remeasureShowSuggest");
                            }
                            loadMeasureSuggestData();
                        }
                    });
                }
            }
        });

        // Saved body values are restored before the option request is sent. The grids stay empty
        // until its reply event arrives.
        initBodyDatas();
        loadMeasureContentData();
        scrollView.smoothScrollBy(0, 0);
    }

    /**
     * Reads the stored numbers (the VALUE keys), not the wheel indices.
     * PreferenceUtils.INT_DEFAULT means nothing was ever saved.
     */
    private void initBodyDatas() {
        int locationHeightValue = getLocationIndex(mIvMyHeight.toString() + VALUE);
        int locationAgeValue = getLocationIndex(mIvMyAge.toString() + VALUE);
        int locationWeightLeftValue = getLocationIndex(mIvMyWeight.toString() + LEFT + VALUE);
        int locationWeightRightValue = getLocationIndex(mIvMyWeight.toString() + RIGHT + VALUE);
        int locationTargetWeightLeftValue = getLocationIndex(mIvTargetWeight.toString() + LEFT + VALUE);
        int locationTargetWeightRightValue = getLocationIndex(mIvTargetWeight.toString() + RIGHT + VALUE);

        // 小数点需要单独处理
        if (locationHeightValue != PreferenceUtils.INT_DEFAULT) {
            // A value of 170 is shown as the text "170".
            mIvMyHeight.setTextValue(locationHeightValue + "");
        }

        if (locationAgeValue != PreferenceUtils.INT_DEFAULT) {
            mIvMyAge.setTextValue(locationAgeValue + "");
        }

        // Only the integer half is tested. When it is present, the text is built as left + "." +
        // right; stored 65 and 5 display as "65.5".
        if (locationWeightLeftValue != PreferenceUtils.INT_DEFAULT) {
            mIvMyWeight.setTextValue(locationWeightLeftValue + "." + locationWeightRightValue);
        }

        if (locationTargetWeightLeftValue != PreferenceUtils.INT_DEFAULT) {
            mIvTargetWeight.setTextValue(locationTargetWeightLeftValue + "." + locationTargetWeightRightValue);
        }

    }

    /**
     * Walks the grid's current child views from 0 to count − 1 and unchecks each one except the
     * tapped position. The tapped cell is left for the caller to toggle.
     */
    private void cleanAllSelected(GridView gridView, int count, int position) {
        for (int i = 0; i < count; i++) {
            if (i != position) {
                ImageCheckedView imageCheckedView = (ImageCheckedView) gridView.getChildAt(i);
                imageCheckedView.setChecked(false);
            }
        }
    }

    @Override // AbsBaseFragmentActivity
    protected String getPageTag() {
        return TAG;
    }

    @Override // ActionBarSecondaryListener
    public void onBackClick(View view) {
        // Leaves without asking only when opened from OthersFragment or RouRouSuggestActivity and
        // nothing was changed. Every other case shows the give-up dialog.
        if ((OthersFragment.TAG.equals(mFrom) || RouRouSuggestActivity.TAG.equals(mFrom)) && !mIsCheckedData) {
            finish();
            return;
        }

        String title = mResources.getString(R.string.give_up_measure_hint);
        String[] items = {
                mResources.getString(R.string.give_up),
                mResources.getString(R.string.puzzle_cancel)
        };
        mDialog = CommonDialog.newInstance(title, items);

        // Option 0 (give up) closes the screen and option 1 (cancel) only closes the dialog,
        // matching the order of items above.
        mDialog.setClickListenner(new CommonDialog.OnCommonDialogClickListenner() {
            @Override
            public void onOptionClick(int position) {
                switch (position) {
                    case 0:
                        finish();
                        break;
                    case 1:
                        mDialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });

        mDialog.show(getFragmentManager(), TAG);
    }

    /**
     * The action bar listener requires this method, but this screen has no action for it.
     */
    @Override // ActionBarSecondaryListener
    public void onLeftImgClick(View view) {
        // do nothing
    }

    /**
     * Required by the listener interface; unused here.
     */
    @Override // ActionBarSecondaryListener
    public void onRightImgClick(View view) {
        // do nothing
    }

    /**
     * Required by the listener interface; unused here.
     */
    @Override // ActionBarSecondaryListener
    public void onRightTextClick(View view) {
        // do nothing
    }

    /**
     * Each input opens its picker at the wheel index stored under the bare key or LEFT/RIGHT keys.
     * When nothing is stored, it falls back to a fixed default index.
     */
    @Override // OnClickListener
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_height:

                int heightIndex = getLocationIndex(mIvMyHeight.toString());
                // Here 58 is an index into the height list, not a height. It is used only when no
                // index was saved.
                showSingleItemDialog(mIvMyHeight, PersonalUtils.getHeightInfo(), heightIndex == PreferenceUtils.INT_DEFAULT ? 58 : heightIndex);
                break;

            case R.id.my_age:

                int ageIndex = getLocationIndex(mIvMyAge.toString());
                showSingleItemDialog(mIvMyAge, PersonalUtils.getAgeInfo(), ageIndex == PreferenceUtils.INT_DEFAULT ? 5 : ageIndex);
                break;

            case R.id.my_weight:

                int weightLeftIndex = getLocationIndex(mIvMyWeight.toString() + LEFT);
                int weightRightIndex = getLocationIndex(mIvMyWeight.toString() + RIGHT);

                // Defaults 30 and 0 apply only when neither half was stored. Otherwise the stored
                // indices are passed as they are.
                if (weightLeftIndex == PreferenceUtils.INT_DEFAULT && weightRightIndex == PreferenceUtils.INT_DEFAULT) {
                    showPointDialog(mIvMyWeight, PersonalUtils.getWeightInfo(), PersonalUtils.getPoint(), 30, 0);
                } else {
                    showPointDialog(mIvMyWeight, PersonalUtils.getWeightInfo(), PersonalUtils.getPoint(), weightLeftIndex, weightRightIndex);
                }
                break;

            case R.id.target_weight:
                int targetWeightLeftIndex = getLocationIndex(mIvTargetWeight.toString() + LEFT);
                int targetWeightRightIndex = getLocationIndex(mIvTargetWeight.toString() + RIGHT);

                if (targetWeightLeftIndex == PreferenceUtils.INT_DEFAULT && targetWeightRightIndex == PreferenceUtils.INT_DEFAULT) {
                    // Target weight uses the same weight lists as current weight, but with its own
                    // default integer index of 20.
                    showPointDialog(mIvTargetWeight, PersonalUtils.getWeightInfo(), PersonalUtils.getPoint(), 20, 0);
                } else {
                    showPointDialog(mIvTargetWeight, PersonalUtils.getWeightInfo(), PersonalUtils.getPoint(), targetWeightLeftIndex, targetWeightRightIndex);
                }
                break;
            default:
                break;
        }
        // This runs on every input tap, before any dialog is confirmed, so opening a picker alone
        // counts as a change for the back check.
        mIsCheckedData = true;
    }

    /**
     * Returns the stored int for the key, or PreferenceUtils.INT_DEFAULT when the key was never
     * set, which is what every caller compares against.
     */
    private int getLocationIndex(String key) {
        return PreferenceUtils.getInt(mApplicationContext, key, false);
    }

    /**
     * 数据校验
     */
    private boolean checkAllData() {
        // Fields are checked in a fixed order, and only the first missing one produces a hint. The
        // four inputs count as filled through isSelected, and the three grids count as filled when
        // their position is not NONE.
        boolean isChecked = true;
        String realTitle;
        if (!mIvMyHeight.isSelected()) {
            isChecked = false;
            realTitle = mResources.getString(R.string.measure_hint_height);
        } else if (!mIvMyAge.isSelected()) {
            isChecked = false;
            realTitle = mResources.getString(R.string.measure_hint_age);
        } else if (!mIvMyWeight.isSelected()) {
            isChecked = false;
            realTitle = mResources.getString(R.string.measure_hint_weight);
        } else if (!mIvTargetWeight.isSelected()) {
            isChecked = false;
            realTitle = mResources.getString(R.string.measure_hint_target_weight);
        } else if (mLoveFoodPosition == NONE) {
            isChecked = false;
            // The server-supplied section title is inserted into the shared hint format, so each
            // grid gets its own message.
            realTitle = String.format(mResources.getString(R.string.measure_hint_type), mTvFoodTitle.getText().toString());
        } else if (mLoveSportPosition == NONE) {
            isChecked = false;
            realTitle = String.format(mResources.getString(R.string.measure_hint_type), mTvSportTitle.getText().toString());
        } else if (mWorryMostPosition == NONE) {
            isChecked = false;
            realTitle = String.format(mResources.getString(R.string.measure_hint_type), mTvThingTitle.getText().toString());
        } else {
            return isChecked;
        }

        // A new hint is shown only when no toast is visible, so repeated taps don't queue
        // messages. The method returns false either way.
        if (!mToast.isShowing()) {
            mToast.setText(realTitle);
            mToast.setDuration(200);
            mToast.show();
        }
        return false;
    }

    /**
     * 带小数点的dialog
     */
    public void showPointDialog(final InputView view, ArrayList<String> leftItems, ArrayList<String> rightItems, int leftPosition, int rightPosition) {
        // A two-wheel picker for a decimal value: the left wheel holds the integer part and the
        // right wheel holds the fraction. Confirming with OK saves four keys and updates the
        // input.
        View pointDialog = LayoutInflater.from(this).inflate(R.layout.dialog_content_wheel_view_point, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(pointDialog);
        final WheelView wvLeft = (WheelView) pointDialog.findViewById(R.id.wheel_view_one);
        final WheelView wvRight = (WheelView) pointDialog.findViewById(R.id.wheel_view_two);
        Button btnOk = (Button) pointDialog.findViewById(R.id.dialog_ok);
        TextView tvTitle = (TextView) pointDialog.findViewById(R.id.dialog_title);
        final AlertDialog dialog = builder.create();

        wvLeft.setOffset(WHEEL_VIEW_OFFSET);
        wvRight.setOffset(WHEEL_VIEW_OFFSET);
        wvLeft.setItems(leftItems);
        wvRight.setItems(rightItems);
        // Selections are applied after setItems, so each position refers to the new item list.
        wvLeft.setSeletion(leftPosition);
        wvRight.setSeletion(rightPosition);
        tvTitle.setText(view.getTopText());

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stores the wheel indices, which onClick uses to reopen the picker at the same
                // place.
                setLocationIndex(view.toString() + LEFT, wvLeft.getSeletedIndex());
                setLocationIndex(view.toString() + RIGHT, wvRight.getSeletedIndex());
                // For left item "65" and right item "5", the input shows "65.5".
                view.setTextValue(wvLeft.getSeletedItem() + "." + wvRight.getSeletedItem());

                // Stores the numbers themselves (65 and 5 in that example), which initBodyDatas
                // uses to rebuild the text. parseInt requires the wheel items to be integer
                // strings; anything else throws NumberFormatException.
                setLocationIndex(view.toString() + LEFT + VALUE, Integer.parseInt(wvLeft.getSeletedItem()));
                setLocationIndex(view.toString() + RIGHT + VALUE, Integer.parseInt(wvRight.getSeletedItem()));
                // Marking the field selected is what checkAllData treats as "filled". It happens
                // when OK is pressed in the dialog.
                view.setSelected(true);

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 单轮播dialog
     */
    private void showSingleItemDialog(final InputView view, ArrayList<String> items, int position) {
        // A one-wheel picker used for height and age. It follows the same save-then-mark flow as
        // the point dialog, with a single index and a single value.
        View singleItemDialog = LayoutInflater.from(this).inflate(R.layout.dialog_content_wheel_view_normal, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(singleItemDialog);
        final WheelView wv = (WheelView) singleItemDialog.findViewById(R.id.wheel_view);
        Button btnOk = (Button) singleItemDialog.findViewById(R.id.dialog_ok);
        TextView tvTitle = (TextView) singleItemDialog.findViewById(R.id.dialog_title);
        final AlertDialog dialog = builder.create();

        wv.setOffset(WHEEL_VIEW_OFFSET);
        wv.setItems(items);
        wv.setSeletion(position);
        tvTitle.setText(view.getTopText());

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index goes under the bare key for reopening the picker, and the number goes
                // under key + VALUE for initBodyDatas.
                setLocationIndex(view.toString(), wv.getSeletedIndex());

                view.setTextValue(wv.getSeletedItem());
                setLocationIndex(view.toString() + VALUE, Integer.parseInt(wv.getSeletedItem()));
                // The same mark as in the point dialog, on OK.
                view.setSelected(true);

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 往首选项里写入滚轮位置
     */
    public void setLocationIndex(String key, int value) {
        // Writes an int preference. The shared key scheme relies on each InputView's toString()
        // staying the same between visits.
        PreferenceUtils.setInt(mApplicationContext, key, value, false);
    }

    /**
     * 开始加载数据
     * 喜爱美食，运动，最关心事务
     */
    public void loadMeasureContentData() {
        // Sends the token and the list to be filled. A ParamException is thrown synchronously and
        // shown as a toast, while the result arrives later as QueryMeasureContentForeEvent.
        QueryMeasureContentRequest queryMeasureContentRequest = new QueryMeasureContentRequest();
        queryMeasureContentRequest.setToken(PreferenceUtils.getToken(mApplicationContext));
        queryMeasureContentRequest.setMeasureContents(mMeasureContents);
        queryMeasureContentRequest.setTag(TAG);
        try {
            mUserInfoBiz.queryMeasureContent(queryMeasureContentRequest);
        } catch (ParamException e) {
            mToast.setText(e.getMessage());
            mToast.show();
        }
    }

    /**
     * 刷新ui
     */
    private void refreshMeasureContentUI() {
        // Expects at least three groups in the order food, sport, worry. With fewer, get throws
        // IndexOutOfBoundsException.
        MeasureContent loveFoods = mMeasureContents.get(0);
        MeasureContent loveSports = mMeasureContents.get(1);
        MeasureContent worryMost = mMeasureContents.get(2);

        // The fields are reassigned to the server lists so that loadMeasureSuggestData indexes the
        // same items the grids show.
        mLoveFoodItemContents = loveFoods.getContent();
        mLoveSportItemContents = loveSports.getContent();
        mWorryMostItemContents = worryMost.getContent();

        mTvFoodTitle.setText(loveFoods.getTitle());
        mTvSportTitle.setText(loveSports.getTitle());
        mTvThingTitle.setText(worryMost.getTitle());

        mLoveFoodAdapter.setMeasureItemContent(mLoveFoodItemContents);
        mLoveSportAdapter.setMeasureItemContent(mLoveSportItemContents);
        mWorryMostAdapter.setMeasureItemContent(mWorryMostItemContents);
    }

    /**
     * Handles only replies to requests tagged by this screen. On failure, a network error takes
     * precedence over a business error.
     */
    public void onEventMainThread(UserInfoBiz.QueryMeasureContentForeEvent event) {
        if (((QueryMeasureContentRequest) event.getRequest()).getTag().equals(TAG)) {
            if (event.isSuccess()) {
                this.mMeasureContents = event.getMeasureContents();

                refreshMeasureContentUI();

            } else {
                NetErrorInfo netError = event.getNetError();
                BizErrorInfo bizError = event.getBizError();

                if (netError != null) {
                    mToast.setText(netError.getMessage());
                    mToast.show();
                } else if (bizError != null) {
                    // Business error code 6 sends the user to the login screen and shows the
                    // account-on-other-device message instead of the server message.
                    if (bizError.getCode() == 6) {
                        GoUtils.toLogin(this);
                        mToast.setText(mResources.getString(R.string.account_on_other_device));
                    } else {
                        mToast.setText(bizError.getMessage());
                    }
                    mToast.show();
                }
            }
        }
    }

    /**
     * 开始加载数据
     * 推荐结果
     */
    public void loadMeasureSuggestData() {
        // Runs on the executor thread. It reads the input texts and looks up each chosen item's
        // name by position, which depends on checkAllData having confirmed that no position is
        // NONE.
        QueryMeasureSuggestRequest queryMeasureSuggestRequest = new QueryMeasureSuggestRequest();
        queryMeasureSuggestRequest.setToken(PreferenceUtils.getToken(mApplicationContext));
        queryMeasureSuggestRequest.setHeight(mIvMyHeight.getTextValue());
        queryMeasureSuggestRequest.setAge(mIvMyAge.getTextValue());
        queryMeasureSuggestRequest.setWeight(mIvMyWeight.getTextValue());
        queryMeasureSuggestRequest.setTargetWeight(mIvTargetWeight.getTextValue());
        queryMeasureSuggestRequest.setFoods(mLoveFoodItemContents.get(mLoveFoodPosition).getName());
        queryMeasureSuggestRequest.setSport(mLoveSportItemContents.get(mLoveSportPosition).getName());
        queryMeasureSuggestRequest.setThing(mWorryMostItemContents.get(mWorryMostPosition).getName());
        queryMeasureSuggestRequest.setData(mSuggestData);
        queryMeasureSuggestRequest.setTag(TAG);
        try {
            // Passes the request together with a fixed endpoint string. Parameter errors surface
            // here as a toast, and the outcome arrives as QueryMeasureSuggestForeEvent.
            mUserInfoBiz.queryMeasureSuggest(queryMeasureSuggestRequest, "https://api.app.example/task/saveCheckResult");
        } catch (ParamException e) {
            mToast.setText(e.getMessage());
            mToast.show();
        }
    }

    /**
     * On success, the age text is parsed and saved under "user_age". The suggest screen is then
     * opened with height, weight, age and the source tag, and this screen finishes.
     */
    public void onEventMainThread(UserInfoBiz.QueryMeasureSuggestForeEvent event) {
        if (((QueryMeasureSuggestRequest) event.getRequest()).getTag().equals(TAG)) {
            if (event.isSuccess()) {
                PreferenceUtils.setInt(RootApp.getContext(), "user_age", Integer.parseInt(mIvMyAge.getTextValue()), false);
                RouRouSuggestActivity.actionStart(this, mIvMyHeight.getTextValue(), mIvMyWeight.getTextValue(), mIvMyAge.getTextValue(), mFrom);
                finish();
            } else {
                NetErrorInfo netError = event.getNetError();
                BizErrorInfo bizError = event.getBizError();
                if (netError != null) {
                    mToast.setText(netError.getMessage());
                    mToast.show();
                } else if (bizError != null) {
                    // Code 6 is handled the same way as in the content handler: redirect to login
                    // with the account-on-other-device message.
                    if (bizError.getCode() == 6) {
                        GoUtils.toLogin(this);
                        mToast.setText(mResources.getString(R.string.account_on_other_device));
                    } else {
                        mToast.setText(bizError.getMessage());
                    }

                    // Unlike the content handler, the toast here is shown only when none is
                    // already visible.
                    if (!mToast.isShowing()) {
                        mToast.show();
                    }
                }
            }
        }
    }

    @Override // AbsBaseFragmentActivity
    protected void onStop() {
        // Unregistering while stopped means reply events posted in that window never reach this
        // activity.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override // AbsBaseFragmentActivity
    protected void onStart() {
        super.onStart();
        // Registers after super.onStart, so the event handlers above start receiving replies from
        // this point.
        EventBus.getDefault().register(this);
    }
}
