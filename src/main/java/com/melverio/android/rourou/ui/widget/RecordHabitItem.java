/*
 * Custom row showing a habit question title with up to three radio choices, each with a count text
 * and a flag image. `setItem` loads a `QueryRecordHabitResponse.Item`: it resets all three slots,
 * then shows one slot per choice with its name, count and checked state, and keeps counts in
 * `choiceCounts`. A user check reaches `onCheckedChanged`, which maps the button id to slot 0–2
 * for `onChoiceChecked`. That method plays the flag animation, makes this slot the only checked
 * one, adds one to its count and notifies the listener, while an uncheck lowers the count but
 * never below zero. `setItem` must run before any check, since `onChoiceChecked` reads `item` and
 * `choiceCounts`.
 */
package com.melverio.android.rourou.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.type.response.QueryRecordHabitResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录习惯问题Item，如：性习惯、避孕习惯
 * 注意：该组件目前只支持三个问题选项
 */
public class RecordHabitItem extends RelativeLayout implements CompoundButton.OnCheckedChangeListener {

    /**
     * Kept for loading the animation and formatting the count strings.
     */
    private Context context;

    /**
     * Current displayed count per choice, keyed by slot index 0 to 2. It is replaced on each
     * `setItem` call.
     */
    private SparseIntArray choiceCounts;
    /**
     * These three lists share one index order, left, middle, right, and that index matches
     * `item`'s choice list.
     */
    private List<RadioButton> radioButtons;
    private List<TextView> numTexts;
    private List<ImageView> flagImages;

    /**
     * Null until `setItem` is called.
     */
    private QueryRecordHabitResponse.Item item;
    private RecordHabitItemListener listener;

    public View rootView;
    public TextView tvTitle;
    public RadioButton rbtnLeft;
    public RadioButton rbtnMiddle;
    public RadioButton rbtnRight;
    public TextView tvLeftNum;
    public TextView tvMiddleNum;
    public TextView tvRightNum;
    public ImageView ivLeftNumFlag;
    public ImageView ivMiddleNumFlag;
    public ImageView ivRightNumFlag;
    public View dividerBottom;


    public RecordHabitItem(Context context) {
        super(context);

        initView(context);
    }

    public RecordHabitItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordHabitItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflating with this view as root attaches the layout's views as children of this row.
        rootView = LayoutInflater.from(context).inflate(R.layout.widget_custom_history_item, this);

        // In the layout editor nothing is looked up and the three lists stay null, so only the
        // inflated layout is drawn.
        if (!isInEditMode()) { // 在非编辑模式下
            tvTitle = (TextView) findViewById(R.id.record_habit_item_title);
            tvLeftNum = (TextView) findViewById(R.id.record_habit_item_left_num);
            tvMiddleNum = (TextView) findViewById(R.id.record_habit_item_middle_num);
            tvRightNum = (TextView) findViewById(R.id.record_habit_item_right_num);
            ivLeftNumFlag = (ImageView) findViewById(R.id.record_habit_item_left_flag);
            ivMiddleNumFlag = (ImageView) findViewById(R.id.record_habit_item_middle_flag);
            ivRightNumFlag = (ImageView) findViewById(R.id.record_habit_item_right_flag);
            rbtnLeft = (RadioButton) findViewById(R.id.record_habit_item_rbtn_left);
            rbtnMiddle = (RadioButton) findViewById(R.id.record_habit_item_rbtn_middle);
            rbtnRight = (RadioButton) findViewById(R.id.record_habit_item_rbtn_right);
            dividerBottom = findViewById(R.id.record_habit_divider_bottom);

            numTexts = new ArrayList<TextView>();
            numTexts.add(tvLeftNum);
            numTexts.add(tvMiddleNum);
            numTexts.add(tvRightNum);

            flagImages = new ArrayList<ImageView>();
            flagImages.add(ivLeftNumFlag);
            flagImages.add(ivMiddleNumFlag);
            flagImages.add(ivRightNumFlag);

            radioButtons = new ArrayList<RadioButton>();
            radioButtons.add(rbtnLeft);
            radioButtons.add(rbtnMiddle);
            radioButtons.add(rbtnRight);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Maps each button to its slot index. Any other id is ignored.
        switch (buttonView.getId()) {
            case R.id.record_habit_item_rbtn_left:
                onChoiceChecked(0, isChecked);
                break;
            case R.id.record_habit_item_rbtn_middle:
                onChoiceChecked(1, isChecked);
                break;
            case R.id.record_habit_item_rbtn_right:
                onChoiceChecked(2, isChecked);
                break;
        }
    }

