/*
 * Callbacks that LoginPresenter uses to hand request results back to a dialog. Each dialog
 * implements every method and leaves empty the ones for flows it does not offer.
 */
package com.bravaRa.view.imview;

import android.os.Bundle;

import com.lanvadex.msdk.api.listener.TgPlatFormListener;

/**
 * 登录相关界面的回调
 */
public interface TgLoginView {
    /**
     * 请求失败：code为1时服务器拒绝，0时没有应答
     */
    void setOnfailture(int code, String reason);

    void loginOnsuccess(TgPlatFormListener tgPlatFormListener, Bundle bundle);

    void registOnsuccess(TgPlatFormListener tgPlatFormListener, Bundle bundle);

    void setAutoAccount(TgPlatFormListener tgPlatFormListener, Bundle bundle, String username, String password);

    void getCodeOnsuccess(int i, Bundle bundle);
}
