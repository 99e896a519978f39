/*
 * Fetches the launch-screen theme image address from the server, keeps it in shared preferences
 * and downloads the image file. queryThemeImage checks a request and sends it through Volley. A
 * successful reply comes back as a QueryThemeImageBackEvent, which the EventBus-registered
 * singleton handles in onEventAsync on a background thread: it decides whether the address changed
 * or still needs downloading, then posts ThemeImageUpdateForeEvent and the
 * QueryThemeImageForeEvent. downThemeImage saves the image under a name derived from its address
 * and records the path under that address. The set of addresses being downloaded is shared between
 * caller threads and HTTP callbacks, and its own lock guards it.
 */
package com.melverio.android.rourou.biz;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melverio.android.rourou.biz.type.request.QueryThemeImageRequest;
import com.melverio.android.rourou.biz.type.response.QueryThemeImageResponse;
import com.melverio.android.rourou.exception.ParamException;
import com.melverio.android.rourou.net.GsonRequest;
import com.melverio.android.rourou.net.HttpClientManager;
import com.melverio.android.rourou.net.RequestManager;
import com.melverio.android.rourou.util.EventUtils;
import com.melverio.android.rourou.util.FileUtils;
import com.melverio.android.rourou.util.LogUtils;
import com.melverio.android.rourou.util.Md5Utils;
import com.melverio.android.rourou.util.PreferenceUtils;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;

/**
 * 启动页主题图 (统一换肤)
 * 查询到的图片地址存在公共配置 theme_image_url 中, is_need_down_theme_image 表示还没有下载;
 * 下载好的图片路径以图片地址为键存在公共配置中 (FileUtils.getThemeImagePath 读取)
 */
public class ThemeBiz {

    public static final String TAG = ThemeBiz.class.getSimpleName();
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile ThemeBiz sInstance;
    /**
     * Set once, by the first getInstance call; a context passed in any later call is ignored.
     */
    private static Context sContext;
    private static RequestManager sRequestManager;
    private static HttpClientManager sHttpClientManager;

    /* 正在下载的图片地址, 同一张图不重复下载 */
    private final Set<String> mDownloadingUrls = new HashSet<String>();

    /**
     * Private, so the only instance is the one getInstance creates and registers on EventBus.
     */
    private ThemeBiz() {
    }

    public static ThemeBiz getInstance(Context context) {
        // The unlocked test keeps later calls cheap. The locked test stops two threads from both
        // creating and registering an instance.
        if (sInstance == null) {
            synchronized (ThemeBiz.class) {
                if (sInstance == null) {
                    sContext = context;
                    sRequestManager = RequestManager.getInstance(sContext);
                    sHttpClientManager = HttpClientManager.getInstance(sContext);
                    ThemeBiz biz = new ThemeBiz();
                    // Registered before it is published, so onEventAsync is already listening
                    // before any caller can send a query.
                    EventBus.getDefault().register(biz);
                    sInstance = biz;
                }
            }
        }
        return sInstance;
    }

    /**
     * 查询当前的主题图
     */
    public void queryThemeImage(@NonNull final QueryThemeImageRequest request) throws ParamException {
        // All three checks run before anything is sent. A width or height of 0 or less, or an
        // empty os, throws ParamException and queues no request.
        if (request.getWidth() <= 0) {
            throw new ParamException("width必须是正整数");
        }
        if (request.getHeight() <= 0) {
            throw new ParamException("height必须是正整数");
        }
        if (TextUtils.isEmpty(request.getOs())) {
            throw new ParamException("os不能为空");
        }

        // Final so both listeners can pass the same address into the events they build.
        final String url = "https://api.app.example/welcome/loadingimage";
        Map<String, String> params = request.getRequestMap();

        GsonRequest<QueryThemeImageResponse> gsonRequest = new GsonRequest<QueryThemeImageResponse>(sContext, url, params, QueryThemeImageResponse.class,
                new Response.Listener<QueryThemeImageResponse>() {
                    @Override
                    public void onResponse(QueryThemeImageResponse response) {
                        // Success is not handled on the network callback; posting the back event
                        // moves the work to onEventAsync.
                        QueryThemeImageBackEvent backEvent = EventUtils.genBackEvent(sContext, QueryThemeImageBackEvent.class, url, request, response);
                        EventBus.getDefault().post(backEvent);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error skips onEventAsync: the fore event carrying the error is posted
                // at once and no preference changes.
                QueryThemeImageForeEvent foreEvent = EventUtils.genNetErrorForeEvent(sContext, ThemeBiz.class, QueryThemeImageForeEvent.class, error, url, request);
                EventBus.getDefault().post(foreEvent);
            }
        });
        sRequestManager.add(gsonRequest, null);
    }

