/*
 * Base for the login dialogs: onCreate asks the subclass for its presenter through createPresenter
 * and keeps it in mPresenter. loginType defaults to 1 and can be changed with setLoginType before
 * the dialog reports a login result.
 */
package com.bravaRa.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

/**
 * 登录相关弹框的基类：创建时从createPresenter取得presenter，并保存登录类型（1登录，2切换账号）
 */
public abstract class TgBaseDialog<V, P> extends Dialog {
    protected P mPresenter;
    protected int loginType = 1;

    public TgBaseDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses that read their presenter in their own onCreate must call super.onCreate
        // first, because the presenter is only created here.
        mPresenter = createPresenter();
    }

    protected abstract P createPresenter();

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }
}
