/*
 * Drives a one-tap account registration dialog for an SDK login flow. It fills in a proposed
 * username and password, validates them, and sends them through LoginPresenter, which answers by
 * calling back the TgLoginView methods implemented here. Each show asks the presenter for a
 * server-suggested account, and setAutoAccount puts it into the fields or falls back to locally
 * generated values. On a successful registration the credentials are stored locally, storage
 * permission may be requested on older Android versions, and a RegisterSucceedDialog takes over.
 * The links to account, phone or WeChat login dismiss this dialog and open the other flow, and
 * failures are reported through the real-name listener.
 */
package com.zalbetro.login;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvadex.core.RequestManager;
import com.lanvadex.means.OutilTool;
import com.lanvadex.means.permissions.TGPermissionListener;
import com.lanvadex.means.permissions.TGPermissionUtil;
import com.lanvadex.msdk.api.InitBeanmayi;
import com.lanvadex.msdk.api.LoginInfomayi;
import com.lanvadex.msdk.api.listener.TgListener_real_name_single;
import com.lanvadex.msdk.api.listener.TgPlatFormListener;
import com.lanvadex.msdk.api.listener.ZSResultListener;
import com.lanvadex.msdk.api.sdk.ZsPlatform;
import com.zalbetro.agreement.RegisterAgreementView;
import com.zalbetro.agreement.RegisterPrivateAgreementView;
import com.zalbetro.floatview.TipDialog;
import com.zalbetro.threelogin.Tg_Three_Login;
import com.zalbetro.util.TgSPUtils;
import com.zalbetro.util.Util;
import com.bravaRa.view.TgBaseDialog;
import com.bravaRa.view.com.FloatShowActionDialog;
import com.bravaRa.view.imview.TgLoginView;
import com.bravaRa.view.presenter.LoginPresenter;

import java.sql.Date;
import java.util.List;

/**
 * 一键注册对话框
 */

public class EasyToRegisterDialog extends TgBaseDialog<TgLoginView, LoginPresenter> implements TgLoginView {
    private TextView tv_user_agreement;//用户协议
    private TextView tv_private_agreement;//隐私协议
    private TextView tv_existing_account;//已有账号
    private TextView tv_mobile_phone;//手机登录
    private TextView tv_weixin;//快捷微信登录
    private Button btn_easy_register;//一键注册
    private ImageView iv_refresh_user;//一键注册账号
    private EditText et_user;//账号
    private EditText et_password;//密码
    private CheckBox cb_password_visible;//密码是否可见
    private CheckBox cb_register_tip;//是否同意协议
    private Context mContext;
    /**
     * Set by createPresenter; used by show, the refresh icon and toRegister.
     */
    private LoginPresenter presenter;
    /**
     * Assigned only in registOnsuccess and read by the permission callbacks registered there.
     */
    private SharedPreferences preferences;
    /**
     * Registration time and memory are written into this bean before the register request, and it
     * is handed to every dialog opened from here.
     */
    private InitBeanmayi initBeanmayi;
    private TgPlatFormListener tgPlatFormListener;
    /**
     * Created only on the first successful registration; once it is non-null, later successes skip
     * both the permission request and the success dialog.
     */
    private RegisterSucceedDialog registerSucceedDialog;
    /**
     * Built on the first "existing account" click and reused afterwards.
     */
    private LoginDialog loginDialog;
    private RequestManager requestManager;
    /**
     * Receives the failure callback from setOnfailture and is passed on to the phone-login and
     * success dialogs.
     */
    private TgListener_real_name_single tgListener_real_name_single;
    private RegisterAgreementView registerAgreementView;
    /**
     * Shared by both agreement links: false while an agreement view created here is open, and set
     * back to true by that view's dismiss listener.
     */
    public boolean is_show = true;
    private RegisterPrivateAgreementView registerPrivateAgreementView;

