/*
 * Shows a privacy-agreement web page in a themed dialog and reports to a ZSResultListener when the
 * user closes it. onCreate inflates the layout and calls initView, which wires the back controls,
 * sets up the WebView, and loads a URL. The base of that URL comes from the config property
 * agreement_subject, and its query comes from the InitBeanmayi values. Three containers show
 * loading, page, or failure. The WebChromeClient picks which one shows from load progress and the
 * isError flag, which the WebViewClient sets on an error. dismiss destroys the WebView, so nothing
 * may touch it afterwards.
 */
package com.zalbetro.agreement;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvadex.means.OutilString;
import com.lanvadex.means.OutilTool;
import com.lanvadex.msdk.api.InitBeanmayi;
import com.lanvadex.msdk.api.listener.TgPlatFormListener;
import com.lanvadex.msdk.api.listener.ZSResultListener;
import com.bravaRa.view.TgBaseDialog;
import com.bravaRa.view.imview.TgLoginView;
import com.bravaRa.view.presenter.LoginPresenter;

public class RegisterPrivateAgreementView extends TgBaseDialog<TgLoginView, LoginPresenter>  implements
		TgLoginView {
	/**
	 * Exactly one of these three containers is visible at a time; the three show* methods below
	 * switch between them.
	 */
	private FrameLayout zapaywebView_layout;
	private FrameLayout zapaywebView_loadingLinear;
	private FrameLayout register_agreement_load_fail;
	WebView regist_agreement_text_webview;
	 private View root;
	 private LoginPresenter presenter;
	 private Context context;
	 private InitBeanmayi init;
	 String userName;
	 private TextView tv_agreement_title;
	 Button regist_agreement_load_again;
	/**
	 * Set by onReceivedError, cleared by the reload button, and read when progress reaches 100.
	 */
	private boolean isError = false;
	private ZSResultListener zeListener;
	/**
	 * Overwritten from the config file in initView, so this default only holds until then.
	 */
	private String agreement_subject="1";

	/**
	 * The listener's onFailture is called whenever the user leaves the dialog; init supplies every
	 * query value of the agreement URL.
	 */
	public RegisterPrivateAgreementView(Context context, ZSResultListener listener, InitBeanmayi init) {
		super(context);

		this.context = context;
		this.zeListener = listener;
		this.init = init;
	}

	/* 初始化View */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getContext().setTheme(OutilTool.getIdByName("miya_sdk_style_dialog", "style", context.getPackageName(),context));
		// Resource ids are resolved by name at runtime against the app package rather than through
		// R constants.
		root =  View.inflate(context,  OutilTool.getIdByName("miya_register_agreemment_text", "layout", context.getPackageName(),context), null);
		setContentView(root);
		// Must follow setContentView, because initView's findViewById lookups search the content
		// view just set.
		initView();
	}



	@Override
	protected LoginPresenter createPresenter() {
		// The presenter is also kept in a field besides being returned to the base class.
		presenter = new LoginPresenter(this);
		return presenter;
	}

	/* 加载界面 */
	@SuppressLint("SetJavaScriptEnabled")
	public void initView() {
		ImageView back = findViewById(OutilTool.getIdByName("img_return", "id", context.getPackageName(),context));
		regist_agreement_load_again = findViewById(OutilTool.getIdByName("regist_agreement_load_again", "id", context.getPackageName(),context));
		regist_agreement_text_webview = findViewById(OutilTool.getIdByName("zspaywebView", "id", context.getPackageName(),context));
		zapaywebView_loadingLinear = findViewById(OutilTool.getIdByName("zapaywebView_loadingLinear", "id",context.getPackageName(), context));
		register_agreement_load_fail = findViewById(OutilTool.getIdByName("register_agreement_load_fail", "id",context.getPackageName(), context));
		zapaywebView_layout = findViewById(OutilTool.getIdByName("zapaywebView_layout", "id",context.getPackageName(),context));
		tv_agreement_title = findViewById(OutilTool.getIdByName("tv_agreement_title", "id",context.getPackageName(),context));
		tv_agreement_title.setText("隐私协议");
		// A missing key yields "1"; any value other than "1" to "5" makes initView load no URL,
		// leaving the loading view up.
		agreement_subject = OutilTool.readPropertites(context, OutilString.CONFIG_FILE).getProperty("agreement_subject", "1");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismiss runs before the listener call, so the WebView is already destroyed when
				// onFailture("") runs.
				dismiss();
				zeListener.onFailture("");

			}
		});

		regist_agreement_load_again.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Clearing the flag first lets the reload's own outcome decide the layout at
				// progress 100; a stale true would show the failure layout again even after a good
				// load.
				isError = false;
				regist_agreement_text_webview.reload();
			}
		});


		// The loading view is shown before any URL is loaded, since the progress callback only
		// fires once loading starts.
		showLoadingView();
		regist_agreement_text_webview.clearCache(true);
		regist_agreement_text_webview.clearHistory();
		//启用支持javascript
		regist_agreement_text_webview.getSettings().setJavaScriptEnabled(true);
		regist_agreement_text_webview.getSettings().setSupportZoom(true);
		regist_agreement_text_webview.getSettings().setBuiltInZoomControls(true);
		regist_agreement_text_webview.getSettings().setUseWideViewPort(false);
		regist_agreement_text_webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		regist_agreement_text_webview.getSettings().setLoadWithOverviewMode(true);
		// No-cache mode, the cache clearing above, and the time query parameter together make each
		// open fetch the page afresh.
		regist_agreement_text_webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		regist_agreement_text_webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message, final android.webkit.JsResult result){
				// Alerts and confirms raise no dialog; confirming makes a page's confirm() see
				// true.
				result.confirm();
				return true;
			}

			@Override
			public boolean onJsConfirm(WebView view, String url,String message, final android.webkit.JsResult result) {
				result.confirm();
				return true;
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Progress 100 settles the view. It shows the page or the failure layout depending
				// on isError, which onReceivedError sets during the load. Any lower progress
				// switches back to the loading view.
				if (newProgress == 100) {
					if (!isError) {
						showWebView();
					} else {
						showfaillayout();
					}
				} else {
					showLoadingView();
				}
				super.onProgressChanged(view, newProgress);
			}
		});

		regist_agreement_text_webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets the WebView follow http and https links itself; any other
				// scheme is swallowed and nothing loads.
				if(url.startsWith("http")||url.startsWith("https")){
					return false;
				}
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Only flags the error; onProgressChanged shows the failure layout once progress
				// reaches 100.
				isError = true;
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
			}
		});
		String registerType = "1";
		// registerType becomes "2" only for the exact value "2"; anything else, missing included,
		// stays "1".
		String registerTypeString = OutilTool.readPropertites(context, OutilString.CONFIG_FILE).getProperty("registerType", "1");
		if ("2".equals(registerTypeString)) {
			registerType = "2";
		}

		// Subjects "1" and "2" share one base URL, while "3" to "5" each have their own. For
		// example, subject "4" with registerType "2" loads Url_4 followed by
		// "?gid=…&aid=…&cid=…&osid=1&pid=…&agreement_type=2&time=…". time is Unix seconds, so 5000
		// ms becomes 5.
		if(agreement_subject.equals("1")){
			regist_agreement_text_webview.loadUrl(OutilString.ApiGetRegisterPrivateAgreementUrl_12+ "?gid="+init.getGameid()+"&gid="+init.getGameid()+"&aid="+init.getAdid()+"&cid="+init.getchannel()+"&osid=1&pid="+init.getplatform()+"&agreement_type=" + registerType+"&time="+System.currentTimeMillis()/1000);
		}else if(agreement_subject.equals("2")){
			regist_agreement_text_webview.loadUrl(OutilString.ApiGetRegisterPrivateAgreementUrl_12+ "?gid="+init.getGameid()+"&gid="+init.getGameid() +"&aid="+init.getAdid()+"&cid="+init.getchannel()+"&osid=1&pid="+init.getplatform()+"&agreement_type=" + registerType+"&time="+System.currentTimeMillis()/1000);
		}else if(agreement_subject.equals("3")){
			regist_agreement_text_webview.loadUrl(OutilString.ApiGetRegisterPrivateAgreementUrl_3+ "?gid="+init.getGameid()+"&gid="+init.getGameid() +"&aid="+init.getAdid()+"&cid="+init.getchannel()+"&osid=1&pid="+init.getplatform()+"&agreement_type=" + registerType+"&time="+System.currentTimeMillis()/1000);
		}else if(agreement_subject.equals("4")){
			regist_agreement_text_webview.loadUrl(OutilString.ApiGetRegisterPrivateAgreementUrl_4+ "?gid="+init.getGameid()+"&gid="+init.getGameid() +"&aid="+init.getAdid()+"&cid="+init.getchannel()+"&osid=1&pid="+init.getplatform()+"&agreement_type=" + registerType+"&time="+System.currentTimeMillis()/1000);
		}else if(agreement_subject.equals("5")){
			regist_agreement_text_webview.loadUrl(OutilString.ApiGetRegisterPrivateAgreementUrl_5+ "?gid="+init.getGameid()+"&gid="+init.getGameid() +"&aid="+init.getAdid()+"&cid="+init.getchannel()+"&osid=1&pid="+init.getplatform()+"&agreement_type=" + registerType+"&time="+System.currentTimeMillis()/1000);
		}
	}

	/* 显示dialog */
	@Override
	public void show() {
		super.show();
	}

	/* 绑定返回键 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is handled here; repeat events with a nonzero count go to the
		// superclass. The listener is told even if the dialog was not showing.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if (isShowing()) {
				dismiss();

			}
			zeListener.onFailture("");
			// Returning true consumes the key, so the superclass never sees this back press.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 加载中
	 */
	private void showLoadingView() {
		zapaywebView_loadingLinear.setVisibility(View.VISIBLE);
		zapaywebView_layout.setVisibility(View.GONE);
		register_agreement_load_fail.setVisibility(View.GONE);

	}
	/**
	 * 加载成功
	 */
	private void showWebView() {
		zapaywebView_loadingLinear.setVisibility(View.GONE);
		register_agreement_load_fail.setVisibility(View.GONE);
		zapaywebView_layout.setVisibility(View.VISIBLE);

	}
	/**
	 * 加载失败
	 */
	private void showfaillayout() {
		zapaywebView_loadingLinear.setVisibility(View.GONE);
		zapaywebView_layout.setVisibility(View.GONE);
		register_agreement_load_fail.setVisibility(View.VISIBLE);

	}

	/* 界面消失执行 */
	@Override
	public void dismiss() {

		// Child views are removed and the WebView destroyed before the dialog closes; the WebView
		// must not be used after this.
		regist_agreement_text_webview.removeAllViews();
		regist_agreement_text_webview.destroy();
		super.dismiss();
	}

	/**
	 * These TgLoginView callbacks are empty, so presenter results cause no change in this dialog.
	 */
	@Override
	public void getCodeOnsuccess(int type,Bundle bundle) {

	}

	@Override
	public void loginOnsuccess(TgPlatFormListener accoTgListener,Bundle bundle) {

	}

	@Override
	public void registOnsuccess(TgPlatFormListener platformListener, Bundle bundle) {

	}

	@Override
	public void setAutoAccount(TgPlatFormListener listener,
							   Bundle bundle, String password, String account) {

	}

	@Override
	public void setOnfailture(int code, String msg) {

	}
	/**
	 * Does nothing; it is not called elsewhere in this class.
	 */
	public void userRegister(String userName, String password) {
	}

}
