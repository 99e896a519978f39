/*
 * Builds the personal-score detail list, where each PersonalScore picks one of five row layouts by
 * its type value. Types 0, 1, 3 and 4 use score_detail_list_item with different backgrounds, icon,
 * score and divider visibility, while type 2 hosts a nested PullToRefreshListView of report tags.
 * One ReportTagAdapter is created in the constructor with five default tags and is shared by every
 * type-2 row. setPersonalScore replaces the scores and, when the third score carries tags,
 * rebuilds the report tags with unmatched categories first and matched ones last, then pushes them
 * to the nested adapter before refreshing.
 */
package com.melverio.android.rourou.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.data.PersonalScore;
import com.melverio.android.rourou.biz.data.ReportTags;

import java.util.ArrayList;
import java.util.List;

import unnamed.ScoreTagViewHolder;

public class ScoreTagAdapter extends BaseAdapter {

    /**
     * Outer rows; each entry's getType must lie in 0..4 to fit getViewTypeCount.
     */
    private List<PersonalScore> scores;
    private LayoutInflater inflater;
    private Context context;
    private List<ReportTags> reportTags; // Tag list shown in the report tag item.
    private boolean initialized;
    /**
     * Shared by all type-2 rows, so changing its data changes every nested report list at once; it
     * is assigned once here and never replaced.
     */
    private ReportTagAdapter reportTagAdapter;

    public ScoreTagAdapter(Context context, List<PersonalScore> scores) {
        this.context = context;
        this.scores = scores;
        inflater = LayoutInflater.from(context);
        reportTags = new ArrayList<>();
        initialized = false;
        // Seeds the nested list with five completion strings, all drawn with help_unselect, so
        // type-2 rows have content before setPersonalScore runs.
        reportTags.add(new ReportTags(context.getResources().getString(R.string.breakfast_complete), R.drawable.help_unselect));
        reportTags.add(new ReportTags(context.getResources().getString(R.string.lunch_complete), R.drawable.help_unselect));
        reportTags.add(new ReportTags(context.getResources().getString(R.string.supper_complete), R.drawable.help_unselect));
        reportTags.add(new ReportTags(context.getResources().getString(R.string.motion_complete), R.drawable.help_unselect));
        reportTags.add(new ReportTags(context.getResources().getString(R.string.do_report_complete), R.drawable.help_unselect));
        // The adapter is handed this same list object, so it shows these defaults until
        // setListScoreDetail gives it a new list.
        reportTagAdapter = new ReportTagAdapter(reportTags, context);
    }

    @Override
    public int getCount() {
        return (scores == null) ? 0 : scores.size();
    }

