/*
 * Shows the service list and handles taps on its rows. The fragment supplies the request class,
 * response class, URL and layout to its pull-to-refresh base, and receives the parsed rows in
 * updateAdapterList. A message-count listener is added in onInitVariables and removed in
 * onDestroy; it reloads the list whenever the shared counts change. A tap on a new row first
 * reports it as read and then routes by link type: inside links open an in-app screen, outside
 * links open the row URL, and other types show an unsupported-function toast. A successful read
 * report reloads the list and lowers the shared service count by one.
 */
package com.melverio.android.rourou.ui.view.service;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.RequestUtil;
import com.melverio.android.rourou.biz.type.request.base.BaseQueryDisplayItemListRequest;
import com.melverio.android.rourou.biz.type.response.BaseResponse;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.manager.MessageStatisticsManager;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.net.NetResponseListener;
import com.melverio.android.rourou.ui.adapter.ServiceAdapter;
import com.melverio.android.rourou.ui.base.DisplayListItem;
import com.melverio.android.rourou.ui.view.AbsPullToRefreshListViewFragment;
import com.melverio.android.rourou.ui.view.message.RouRouRadioActivity;
import com.melverio.android.rourou.ui.view.service.displayItem.ServiceListItem;
import com.melverio.android.rourou.ui.view.service.model.ServiceEntity;
import com.melverio.android.rourou.ui.view.service.request.ReadNewServiceRequest;
import com.melverio.android.rourou.ui.view.service.response.QueryServiceResponse;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.melverio.android.rourou.util.UrlJumpUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ServiceFragment extends AbsPullToRefreshListViewFragment<ServiceAdapter, QueryServiceResponse> {

    public static final String TAG = ServiceFragment.class.getSimpleName();

    /**
     * Kept as a field so that the same instance given to addMessageCountListener can be handed
     * back to removeMessageCountListener.
     */
    private MessageStatisticsManager.IBottomMessageCountListener messageCountListener;

    @Override
    protected void onInitView(View rootView) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onInitVariables, so the singleton manager no longer holds
        // this fragment after it is destroyed.
        MessageStatisticsManager.getInstance().removeMessageCountListener(messageCountListener);
    }

    @Override
    protected void onInitVariables() {
        // Only updateCount acts. Any count change reloads the whole list with loadData(true), so
        // the new markers and the classroom badge are redrawn. The other two callbacks do nothing.
        messageCountListener = new MessageStatisticsManager.IBottomMessageCountListener() {
            @Override
            public void updateCount(MessageStatisticsManager messageStatistics) {
                loadData(true);
            }

            @Override
            public void onInitOtherMessage(int otherCount) {

            }

            @Override
            public void onReadOtherMessage(int otherCount) {

            }
        };
        MessageStatisticsManager.getInstance().addMessageCountListener(messageCountListener);
    }

    @Override
    protected ServiceAdapter getListViewAdapter() {
        // A new adapter is built on each call and wraps the hosting activity.
        return new ServiceAdapter(getActivity());
    }

    @Override
    protected void initExtraData() {

    }

    @Override
    protected String getPageTag() {
        return TAG;
    }

    @Override
    protected Class<? extends BaseQueryDisplayItemListRequest> getRequestClass() throws ParamException {
        // The base request class is used as is, with no service-specific fields.
        return BaseQueryDisplayItemListRequest.class;
    }

    @Override
    protected Class<QueryServiceResponse> getResponseClass() throws ParamException {
        // This response maps each JSON "data" entry to a ServiceListItem row.
        return QueryServiceResponse.class;
    }

    @Override
    protected String getRequestUrl() throws ParamException {
        // No paging parameter is added here, and onLoadMore is empty, so each load fetches the
        // list as the server returns it.
        return "https://api.app-host.example/service/index";
    }

    @Override
    protected void onRequestSuccess(QueryServiceResponse response) {

    }

    @Override
    protected void updateAdapterList(ServiceAdapter adapter, List<DisplayListItem> list) {
        // Replaces the adapter contents with the freshly generated list instead of appending to
        // it.
        adapter.setData(list);
    }

    @Override
    protected void onRefresh() {
    }

    @Override
    protected void onLoadMore() {
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.fragment_service;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows that are not ServiceListItem, such as list headers, are ignored.
        Object item = parent.getItemAtPosition(position);
        if (item instanceof ServiceListItem) {
            ServiceListItem serviceListItem = (ServiceListItem) item;
            String linkType = serviceListItem.getContentData().getLinkType();
            // Only isNew == 1 sends a read report. The report is asynchronous, so navigation below
            // goes ahead without waiting for it.
            if (serviceListItem.getContentData().getIsNew() == 1) {
                //新消息置已读
                notifyReadNew(serviceListItem.getContentData().getItemId());
            }

            // A null or empty link type does nothing at all, not even the toast.
            if (!TextUtils.isEmpty(linkType)) {
                switch (linkType) {
                    case ServiceEntity.INSIDE:
                        //应用内跳转
                        String typeName = serviceListItem.getContentData().getTypeName();
                        // A switch on a String throws NullPointerException on null, so a missing
                        // type name is switched on as empty and treated as unsupported.
                        switch (typeName == null ? "" : typeName) {
                            case ServiceEntity.INSIDE_CLASSROOM:
                                // For the classroom type, the code logs an analytics event, marks
                                // broadcast messages read in the shared manager, and then opens
                                // the radio screen.
                                MobclickAgent.onEvent(mParentActivity, "gotoRRZXMessage");
                                MessageStatisticsManager.getInstance().readMessage(MessageStatisticsManager.TYPE_BROADCAST);
                                RouRouRadioActivity.actionStart(getActivity());
                                break;
                            default:
                                //不支持功能
                                mToast.setText(getText(R.string.unsupported_function));
                                mToast.show();
                                break;
                        }
                        break;
                    case ServiceEntity.OUTSIDE:
                        //链接外跳转
                        if ("肉肉优选".equals(serviceListItem.getContentData().getTypeName())) {
                            MobclickAgent.onEvent(RootApp.getContext(), "service_rourou_youxuan");
                        }
                        String url = serviceListItem.getContentData().getUrl();
                        // The URL is passed on unchecked, so a null or empty value reaches
                        // UrlJumpUtils as is.
                        UrlJumpUtils.goToUrlActivity(getActivity(), url);
                        break;
                    // Any link type other than inside or outside shows the unsupported-function
                    // toast.
                    default:
                        //不支持功能
                        mToast.setText(getText(R.string.unsupported_function));
                        mToast.show();
                        break;
                }
            }
        }
    }

    /**
     * Builds the read report from the item id and the stored login token, tagged with this page's
     * TAG, and sends it through RequestUtil.
     */
    private void notifyReadNew(String itemId) {
        ReadNewServiceRequest request = new ReadNewServiceRequest();
        request.setItemId(itemId);
        request.setToken(PreferenceUtils.getToken(mApplicationContext));
        request.setUrl("https://api.app-host.example/service/readNew");
        request.setTag(TAG);
        try {
            //noinspection unchecked
            RequestUtil.getInstance().queryPageInfo(request, BaseResponse.class, new NetResponseListener<BaseResponse>() {

                @Override
                public void onResponseSuccess(BaseResponse response) {
                    //通知新消息已读后，将该新消息在列表里刷新掉
                    loadData(true);
                    //当前消息未读个数减1
                    int serviceCount = MessageStatisticsManager.getInstance().getServiceCount();
                    // For example, a stored count of 3 becomes 2. The value is read and written
                    // back without any bounds check.
                    serviceCount = serviceCount - 1;
                    MessageStatisticsManager.getInstance().setServiceCount(serviceCount);
                }

                @Override
                public boolean onResponseFailed(BizErrorInfo bizErrorInfo) {
                    return false;
                }

                @Override
                public boolean onResponseError(NetErrorInfo netErrorInfo) {
                    return false;
                }

                @Override
                public void onFinally() {

                }

            });
        } catch (ParamException e) {
            // If queryPageInfo throws, no report is sent. The row keeps its new marker until the
            // next reload.
            e.printStackTrace();
        }
    }
}
