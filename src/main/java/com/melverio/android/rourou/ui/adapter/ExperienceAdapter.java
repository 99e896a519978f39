/*
 * Lists the experience rules from a level query response, one row per info entry with a title,
 * maximum experience, experience per action, a checkbox and a divider. getView inflates or
 * recycles a row and caches its children in a holder tag. setMyLevels swaps the list and triggers
 * a rebind.
 */
package com.melverio.android.rourou.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.type.response.QueryMyLevelResponse;

import java.util.List;

public class ExperienceAdapter extends BaseAdapter {

    public Context mContext;
    private final Resources mResources;
    private List<QueryMyLevelResponse.Data.Info> mInfos;
    private LayoutInflater mLayoutInflater;

    public ExperienceAdapter(Context context, List<QueryMyLevelResponse.Data.Info> infos) {
        this.mContext = context;
        this.mResources = context.getResources();
        this.mInfos = infos;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mInfos == null ? 0 : mInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mInfos == null ? null : mInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_base_score, parent, false);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tvMostScore = (TextView) convertView.findViewById(R.id.tv_most_score);
            viewHolder.tvEveryTime = (TextView) convertView.findViewById(R.id.tv_everytime);
            viewHolder.cbIsGet = (CheckBox) convertView.findViewById(R.id.cb_is_get);
            viewHolder.divider = convertView.findViewById(R.id.view_divider);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        QueryMyLevelResponse.Data.Info info = mInfos.get(position);
        String title = info.getTitle();

        viewHolder.tvTitle.setText(title);
        // The weekly format is used when the title equals the one-week hint string, and the daily
        // one otherwise; the chosen string is a format pattern filled with getMaxExperience.
        viewHolder.tvMostScore.setText(
                String.format(
                        mResources.getString(R.string.score_dialog_hint_one_week).equals(title) ?
                                mResources.getString(R.string.week_most) :
                                mResources.getString(R.string.daily_most),
                        info.getMaxExperience()
                ));
        viewHolder.tvEveryTime.setText(
                String.format(
                        mResources.getString(R.string.experience_everytime),
                        info.getExperienceEveryTime())
        );
        // getGotExperience and getDisplay must hold decimal integers, since parseInt throws on
        // anything else. Any non-zero got value checks the box, and only a display value of 1
        // enables the title.
        viewHolder.cbIsGet.setChecked(Integer.parseInt(info.getGotExperience()) != 0);
        viewHolder.tvTitle.setEnabled(Integer.parseInt(info.getDisplay()) == 1);
        // Hides the divider under the last row only: with three entries, rows 0 and 1 show it and
        // row 2 does not.
        viewHolder.divider.setVisibility(position == mInfos.size() - 1 ? View.GONE : View.VISIBLE);
        return convertView;
    }

    /**
     * Replaces the list and notifies the view so rows rebind; a null list shows no rows.
     */
    public void setMyLevels(List<QueryMyLevelResponse.Data.Info> infos) {
        this.mInfos = infos;
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView tvTitle;
        TextView tvMostScore;
        TextView tvEveryTime;
        CheckBox cbIsGet;
        View divider;
    }
}