    @Override
    public Object getItem(int position) {
        return (scores == null) ? null : scores.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Indexes scores directly, so scores must be non-null whenever the widget has rows to
        // draw.
        final PersonalScore score = scores.get(position);
        // The type decides both the inflated layout and the visibility pattern. Because view types
        // are declared, the widget only passes back a convertView built for the same type, which
        // keeps the holder cast in the recycle branch consistent.
        int type = getItemViewType(position);
        ScoreTagViewHolder holder;
        // Fresh rows: inflate, set the background once, set each child's visibility and content,
        // and cache the children in the holder. The background is only set here, which holds
        // because a row is reused only for its own type.
        if (convertView == null) {
            switch (type) {
                case 0: { // score only
                    holder = new ScoreTagViewHolder(null);
                    convertView = inflater.inflate(R.layout.score_detail_list_item, parent, false);
                    // Only type 1 uses the top-card background; types 0, 3 and 4 use
                    // card_background_normal.
                    convertView.setBackgroundResource(R.drawable.card_background_normal);
                    ImageView leftIcon = (ImageView) convertView.findViewById(R.id.detail_item_score_left_icon);
                    leftIcon.setVisibility(View.VISIBLE);
                    // Each PersonalScore supplies left and right icon drawables, a string resource
                    // id for the name resolved through getString, and the score text.
                    leftIcon.setImageResource(score.getLeftIcon());
                    holder.leftIcon = (ImageView) convertView.findViewById(R.id.detail_item_score_left_icon);
                    TextView content = (TextView) convertView.findViewById(R.id.detail_item_name);
                    content.setVisibility(View.VISIBLE);
                    content.setText(context.getResources().getString(score.getContent()));
                    holder.content = (TextView) convertView.findViewById(R.id.detail_item_name);
                    TextView scoreText = (TextView) convertView.findViewById(R.id.detail_item_score);
                    scoreText.setVisibility(View.VISIBLE);
                    scoreText.setText(score.getScore());
                    holder.score = (TextView) convertView.findViewById(R.id.detail_item_score);
                    ImageView rightIcon = (ImageView) convertView.findViewById(R.id.detail_item_score_right_icon);
                    rightIcon.setVisibility(View.VISIBLE);
                    rightIcon.setImageResource(score.getRightIcon());
                    holder.rightIcon = (ImageView) convertView.findViewById(R.id.detail_item_score_right_icon);
                    View intervalTop = convertView.findViewById(R.id.interval_top);
                    intervalTop.setVisibility(View.GONE);
                    holder.topDivider = (View) convertView.findViewById(R.id.interval_top);
                    View intervalBottom= convertView.findViewById(R.id.interval_bottom);
                    intervalBottom.setVisibility(View.GONE);
                    holder.bottomDivider = (View) convertView.findViewById(R.id.interval_bottom);
                    convertView.setTag(holder);
                    break;
                }
                case 1: { // top item of a score card
                    holder = new ScoreTagViewHolder(null);
                    convertView = inflater.inflate(R.layout.score_detail_list_item, parent, false);
                    // Top rows keep the score visible but hide the right icon, and show the bottom
                    // divider to separate them from the next row.
                    convertView.setBackgroundResource(R.drawable.card_top_background_normal);
                    ImageView leftIcon = (ImageView) convertView.findViewById(R.id.detail_item_score_left_icon);
                    leftIcon.setVisibility(View.VISIBLE);
                    leftIcon.setImageResource(score.getLeftIcon());
                    holder.leftIcon = (ImageView) convertView.findViewById(R.id.detail_item_score_left_icon);
                    TextView content = (TextView) convertView.findViewById(R.id.detail_item_name);
                    content.setVisibility(View.VISIBLE);
                    content.setText(context.getResources().getString(score.getContent()));
                    holder.content = (TextView) convertView.findViewById(R.id.detail_item_name);
                    TextView scoreText = (TextView) convertView.findViewById(R.id.detail_item_score);
                    scoreText.setVisibility(View.VISIBLE);
                    scoreText.setText(score.getScore());
                    holder.score = (TextView) convertView.findViewById(R.id.detail_item_score);
                    ImageView rightIcon = (ImageView) convertView.findViewById(R.id.detail_item_score_right_icon);
                    rightIcon.setVisibility(View.GONE);
                    rightIcon.setImageResource(score.getRightIcon());
                    holder.rightIcon = (ImageView) convertView.findViewById(R.id.detail_item_score_right_icon);
                    View intervalTop = convertView.findViewById(R.id.interval_top);
                    intervalTop.setVisibility(View.GONE);
                    holder.topDivider = (View) convertView.findViewById(R.id.interval_top);
                    View intervalBottom= convertView.findViewById(R.id.interval_bottom);
                    intervalBottom.setVisibility(View.VISIBLE);
                    holder.bottomDivider = (View) convertView.findViewById(R.id.interval_bottom);
                    convertView.setTag(holder);
                    break;
                }
                case 3: { // bottom item of a score card
                    holder = new ScoreTagViewHolder(null);
                    convertView = inflater.inflate(R.layout.score_detail_list_item, parent, false);
                    convertView.setBackgroundResource(R.drawable.card_background_normal);
                    ImageView leftIcon = (ImageView) convertView.findViewById(R.id.detail_item_score_left_icon);
                    leftIcon.setVisibility(View.VISIBLE);
                    leftIcon.setImageResource(score.getLeftIcon());
                    holder.leftIcon = (ImageView) convertView.findViewById(R.id.detail_item_score_left_icon);
                    TextView content = (TextView) convertView.findViewById(R.id.detail_item_name);
                    content.setVisibility(View.VISIBLE);
                    content.setText(context.getResources().getString(score.getContent()));
                    holder.content = (TextView) convertView.findViewById(R.id.detail_item_name);
                    TextView scoreText = (TextView) convertView.findViewById(R.id.detail_item_score);
                    // Type 3 hides the score text but shows the right icon and the top divider;
                    // the text is still set so the hidden view holds current data.
                    scoreText.setVisibility(View.GONE);
                    scoreText.setText(score.getScore());
                    holder.score = (TextView) convertView.findViewById(R.id.detail_item_score);
                    ImageView rightIcon = (ImageView) convertView.findViewById(R.id.detail_item_score_right_icon);
                    rightIcon.setVisibility(View.VISIBLE);
                    rightIcon.setImageResource(score.getRightIcon());
                    holder.rightIcon = (ImageView) convertView.findViewById(R.id.detail_item_score_right_icon);
                    View intervalTop = convertView.findViewById(R.id.interval_top);
                    intervalTop.setVisibility(View.VISIBLE);
                    holder.topDivider = (View) convertView.findViewById(R.id.interval_top);
                    View intervalBottom= convertView.findViewById(R.id.interval_bottom);
                    intervalBottom.setVisibility(View.GONE);
                    holder.bottomDivider = (View) convertView.findViewById(R.id.interval_bottom);
                    convertView.setTag(holder);
                    break;
                }
                case 4: { // middle item of a score card
                    holder = new ScoreTagViewHolder(null);
                    convertView = inflater.inflate(R.layout.score_detail_list_item, parent, false);
                    convertView.setBackgroundResource(R.drawable.card_background_normal);
                    ImageView leftIcon = (ImageView) convertView.findViewById(R.id.detail_item_score_left_icon);
                    leftIcon.setVisibility(View.VISIBLE);
                    leftIcon.setImageResource(score.getLeftIcon());
                    holder.leftIcon = (ImageView) convertView.findViewById(R.id.detail_item_score_left_icon);
                    TextView content = (TextView) convertView.findViewById(R.id.detail_item_name);
                    content.setVisibility(View.VISIBLE);
                    content.setText(context.getResources().getString(score.getContent()));
                    holder.content = (TextView) convertView.findViewById(R.id.detail_item_name);
                    // Type 4 hides the score text and both dividers, leaving the icons and the
                    // name.
                    TextView scoreText = (TextView) convertView.findViewById(R.id.detail_item_score);
                    scoreText.setVisibility(View.GONE);
                    scoreText.setText(score.getScore());
                    holder.score = (TextView) convertView.findViewById(R.id.detail_item_score);
                    ImageView rightIcon = (ImageView) convertView.findViewById(R.id.detail_item_score_right_icon);
                    rightIcon.setVisibility(View.VISIBLE);
                    rightIcon.setImageResource(score.getRightIcon());
                    holder.rightIcon = (ImageView) convertView.findViewById(R.id.detail_item_score_right_icon);
                    View intervalTop= convertView.findViewById(R.id.interval_top);
                    intervalTop.setVisibility(View.GONE);
                    holder.topDivider = (View) convertView.findViewById(R.id.interval_top);
                    View intervalBottom= convertView.findViewById(R.id.interval_bottom);
                    intervalBottom.setVisibility(View.GONE);
                    holder.bottomDivider = (View) convertView.findViewById(R.id.interval_bottom);
                    convertView.setTag(holder);
                    break;
                }
                case 2: { // report tag list
                    holder = new ScoreTagViewHolder(null);
                    convertView = inflater.inflate(R.layout.score_report_detail_layout, parent, false);
                    PullToRefreshListView listView = (PullToRefreshListView) convertView.findViewById(R.id.score_report_detail_tag_list);
                    // reportTagAdapter is assigned in the constructor and nowhere set to null in
                    // this class, so this binds the nested list to the shared adapter.
                    if (reportTagAdapter != null) {
                        listView.setAdapter(reportTagAdapter);
                    }
                    // Only listView is filled in type-2 holders; the recycle branch for type 2
                    // touches nothing else.
                    holder.listView = (PullToRefreshListView) convertView.findViewById(R.id.score_report_detail_tag_list);
                    convertView.setTag(holder);
                    break;
                }
                default:
                    break;
            }
        } else {
            // Recycled rows: fetch the cached holder and reapply the same content and visibility
            // pattern the inflate branch used for this type, so a row looks the same whether new
            // or reused.
            switch (type) {
                case 0:
                    holder = (ScoreTagViewHolder) convertView.getTag();
                    holder.leftIcon.setVisibility(View.VISIBLE);
                    holder.leftIcon.setImageResource(score.getLeftIcon());
                    holder.content.setVisibility(View.VISIBLE);
                    holder.content.setText(context.getResources().getString(score.getContent()));
                    holder.score.setVisibility(View.VISIBLE);
                    holder.score.setText(score.getScore());
                    holder.rightIcon.setVisibility(View.VISIBLE);
                    holder.rightIcon.setImageResource(score.getRightIcon());
                    holder.topDivider.setVisibility(View.GONE);
                    holder.bottomDivider.setVisibility(View.GONE);
                    break;
                case 1:
                    holder = (ScoreTagViewHolder) convertView.getTag();
                    holder.leftIcon.setVisibility(View.VISIBLE);
                    holder.leftIcon.setImageResource(score.getLeftIcon());
                    holder.content.setVisibility(View.VISIBLE);
                    holder.content.setText(context.getResources().getString(score.getContent()));
                    holder.score.setVisibility(View.VISIBLE);
                    holder.score.setText(score.getScore());
                    // As on first inflation for type 1: right icon hidden, bottom divider shown.
                    holder.rightIcon.setVisibility(View.GONE);
                    holder.rightIcon.setImageResource(score.getRightIcon());
                    holder.topDivider.setVisibility(View.GONE);
                    holder.bottomDivider.setVisibility(View.VISIBLE);

                    convertView.setTag(holder);
                    break;
                case 3:
                    holder = (ScoreTagViewHolder) convertView.getTag();
                    holder.leftIcon.setVisibility(View.VISIBLE);
                    holder.leftIcon.setImageResource(score.getLeftIcon());
                    holder.content.setVisibility(View.VISIBLE);
                    holder.content.setText(context.getResources().getString(score.getContent()));
                    holder.score.setVisibility(View.GONE);
                    holder.score.setText(score.getScore());
                    holder.rightIcon.setVisibility(View.VISIBLE);
                    holder.rightIcon.setImageResource(score.getRightIcon());
                    holder.topDivider.setVisibility(View.VISIBLE);
                    holder.bottomDivider.setVisibility(View.GONE);
                    break;
                case 4:
                    holder = (ScoreTagViewHolder) convertView.getTag();
                    holder.leftIcon.setVisibility(View.VISIBLE);
                    holder.leftIcon.setImageResource(score.getLeftIcon());
                    holder.content.setVisibility(View.VISIBLE);
                    holder.content.setText(context.getResources().getString(score.getContent()));
                    holder.score.setVisibility(View.GONE);
                    holder.score.setText(score.getScore());
                    holder.rightIcon.setVisibility(View.VISIBLE);
                    holder.rightIcon.setImageResource(score.getRightIcon());
                    holder.topDivider.setVisibility(View.GONE);
                    holder.bottomDivider.setVisibility(View.GONE);
                    break;
                case 2:
                    holder = (ScoreTagViewHolder) convertView.getTag();
                    // Rebinding the shared adapter makes the nested list show whatever report tags
                    // that adapter currently holds.
                    holder.listView.setAdapter(reportTagAdapter);
                    break;
                default:
                    break;
            }
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // The data picks the layout; the value must be in 0..4 because five view types are
        // reported.
        return scores.get(position).getType();
    }

    @Override
    public int getViewTypeCount() {
        // Five types, 0 to 4, matching the switch cases in getView; the widget keeps a separate
        // recycle pool for each.
        return 5;
    }

    /**
     * Set ScoreTagItem data then update.
     */
    public void setPersonalScore(List<PersonalScore> scores) {
        // Category labels compared against tag labels; index j here lines up with index j in flag,
        // and each label fills both placeholders of report_tips.
        String[] type = {"早餐", "午餐", "晚餐", "运动", "团任务"};
        // flag[j] becomes j + 1, always non-zero, when some tag's label equals type[j]; zero means
        // that category was not found.
        int[] flag = {0, 0, 0, 0, 0};
        this.scores = scores;
        // Only the third score, index 2, is read for tags, so the list must hold at least three
        // entries. With no tags, reportTags and the nested adapter keep their previous content and
        // only the outer list refreshes.
        if (this.scores.get(2).getTags() != null && this.scores.get(2).getTags().size() > 0) {
            if(reportTags != null) {
                reportTags = null;
            }
            // Starts from a new list so the nested adapter receives a fresh object rather than the
            // one it already holds.
            reportTags = new ArrayList<>();
            int len = this.scores.get(2).getTags().size();
            for (int i = 0; i < len; i++) {
                String label = null;
                // Tags with a null label are skipped; a label matching none of the five leaves
                // flag unchanged, and a repeated label just sets the same flag again.
                if (this.scores.get(2).getTags().get(i).getLabel() != null) {
                    label = this.scores.get(2).getTags().get(i).getLabel();
                    for (int j = 0; j < 5; j++) {
                        if (label.equals(type[j])) {
                            flag[j] = j + 1;
                        }
                    }
                }
            }
            // Unmatched categories go first with help_unselect, then matched ones with
            // help_correct. Example: labels matching type[0] and type[3] give flag {1,0,0,4,0}, so
            // the order is indices 1, 2, 4 unselected, then 0, 3 correct.
            for (int i = 0; i < 5; i++) {
                if (flag[i] == 0) {
                    reportTags.add(new ReportTags(context.getResources().getString(R.string.report_tips, type[i], type[i]), R.drawable.help_unselect));
                }
            }
            for (int i = 0; i < 5; i++) {
                if (flag[i] != 0) {
                    reportTags.add(new ReportTags(context.getResources().getString(R.string.report_tips, type[i], type[i]), R.drawable.help_correct));
                }
            }
            // Swaps the nested adapter's list and refreshes it; every type-2 row shares that
            // adapter, so all of them update.
            reportTagAdapter.setListScoreDetail(reportTags);
        }
        // Refreshes the outer list whether or not the tags were rebuilt.
        notifyDataSetChanged();
    }
}