    /**
     * Only the context is kept; the listener, init bean, request manager and real-name listener
     * stay null.
     */
    public EasyToRegisterDialog(Context context) {
        super(context);
        mContext = context;

    }

    /**
     * The real-name listener passed here receives the failure callbacks from setOnfailture.
     */
    public EasyToRegisterDialog(Context context, TgPlatFormListener tgPlatFormListener, InitBeanmayi initBeanmayi, RequestManager requestManager,
                                TgListener_real_name_single loginSuccessfulListener) {
        super(context);
        mContext = context;
        this.initBeanmayi = initBeanmayi;
        this.tgPlatFormListener = tgPlatFormListener;
        this.requestManager = requestManager;
        this.tgListener_real_name_single = loginSuccessfulListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme, layout and view ids are looked up by resource name in the host package at runtime
        // instead of through generated R constants.
        getContext().setTheme(OutilTool.getIdByName("miya_sdk_style_floatViewDialog", "style", mContext.getPackageName(), mContext));
        setContentView(OutilTool.getIdByName("miya_easy_to_register_dialog", "layout", mContext.getPackageName(), mContext));
        // Views must be found after setContentView and before listeners are attached, because
        // oncreateListener dereferences every field set here.
        oncreateView();
        oncreateListener();
    }

    private void oncreateView() {
        btn_easy_register = findViewById(OutilTool.getIdByName("btn_easy_register", "id", mContext.getPackageName(), mContext));
        iv_refresh_user = findViewById(OutilTool.getIdByName("iv_refresh_user", "id", mContext.getPackageName(), mContext));
        et_user = findViewById(OutilTool.getIdByName("et_user", "id", mContext.getPackageName(), mContext));
        et_password = findViewById(OutilTool.getIdByName("et_password", "id", mContext.getPackageName(), mContext));
        // Placeholder credentials, so the form starts filled even if the account request never
        // answers; show later asks for a server-proposed account that replaces them.
        et_user.setText("my" + Util.getPassword(9, 0));
        et_password.setText(Util.getPassword(6, 0));
        cb_password_visible = findViewById(OutilTool.getIdByName("cb_password_visible", "id", mContext.getPackageName(), mContext));
        cb_register_tip = findViewById(OutilTool.getIdByName("cb_register_tip", "id", mContext.getPackageName(), mContext));
        tv_user_agreement = findViewById(OutilTool.getIdByName("tv_user_agreement", "id", mContext.getPackageName(), mContext));
        tv_private_agreement = findViewById(OutilTool.getIdByName("tv_private_agreement", "id", mContext.getPackageName(), mContext));
        tv_existing_account = findViewById(OutilTool.getIdByName("tv_existing_account", "id", mContext.getPackageName(), mContext));
        tv_mobile_phone = findViewById(OutilTool.getIdByName("tv_mobile_phone", "id", mContext.getPackageName(), mContext));
        tv_weixin = findViewById(OutilTool.getIdByName("tv_weixin", "id", mContext.getPackageName(), mContext));
    }

