/*
 * A dialog that shows a registration agreement page in a WebView. onCreate sets the theme and
 * inflates the layout by resource name, then initView finds the views and reads agreement_subject
 * and registerType from the config file. It also configures the WebView and loads a URL built from
 * the InitBeanmayi values. Progress and error callbacks switch among a loading layout, the page
 * and a failure layout through the shared isError flag, and the reload button clears that flag.
 * The back image and the back key both dismiss and report onFailture("") to the listener, and
 * dismiss destroys the WebView.
 */
package com.zalbetro.agreement;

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

public class RegisterAgreementView extends TgBaseDialog<TgLoginView, LoginPresenter> implements TgLoginView {
    private LoginPresenter presenter;

    /**
     * 定义当前类的传入的上下文
     */
    private Context context;

    /**
     * 定义外部传过来的结果返回的接口
     */
    private ZSResultListener zeListener;

    /**
     * 定义当前的初始化属性类
     */
    private InitBeanmayi init;


    /**
     * 定义当前的view
     */
    private View root;

    /**
     * 协议标题
     */
    private TextView tv_agreement_title;

    /**
     * webview加载协议异常时的重新加载按钮
     */
    Button regist_agreement_load_again;

    /**
     * 协议界面的webView
     */
    WebView regist_agreement_text_webview;
    /**
     * 当webView加载数据的时候需要显示的loading
     */
    private FrameLayout zapaywebView_loadingLinear;

    /**
     * 当webView加载失败的时候需要显示的布局
     */
    private FrameLayout register_agreement_load_fail;
    /**
     * 显示webView的父布局
     */
    private FrameLayout zapaywebView_layout;

    /**
     * 是否错误的判断
     */
    private boolean isError = false;

    /**
     * Chooses the agreement base URL in initView; the config default is also "1", and values other
     * than "1" to "5" load no URL at all.
     */
    private String agreement_subject = "1";

    String userName;

    /**
     * The passed context is kept apart from getContext() because every resource id below is
     * resolved against this context's package name.
     */
    public RegisterAgreementView(Context context, ZSResultListener zeListener, InitBeanmayi init) {
        super(context);
        this.context = context;
        this.zeListener = zeListener;
        this.init = init;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme and layout are looked up by name at run time; the layout is inflated with the
        // constructor's context, not the dialog's own.
        getContext().setTheme(OutilTool.getIdByName("miya_sdk_style_dialog", "style", context.getPackageName(), context));
        root = View.inflate(context, OutilTool.getIdByName("miya_register_agreemment_text", "layout", context.getPackageName(), context), null);
        setContentView(root);
        // Must come after setContentView, because the findViewById calls in initView search the
        // view set here.
        initView();

    }


    @Override
    protected LoginPresenter createPresenter() {
        presenter = new LoginPresenter(this);
        return presenter;
    }