    /**
     * 选项checked变化回调
     *
     * @param index     选项的位置
     * @param isChecked 是否被选中
     */
    private void onChoiceChecked(int index, boolean isChecked) {
        // Choice at the same index in `item`. Reads the count before it is changed below.
        QueryRecordHabitResponse.ItemChoice choice = item.getItemChoices().get(index);
        int choiceCount = choiceCounts.get(index);

        final ImageView ivFlag = flagImages.get(index);
        TextView tvNum = numTexts.get(index);
        RadioButton rbtn = radioButtons.get(index);

        if (isChecked) { // 如果选择该选项
            AnimationSet animationSet = (AnimationSet) AnimationUtils.loadAnimation(context, R.anim.scale);
            animationSet.setAnimationListener(new Animation.AnimationListener() { // 放大动画
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ivFlag.setVisibility(View.GONE); // 最后设置gone，否则旗帜动画将一直显示着
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            ivFlag.setVisibility(View.VISIBLE);
            // The flag shows only for the animation's duration, since the listener above hides it
            // at the end.
            ivFlag.startAnimation(animationSet); // 显示旗帜动画
            // Clears every slot. A previously checked slot that still has this listener reports
            // false and so gets its own count lowered, and the next line re-checks this slot.
            uncheckAll();
            rbtn.setChecked(isChecked); // checked该选项
            // Example: a slot showing 3 shows 4 after being checked.
            choiceCount++; // 选择数加1

            if (listener != null) { // 通知选项被选择
                listener.onChecked(choice.getName());
            }
        } else {
            choiceCount--; // 选择数减1
            // An uncheck at 0 stays at 0, so a count is never shown negative.
            if (choiceCount < 0) {
                choiceCount = 0;
            }
        }

        // Written back so the next change starts from the shown value.
        choiceCounts.put(index, choiceCount); // 更新该选项的选择数
        tvNum.setText(context.getString(R.string.custom_history_num, choiceCount));
    }

    public void setItem(QueryRecordHabitResponse.Item item) {
        this.item = item;

        String title = this.item.getTitle();
        // `TextUtils.isEmpty` is true for both null and "", and either case shows the default
        // title.
        tvTitle.setText(TextUtils.isEmpty(title) ? context.getString(R.string.record_habit_item_title_default) :
                title);

        List<QueryRecordHabitResponse.ItemChoice> choices = this.item.getItemChoices();
        choiceCounts = new SparseIntArray(choices.size());

        // Resetting all slots first keeps unused ones hidden. With two choices, the right slot
        // stays hidden and unchecked.
        hideAllChoices();

        // Each choice needs a slot, so the item may hold at most three choices, matching the three
        // list entries.
        for (int i = 0; i < choices.size(); i++) {
            QueryRecordHabitResponse.ItemChoice choice = choices.get(i);
            RadioButton rbtn = radioButtons.get(i);
            TextView tvNum = numTexts.get(i);
            ImageView ivFlag = flagImages.get(i);

            rbtn.setVisibility(View.VISIBLE);
            tvNum.setVisibility(View.VISIBLE);
            ivFlag.setVisibility(View.GONE);

            rbtn.setText(choice.getName());
            tvNum.setText(context.getString(R.string.custom_history_num, choice.getNum()));
            choiceCounts.put(i, choice.getNum());

            // 取消之前的监听器监听，避免执行OnCheckedChangeListener方法触发
            rbtn.setOnCheckedChangeListener(null);
            if (choice.isChecked()) { // 如果该选项被选中
                rbtn.setChecked(true);
            } else {
                rbtn.setChecked(false);
            }
            // 重新设置监听器
            rbtn.setOnCheckedChangeListener(this);
        }
    }

    public void setRecordHabitItemListener(RecordHabitItemListener listener) {
        this.listener = listener;
    }

    /**
     * 隐藏所有的选项
     */
    private void hideAllChoices() {
        for (int i = 0; i < radioButtons.size(); i++) {
            RadioButton rbtn = radioButtons.get(i);
            TextView tvNum = numTexts.get(i);
            ImageView ivFlag = flagImages.get(i);

            rbtn.setVisibility(View.GONE);
            tvNum.setVisibility(View.GONE);
            ivFlag.setVisibility(View.GONE);

            // The listener is removed before unchecking, so this reset changes no counts. Only
            // slots that `setItem` then shows get the listener back.
            rbtn.setOnCheckedChangeListener(null);
            rbtn.setChecked(false);

            tvNum.setText(context.getString(R.string.custom_history_num, 0));
        }
    }

    /**
     * 不选中所有的选项
     */
    private void uncheckAll() {
        // Listeners stay attached here, so a slot that changes from checked to unchecked reports
        // it through `onCheckedChanged`.
        for (int i = 0; i < radioButtons.size(); i++) {
            RadioButton rbtn = radioButtons.get(i);
            rbtn.setChecked(false);
        }
    }

    /**
     * 该监听器用于通知选项被点击
     */
    public interface RecordHabitItemListener {

        /**
         * 当选项被选中时回调
         *
         * @param choiceName 被选中选项的名称
         */
        public void onChecked(String choiceName);
    }
}
