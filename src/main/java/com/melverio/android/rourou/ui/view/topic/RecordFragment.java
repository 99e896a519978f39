/*
 * Shows one record's date as a page of the record pager. newInstance stores the record in the
 * fragment arguments, and onCreate reads it back before setting up resources, a toast, TopicBiz
 * and an inflater. onCreateView inflates the layout once and reuses that root view on later calls.
 */
package com.melverio.android.rourou.ui.view.topic;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.SuperToast;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.TopicBiz;
import com.melverio.android.rourou.ui.adapter.RecordAdapter;
import com.melverio.android.rourou.util.ToastUtils;

public class RecordFragment extends Fragment {

    public static final String EXTRA_RECORD = "com.melverio.android.rourou.extra.RECORD";

    private RecordAdapter.Record record;

    // resources
    private Resources resources;

    // toast
    private SuperToast toast;

    // biz
    private TopicBiz topicBiz;

    // inflater
    private LayoutInflater inflater;

    // views
    private View rootView;
    private TextView dateView;

    /**
     * Storing the record in the arguments lets the framework restore it when it recreates the
     * fragment.
     */
    public static RecordFragment newInstance(RecordAdapter.Record record) {
        RecordFragment fragment = new RecordFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_RECORD, record);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // With no arguments, record stays null and inflateView then reaches record.getDate() on
        // null.
        if (args != null)
        {
            record = args.getParcelable(EXTRA_RECORD);
        }

        initFields();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The cached root is detached from its previous parent before it is returned, because a
        // view can have only one parent.
        if (rootView == null) {
            inflateView(inflater);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if(parent != null)
            {
                parent.removeView(rootView);
            }
        }


        return rootView;
    }

    // init fields
    private void initFields()
    {
        resources = getResources();
        toast = ToastUtils.genActivityToast(getActivity());
        topicBiz = TopicBiz.getInstance(RootApp.getContext());
        inflater = LayoutInflater.from(getActivity());
    }

    private void inflateView(LayoutInflater inflater) {
        // Inflating with a null root means the layout's own root parameters are not resolved
        // against the container.
        rootView = inflater.inflate(R.layout.fragment_recoder, null);

        dateView = (TextView) rootView.findViewById(R.id.tv_recoder_date);
        // The date is shown as its decimal number, for example 95.
        dateView.setText(String.valueOf(record.getDate()));

    }

    public RecordAdapter.Record getRecord() {
        return record;
    }
}