    public void initView() {
        ImageView back = findViewById(OutilTool.getIdByName("img_return", "id", context.getPackageName(), context));
        regist_agreement_load_again = findViewById(OutilTool.getIdByName("regist_agreement_load_again", "id", context.getPackageName(), context));
        regist_agreement_text_webview = findViewById(OutilTool.getIdByName("zspaywebView", "id", context.getPackageName(), context));
        zapaywebView_loadingLinear = findViewById(OutilTool.getIdByName("zapaywebView_loadingLinear", "id", context.getPackageName(), context));
        register_agreement_load_fail = findViewById(OutilTool.getIdByName("register_agreement_load_fail", "id", context.getPackageName(), context));
        zapaywebView_layout = findViewById(OutilTool.getIdByName("zapaywebView_layout", "id", context.getPackageName(), context));
        tv_agreement_title = findViewById(OutilTool.getIdByName("tv_agreement_title", "id", context.getPackageName(), context));
        tv_agreement_title.setText("用户协议");

        // A missing key falls back to "1", which selects the same base URL as "2".
        agreement_subject = OutilTool.readPropertites(context, OutilString.CONFIG_FILE).getProperty("agreement_subject", "1");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterAgreementView.this.dismiss();
                // Dismisses first, which destroys the WebView, and then reports failure with an
                // empty message, the same as the back key.
                zeListener.onFailture("");
            }
        });


        regist_agreement_load_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared before reloading, so the next progress of 100 shows the page unless a
                // new error sets the flag again.
                isError = false;
                regist_agreement_text_webview.reload();
            }
        });
        /**
         * 隐藏哪些的显示哪些的
         */
        showLoadingView();
        // Together with LOAD_NO_CACHE further down, this makes each opening fetch the agreement
        // from the network rather than from stored copies.
        regist_agreement_text_webview.clearCache(true);
        regist_agreement_text_webview.clearHistory();
        regist_agreement_text_webview.getSettings().setJavaScriptEnabled(true);
        regist_agreement_text_webview.getSettings().setSupportZoom(true);
        regist_agreement_text_webview.getSettings().setBuiltInZoomControls(true);
        regist_agreement_text_webview.getSettings().setUseWideViewPort(false);
        // Single-column layout with no wide viewport wraps the text to the dialog's width, while
        // zoom stays available.
        regist_agreement_text_webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        regist_agreement_text_webview.getSettings().setLoadWithOverviewMode(true);
        regist_agreement_text_webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        regist_agreement_text_webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
                // Confirms without showing anything; returning true tells the WebView the alert
                // was handled, so no system dialog appears.
                jsResult.confirm();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView webView, String url, String message, final JsResult jsResult) {
                // The script always receives a confirmed (true) answer, and the user is never
                // asked.
                jsResult.confirm();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the view shows either the page or the fail layout, depending on isError.
                // Any lower value shows loading, so an error reported before completion ends in
                // the fail layout.
                if (newProgress == 100) {
                    if (!isError) {
                        //webView显示正常的时候，显示webView
                        showWebView();
                    } else {
                        //webView加载失败的时候，显示异常
                        showfaillayout();
                    }
                } else {
                    //webView加载的时候，显示正在加载的loading
                    showLoadingView();
                }
                super.onProgressChanged(view, newProgress);
            }

        });
        regist_agreement_text_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return !url.startsWith("http") && !url.startsWith("https");

            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The flag is only read in onProgressChanged, so the failure layout appears once
                // progress reaches 100.
                isError = true;
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        //常规的打开webview的方式，渠道配置中强制注册的方式
        String registerType = "1";
        // Only the exact value "2" switches to type 2; any other value, or a missing key, keeps
        // "1".
        String registerTypeString = OutilTool.readPropertites(context, OutilString.CONFIG_FILE).getProperty("registerType", "1");
        if ("2".equals(registerTypeString)) {
            //渠道配置中强制游客注册的方式
            registerType = "2";

        }
        if (agreement_subject.equals("1")) {
            // Subjects "1" and "2" share ApiGetRegisterAgreementUrl_12, while "3" to "5" each use
            // their own base. The query repeats gid, fixes osid at 1 and gives time in whole
            // seconds, so 12345678 ms becomes time=12345.
            regist_agreement_text_webview.loadUrl(OutilString.ApiGetRegisterAgreementUrl_12 + "?gid=" + init.getGameid()
                    + "&gid=" + init.getGameid() + "&aid=" + init.getAdid() + "&cid=" + init.getchannel() + "&osid=1"
                    + "&pid=" + init.getplatform() + "&agreement_type=" + registerType + "&time=" + System.currentTimeMillis() / 1000);

        } else if (agreement_subject.equals("2")) {
            regist_agreement_text_webview.loadUrl(OutilString.ApiGetRegisterAgreementUrl_12 + "?gid=" + init.getGameid()
                    + "&gid=" + init.getGameid() + "&aid=" + init.getAdid() + "&cid=" + init.getchannel() + "&osid=1"
                    + "&pid=" + init.getplatform() + "&agreement_type=" + registerType + "&time=" + System.currentTimeMillis() / 1000);

        } else if (agreement_subject.equals("3")) {
            regist_agreement_text_webview.loadUrl(OutilString.ApiGetRegisterAgreementUrl_3 + "?gid=" + init.getGameid()
                    + "&gid=" + init.getGameid() + "&aid=" + init.getAdid() + "&cid=" + init.getchannel() + "&osid=1"
                    + "&pid=" + init.getplatform() + "&agreement_type=" + registerType + "&time=" + System.currentTimeMillis() / 1000);

        } else if (agreement_subject.equals("4")) {
            regist_agreement_text_webview.loadUrl(OutilString.ApiGetRegisterAgreementUrl_4 + "?gid=" + init.getGameid()
                    + "&gid=" + init.getGameid() + "&aid=" + init.getAdid() + "&cid=" + init.getchannel() + "&osid=1"
                    + "&pid=" + init.getplatform() + "&agreement_type=" + registerType + "&time=" + System.currentTimeMillis() / 1000);

        } else if (agreement_subject.equals("5")) {
            regist_agreement_text_webview.loadUrl(OutilString.ApiGetRegisterAgreementUrl_5 + "?gid=" + init.getGameid()
                    + "&gid=" + init.getGameid() + "&aid=" + init.getAdid() + "&cid=" + init.getchannel() + "&osid=1"
                    + "&pid=" + init.getplatform() + "&agreement_type=" + registerType + "&time=" + System.currentTimeMillis() / 1000);

        }
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyevent) {
        // The repeat-count check means holding back down fires the failure callback once and not
        // once per repeat.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyevent.getRepeatCount() == 0) {
            if (this.isShowing()) {
                this.dismiss();
            }
            // The listener is told even if the dialog was already hidden.
            zeListener.onFailture("");
            return true;
        } else {
            return super.onKeyDown(keyCode, keyevent);
        }

    }

    /**
     * This and the other TgLoginView callbacks below have empty bodies, so presenter results cause
     * no change in this dialog.
     */
    @Override
    public void setOnfailture(int code, String reason) {

    }

    @Override
    public void loginOnsuccess(TgPlatFormListener platFormBean, Bundle bundle) {

    }

    @Override
    public void registOnsuccess(TgPlatFormListener platFormBean, Bundle bundle) {

    }

    @Override
    public void setAutoAccount(TgPlatFormListener platFormBean, Bundle bundle, String userName,String pwd) {

    }

    @Override
    public void getCodeOnsuccess(int whatType, Bundle bundle) {
    }

    public void userRegister(String strAgentid, String strPasswd) {

    }

    /**
     * 隐藏协议的界面和异常的界面，用于显示loading
     */
    private void showLoadingView() {
        // Each of the three show methods makes exactly one of the loading, page and failure
        // layouts visible and hides the other two.
        zapaywebView_loadingLinear.setVisibility(View.VISIBLE);
        zapaywebView_layout.setVisibility(View.GONE);
        register_agreement_load_fail.setVisibility(View.GONE);
    }

    /**
     * 隐藏loading和异常的信息提示，显示webView
     */
    private void showWebView() {
        zapaywebView_loadingLinear.setVisibility(View.GONE);
        register_agreement_load_fail.setVisibility(View.GONE);
        zapaywebView_layout.setVisibility(View.VISIBLE);

    }

    /**
     * 隐藏loading和webView，显示异常的信息提示
     */
    private void showfaillayout() {
        zapaywebView_loadingLinear.setVisibility(View.GONE);
        zapaywebView_layout.setVisibility(View.GONE);
        register_agreement_load_fail.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismiss() {
        // Both close paths, the back image and the back key, go through here, so the WebView is
        // destroyed before the dialog itself closes.
        regist_agreement_text_webview.removeAllViews();
        regist_agreement_text_webview.destroy();
        super.dismiss();
    }
}
