/*
 * Hosts a web shop page in a WebView that has JavaScript on, a bridge object named duiba_app and
 * an extended user agent. Every open instance sits in a shared static stack, and a static
 * creditsListener is bound to the newest one. shouldOverrideUrlByDuiba reads marker words in
 * navigated URLs to open a new instance, go back one page or go back to the first one, and it sets
 * the ifRefresh and delayRefresh flags that onResume later turns into reloads. onActivityResult
 * reloads a URL passed back by a closed child, and onDestroy drops the instance from the stack and
 * rebinds the listener.
 */
package com.melverio.android.rourou.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melverio.android.rourou.R;
import com.melverio.android.rourou.ui.widget.ActionBarSecondary;
import com.melverio.android.rourou.util.WebViewUtils;

import java.util.Stack;

import unnamed.ActionBarBackListener;
import unnamed.CreditChromeClient;
import unnamed.CreditWebViewClient;
import unnamed.CreditsListenerImpl;
import unnamed.DuibaJavascriptBridge;
import unnamed.JsResultCallback;
import unnamed.LoginRefreshRunnable;

public class CreditActivity extends AbsBaseFragmentActivity {

	private static final String TAG = CreditActivity.class.getSimpleName();

	protected ImageView mBackView;
	protected TextView mShare;
	protected RelativeLayout mNavigationBar;
	protected LinearLayout mLinearLayout;
	protected TextView mTitle;
	protected String url;
	protected String navColor;
	protected String shareUrl;
	protected String shareThumbnail;
	protected String shareTitle;
	protected String shareSubtitle;
	protected String titleColor;
	protected Long shareColor;

	/**
	 * Set on the first instance by the dbbackrootrefresh marker; onResume then reloads the URL
	 * from its intent.
	 */
	protected Boolean ifRefresh = false;
	/**
	 * Set on other instances when an autologin URL is seen; onResume then reloads the page.
	 */
	protected Boolean delayRefresh = false;
	/**
	 * 返回码设置为100
	 */
	private int requestCode = 100;

	private ActionBarSecondary actionBar;
	public WebView mWebView;

	/**
	 * Instances in the order they were opened: index 0 is the first, the top is the newest. It is
	 * changed by initViews, finishActivity, finishUpActivity and onDestroy.
	 */
	private static Stack<CreditActivity> activityStack;

	/**
	 * Rebound to each new instance in initViews and to the new top in onDestroy; null once no
	 * instance is left.
	 */
	public static CreditsListener creditsListener;

	public interface CreditsListener {
		void onCopyCode(WebView view, String code);

		void onLoginClick(WebView view, String successUrl);

		void onShareClick(WebView view, String url, String thumbnail, String title, String subtitle);

		void onLocalRefresh(WebView view,String url);
	}

	/**
	 * @param context
	 * @param url
	 * @return void
	 * @desc 外部初始化的方法, 不设置导航条颜色 和标题颜色
	 */
	public static void actionStart(Context context, String url) {
		// Only the url extra is required; initViews throws without it.
		Intent intent = new Intent(context, CreditActivity.class);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}


	@Override
	protected int getContentViewLayout() {
		return R.layout.activity_credit;
	}

	@Override
	protected void initExtraData() {

	}

	@Override
	protected void initVariables() {

	}

	@Override
	protected void initViews() {
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		url = getIntent().getStringExtra("url");
		// A missing extra throws, but an empty string is accepted.
		if (url == null) {
			throw new RuntimeException("url can't be blank");
		}
		if (CreditActivity.activityStack == null) {
			CreditActivity.activityStack = new Stack<CreditActivity>();
		}
		// Pushed on every start; onDestroy removes it again.
		CreditActivity.activityStack.push(this);
		CreditActivity.creditsListener =new CreditsListenerImpl(this);
		actionBar = (ActionBarSecondary) findViewById(R.id.as_bar);
		actionBar.setActionBarListener(new ActionBarBackListener(this));
		mWebView = (WebView) findViewById(R.id.wb_credit_shop);
		// 初始化WebView的设置, 设置WebView的 支持JavaScript, 缩放级别, Cache等
		initWebView();
		// Page scripts reach the bridge through the name duiba_app.
		mWebView.addJavascriptInterface(new DuibaJavascriptBridge(this), "duiba_app");
		// Built once from the first WebView's default agent plus the Duiba version suffix, then
		// reused by every later instance.
		if (userAgent == null) {
			userAgent = mWebView.getSettings().getUserAgentString() + " " + "Duiba" + "/" + VERSION_2;

		}
		mWebView.getSettings().setUserAgentString(userAgent);
		mWebView.setWebChromeClient(new CreditChromeClient(this));
		mWebView.setWebViewClient(new CreditWebViewClient(this));
		mWebView.loadUrl(url);

	}

