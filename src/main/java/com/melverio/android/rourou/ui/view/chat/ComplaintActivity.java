/*
 * Screen for filing a report. The user picks one of six reasons spread over two radio groups, may
 * add text, and the report is posted with an optional screenshot. Callers start it either with a
 * Bitmap, which is JPEG-compressed into the Intent, or with a ready ComplaintRequest.
 * initExtraData fixes the request, initViews wires the buttons and the reason order, and
 * onRightTextClick checks the choice and fills in type and reason. sendComplaintMessage then posts
 * a multipart form and closes the screen on success and on failure alike.
 */
package com.melverio.android.rourou.ui.view.chat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.melverio.android.rourou.R;
import com.melverio.android.rourou.RootApp;
import com.melverio.android.rourou.biz.TagBiz;
import com.melverio.android.rourou.biz.type.request.ComplaintRequest;
import com.melverio.android.rourou.biz.type.response.ComplaintResponse;
import com.melverio.android.rourou.net.HttpClientManager;
import com.melverio.android.rourou.ui.view.AbsBaseFragmentActivity;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ComplaintActivity extends AbsBaseFragmentActivity implements ActionBarSecondary.ActionBarSecondaryListener {

    public static final String TAG = ComplaintActivity.class.getSimpleName();

    /**
     * Intent extra keys: SCREENSHOT holds JPEG bytes, and COMPLAINT_REQUEST holds a parcelled
     * ComplaintRequest.
     */
    public static final String SCREENSHOT = "SCREENSHOT";
    public static final String CONTENT_TYPE = "COMPLAINT_TYPE";
    public static final String TYPE_GROUP_ONE = "type_group_one";
    public static final String TYPE_GROUP_TWO = "type_group_two";
    /**
     * Matches the -1 that RadioGroup.getCheckedRadioButtonId returns when no button in the group
     * is checked.
     */
    public static final int RADIO_GROUP_UNCHICKED = -1;
    public static final String COMPLAINT_ID = "COMPLAINT_ID";
    public static final String COMPLAINT_REQUEST = "COMPLAINT_REQUEST";
    private Bitmap screenShotBitmap;
    private ActionBarSecondary mActionBarSecondary;
    private RadioGroup mRadioGroupOne;
    private RadioGroup mRadioGroupTwo;
    private RadioButton mHarassement;
    private RadioButton mEroticism;
    private RadioButton mAD;
    private RadioButton mSensitive;
    private RadioButton mLeak;
    private RadioButton mPersonation;
    private EditText mContent;
    private List<Integer> mReasonIds;
    private TagBiz mTagBiz;
    private ComplaintRequest request;

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_complaint;
    }

    /**
     * The screenshot is compressed to JPEG at quality 90, and the whole byte array travels in the
     * Intent. initExtraData later builds a new request around those bytes.
     */
    public static void actionStart(Activity activity, Bitmap bmp) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        byte[] data = baos.toByteArray();
        Intent intent = new Intent(activity, ComplaintActivity.class);
        intent.putExtra(SCREENSHOT, data);
        activity.startActivity(intent);
    }

    /**
     * Token, type and reportedId come from the caller's request as given. Only reportType and
     * reason are set on this screen.
     */
    public static void actionStart(Activity activity, ComplaintRequest request) {
        Intent intent = new Intent(activity, ComplaintActivity.class);
        intent.putExtra(COMPLAINT_REQUEST, request);
        activity.startActivity(intent);
    }

    @Override
    protected void initExtraData() {
        // onRightTextClick and sendComplaintMessage write to and read from this request. Started
        // with a screenshot instead, the report is made here and carries the screenshot as its image.
        request = getIntent().getParcelableExtra(COMPLAINT_REQUEST);
        if (request == null) {
            request = new ComplaintRequest();
            request.setToken(PreferenceUtils.getToken(this));
            request.setImage(getIntent().getByteArrayExtra(SCREENSHOT));
        }
    }

    @Override
    protected void initVariables() {
        mTagBiz = TagBiz.getInstance(RootApp.getContext());
    }

    @Override
    protected void initViews() {
        mActionBarSecondary = (ActionBarSecondary) findViewById(R.id.complaint_action_bar);
        mRadioGroupOne = (RadioGroup) findViewById(R.id.complaint_radiogroup_one);
        mRadioGroupTwo = (RadioGroup) findViewById(R.id.complaint_radiogroup_two);
        mHarassement = (RadioButton) findViewById(R.id.complaint_type_harassement);
        mEroticism = (RadioButton) findViewById(R.id.complaint_type_eroticism);
        mAD = (RadioButton) findViewById(R.id.complaint_type_ad);
        mSensitive = (RadioButton) findViewById(R.id.complaint_type_sensitive);
        mLeak = (RadioButton) findViewById(R.id.complaint_type_leak);
        mPersonation = (RadioButton) findViewById(R.id.complaint_type_personation);
        mContent = (EditText) findViewById(R.id.complaint_content_more);
        initListener();
        initDatas();
    }

    /**
     * The list order defines the report type sent to the server, which is index plus one. For
     * example, eroticism is at index 1 and is sent as "2".
     */
    private void initDatas() {
        mReasonIds = new ArrayList<>();
        mReasonIds.add(R.id.complaint_type_harassement);
        mReasonIds.add(R.id.complaint_type_eroticism);
        mReasonIds.add(R.id.complaint_type_ad);
        mReasonIds.add(R.id.complaint_type_sensitive);
        mReasonIds.add(R.id.complaint_type_leak);
        mReasonIds.add(R.id.complaint_type_personation);

    }

    /**
     * The six buttons sit in two RadioGroups. Each listener knows only its own group and clears
     * the other one, so at most one reason stays checked across both groups.
     */
    private void initListener() {
        mActionBarSecondary.setActionBarListener(this);
        RadioButtonSelectImpl harasementImpl = new RadioButtonSelectImpl(TYPE_GROUP_ONE);
        RadioButtonSelectImpl eroticismImpl = new RadioButtonSelectImpl(TYPE_GROUP_ONE);
        RadioButtonSelectImpl adImpl = new RadioButtonSelectImpl(TYPE_GROUP_ONE);
        RadioButtonSelectImpl sensitiveImpl = new RadioButtonSelectImpl(TYPE_GROUP_TWO);
        RadioButtonSelectImpl leakImpl = new RadioButtonSelectImpl(TYPE_GROUP_TWO);
        RadioButtonSelectImpl personationImpl = new RadioButtonSelectImpl(TYPE_GROUP_TWO);
        mHarassement.setOnClickListener(harasementImpl);
        mEroticism.setOnClickListener(eroticismImpl);
        mAD.setOnClickListener(adImpl);
        mSensitive.setOnClickListener(sensitiveImpl);
        mLeak.setOnClickListener(leakImpl);
        mPersonation.setOnClickListener(personationImpl);
    }

    @Override
    protected String getPageTag() {
        return TAG;
    }

    @Override
    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void onLeftImgClick(View view) {

    }

    @Override
    public void onRightImgClick(View view) {

    }

    @Override
    public void onRightTextClick(View view) {
        String content = mContent.getText().toString().trim();
        int itemId = getRadioGroupCheckedItemId();
        // No checked button gives -1, which is not in the list. The hint toast is then shown
        // unless it is already showing, and nothing is sent.
        if (mReasonIds.indexOf(itemId) == -1) {
            if(!mToast.isShowing()) {
                mToast.setText(mResources.getString(R.string.complaint_hint));
                mToast.show();
            }
            return;
        } else {
            // report types 1..6 in the order of the buttons
            int reportType = mReasonIds.indexOf(itemId) + 1;
            request.setReportType(String.valueOf(reportType));
            // The text is trimmed and may be empty. It is sent as the reason either way.
            request.setReason(content);

        }
        sendComplaintMessage();
    }

    public void sendComplaintMessage() {
        // Sent as multipart form fields. The image part is added only when bytes exist, which may
        // not be the case for a request passed in from outside.
        RequestParams params = new RequestParams();
        params.put("token", request.getToken());
        params.put("type", request.getType());
        params.put("reportedId", request.getReportedId());
        params.put("reportType", request.getReportType());
        params.put("reason", request.getReason());
        if (request.getImage() != null) {
            params.put("image", new ByteArrayInputStream(request.getImage()), "image.jpeg", "image/jpeg");
        }
        // Touching outside the dialog cannot dismiss it. Both response callbacks dismiss it before
        // finishing the activity.
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(getResources().getString(R.string.committing));
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        HttpClientManager httpClientManager = HttpClientManager.getInstance(this);
        httpClientManager.post("https://api.snack.example/note/report", params, new BaseJsonHttpResponseHandler<ComplaintResponse>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, ComplaintResponse response) {
                pd.dismiss();
                // Even an HTTP success counts as a failure unless the response code is 0. In that
                // case the server's message is shown, and the screen closes on both paths.
                if (response.getCode() != 0) {
                    mToast.setText(response.getMessage());
                    mToast.show();
                } else {
                    mToast.setText(mApplicationContext.getText(R.string.commit_success));
                    mToast.show();
                }
                finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, ComplaintResponse errorResponse) {
                pd.dismiss();
                mToast.setText(mApplicationContext.getText(R.string.commit_failed));
                mToast.show();
                finish();
            }

            // Both success and failure bodies are parsed with Gson into ComplaintResponse. The
            // isFailure flag is not used.
            @Override
            protected ComplaintResponse parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                Gson gson = new Gson();
                return gson.fromJson(rawJsonData, ComplaintResponse.class);
            }
        });
    }

    /**
     * Group one wins if it has a checked button. Otherwise the result is group two's id, which is
     * -1 when nothing is checked.
     */
    public int getRadioGroupCheckedItemId() {
        int groupOneCheckedId = mRadioGroupOne.getCheckedRadioButtonId();
        int groupTwoCheckedId = mRadioGroupTwo.getCheckedRadioButtonId();
        return (groupOneCheckedId != RADIO_GROUP_UNCHICKED) ? groupOneCheckedId : groupTwoCheckedId;
    }


    /**
     * An inner, non-static class, because it reaches the activity's two radio group fields.
     */
    public class RadioButtonSelectImpl implements View.OnClickListener {

        private String currentGroup;

        public RadioButtonSelectImpl(String group) {
            currentGroup = group;
        }

        @Override
        public void onClick(View v) {
            if (TYPE_GROUP_ONE.equals(currentGroup)) {
                mRadioGroupTwo.clearCheck();
            } else {
                mRadioGroupOne.clearCheck();
            }
        }
    }
}
