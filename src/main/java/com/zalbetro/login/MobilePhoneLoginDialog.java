/*
 * Phone-number login dialog with two steps that share one LoginPresenter. The code button asks the
 * server to send a verification code to the typed number. The login button posts the number and
 * code together with the game and channel ids. Both buttons only check for empty fields before
 * calling the presenter. Replies arrive on the main thread: success closes the dialog and reports
 * loginType to the real-name listener, and every failure from either step shows its reason in a
 * TipDialog.
 */
package com.zalbetro.login;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bravaRa.view.TgBaseDialog;
import com.bravaRa.view.imview.TgLoginView;
import com.bravaRa.view.presenter.LoginPresenter;
import com.lanvadex.core.RequestManager;
import com.lanvadex.means.OutilTool;
import com.lanvadex.msdk.api.InitBeanmayi;
import com.lanvadex.msdk.api.listener.TgListener_real_name_single;
import com.lanvadex.msdk.api.listener.TgPlatFormListener;
import com.zalbetro.floatview.TipDialog;

/**
 * 手机号登录对话框：获取验证码，用验证码登录
 */
public class MobilePhoneLoginDialog extends TgBaseDialog<TgLoginView, LoginPresenter> implements TgLoginView {
    private Context mContext;
    /**
     * The same object as the inherited mPresenter, assigned in createPresenter.
     */
    private LoginPresenter presenter;
    private TgPlatFormListener tgPlatFormListener;
    private InitBeanmayi initBeanmayi;
    private RequestManager requestManager;
    private TgListener_real_name_single tgListener_real_name_single;
    private EditText et_phone;
    private EditText et_code;

    public MobilePhoneLoginDialog(Context context, TgPlatFormListener tgPlatFormListener, InitBeanmayi initBeanmayi, RequestManager requestManager,
                                  TgListener_real_name_single loginSuccessfulListener) {
        super(context);
        mContext = context;
        this.tgPlatFormListener = tgPlatFormListener;
        this.initBeanmayi = initBeanmayi;
        this.requestManager = requestManager;
        this.tgListener_real_name_single = loginSuccessfulListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first: TgBaseDialog.onCreate calls createPresenter, and both buttons need
        // presenter to be set.
        super.onCreate(savedInstanceState);
        // The theme is applied to the dialog's context before setContentView, so the layout is
        // inflated with it.
        getContext().setTheme(OutilTool.getIdByName("miya_sdk_style_floatViewDialog", "style", mContext.getPackageName(), mContext));
        setContentView(OutilTool.getIdByName("miya_phone_login_dialog", "layout", mContext.getPackageName(), mContext));
        et_phone = findViewById(OutilTool.getIdByName("et_phone", "id", mContext.getPackageName(), mContext));
        et_code = findViewById(OutilTool.getIdByName("et_code", "id", mContext.getPackageName(), mContext));
        Button btn_get_code = findViewById(OutilTool.getIdByName("btn_get_code", "id", mContext.getPackageName(), mContext));
        Button btn_phone_login = findViewById(OutilTool.getIdByName("btn_phone_login", "id", mContext.getPackageName(), mContext));
        //获取验证码
        btn_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_phone.getText().toString().isEmpty()) {
                    new TipDialog(mContext, "手机号不能为空").show();
                } else {
                    // Sends only the phone number, without gid or cid; each tap sends a new
                    // request.
                    presenter.getCode(mContext, requestManager, et_phone.getText().toString());
                }
            }
        });
        //验证码登录
        btn_phone_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_phone.getText().toString().isEmpty()) {
                    new TipDialog(mContext, "手机号不能为空").show();
                } else if (et_code.getText().toString().isEmpty()) {
                    new TipDialog(mContext, "验证码不能为空").show();
                } else {
                    // phoneLogin uses the same result handler as account login, so the token is
                    // stored before loginOnsuccess runs.
                    presenter.phoneLogin(mContext, requestManager, tgPlatFormListener, et_phone.getText().toString(),
                            et_code.getText().toString(), initBeanmayi);
                }
            }
        });
    }

    @Override
    protected LoginPresenter createPresenter() {
        presenter = new LoginPresenter(this);
        return presenter;
    }

    @Override
    public void getCodeOnsuccess(int i, Bundle bundle) {
        // Any successful sendCode reply shows the same fixed notice.
        new TipDialog(mContext, "验证码已发送").show();
    }

    @Override
    public void loginOnsuccess(TgPlatFormListener tgPlatFormListener, Bundle bundle) {
        // Unlike LoginDialog, nothing is saved locally on success; the dialog closes first, then
        // the result goes out tagged with loginType.
        dismiss();
        tgListener_real_name_single.onCallback_sucees(loginType, bundle);
    }

    @Override
    public void setOnfailture(int code, String reason) {
        // Failures from both the code request and the login request end up here, so only the tip
        // text tells them apart.
        new TipDialog(mContext, reason).show();
    }

    /**
     * Never triggered, because this dialog only issues getCode and phoneLogin.
     */
    @Override
    public void registOnsuccess(TgPlatFormListener tgPlatFormListener, Bundle bundle) {
    }

    @Override
    public void setAutoAccount(TgPlatFormListener tgPlatFormListener, Bundle bundle, String username, String password) {
    }
}
