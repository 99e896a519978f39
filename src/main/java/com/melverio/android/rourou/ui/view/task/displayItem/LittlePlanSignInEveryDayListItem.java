/*
 * Publishes a daily check-in card from a LittlePlan row. On each show, the item reads the loading
 * dialog and handler from the hosting MainActivity and sets a click listener on the publish view.
 * A tap renders the check-in view from the plan's executed days and sign-in content and compresses
 * its bitmap to JPEG. sendImage wraps those bytes in a NewContentRequest, and newContent validates
 * the request and posts it as a multipart form through HttpClientManager. The response handler
 * closes the dialog; on code 0 it also posts a TaskStateChangedEvent and opens the group screen.
 * onShow must run before any tap, and setContentData before onShow.
 */
package com.melverio.android.rourou.ui.view.task.displayItem;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.data.LittlePlan;
import com.melverio.android.rourou.biz.type.request.NewContentRequest;
import com.melverio.android.rourou.biz.type.response.NewContentResponse;
import com.melverio.android.rourou.event.TaskStateChangedEvent;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.HttpClientManager;
import com.melverio.android.rourou.ui.base.DisplayListItem;
import com.melverio.android.rourou.ui.view.MainActivity;
import com.melverio.android.rourou.ui.view.group.GroupActivity;
import com.melverio.android.rourou.ui.view.task.EveryDayCheckIn;
import com.melverio.android.rourou.ui.view.task.viewHolder.LittlePlanSignInEveryDayViewHolder;
import com.melverio.android.rourou.ui.widget.LoadingDialog;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.Header;

public class LittlePlanSignInEveryDayListItem implements DisplayListItem<LittlePlanSignInEveryDayViewHolder, LittlePlan> {

    /**
     * Read when the tap happens (days and sign-in content) and again when the response arrives
     * (group id), so it must stay set until the post finishes.
     */
    public LittlePlan littlePlan;
    /**
     * Taken from the activity in onShow and used later by the asynchronous response callbacks;
     * null until onShow has run.
     */
    private LoadingDialog mLoadingDialog;
    private Handler mHandler;
    private MainActivity mainActivity;

    @Override
    public void onShow(final Context context, LittlePlanSignInEveryDayViewHolder viewHolder, int itemPosition, int size) {
        // The cast throws ClassCastException if the context is not a MainActivity.
        mainActivity = (MainActivity) context;
        mLoadingDialog = mainActivity.getLoadingDialog();
        mHandler = mainActivity.getHandler();

        // setOnClickListener replaces any earlier listener, so a holder that is bound again
        // publishes this item's plan.
        viewHolder.mTvPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(RootApp.getContext(), "publish_check_in_image_publish");
                sendImage(EveryDayCheckIn.generateSignInView(context, littlePlan.getExecutedDays(), littlePlan.getSignInContent()));

            }
        });
    }

    private void sendImage(View rlytEveryDayCheckIn) {
        // The cached bitmap is copied so that the copy can be compressed; quality 100 is the
        // highest JPEG quality.
        Bitmap drawingCache = rlytEveryDayCheckIn.getDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(drawingCache);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

        NewContentRequest newContentRequest = new NewContentRequest();
        newContentRequest.setToken(PreferenceUtils.getToken(RootApp.getContext()));
        newContentRequest.setBytes(bytes.toByteArray());
        newContentRequest.setContent("每日签到，快来！");
        newContentRequest.setUrl("https://api.app.example/note/publish");
        newContentRequest.setTag("每日签到");
        newContentRequest.setIsSignIn(1);
        newContentRequest.setIsNewbie("0");
        newContentRequest.setNotify(1);
        // The dialog is shown before the call because newContent returns as soon as the post is
        // queued. Only its synchronous validation can land in the catch, which closes the dialog
        // and shows a failure toast; network results arrive through the handler.
        try {
            mLoadingDialog.setMessage(mainActivity.getString(R.string.publishing));
            mLoadingDialog.show();
            newContent(newContentRequest, mainActivity);
        } catch (ParamException e) {
            mLoadingDialog.dismiss();
            Toast.makeText(mainActivity, "发布失败……", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } finally {
            try {
                bytes.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            drawingCache.recycle();
            bitmap.recycle();
            System.gc();
        }
    }

    /**
     * Checks the token, the image bytes and the tag in that order and throws ParamException naming
     * the first empty one; content is not checked. Optional fields are added only when set: from
     * sendImage, notify 1 gives notify=1 and isNewbie "0" gives is_newbie=0.
     */
    public void newContent(@NonNull NewContentRequest request, Context context) throws ParamException {
        if (TextUtils.isEmpty(request.getToken())) {
            throw new ParamException("token不能为空");
        }

        if (request.getBytes() == null || request.getBytes().length == 0) {
            throw new ParamException("bytes不能为空");
        }

        if (TextUtils.isEmpty(request.getTag())) {
            throw new ParamException("tag不能为空");
        }

        RequestParams params = new RequestParams();
        params.put("token", request.getToken());
        params.put("content", request.getContent());
        params.put("label", request.getTag());
        //是否签到
        params.put("is_signIn", request.getIsSignIn());
        // The bytes go as a multipart file part named image, with file name image.jpeg and type
        // image/jpeg.
        params.put("image", new ByteArrayInputStream(request.getBytes()), "image.jpeg", "image/jpeg");
        if (request.getNotify() == 1) {
            params.put("notify", String.valueOf(1));
        }

        if (!TextUtils.isEmpty(request.getIsNewbie())) {
            params.put("is_newbie", request.getIsNewbie());
        }
        //是否是文本，
        if (!TextUtils.isEmpty(request.getIsText())) {
            params.put("is_text", request.getIsText());
        }
        //mTakId 任务而来的
        if (!TextUtils.isEmpty(request.getTaskId())) {
            params.put("tak_id", request.getTaskId());
        }
        HttpClientManager httpClientManager = HttpClientManager.getInstance(context);
        httpClientManager.post("https://api.app.example/note/publish", params, new BaseJsonHttpResponseHandler<NewContentResponse>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, NewContentResponse response) {
                // A nonzero code counts as failure: the dialog closes at once, with no event and
                // no navigation.
                if (response.getCode() != 0) {
                    mLoadingDialog.setMessage("发布失败……");
                    mLoadingDialog.dismiss();
                } else {
                    mLoadingDialog.dismiss();
                    // The event is posted before the group screen opens, so subscribers learn the
                    // task state changed even if navigation fails.
                    EventBus.getDefault().post(new TaskStateChangedEvent());
                    GroupActivity.actionStart(mainActivity, littlePlan.getGroupId(), response.getData());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, NewContentResponse errorResponse) {
                // On a transport or HTTP failure, the failure message stays in the dialog for 500
                // ms on the activity's handler before it closes.
                mLoadingDialog.setMessage("发布失败……");
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mLoadingDialog.dismiss();
                    }
                }, 500);
            }

            @Override
            protected NewContentResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                // The same Gson parse is used for success and failure bodies, because the
                // isFailure flag is not checked.
                Gson gson = new Gson();
                return gson.fromJson(rawJsonData, NewContentResponse.class);
            }
        });
    }

    @Override
    public String getDisplayItemTag() {
        return null;
    }

    @Override
    public Class<LittlePlanSignInEveryDayViewHolder> getViewHolderClazz() {
        return LittlePlanSignInEveryDayViewHolder.class;
    }

    @Override
    public void setContentData(LittlePlan littlePlan) {
        this.littlePlan = littlePlan;
    }

    @Override
    public LittlePlan getContentData() {
        return littlePlan;
    }
}
