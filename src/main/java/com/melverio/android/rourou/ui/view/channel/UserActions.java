package com.melverio.android.rourou.ui.view.channel;

import android.app.Activity;
import android.widget.ImageView;

import com.github.johnpersano.supertoasts.SuperToast;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.BizErrorInfo;
import com.melverio.android.rourou.biz.TagBiz;
import com.melverio.android.rourou.biz.type.request.CollectContentRequest;
import com.melverio.android.rourou.biz.type.response.BaseResponse;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.NetErrorInfo;
import com.melverio.android.rourou.net.NetListener;
import com.melverio.android.rourou.ui.adapter.NewContentAdapter;
import com.melverio.android.rourou.ui.widget.LoadingDialog;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.PreferenceUtils;

/**
 * What a person does to a content on the old channel screens.
 */
public final class UserActions {

    private static final String TAG = "UserActions";

    private UserActions() {
    }

    /**
     * Collects the content, or takes it out of the collection when it is in (the server toggles it): the loading
     * dialog shows until the answer, then the image shows the new state (collectedRes or uncollectedRes) and
     * NewContentAdapter's collect listener tells it (toast, refresh flag); listener, when given, hears it too.
     */
    public static void collect(Activity activity, SuperToast toast, final LoadingDialog loadingDialog, String contentId,
            final ImageView view, final NewContentAdapter.CollectExtraListener listener, final int collectedRes,
            final int uncollectedRes) {
        CollectContentRequest request = new CollectContentRequest();
        request.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        request.setContentId(contentId);
        final NetListener collectListener = new NewContentAdapter.CollectNetListener(activity, contentId,
                new NewContentAdapter.CollectExtraListener() {
                    @Override
                    public void collectResult(boolean isCollected) {
                        view.setImageResource(isCollected ? collectedRes : uncollectedRes);
                        if (listener != null) {
                            listener.collectResult(isCollected);
                        }
                    }
                });
        try {
            loadingDialog.show();
            TagBiz.getInstance(RootApp.getContext()).collectContent(request, new NetListener() {
                @Override
                public void onResponse(BaseResponse response, BizErrorInfo errorInfo) {
                    loadingDialog.dismiss();
                    collectListener.onResponse(response, errorInfo);
                }

                @Override
                public void onErrorResponse(NetErrorInfo errorInfo) {
                    loadingDialog.dismiss();
                    collectListener.onErrorResponse(errorInfo);
                }
            });
        } catch (ParamException e) {
            LogUtils.e(activity, TAG, e.getMessage(), e);
            loadingDialog.dismiss();
            toast.setText(e.getMessage());
            toast.show();
        }
    }
}
