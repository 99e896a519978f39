/*
 * Shows the answer choices of a test as plain text rows. getView inflates list_item_test_answer
 * only when no row is recycled. It keeps the answer text view and divider in a
 * TestAnswerViewHolder stored as the row's tag, and sets the answer's content on each call.
 * setAnswers swaps in a new list and redraws, keeping the old list if given null.
 */
package com.melverio.android.rourou.ui.adapter;

import com.melverio.android.rourou.biz.type.response.QueryTestContentResponse;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.type.response.QueryTestContentResponse.Answer;

import java.util.List;

import unnamed.TestAnswerViewHolder;

public class TestAdapter extends BaseAdapter {

    private Context context;
    private Resources resources;

    private LayoutInflater inflater;

    private List<QueryTestContentResponse.Answer> answers;

    public TestAdapter(Context context, List<QueryTestContentResponse.Answer> answers) {
        this.context = context;
        this.resources = this.context.getResources();

        this.answers = answers;

        this.inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row while no answers are
        // set.
        return answers == null ? 0 : answers.size();
    }

    @Override
    public Object getItem(int position) {
        return answers == null ? null : answers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        QueryTestContentResponse.Answer answer = (QueryTestContentResponse.Answer) getItem(position);

        TestAnswerViewHolder testAnswerViewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_test_answer, parent, false);
            testAnswerViewHolder = new TestAnswerViewHolder(null);

            testAnswerViewHolder.answer = (TextView) convertView.findViewById(R.id.answer);
            testAnswerViewHolder.divider = convertView.findViewById(R.id.divider);

            // Storing the holder as the tag lets the else branch recover both views without
            // another findViewById.
            convertView.setTag(testAnswerViewHolder);
        } else {
            testAnswerViewHolder = (TestAnswerViewHolder) convertView.getTag();
        }

        testAnswerViewHolder.answer.setText(answer.getContent());

        return convertView;
    }

    /**
     * A null argument keeps the current answers but still triggers a redraw, so the list cannot be
     * cleared this way.
     */
    public void setAnswers(List<QueryTestContentResponse.Answer> answers) {
        if (answers != null) {
            this.answers = answers;
        }

        notifyDataSetChanged();
    }

}
