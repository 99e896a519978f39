/*
 * Shows a pull-to-refresh list of hot plans and hot tasks for the user to pick from.
 * requestHotPlansAndTasks sends a request, carrying this page's tag and the stored token, with a
 * SelectPlanHotPlansCallback for the reply. The static accessors let outside classes that hold
 * this activity store the plans and tasks, rebuild the list, reload, or reach the list view.
 * refreshDisplayItems turns the stored lists into rows for the adapter. A request is sent when the
 * views are first set up, on each PlanStateChangedEvent from EventBus, and whenever reload is
 * called.
 */
package com.melverio.android.rourou.ui.view.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.biz.RequestUtil;
import com.melverio.android.rourou.biz.data.Plan;
import com.melverio.android.rourou.biz.data.Task;
import com.melverio.android.rourou.biz.type.request.BaseRequest;
import com.melverio.android.rourou.biz.type.response.HotPlanAndTasksResponse;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.ui.base.DisplayListItem;
import com.melverio.android.rourou.ui.base.Functional;
import com.melverio.android.rourou.ui.view.AbsBaseFragmentActivity;
import com.melverio.android.rourou.ui.view.task.adapter.SelectPlanAdapter;
import com.melverio.android.rourou.ui.view.task.displayItem.PlanDisplayItem;
import com.melverio.android.rourou.ui.view.task.displayItem.SelectPlanGoToItem;
import com.melverio.android.rourou.ui.view.task.displayItem.SelectPlanHotTaskItem;
import com.melverio.android.rourou.ui.view.task.displayItem.SelectPlanTitleItem;
import com.melverio.android.rourou.event.PlanStateChangedEvent;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.util.PreferenceUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.SelectPlanActionBarListener;
import unnamed.SelectPlanItemClickListener;
import unnamed.SelectPlanRefreshListener;
import unnamed.SelectPlanHotPlansCallback;
import unnamed.PlanToDisplayItemMapper;
import unnamed.TaskToDisplayItemMapper;

public class SelectPlanActivity extends AbsBaseFragmentActivity
{
    /**
     * The simple class name serves both as this page's tag and as the tag on every request this
     * page sends.
     */
    private static final String pageTag = SelectPlanActivity.class.getSimpleName();

    private ActionBarSecondary actionBar;

    private PullToRefreshListView listView;

    private SelectPlanAdapter adapter;

    private SelectPlanTitleItem hotPlansTitleItem;

    private SelectPlanTitleItem hotTasksTitleItem;

    private SelectPlanGoToItem goToItem;

    /**
     * Stays null until set through setPlans; refreshDisplayItems treats null and empty lists
     * alike.
     */
    private List<Plan> plans;

    private List<Task> tasks;

    private List<DisplayListItem> displayItems;

    // Accessors used by the listener and callback classes
    public static List setPlans(SelectPlanActivity activity, List plans)
    {
        // The raw List is stored unchecked and returned unchanged, so the caller can use the same
        // list in one expression.
        activity.plans = plans;
        return plans;
    }

    public static void reload(SelectPlanActivity activity)
    {
        // Sends a fresh request; the list is not cleared meanwhile, so the old rows stay visible
        // until new data is shown.
        activity.requestHotPlansAndTasks();
    }

    public static List setTasks(SelectPlanActivity activity, List tasks)
    {
        activity.tasks = tasks;
        return tasks;
    }

    public static void showDisplayItems(SelectPlanActivity activity)
    {
        // Rebuilds every row from whatever plans and tasks are stored at the moment of the call.
        activity.refreshDisplayItems();
    }

    public static PullToRefreshListView getListView(SelectPlanActivity activity)
    {
        return activity.listView;
    }

    public static void actionStart(Activity from)
    {
        // Starts the page with no extras, which matches the empty initExtraData.
        from.startActivity(new Intent(from, SelectPlanActivity.class));
    }

    @Override
    protected int getContentViewLayout()
    {
        return R.layout.activity_select_plan;
    }

    @Override
    protected void initExtraData()
    {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Registration here and unregistration in onDestroy bound delivery of
        // PlanStateChangedEvent to the activity's lifetime, so a destroyed activity is not kept by
        // the bus.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers each posted PlanStateChangedEvent here on the main thread; a refetch makes
     * the list show the changed plan state.
     */
    public void onEventMainThread(PlanStateChangedEvent event)
    {
        requestHotPlansAndTasks();
    }

    @Override
    protected void initVariables()
    {
        // initViews attaches this adapter to the list view, so it must be created here first.
        adapter = new SelectPlanAdapter(this);

        hotPlansTitleItem = new SelectPlanTitleItem();
        hotPlansTitleItem.setContentData(getString(R.string.hot_plans));

        hotTasksTitleItem = new SelectPlanTitleItem();
        hotTasksTitleItem.setContentData(getString(R.string.hot_tasks));

        // The two title items and this go-to item are created once and reused by every rebuild;
        // only the plan and task rows are new each time.
        goToItem = new SelectPlanGoToItem();
    }

    @Override
    protected void initViews()
    {
        actionBar = (ActionBarSecondary) findViewById(R.id.action_bar);
        actionBar.setTitle(getString(R.string.select_plan));
        actionBar.setActionBarListener(new SelectPlanActionBarListener(this));

        listView = (PullToRefreshListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SelectPlanItemClickListener(this));
        listView.setOnRefreshListener(new SelectPlanRefreshListener(this));

        // The first load starts only after the adapter and the listeners are attached.
        requestHotPlansAndTasks();
    }

    @Override
    protected String getPageTag()
    {
        return pageTag;
    }

    private void requestHotPlansAndTasks()
    {
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.setTag(pageTag);
        // The token is read from preferences on each call, so a request after re-login carries the
        // current token.
        baseRequest.setToken(PreferenceUtils.getToken(getApplicationContext()));
        baseRequest.setUrl("https://api.fitness-app.example/plan/hotPlansAndTasks");

        try
        {
            RequestUtil.getInstance().queryPageInfo(baseRequest, HotPlanAndTasksResponse.class, new SelectPlanHotPlansCallback(this));
        }
        catch (ParamException e)
        {
            // On ParamException the trace is printed and the list stays as it was.
            e.printStackTrace();
        }
    }

    private void refreshDisplayItems()
    {
        // A new list is built each time. With 2 plans and 3 tasks it holds 8 rows: title, 2 plans,
        // go-to, title, 3 tasks. With neither, it holds only the 2 titles and the go-to row.
        displayItems = new ArrayList<DisplayListItem>();
        displayItems.add(hotPlansTitleItem);

        if (plans != null && plans.size() > 0)
        {

            // Each plan passes through PlanToDisplayItemMapper, which is given this activity, to
            // become one PlanDisplayItem row.
            List<PlanDisplayItem> planDisplayItems = Functional.forEach(plans, new PlanToDisplayItemMapper(SelectPlanActivity.this));
            displayItems.addAll(planDisplayItems);
        }

        displayItems.add(goToItem);

        displayItems.add(hotTasksTitleItem);

        if (tasks != null && tasks.size() > 0)
        {
            List<SelectPlanHotTaskItem> planHotTaskItems = Functional.forEach(tasks, new TaskToDisplayItemMapper(SelectPlanActivity.this));
            displayItems.addAll(planHotTaskItems);
        }

        adapter.setList(displayItems);
    }
}
