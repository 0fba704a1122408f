/*
 * Account-and-password dialog. It fills its fields with the most recent saved account, checks the
 * input locally, and asks its LoginPresenter to log in using the RequestManager and InitBeanmayi
 * it was given. TgBaseDialog.onCreate creates the presenter through createPresenter, which also
 * stores it in the local presenter field that the click handler uses. On success the entered
 * credentials are saved, the dialog closes and the result goes to the real-name listener tagged
 * with loginType. On failure a TipDialog shows the reason and the dialog stays open for another
 * try.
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
import com.zalbetro.util.TgSPUtils;

import org.json.JSONObject;

/**
 * 账号登录对话框，默认填入最近保存的账号
 */
public class LoginDialog extends TgBaseDialog<TgLoginView, LoginPresenter> implements TgLoginView {
    private Context mContext;
    /**
     * The same object as the inherited mPresenter, assigned in createPresenter.
     */
    private LoginPresenter presenter;
    private TgPlatFormListener tgPlatFormListener;
    private InitBeanmayi initBeanmayi;
    private RequestManager requestManager;
    private TgListener_real_name_single tgListener_real_name_single;
    private EditText et_login_user;
    private EditText et_login_password;

    public LoginDialog(Context context, TgPlatFormListener tgPlatFormListener, InitBeanmayi initBeanmayi, RequestManager requestManager,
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
        // Must run first: TgBaseDialog.onCreate calls createPresenter, and the login button needs
        // presenter to be set.
        super.onCreate(savedInstanceState);
        // The theme is applied to the dialog's context before setContentView, so the layout is
        // inflated with it.
        getContext().setTheme(OutilTool.getIdByName("miya_sdk_style_floatViewDialog", "style", mContext.getPackageName(), mContext));
        setContentView(OutilTool.getIdByName("miya_login_dialog", "layout", mContext.getPackageName(), mContext));
        et_login_user = findViewById(OutilTool.getIdByName("et_login_user", "id", mContext.getPackageName(), mContext));
        et_login_password = findViewById(OutilTool.getIdByName("et_login_password", "id", mContext.getPackageName(), mContext));
        Button btn_login = findViewById(OutilTool.getIdByName("btn_login", "id", mContext.getPackageName(), mContext));
        //填入最近保存的账号
        JSONObject last = TgSPUtils.getUserList(mContext).optJSONObject(0);
        // optJSONObject(0) gives null for an empty list or a first entry that is not an object,
        // which leaves both fields blank.
        if (last != null) {
            et_login_user.setText(last.optString("user"));
            et_login_password.setText(last.optString("password"));
        }
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked; input made only of spaces passes and is sent as
                // typed.
                if (et_login_user.getText().toString().isEmpty()) {
                    new TipDialog(mContext, "账户不能为空").show();
                } else if (et_login_password.getText().toString().isEmpty()) {
                    new TipDialog(mContext, "密码不能为空").show();
                } else {
                    // The fields are read at the moment of sending, so edits made after the
                    // prefill are what the server gets.
                    presenter.login(mContext, requestManager, tgPlatFormListener, et_login_user.getText().toString(),
                            et_login_password.getText().toString(), initBeanmayi);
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
    public void loginOnsuccess(TgPlatFormListener tgPlatFormListener, Bundle bundle) {
        // The fields are read again when the reply arrives, and that text is what gets saved.
        TgSPUtils.putUserToList(mContext, et_login_user.getText().toString(), et_login_password.getText().toString(), false);
        // Dismissed before the callback, so the game gets the result with the dialog already
        // closed.
        dismiss();
        // loginType is 1 unless setLoginType changed it; ZsPlatform sends 1 to LoginCallback and
        // any other value to ChangeAccountCallback.
        tgListener_real_name_single.onCallback_sucees(loginType, bundle);
    }

    @Override
    public void setOnfailture(int code, String reason) {
        // Both codes show the same tip; for code 0 the reason is RequestManager.NO_ANSWER.
        new TipDialog(mContext, reason).show();
    }

    /**
     * Never triggered, because this dialog only calls login, whose handler reaches only
     * loginOnsuccess and setOnfailture.
     */
    @Override
    public void registOnsuccess(TgPlatFormListener tgPlatFormListener, Bundle bundle) {
    }

    @Override
    public void setAutoAccount(TgPlatFormListener tgPlatFormListener, Bundle bundle, String username, String password) {
    }

    @Override
    public void getCodeOnsuccess(int i, Bundle bundle) {
    }
}