    private void oncreateListener() {
        //一键注册点击事件
        btn_easy_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("用户名==" + et_user.getText().toString());
                // Checks run in a fixed order and only the first failure is reported: empty
                // username, empty password, unchecked agreement, username length, then password
                // length. For example "abc12" with a 20-character password reports the username
                // length message, because the password length is checked only once the username is
                // within 6 to 16 characters.
                if (et_user.getText().toString().isEmpty()) {
                    new TipDialog(mContext, "账户不能为空").show();
                } else if (et_password.getText().toString().isEmpty()) {
                    new TipDialog(mContext, "密码不能为空").show();
                } else if (!cb_register_tip.isChecked()) {
                    new TipDialog(mContext, "请先阅读用户及隐私协议").show();
                } else if (et_user.getText().toString().length() >= 6 && et_user.getText().toString().length() <= 16) {
                    // Both bounds are inclusive, so 6- and 16-character passwords pass while 5 or
                    // 17 characters are rejected.
                    if (et_password.getText().toString().length() >= 6 && et_password.getText().toString().length() <= 16) {
                        toRegister();
                    } else {
                        new TipDialog(mContext, "密码需在6位到16位之间！").show();
                    }
                } else {
                    new TipDialog(mContext, "用户名需在6位到16位之间！").show();
                }
            }
        });
        //一键注册账号点击事件，生成新的账号
        iv_refresh_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests a fresh suggested account; the answer arrives later in setAutoAccount,
                // which overwrites both fields.
                presenter.getRegisterAccount(mContext, requestManager, tgPlatFormListener);
            }
        });
        //密码可见点击事件
        cb_password_visible.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // HideReturnsTransformationMethod shows the plain text;
                // PasswordTransformationMethod masks it again.
                if (isChecked) {
                    //文本不进行隐藏
                    et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //文本进行隐藏
                    et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
        //是否同意协议选择按钮点击事件
        cb_register_tip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Nothing happens on toggle; the checkbox state is read directly when registering or
            // starting WeChat login.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        //用户协议点击事件
        tv_user_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new agreement view is built only while is_show is true, so each click after a
                // dismiss builds a fresh instance.
                if (is_show) {
                    is_show = false;
                    registerAgreementView = new RegisterAgreementView(mContext, new ZSResultListener() {
                        @Override
                        public void onSuccess(Bundle bundle) {

                        }

                        @Override
                        public void onFailture(String s) {

                        }
                    }, initBeanmayi);
                    // Resetting the shared flag on dismiss is what lets the next click on either
                    // agreement link create a new view.
                    registerAgreementView.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            is_show = true;
                        }
                    });
                }
                // When the flag is false, the last created instance is reused if it exists; if the
                // other agreement view holds the flag and this one was never created, the click
                // does nothing.
                if (registerAgreementView != null) {
                    if (!registerAgreementView.isShowing()) {
                        registerAgreementView.show();
                    }
                }
            }
        });
        //隐私协议点击事件
        tv_private_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard as the user agreement link, sharing the same is_show flag.
                if (is_show) {
                    is_show = false;
                    registerPrivateAgreementView = new RegisterPrivateAgreementView(mContext, new ZSResultListener() {
                        @Override
                        public void onSuccess(Bundle bundle) {

                        }

                        @Override
                        public void onFailture(String s) {

                        }
                    }, initBeanmayi);
                    registerPrivateAgreementView.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            is_show = true;
                        }
                    });
                }
                if (registerPrivateAgreementView != null) {
                    if (!registerPrivateAgreementView.isShowing()) {
                        registerPrivateAgreementView.show();
                    }
                }
            }
        });


        //已有账号文本点击事件
        tv_existing_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转账号登录页面
                dismiss();
                // The login dialog is kept in the field, so later clicks show the same instance.
                if (loginDialog == null) {
                    // Unlike the phone-login path, this dialog gets its own real-name listener,
                    // which forwards both outcomes to the static ZsPlatform handlers instead of
                    // tgListener_real_name_single.
                    loginDialog = new LoginDialog(mContext, tgPlatFormListener, initBeanmayi, requestManager, new TgListener_real_name_single() {
                        @Override
                        public void onCallback_sucees(int state, Bundle bundle) {
                            ZsPlatform.get_real_name_sucess_listener(state, bundle);
                        }

                        @Override
                        public void onCallback_fail(int state, Bundle bundle) {
                            ZsPlatform.get_real_name_fail_listener(state, bundle);
                        }
                    });
                }
                if (loginDialog != null) {
                    if (!loginDialog.isShowing()) {
                        loginDialog.show();
                        // Outside-touch cancel and login type 1 are applied after show, each time
                        // it is shown from here.
                        loginDialog.setCanceledOnTouchOutside(false);
                        loginDialog.setLoginType(1);
                    }
                }
            }
        });
        //手机号登录点击事件
        tv_mobile_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                //跳转手机号登录页面
                MobilePhoneLoginDialog mobilePhoneLoginDialog = new MobilePhoneLoginDialog(mContext, tgPlatFormListener, initBeanmayi, requestManager, tgListener_real_name_single);
                // A new phone-login dialog is built on every click and receives the same
                // collaborators this dialog was constructed with.
                mobilePhoneLoginDialog.setCanceledOnTouchOutside(false);
                mobilePhoneLoginDialog.show();
            }
        });

        //微信登录点击事件
        tv_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //微信登录代码
                if (!cb_register_tip.isChecked()) {
                    // WeChat login requires the agreement checkbox, while the account and phone
                    // links do not.
                    new TipDialog(mContext, "请先阅读用户及隐私协议").show();
                } else {
                    dismiss();
                    // The third-party login object is created from the platform listener only,
                    // after this dialog is dismissed.
                    Tg_Three_Login tg_three_login = Tg_Three_Login.createLoginThree(tgPlatFormListener);
                    tg_three_login.WetchatLogin(mContext);
                }

            }
        });
    }

    /**
     * super.show runs onCreate on the first display, so the views exist before the presenter is
     * asked for an account; presenter must already have been assigned by createPresenter. The
     * request is repeated every time the dialog is shown.
     */
    @Override   //弹出窗时候就会调用自动获取账号接口
    public void show() {
        super.show();
        //访问一键注册账号接口
        presenter.getRegisterAccount(mContext, requestManager, tgPlatFormListener);
    }

    @Override
    protected LoginPresenter createPresenter() {
        presenter = new LoginPresenter(this);
        return presenter;
    }

    @Override
    public void getCodeOnsuccess(int i, Bundle bundle) {

    }

    @Override //接口自动获取到账号并显示在页面上
    public void setAutoAccount(TgPlatFormListener tgPlatFormListener, Bundle bundle, String username, String password) {
        // A null or empty username falls back to the same local placeholder scheme as
        // oncreateView, and the password argument is then ignored.
        if (username == null || username.equals("")) {
            et_user.setText("my" + Util.getPassword(9, 0));
            et_password.setText(Util.getPassword(6, 0));
            System.out.println("一键注册账号请求数据失败，设置自定义账号成功");
        } else {
            et_user.setText(username);
            et_password.setText(password);
            System.out.println("一键注册账号设置成功");
        }
    }

    //注册成功回调
    @Override
    public void registOnsuccess(TgPlatFormListener tgPlatFormListener, Bundle bundle) {
        dismiss();
        //成功才存入本地
        TgSPUtils.putUserToList(mContext, et_user.getText().toString(), et_password.getText().toString(), false);
        // preferences must be assigned before the permission listener below runs, because each of
        // its callbacks writes through this field.
        preferences = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);

        //点击注册按钮，弹出注册成功对话框
        if (registerSucceedDialog == null) {
            // Only the first success in this dialog's lifetime reaches this block.
            System.out.println("我成功注册了");
            //API 29以下申请存储权限
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                //先注册监听程序
                TGPermissionUtil.getInstance().initPermissionUtil(new TGPermissionListener() {
                    // The listener records the outcome in "permissionsFlag2": 1 granted, 2 denied
                    // with do-not-ask-again, 3 denied without it, 4 prompt left. commit writes the
                    // value synchronously. It is registered before the request starts, so it is in
                    // place for the result.
                    @Override
                    public void PermissionGranted() {
                        System.out.println("sdk获取权限成功");
                        SharedPreferences.Editor editor = preferences.edit();
                        //获取到权限状态1
                        editor.putString("permissionsFlag2", "1");
                        editor.commit();
                    }

                    @Override
                    public void PermissionDenied(int requestCode, List<String> permissions) {
                        System.out.println("sdk拒绝权限并且选中不再提示");
                        //拒绝了权限并且选中不在提示
                        SharedPreferences.Editor editor = preferences.edit();
                        //修改状态2
                        editor.putString("permissionsFlag2", "2");
                        editor.commit();
                    }

                    @Override
                    public void PermissionCanceled(int requestCode) {
                        System.out.println("sdk拒绝权限未选中不再提示");
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("permissionsFlag2", "3");
                        editor.commit();
                    }

                    @Override
                    public void PermissionQuit() {
                        //退出权限弹框提示
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("permissionsFlag2", "4");
                        editor.commit();
                        System.out.println("sdk退出权限弹框提示");
                    }
                });
                //判断是否是第一次申请权限
                String permissionsFlag = mContext.getSharedPreferences("user", Context.MODE_PRIVATE).getString("permissionsFlag2", "0");
                // "0" is the default when nothing is stored, so the request is made only until
                // some outcome has been recorded; any stored value from 1 to 4 suppresses it.
                if (permissionsFlag.equals("0")) {
                    String[] PERMISSIONS = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    // mContext must be an Activity here, otherwise the cast throws.
                    TGPermissionUtil.getInstance().startRequestPermissions2((Activity) mContext, PERMISSIONS);
                }
            }
            // The success dialog gets the entered credentials, the server bundle and the current
            // loginType.
            registerSucceedDialog = new RegisterSucceedDialog(mContext, et_user.getText().toString()
                    , et_password.getText().toString(), tgPlatFormListener, initBeanmayi,
                    requestManager, tgListener_real_name_single, bundle,loginType);
            if (registerSucceedDialog != null) {
                if (!registerSucceedDialog.isShowing()) {
                    System.out.println("存在注册成功的对话框");
                    registerSucceedDialog.setCanceledOnTouchOutside(false);
                    registerSucceedDialog.show();
                    // The credentials reach the success dialog both through its constructor and
                    // through this call after show.
                    registerSucceedDialog.saveUserandpassword(et_user.getText().toString(), et_password.getText().toString());
                }
            }
        }
    }

    @Override
    public void loginOnsuccess(TgPlatFormListener tgPlatFormListener, Bundle bundle) {

    }

    @Override //失败返回
    public void setOnfailture(int i, String s) {
        // Only code 1 shows the server message to the user; every failure still clears the stored
        // token and notifies the listener.
        if (i == 1) {
            new TipDialog(mContext, s).show();
        }
        LoginInfomayi.zhognshangToken = "";
        Bundle bundle = new Bundle();
        bundle.putString("errorMessage", "登陆失败");
        // A loginType of 1 reports failure state 1 and any other value reports state 2, both with
        // the same "登陆失败" message.
        if (loginType==1){
            tgListener_real_name_single.onCallback_fail(1, bundle);
        }else {
            tgListener_real_name_single.onCallback_fail(2, bundle);
        }
    }

    //点击注册的接口调用方法
    public void toRegister() {
        //保存注册时间，用时
        Date mDate = new Date(System.currentTimeMillis());
        // The same millisecond timestamp is stored twice, as a number and as its decimal string;
        // java.sql.Date only holds it. The memory reading is taken before the request, so it
        // reflects the state before login.
        initBeanmayi.setLogintime1(mDate.getTime());
        initBeanmayi.setLogintime3(mDate.getTime() + "");
        //存入登录前内存
        initBeanmayi.setLoginmemory1(OutilTool.getMemory(mContext));
        //访问注册接口
        presenter.registerAccount(mContext, requestManager, tgPlatFormListener, et_user.getText().toString()
                , et_password.getText().toString(), initBeanmayi);
    }

    //显示Toast信息
    public void showTost(String message) {// 提示
        // A new floating dialog is created for each message, and its text is set after show.
        FloatShowActionDialog dialog = new FloatShowActionDialog(mContext);
        dialog.show();
        dialog.setActionText(message);
    }
}