    /**
     * 下载主题图到主题图目录; 下载好后发出 ThemeImageUpdateForeEvent
     */
    public void downThemeImage(final String themeImageUrl) throws ParamException {
        // PreferenceUtils.STRING_DEFAULT is rejected like an empty string, so an address read from
        // a preference that was never written cannot start a download.
        if (TextUtils.isEmpty(themeImageUrl) || PreferenceUtils.STRING_DEFAULT.equals(themeImageUrl)) {
            throw new ParamException("themeImageUrl不能为空");
        }

        synchronized (mDownloadingUrls) {
            // Set.add returns false when the address is already present, so a second call for an
            // image still downloading returns without doing anything.
            if (!mDownloadingUrls.add(themeImageUrl)) {
                return;
            }
        }

        String dir = FileUtils.getThemeImageDir();
        FileUtils.createDir(dir);
        // The file name is the MD5 of the address, so the same address always maps to the same
        // file. The directory string is joined as is, so it must end with a separator.
        final File file = new File(dir + Md5Utils.getMD5(themeImageUrl));

        sHttpClientManager.get(themeImageUrl, new FileAsyncHttpResponseHandler(file) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, File response) {
                // Removed in both callbacks so a later call may download the same address again.
                synchronized (mDownloadingUrls) {
                    mDownloadingUrls.remove(themeImageUrl);
                }
                // Written before the current-address check, so a finished image stays findable by
                // its address even after the current address has moved on.
                PreferenceUtils.setString(sContext, themeImageUrl, response.getAbsolutePath(), true);
                // 只有仍是当前主题图时才清除下载标记
                if (themeImageUrl.equals(PreferenceUtils.getString(sContext, "theme_image_url", true))) {
                    // For example, if a query switched theme_image_url from A to B while A was
                    // downloading, finishing A leaves the flag set for B.
                    PreferenceUtils.setBoolean(sContext, "is_need_down_theme_image", false, true);
                }
                // Posted on every successful download, whether or not the address is still
                // current.
                EventBus.getDefault().post(new ThemeImageUpdateForeEvent());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File response) {
                synchronized (mDownloadingUrls) {
                    mDownloadingUrls.remove(themeImageUrl);
                }
                LogUtils.e(sContext, TAG, "主题图下载失败: " + themeImageUrl, throwable);
                // The partial file is removed and no path preference is written, so a failed
                // download leaves no entry behind.
                if (response != null) {
                    response.delete();
                }
            }
        });
    }

    // ===================================================================
    // ======================== Event Receiver ===========================
    // ===================================================================

    public void onEventAsync(QueryThemeImageBackEvent backEvent) {
        // Wraps the back event's data in a fore event; its response is then read back out for the
        // decision below.
        QueryThemeImageForeEvent foreEvent = EventUtils.genBizForeEvent(sContext, QueryThemeImageForeEvent.class, backEvent);

        QueryThemeImageResponse response = (QueryThemeImageResponse) foreEvent.getResponse();
        // A code of 0 means success. Any other code turns the fore event into a business error
        // below.
        if (response.getCode() == 0) {
            // A missing data object or an empty image address changes nothing, and the fore event
            // is still posted.
            String themeImageUrl = response.getData() == null ? null : response.getData().getImageUrl();
            if (!TextUtils.isEmpty(themeImageUrl)) {
                String oldUrl = PreferenceUtils.getString(sContext, "theme_image_url", true);
                String path = FileUtils.getThemeImagePath(sContext, themeImageUrl);
                // An image counts as downloaded only if a path was recorded for this address and
                // the file is still on disk, so a deleted file is fetched again.
                boolean isDownloaded = !TextUtils.isEmpty(path) && FileUtils.isFileExist(path);
                // For example, an unchanged address with its file present writes nothing and posts
                // no update. A new address whose file already exists is stored with the flag
                // false. An unchanged address with no file is stored again with the flag true.
                if (!themeImageUrl.equals(oldUrl) || !isDownloaded) {
                    PreferenceUtils.setString(sContext, "theme_image_url", themeImageUrl, true);
                    PreferenceUtils.setBoolean(sContext, "is_need_down_theme_image", !isDownloaded, true);
                    // 启动页收到后会检查并下载新图
                    EventBus.getDefault().post(new ThemeImageUpdateForeEvent());
                }
            }
        } else {
            foreEvent = EventUtils.genBizErrorForeEvent(sContext, ThemeBiz.class, foreEvent);
        }

        // Posted on every path, after any ThemeImageUpdateForeEvent, so listeners always learn
        // that the query finished.
        EventBus.getDefault().post(foreEvent);
    }

    // ===================================================================
    // =========================== Event Class ===========================
    // ===================================================================

    public static class QueryThemeImageBackEvent extends BaseBackEvent {
    }

    /**
     * Carries either the response or the error to the screen side; QueryThemeImageBackEvent stays
     * between the network listener and onEventAsync.
     */
    public static class QueryThemeImageForeEvent extends BaseForeEvent {
    }

    /**
     * 主题图地址变了, 或者新图下载好了
     */
    public static class ThemeImageUpdateForeEvent {
    }
}
