/*
 * Hosts an HTML5 game in a WebView layered over a Cocos2d-x activity and connects it to a platform
 * SDK (ZSwanCore) for login, payment and account events, and to TTAdSdk for rewarded video.
 * onCreate configures the cache interceptor, loads the layout and registers a TgPlatFormListener;
 * only a successful InitCallback builds the WebView (initView → loadGame) and starts crash
 * reporting and the ad manager. The page calls into Java through the methods marked
 * @JavascriptInterface (RequestLogin, purchase, showAds, JSToBigBlueH5 and others). Java answers
 * by running evaluateJavascript on the UI thread. State is shared through static fields: the
 * activity in context, the latest credentials in wxdata, uid and token, and the current ad in
 * mttRewardVideoAd.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.lanvadex.means.OutilTool;
import com.lanvadex.msdk.ZSwanCore;
import com.lanvadex.msdk.api.listener.TgPlatFormListener;
import com.reyun.ReYunUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Properties;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptor;
import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;
import ren.yale.android.cachewebviewlib.config.CacheExtensionConfig;

public class AppActivity extends Cocos2dxActivity{
    private static final String TAG = "AppActivity";

    /**
     * Container found by the "viewGroup" id in initView. The WebView is inserted into it at index
     * 0 so it sits below the other children, and removeFlashScene later takes the flash view out
     * of this same container.
     */
    private ViewGroup mViewParent = null;
    /**
     * This is created only in initView, which runs from a successful InitCallback. Every
     * evaluateJavascript call in this class uses it, so it must exist before any login, ad or
     * logout callback reaches the page.
     */
    private WebView mWebView = null;
    /**
     * Timer that drives the fake loading bar. showFakeLoadingView cancels any earlier timer before
     * startLoadingProgress replaces it with a new one.
     */
    private Timer mLoadingTimer = null;

    /**
     * Static handle to the most recently created activity. Static bridge methods and SDK callbacks
     * reach the UI, the WebView and the SDK through it, so onCreate assigns it before anything
     * else uses it.
     */
    private static AppActivity context;
    /**
     * Expected uppercase hex MD5 of the signing certificate, in the same format getSignature
     * produces. LoginCallback compares the two before letting the page log in.
     */
    private static String sing="824819CC9FAF0F3D0AEF6FC3D3F69D47";

    private static SharedPreferences sp;

    private static Cocos2dxHelper cocosHelper;

    private static Cocos2dxJavascriptJavaBridge JavaToScript;
    private static Bundle mainBundle;

    /**
     * Listener passed to ZSwanCore.init. Each callback treats i == 1 as success and any other
     * value as failure.
     */
    private static TgPlatFormListener tgPlatFormListener;
    /**
     * Base URL of the game page, read from the "clientaddr" string resource. loadGame appends its
     * query parameters to it.
     */
    private String mClientAddr = "";
    /**
     * Filled from the "id1" key of the "videoMultil" asset. It stays "" if the asset cannot be
     * read, and becomes null if the asset loads but has no such key.
     */
    private static String id1 = "";
    /**
     * Credentials are overwritten by every successful LoginCallback or ChangeAccountCallback, so
     * they always reflect the latest account.
     */
    private static String uid = "";
    private static String token = "";
    private static String wxdata ="";
    //网页进度条
    private final int MAX_PROGRESS = 10000;
    /**
     * Thresholds where the timer step shrinks. Below 3000 the bar advances by 30 per tick, below
     * 6000 by 15, below 9000 by 8, and beyond that by 1, out of a maximum of 10000.
     */
    private final int FAST_PROGRESS = 3000;
    private final int NORMAL_PROGRESS = 6000;
    private final int SLOW_PROGRESS = 9000;
    private final int STOP_PROGRESS = 9900;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The stream is opened in try-with-resources so it is closed even if load fails. An
        // IOException is swallowed, and startup continues with id1 unchanged.
        Properties  properties = new Properties();
        try (InputStream videoMultil = context.getAssets().open("videoMultil")) {
            properties.load(videoMultil);
            id1 = properties.getProperty("id1");
            System.out.println("id1=======================" + id1);
        } catch (IOException e) {

        }
        // The cache interceptor singleton has to be configured here, before loadGame hands it a
        // URL.
        initWebView();
        mainBundle = savedInstanceState;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        System.out.println("Build.VERSION.SDK_INT=========================" + Build.VERSION.SDK_INT);
        // Resource ids are looked up at runtime through OutilTool.getIdByName, which is given the
        // name, the resource type and the package. This pattern repeats for every view in this
        // class.
        mClientAddr = getResources().getString(OutilTool.getIdByName("clientaddr", "string", context.getPackageName(),this));
        setContentView(OutilTool.getIdByName("activity_launch", "layout", context.getPackageName(),this));
        // An instance that is not the root of its task stops after showing the layout. It
        // registers no listener and never initialises the SDK, and onDestroy makes the same check
        // before tearing the SDK down.
        if (!isTaskRoot()) {
            return;
        }
        tgPlatFormListener = new TgPlatFormListener() {
            @Override
            public void InitCallback(int i, Bundle bundle) {
                System.out.println("InitCallback=========================" + i);
                if (i == 1) {
                    System.out.println("初始化成功");
                    // The bundle key is "isexit". The value is only printed here.
                    isexist = bundle.getBoolean("isexit");
                    if (isexist) {
                        System.out.println("youtuichujiemian================================");
                    }else{
                        System.out.println("meiyoutuichu=========================");
                    }
                    CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false);
                    // initView creates mWebView, which every later login, ad and logout callback
                    // writes to. The ad manager and the ReYunUtil used by the ad callbacks are set
                    // up after it.
                    initView();
                    // 在 TTAdSdk.init 前需要调用以获取必要权限。
                    TTAdManagerHolder.get().requestPermissionIfNecessary(context);
                    TTAdManagerHolder.init(context);
                    reyunUtil = new ReYunUtil(context);
                } else {
                    System.out.println("初始化失败");
                }
            }

            @Override
            public void LoginCallback(int i, Bundle bundle) {
                System.out.println("登陆cuowuma------oExampleOpenId00000000000000-----"+i);
                if (i == 1) {
                    // Stores the new credentials in the static fields before the user id for crash
                    // reports is derived from them.
                    wxdata = bundle.getString("wxdata");
                    uid = bundle.getString("uid");
                    token = bundle.getString("token");
                    System.out.println("uid-----------" +uid);
                    System.out.println("wxdata-----------" +wxdata);

                    String userId = "";
                    // Takes the second comma-separated field of wxdata, takes the part after its
                    // first colon, and drops that part's first and last characters. For example,
                    // x,"id":"abc",y gives "id":"abc", then "abc", then abc. This expects at least
                    // two comma fields and a colon in the second one.
                    if(wxdata != null && !wxdata.isEmpty()){
                        String[] s = wxdata.split(",");

                        String str = s[1];

                        String[] s1 = str.split(":");

                        int length = s1[1].length();
                        System.out.println("length=========" +length);
                        if(length > 0 ){
                            userId =  s1[1].substring(1,length-1);
                            System.out.println("userId==1=========" + userId);
                        }
                    }else {
                        // With no wxdata, the platform uid becomes the crash-report user id.
                        userId = uid;
                        System.out.println("userId==2=========" + userId);
                    }

                    //登陆成功就记录玩家的id
                    CrashReport.setUserId(userId);
                    // The three parts are joined with '&'. String concatenation turns a null part
                    // into the text "null", so logindata itself is never null.
                    final String logindata =  wxdata + "&" + token + "&" + uid;
                    ZSwanCore.getInstance().showFloatcent();
                    // Every successful login schedules one more ad load, 2 s later.
                    initChuanShanJia();
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            System.out.println("登陆成功-----111------");
                            // The signature check runs on the UI thread. Only a match lets the
                            // page log in; a mismatch emits endGameTip to the page instead.
                            String signature = getSignature();
                            if (sing.equals(signature)){
                                context.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        System.out.println("实名认证成功开始进入游戏-----------");
                                        // toJsString makes logindata one quoted JS string
                                        // argument, so quotes or line breaks in wxdata cannot
                                        // break the call.
                                        String endData = "javascript:window.gamePlatforms.login(" + toJsString(logindata) + ")";
                                        mWebView.evaluateJavascript(endData,null);
                                    }
                                });
                            }else {
                                context.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mWebView.evaluateJavascript("javascript:cc.director.emit('endGameTip')",null);
                                    }
                                });
                            }
                        }
                    });
                } else {
                    System.out.println("登陆失败=======================———————————————————————");
                    // On a failed login the page receives LoginFailReLogin and can start a new
                    // RequestLogin.
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mWebView.evaluateJavascript("javascript:cc.director.emit('LoginFailReLogin')",null);
                        }
                    });
                }
            }

            @Override
            public void payCallback(int i, Bundle bundle) {
                // Payment results are only logged; nothing is forwarded to the page.
                if (i == 1) {
                    System.out.println("支付成功");
                } else {
                    System.out.println("支付失败");
                }
            }

            @Override
            public void ChangeAccountCallback(int i, Bundle bundle) {
                if (i == 1) {
                    ZSwanCore.getInstance().showFloatcent();
                    System.out.println("切换账号成功uid"+bundle.getString("uid"));
                    System.out.println("切换账号成功wxdata"+bundle.getString("wxdata"));
                    wxdata = bundle.getString("wxdata");
                    uid = bundle.getString("uid");
                    token = bundle.getString("token");

                    String userId = "";
                    if(wxdata != null && !wxdata.isEmpty()){
                        String[] s = wxdata.split(",");

                        String str = s[1];

                        String[] s1 = str.split(":");

                        int length = s1[1].length();
                        System.out.println("切换账号=========" +length);
                        if(length > 0 ){
                            userId =  s1[1].substring(1,length-1);
                            System.out.println("userId1==1=========" + userId);
                        }
                    }else {
                        userId = uid;
                        System.out.println("userId1==2=========" + userId);
                    }

                    //登陆成功就记录玩家的id
                    CrashReport.setUserId(userId);
                    // Not declared final, but never reassigned, so it is effectively final and the
                    // anonymous Runnable below can capture it.
                    String logindata =  wxdata + "&" + token + "&" + uid;
                    //切换账号成功就开启游戏
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            System.out.println("切换账号-----111------------");
                           String key = "javascript:window.gamePlatforms.login(" + toJsString(logindata) + ")";
                            mWebView.evaluateJavascript(key,null);
                        }
                    });
                } else {
                    System.out.println("切换账号失败");
                    // A failed switch starts the change-account flow again.
                    ZSwanCore.getInstance().changeAccount(context);
                }
            }

            //退出回调在此方法
            @Override
            public void ExitCallback(int i, Bundle bundle) {
                if (i == 1) {
                    System.out.println("退出成功");
                } else {
                    System.out.println("退出失败");
                }
            }
            //游戏登出回调
            @Override
            public void LoginOutCallback(int i, Bundle bundle) {
                if (i == 1) {
                    System.out.println("注销成功");
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The page is told through the same event both on logout and on
                            // account change.
                            mWebView.evaluateJavascript("javascript:cc.director.emit('logoutOrChangeAccount')",null);
                        }
                    });
                } else {
                    System.out.println("注销失败");
                }
            }

        };
        // Callbacks to tgPlatFormListener can only arrive after this call, so everything that
        // depends on successful init happens inside InitCallback.
        ZSwanCore.getInstance().init(context, "", tgPlatFormListener);
        System.out.println("初始化++++++++++++++++++++++++++++++++++");
    }

    private static String toJsString(String value) {
        StringBuilder sb = new StringBuilder("'");
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                default:
                    if (c < 0x20 || c == '\u2028' || c == '\u2029' || c == '<' || c == '>') {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.append('\'').toString();
    }

    /**
     * Hashes the first signing certificate with MD5 and formats it as 32 uppercase hex digits. It
     * returns null if the package lookup or the digest fails.
     */
    public static String getSignature() {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            byte[] cert = signatures[0].toByteArray();

            try {
                StringBuffer buffer = new StringBuffer();
                MessageDigest md = MessageDigest.getInstance("MD5");
                if(md != null){
                    md.reset();
                    md.update(cert);
                    byte[] digest = md.digest();
                    //获取md5的String
                    for (int i=0;i<digest.length;i++)
                    {
                        // Each byte is masked with 0xFF to get 0..255, and single-digit results
                        // are zero-padded. For example, byte 0x0A gives "a", which is padded to
                        // "0a" and uppercased later to "0A".
                        int len = Integer.toHexString(digest[i]&0xFF).length();
                        if (len == 1) {
                            buffer.append("0");
                            buffer.append(Integer.toHexString(digest[i] & 0xFF));
                        } else {
                            buffer.append(Integer.toHexString(digest[i]&0xFF));
                        }
                    }
                    // 获取16进制的md5的String
                    String fingerprint = buffer.toString().toUpperCase();
                    System.out.println("fingerprint=======================" + fingerprint);
                    return fingerprint;
                }
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Registers the file extensions the interceptor should cache, removes html so the page itself
     * is not cached, and names the "static" assets folder. The result is stored in the
     * WebViewCacheInterceptorInst singleton used by loadGame.
     */
    public void initWebView() {
        WebViewCacheInterceptor.Builder builder = new WebViewCacheInterceptor.Builder(context);
        builder.setCacheSize(Integer.MIN_VALUE)
                .setDebug(true);
        CacheExtensionConfig cacheExtensionConfig = new CacheExtensionConfig();
        cacheExtensionConfig
                .addExtension("mp3")
                .addExtension("json")
                .addExtension("lua")
                .addExtension("atlas")
                .addExtension("pkm")
                .addExtension("png")
                .addExtension("webp")
                .addExtension("js")
                .addExtension("ts")
                .addExtension("bin")
                .removeExtension("html");
        builder.setCacheExtensionConfig(cacheExtensionConfig);
        builder.setAssetsDir("static");
        WebViewCacheInterceptorInst.getInstance().init(builder);
    }

    /**
     * Unloads the game by navigating the WebView to about:blank. This needs mWebView, which
     * initView creates.
     */
    protected void clearGame() {
        WebView webView = mWebView;
        String blankUrl = "about:blank";
        webView.loadUrl(blankUrl);
    }

    /**
     * Works only when the loading view exists and is not already visible. It then clears the hint
     * text, resets the bar to 0 of 10000 and cancels the previous timer. If the view is already
     * visible, nothing is reset.
     */
    protected void showFakeLoadingView() {
        View loadingView = this.findViewById(OutilTool.getIdByName("loadingView", "id", context.getPackageName(),this));
        if (loadingView != null && loadingView.getVisibility() != View.VISIBLE)
        {
            System.out.println("showFakeLoadingView++++++++++++++++++++++++++++++++++");
            loadingView.setVisibility(View.VISIBLE);

            // 清空textViewInit的text
            TextView textViewInit = this.findViewById(OutilTool.getIdByName("textViewInit", "id", context.getPackageName(),this));
            if (textViewInit != null)
            {
                textViewInit.setText("");
            }

            // 设置progress和清除定时
            ProgressBar progressBar = this.findViewById(OutilTool.getIdByName("loadingProgress", "id", context.getPackageName(),this));
            if (progressBar != null)
            {
                progressBar.setMax(MAX_PROGRESS);
                progressBar.setProgress(0);
            }
            if (mLoadingTimer != null)
            {
                mLoadingTimer.cancel();
            }
        }
    }

    /**
     * Shows the hint text, resets the bar and starts a new timer that ticks every 10 ms after a
     * 100 ms delay. Reaching 9900 takes 100 + 200 + 375 + 900 = 1575 ticks, about 16 s.
     */
    protected void startLoadingProgress()
    {
        // 设置文本
        TextView textViewInit = this.findViewById(OutilTool.getIdByName("textViewInit", "id", context.getPackageName(),this));
        if (textViewInit != null)
        {
            textViewInit.setText(OutilTool.getIdByName("init_tips", "string", context.getPackageName(),this));
        }

        // 重置状态
        ProgressBar progressBar = this.findViewById(OutilTool.getIdByName("loadingProgress", "id", context.getPackageName(),this));
        if (progressBar != null)
        {
            progressBar.setMax(MAX_PROGRESS);
            progressBar.setProgress(0);
        }

        mLoadingTimer = new Timer();
        // A final local copy lets the task cancel the timer it was scheduled on, even if
        // mLoadingTimer is later replaced.
        final Timer loadingTimer = mLoadingTimer;
        TimerTask  task = new TimerTask() {

            // The counter belongs to this task, so each startLoadingProgress counts from 0 again.
            private int currentProgress = 0;

            @Override
            public void run() {

                if (currentProgress < FAST_PROGRESS)
                {
                    currentProgress += 30;
                }
                else if (currentProgress < NORMAL_PROGRESS)
                {
                    currentProgress += 15;
                }
                else if (currentProgress < SLOW_PROGRESS)
                {
                    currentProgress += 8;
                }
                else
                {
                    currentProgress += 1;
                }
                // The timer, and so its thread, stops at STOP_PROGRESS (9900), so the bar stays below
                // MAX_PROGRESS until something else sets it. With these step sizes the count lands
                // exactly on 9900, so the clamp to MAX_PROGRESS does not trigger.
                if (currentProgress >= STOP_PROGRESS)
                {
                    if (currentProgress > MAX_PROGRESS)
                    {
                        currentProgress = MAX_PROGRESS;
                    }
                    loadingTimer.cancel();
                }

                // The value from the tick that cancels the timer is still applied, so the bar
                // reaches 9900.
                setLoadingProgress(currentProgress);
            }

        };

        mLoadingTimer.schedule(task, 100, 10);
    }

    /**
     * Only raises the bar, never lowers it. For example, at 5000 a call with 4000 has no effect.
     */
    protected void setLoadingProgress(int progress)
    {
        ProgressBar progressBar = this.findViewById(OutilTool.getIdByName("loadingProgress", "id", context.getPackageName(),this));
        if (progressBar != null && progressBar.getProgress() < progress)
        {
            progressBar.setProgress(progress);
        }
    }

    /**
     * Hides the waiting view, starts the fake loading bar, then creates the DefaultWebView
     * full-size beneath the other children. It exposes this activity to page scripts under the
     * name "AppActivity" and loads the game. mWebView exists from here on.
     */
    public void initView() {
        View waitingView = this.findViewById(OutilTool.getIdByName("waitingView", "id", context.getPackageName(),this));
        if (waitingView != null)
        {
            waitingView.setVisibility(View.INVISIBLE);
        }
        showFakeLoadingView();
        startLoadingProgress();
        mViewParent = this.findViewById(OutilTool.getIdByName("viewGroup", "id", context.getPackageName(),this));
        //加载自定义的 WebView 即 DefaultWebView
        mWebView = new DefaultWebView(context, null);
        // add & init
        mViewParent.addView(mWebView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        //设置js脚本JavascriptInterface接口交互的类
        mWebView.addJavascriptInterface(context, "AppActivity");
        loadGame();
    }

    public void loadGame()
    {
        // getNum(1, 999999) returns 1 to 999998, which is added as a random r parameter so each
        // launch requests a fresh URL. The pf value matches what getVideoTYpe returns.
        String realClientAddr = mClientAddr  + "?r=" + getNum(1, 999999);
        String cacheUrl = realClientAddr + "&pf=mayiH5tab";
        Log.v("ptsg" , "url=" + cacheUrl);
        //设置 WebView
        WebView webView = mWebView;
        // The crash reporter's JavaScript monitor is enabled on the view each time loading
        // progress changes.
        webView.setWebChromeClient(new WebChromeClient()
        {
            public void onProgressChanged(WebView view, int newProgress){

                CrashReport.setJavascriptMonitor(view, true);
                super.onProgressChanged(view, newProgress);
            }
        });

        webView.loadUrl(cacheUrl);
        // The same URL and the WebView's user agent are also passed to the cache interceptor.
        WebViewCacheInterceptorInst.getInstance().loadUrl(cacheUrl, webView.getSettings().getUserAgentString());
    }


    protected void hideFakeLoadingView() {
        // Returns silently if the layout has no loading view.
        View loadingView = this.findViewById(OutilTool.getIdByName("loadingView", "id", context.getPackageName(),this));
        if (loadingView == null)
            return;
        loadingView.setVisibility(View.INVISIBLE);
    }


    //游戏初始化完后会发一个消息给平台通知需要移除FlashScene了
    public void removeFlashScene() {
        // Needs mViewParent from initView. JSToBigBlueH5 calls this on the UI thread.
        hideFakeLoadingView();
        //移除引导页
        View flashView = this.findViewById(OutilTool.getIdByName("flashView", "id", context.getPackageName(),this));
        if (flashView != null)
        {
            mViewParent.removeView(flashView);
        }
    }

    /**
     * Returns a value in [start, end). It returns 0 when end is not greater than start. For
     * example, getNum(1, 3) yields 1 or 2, and getNum(5, 5) yields 0.
     */
    public static int getNum(int start,int end) {
        Random random = new Random();
        if(end > start) {
            return random.nextInt(end - start) + start;
        }
        return 0;
    }


    /**
     * Schedules a single loadAd call 2000 ms later on a Timer thread, and the timer cancels itself
     * after that one run.
     */
    public  void initChuanShanJia(){
        // 穿山甲
        System.out.println("initChuanShanJia+++++++++++++++++++++++++++++++++");
        System.out.println("chuanshjia SDK Version++++++===========================++++++++++++++++++++++++++++" + TTAdManagerHolder.get().getSDKVersion());
        final Timer adTimer = new Timer();
        adTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                loadAd();
                adTimer.cancel();
            }
        }, 2000);
    }

    @JavascriptInterface
    public static void RequestLogin() {
        System.out.println("login++++++===========================++++++++++++++++++++++++++++");
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZSwanCore.getInstance().login(context);
            }
        });
    }

    @JavascriptInterface
    public static boolean getUnion() {
        System.out.println("getUnion++++++===========================++++++++++++++++++++++++++++");
        return true;
    }

    //退出游戏
    @JavascriptInterface
    public static void exitGame() {
        System.exit(0);
    }

    @JavascriptInterface
    public static String getPlatformTYpe() {
        return "";
    }

    @JavascriptInterface
    public static void sendInfoGame(String serverId, String serverName, String roleid, String rolename, String roleLevel, String roleCTime, String roleLevelMTime, String vip) {
        System.out.println("sendInfoGame++++++===========================++++++++++++++++++++++++++++");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("serverId", serverId);           //服务器id
        params.put("serverName",serverName);        //服务器名称
        params.put("roleid",roleid);                //角色id
        params.put("rolename",rolename);            //角色名称
        params.put("roleLevel",roleLevel);          //角色等级
        params.put("roleCTime",roleCTime);          //角色创建时间
        params.put("roleLevelMTime",roleLevelMTime);//角色升级时间
        params.put("vip",vip);                      //vip
        System.out.println(params);
        ZSwanCore.getInstance().sendInfoAboutGame("enterGameView",params);
    }
    //米鸭平台
    @JavascriptInterface
    public static boolean IsMiYaPlatform() {
        System.out.println("IsMiYaPlatform++++++===========================++++++++++++++++++++++++++++");
        return true;
    }


    //大蓝H5
    @JavascriptInterface
    public static String bigBlueTestUpdateType() {
        return "";
    }

    //移除启动页
    @JavascriptInterface
    public void JSToBigBlueH5() {
        System.out.println("testJS=========================++++++++++++++++++++++++++++");
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              removeFlashScene();
            }
        });
    }

    @JavascriptInterface
    public static String getVideoTYpe() {
        return "mayiH5tab";
    }

    //充值
    @JavascriptInterface
    public static void purchase(String gameOrder, String server, String money, String goodsId, String goodName, String gooddescribe, String goodsNum, String roleLevel, String rolename, String roleid, String serverName, String pext, String vipLevel) {

        final HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("gameOrder",gameOrder);
        params.put("server",server);
        params.put("money",money);
        params.put("goodsId",goodsId);
        params.put("goodName",goodName);
        params.put("gooddescribe",gooddescribe);
        params.put("goodsNum",goodsNum);
        params.put("roleLevel",roleLevel);
        params.put("rolename",rolename);
        params.put("roleid",roleid);
        params.put("serverName",serverName);
        params.put("pext",pext);
        params.put("vipLevel", "0");
        System.out.println(params);
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                System.out.println("buy++++++++++++++++++++++++++++++++++");
            ZSwanCore.getInstance().pay(context,params);
            }
        });
    }
    //是否是存在用户
    private static boolean isexist =false;
    //穿山甲广告
    //游戏界面打开时初始化广告并自动加载激励视频广告
    //调用广告平台激励视频加载方法，进行广告的拉取
    private static TTRewardVideoAd mttRewardVideoAd;

    /**
     * Set in onAdShow from the mediation SDK name ("gdt" maps to "ylh", anything else to "csj").
     * onAdVideoBarClick reuses the value for click reporting.
     */
    private static String adPlatform = "csj";

    //是否加载成功
    private static boolean mLoadSuccess;
    //广告是否已展示
    private static boolean mIsLoaded;
    //是否有下载过此次加载中的应用
    private static boolean mHasShowDownloadActive = false;
    //热云sdk
    private static ReYunUtil reyunUtil;
    //是否实名认证
    private static boolean isRealName;

    /**
     * Requests one rewarded video. Success stores the ad in mttRewardVideoAd, and an error makes
     * the page reset its video status. It runs 2 s after login, after an ad closes, and whenever
     * showAds finds no ready ad. The SDK init check only logs; the request is made either way.
     */
    private void loadAd(){

        System.out.println("+======loadAd--------------=====================++++++++++++++++++++++++++");
        if (TTAdSdk.isInitSuccess()) {
            System.out.println("穿山甲初始化成功");
        } else {
            System.out.println("穿山甲初始化失败");
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_REWARD_AD_CODE_ID")
                .setAdCount(1)
                .setAdLoadType(TTAdLoadType.LOAD)//推荐使用，用于标注此次的广告请求用途为预加载（当做缓存）还是实时加载，方便后续为流量主提供更精准的预估
                .setExpressViewAcceptedSize(960, 640)//期望个性化模板广告view的size,单位dp,激励视频场景，只要设置的值大于0即可
                .setOrientation(2)   //设置期望视频播放的方向
                .setMediationAdSlot( new MediationAdSlot.Builder()
                        .setExtraObject("gdt", "gdt reward custom data")//用来透传给gdt
                        .setExtraObject("pangle","pangle reward custom data")//用来透传给pangle
                        .setUseSurfaceView(false)  //优选设置setUseSurfaceView，仅联盟(mediation)层有用，用来选择渲染视频使用TextureView或者SurfaceView，因为部分平台仅有一种选项可用，故需要联盟侧提前知道该属性，对所有平台生效
                        .setBidNotify(true)
                        .build())
                .build();
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
        ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.e(TAG, "Callback --> onError: " + i + ", " + String.valueOf(s));
                mLoadSuccess = false;
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Tells the page the video attempt ended, so it can re-enable its video
                        // button or state.
                        mWebView.evaluateJavascript("javascript:window.gamePlatforms.setPlayVideoStatus()",null);
                    }
                });
            }
            @Override
            public void onRewardVideoCached() {
                Log.e(TAG, "Callback --> onRewardVideoCached");
            }
            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                Log.e(TAG, "Callback --> onRewardVideoCached1");
                mttRewardVideoAd = ad;
            }
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.e(TAG, "Callback --> onRewardVideoAdLoad");
                mttRewardVideoAd = ad;
            }
        });

    }

    @JavascriptInterface
    public void showAds()
    {
        if(mttRewardVideoAd != null) {
            if (mttRewardVideoAd.getMediationManager() == null || !mttRewardVideoAd.getMediationManager().isReady()){
                System.out.println("请先加载广告===================-----------");
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.evaluateJavascript("javascript:window.gamePlatforms.playVideoError()",null);
                    }
                });
                loadAd();
            } else {
                //设置激励视频的交互
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Log.d(TAG, "Callback --> rewardVideoAd show");
                        // If no eCPM info is returned, nothing is reported and adPlatform keeps
                        // its previous value.
                        MediationAdEcpmInfo showEcpm = mttRewardVideoAd.getMediationManager().getShowEcpm();
                        if (showEcpm != null) {
                            if (showEcpm.getSdkName().equals("gdt")) {
                                adPlatform = "ylh";
                                Log.d(TAG, "show ylh =====================================");
                                reyunUtil.setAdShow(adPlatform,"YOUR_REWARD_AD_CODE_ID","1");
                            }else {
                                adPlatform = "csj";
                                Log.d(TAG, "show csj =====================================");
                                reyunUtil.setAdShow("csj","YOUR_REWARD_AD_CODE_ID","1");
                            }
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d(TAG, "Callback --> rewardVideoAd bar click");
                        reyunUtil.setAdClick(adPlatform,"YOUR_REWARD_AD_CODE_ID");
                    }

                    @Override
                    public void onAdClose() {
                        // Closing resets the page's video status and immediately loads the next
                        // ad, so a later showAds can play at once.
                        Log.d(TAG, "Callback --> rewardVideoAd close");
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mWebView.evaluateJavascript("javascript:window.gamePlatforms.setPlayVideoStatus()",null);
                            }
                        });
                        loadAd();
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d(TAG, "Callback --> rewardVideoAd complete");
                    }

                    @Override
                    public void onVideoError() {
                        // Errors and skips only reset the page's video status. They grant no
                        // reward and start no new load.
                        Log.e(TAG, "Callback --> rewardVideoAd error");
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mWebView.evaluateJavascript("javascript:window.gamePlatforms.setPlayVideoStatus()",null);
                            }
                        });
                    }

                    @Override
                    public void onRewardVerify(boolean verified, int amount, String rewardName,int errorCode, String errorMsg) {
                        // Only logged; the reward itself is granted in onRewardArrived.
                        String logStr = "verify:" + verified + " amount:" + amount +
                                " name:" + rewardName + " errorCode:" + errorCode + " errorMsg:" + errorMsg;
                        Log.e(TAG, "Callback --> " + logStr);
                    }

                    @Override
                    public void onRewardArrived(boolean b, int i, Bundle bundle) {
                        Log.d(TAG, "onRewardArrived");
                        //isValid:奖励是否有效，如果使用了extraInfo中的transId、userId进行服务端验证，需要判断此值
                        //rewardVerify:视频广告完成后给出的奖励是否有效
                        //rewardAmount:视频广告完成后返回的奖励量
                        //rewardName:视频广告完成后返回的奖励名称
                        if (!b) {
                            Log.d(TAG, "发送奖励失败 " );
                            return;
                        }else{
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mWebView.evaluateJavascript("javascript:window.gamePlatforms.GrantMiYaVideoRwd()", null);
                                }
                            });
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.e(TAG, "Callback --> rewardVideoAd has onSkippedVideo");
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mWebView.evaluateJavascript("javascript:window.gamePlatforms.setPlayVideoStatus()",null);
                            }
                        });
                    }
                });
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        System.out.println("播放广告===================-----------");
                        // showAds runs on the bridge thread, so showing the ad is posted to the UI
                        // thread.
                        mttRewardVideoAd.showRewardVideoAd(context);
                    }
                });
            }
        }else {
            System.out.println("请先加载广告===================-----------");
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWebView.evaluateJavascript("javascript:window.gamePlatforms.playVideoError()",null);
                }
            });
            loadAd();
        }
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // TestCpp should create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        return glSurfaceView;
    }


    /**
     * This and the following lifecycle overrides call super first and then forward the same event
     * to ZSwanCore.
     */
    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("onResume====================");
        ZSwanCore.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        System.out.println("onPause====================");
        ZSwanCore.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.out.println("onDestroy====================");
        // Skips SDK teardown when this instance is not the task root, matching the early return in
        // onCreate, where such an instance never initialised the SDK.
        if (!isTaskRoot()) {
            return;
        }
        ZSwanCore.getInstance().onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("onActivityResult====================");
        ZSwanCore.getInstance().onActivityResult(requestCode,resultCode,data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        System.out.println("onNewIntent====================");
        ZSwanCore.getInstance().onNewIntent(intent);
    }



    @Override
    protected void onRestart() {
        super.onRestart();
        System.out.println("onRestart====================");
        ZSwanCore.getInstance().onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        System.out.println("onStop====================");
        ZSwanCore.getInstance().onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        System.out.println("onConfigurationChanged====================");
        ZSwanCore.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        System.out.println("onWindowFocusChanged====================");
        ZSwanCore.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        System.out.println("onStart====================");
        ZSwanCore.getInstance().onStart();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        System.out.println("onRequestPermissionsResult==============-------------------------------------------------------------------======" + requestCode);
        // Forwards permission results to ZSwanCore after the base class handles them.
        ZSwanCore.getInstance().onRequestPermissionsResult(requestCode,permissions,grantResults);
    }
}
