/*
 * Binds a list of DemoAnswer holders to CheckedTextView rows. The check mark is read from each
 * answer on every bind, so changing an answer and then calling notifyDataSetChanged or setAnswers
 * updates the rows.
 */
package com.melverio.android.rourou.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.melverio.android.rourou.R;

import java.util.List;

/**
 * The answers of DemoActivity's test: one row per answer, checked or not.
 */
public class DemoTestAnswerAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private List<DemoAnswer> answers;

    public DemoTestAnswerAdapter(Context context, List<DemoAnswer> answers) {
        this.inflater = LayoutInflater.from(context);
        this.answers = answers;
    }

    /**
     * Replaces the list, which may be null, and redraws.
     */
    public void setAnswers(List<DemoAnswer> answers) {
        this.answers = answers;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return answers == null ? 0 : answers.size();
    }

    @Override
    public Object getItem(int position) {
        return answers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_demo_answer, parent, false);
        }
        // The root of item_demo_answer is cast directly, so it must be a CheckedTextView.
        CheckedTextView answerView = (CheckedTextView) convertView;
        DemoAnswer answer = answers.get(position);
        answerView.setText(answer.getName());
        // Set on every bind so a recycled row never keeps the previous answer's mark.
        answerView.setChecked(answer.isChecked());
        return convertView;
    }

    /**
     * One answer: its text and whether it is chosen.
     */
    public static class DemoAnswer {

        private String name;

        /**
         * False until setChecked is called.
         */
        private boolean checked;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