	@Override
	protected String getPageTag() {
		return TAG;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	/**
	 * 返回操作
	 */
	public void onBackViewClick() {
		// Result code 99 marks a plain back; onActivityResult in the previous page only acts on
		// 100.
		setResult(99, new Intent());
		finishActivity(this);
	}


	/**
	 * 初始化WebView的设置, 设置WebView的 支持JavaScript, 缩放级别, Cache等
	 */
	@SuppressLint("SetJavaScriptEnabled")
	protected void initWebView() {
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setLoadsImagesAutomatically(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSaveFormData(true);
		settings.setSavePassword(true);
		settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM); // 设置默认缩放级别
		settings.setSupportZoom(true);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);

		// Plugin state is only set above API level 8.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
		}
		settings.setSupportMultipleWindows(true);
		mWebView.setLongClickable(true); // 长按
		mWebView.setScrollbarFadingEnabled(true);
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		mWebView.setDrawingCacheEnabled(true);

		settings.setAppCacheEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setDomStorageEnabled(true);

	}

	public void onReceivedTitle(WebView view, String title) {
		actionBar.setTitle(title);
	}

	/**
	 * Returns true when the URL was handled here and false for schemes other than tel, http and
	 * https, which are left to the WebView. The marker checks use contains, so their order
	 * matters: dbbackrefresh, dbbackrootrefresh and dbbackroot must be tested before dbback, and
	 * dbbackrootrefresh before dbbackroot, because the shorter words occur inside the longer ones.
	 */
	public boolean shouldOverrideUrlByDuiba(WebView view, String url) {
		Uri uri = Uri.parse(url);
		String path = uri.getPath();
		// 直接返回
		if (this.url.equals(url)) {
			// The page's own start URL is loaded again in place rather than routed by a marker.
			view.loadUrl(url);
			return true;
		}
		if (url.startsWith("tel:")) {
			Intent intent = new Intent(Intent.ACTION_DIAL, uri);
			startActivity(intent);
			return true;
		} else if (url.startsWith("http://") || url.startsWith("https://")) {
			if ("/client/dbshare".equals(path)) {
				// 如果是分享链接
				String content = uri.getQueryParameter("content");
				if (creditsListener != null && content != null) {
					// The content must split on the pipe into exactly four parts, read as url,
					// thumbnail, title and subtitle, as in a|b|c|d; any other count is ignored.
					String[] params = content.split("\\|");
					if (params.length == 4) {
						setShareInfo(params[0], params[1], params[2], params[3]);
						if (mShare != null) {
							mShare.setVisibility(View.VISIBLE);
							mShare.setClickable(true);
						}
					}
				}
				return true;
			} else if ("/client/dblogin".equals(path)) {
				if (creditsListener != null) {
					// Login handling is posted to the WebView's queue rather than run inside this
					// callback.
					mWebView.post(new LoginRefreshRunnable(this));
				}
				return true;
			} else if (url.contains("dbnewopen")) {
				Intent intent = new Intent();
				// Opens a new instance of this class; the marker is replaced with none, so a URL
				// ending in ?dbnewopen becomes ?none and does not trigger again. Its result
				// returns with request code 100.
				intent.setClass(this, getClass());
				intent.putExtra("navColor", navColor);
				intent.putExtra("titleColor", titleColor);
				intent.putExtra("url", url.replace("dbnewopen", "none"));
				startActivityForResult(intent, requestCode);

			} else if (url.contains("dbbackrefresh")) {
				// 带刷新的返回到上一页, 带参数回传到前一个页面
				String loadUrl = url.replace("dbbackrefresh", "none");
				Intent intent = new Intent();
				intent.putExtra("url", loadUrl);
				intent.putExtra("navColor", navColor);
				intent.putExtra("titleColor", titleColor);
				// The result code equals requestCode (100), which onActivityResult in the previous
				// page treats as a URL to load.
				setResult(requestCode, intent);
				finishActivity(this);

			} else if (url.contains("dbbackrootrefresh")) {
				// 带刷新的返回到第一个页面, 关闭之后面所有的页面
				String loadUrl = url.replace("dbbackrootrefresh", "none");
				// With only one page open it simply closes; otherwise the first page is flagged to
				// reload and every page above it is closed.
				if (activityStack.size() == 1) {
					finishActivity(this);
				} else {
					CreditActivity.activityStack.get(0).ifRefresh = true;
					finishUpActivity();
				}

			} else if (url.contains("dbbackroot")) {
				// 不带刷新的返回到第一个页面, 关闭之后面所有的页面
				String loadUrl = url.replace("dbbackroot", "none");
				if (activityStack.size() == 1) {
					finishActivity(this);
				} else {
					finishUpActivity();
				}

			} else if (url.contains("dbback")) {
				// 不带刷新的返回到上一页面
				String loadUrl = url.replace("dbback", "none");
				finishActivity(this);

			} else {
				// APK links go to the system viewer instead of the WebView.
				if (url.endsWith(".apk") || url.contains(".apk?")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
					return true;
				}
				// 如果用autologin动态登录,延迟刷新前面的页面
				if (url.contains("autologin")) {
					// Only when other pages exist are they flagged to reload when they next
					// resume.
					if (CreditActivity.activityStack.size() > 1) {
						setAllActivityDelayRefresh();
					}
				}
				view.loadUrl(url); // 交给webview自己处理
			}
			// Every http or https branch counts as handled, including the open-new and back
			// markers.
			return true;
		}
		return false;
	}

	/**
	 * 接收返回结果的时候,获取结果,第一次的请求码是100
	 */

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Tests the result code, not the request code: only 100, sent by the dbbackrefresh path,
		// carries a URL to load.
		if (resultCode == 100) {
			if (data.getStringExtra("url") != null) {
				url = data.getStringExtra("url");
				mWebView.loadUrl(url);
				ifRefresh = false;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Checked in priority order: a full reload from the intent URL, then a reload of the
		// current page, otherwise the page is told through onDBNewOpenBack if it defines it.
		if (ifRefresh) {
			url = getIntent().getStringExtra("url");
			mWebView.loadUrl(url);
			ifRefresh = false;
		} else if (delayRefresh) {
			mWebView.reload();
			delayRefresh = false;
		} else {
			// evaluateJavascript needs API 19; older versions run the same script through a
			// javascript: URL.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				mWebView.evaluateJavascript("if(window.onDBNewOpenBack){onDBNewOpenBack()}", new JsResultCallback(this));
			} else {
				mWebView.loadUrl("javascript:if(window.onDBNewOpenBack){onDBNewOpenBack()}");
			}

		}

	}

	/**
	 * 监测返回键的事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always goes through onBackViewClick, so the WebView's own history is never walked.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 重写返回键
			onBackViewClick();// 执行我们自己的代码
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	/**
	 * @param url
	 * @param thumbnail
	 * @param title
	 * @param subTitle  设置分享信息
	 */
	protected void setShareInfo(String url, String thumbnail, String title, String subTitle) {
		shareUrl = url;
		shareThumbnail = thumbnail;
		shareSubtitle = subTitle;
		shareTitle = title;
	}

	/**
	 * 关闭最顶部的(n-1)个activity
	 * 只剩下最后一个activity
	 */
	public void finishUpActivity() {
		// Pops size minus one entries, leaving only index 0; with 4 open pages, 3 are popped and
		// finished.
		int size = CreditActivity.activityStack.size();
		for (int i = 0; i < size - 1; i++) {
			CreditActivity.activityStack.pop().finish();
		}
	}

	/**
	 * 关闭activity,并弹出
	 *
	 * @param activity
	 */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			// Removed from the stack before finishing, so onDestroy's remove then finds nothing to
			// remove.
			CreditActivity.activityStack.remove(activity);
			activity.finish();
		}
	}

	/**
	 * @return void
	 * @desc 除自己外,其他页面延迟刷新
	 */
	public void  setAllActivityDelayRefresh() {
		// Flags every instance except the caller.
		int size = CreditActivity.activityStack.size();
		for (int i = 0; i < size; i++) {

			if (CreditActivity.activityStack.get(i) != this) {
				CreditActivity.activityStack.get(i).delayRefresh = true;
			}
		}
	}

	public static final String VERSION_2 = "1.0.7";

	/**
	 * @desc 设置userAgent
	 */
	private static String userAgent;


	/**
	 * @param dipValue
	 * @return int
	 * @desc 根据手机的分辨率dip(像素) 的单位转化为 px(像素)
	 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dipValue * scale + 0.5f);
	}

	@Override
	protected void onStart() {
		super.onStart();


	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onDestroy() {
		// After removal the listener points at the new top instance, or is null when the stack is
		// empty; the WebView is destroyed after super.onDestroy.
		CreditActivity.activityStack.remove(this);
		CreditActivity.creditsListener = CreditActivity.activityStack.isEmpty()
				? null : new CreditsListenerImpl(CreditActivity.activityStack.peek());
		super.onDestroy();
		WebViewUtils.destroy(mWebView);
	}
}
