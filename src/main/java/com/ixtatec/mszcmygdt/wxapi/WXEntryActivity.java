/*
 * WeChat entry activity whose behavior comes entirely from MayiWXEntryActivity; its onCreate
 * override only calls the parent implementation.
 */
package com.ixtatec.mszcmygdt.wxapi;

import android.os.Bundle;

import com.zalbetro.threelogin.MayiWXEntryActivity;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * 微信的入口activity
 */
public class WXEntryActivity extends MayiWXEntryActivity {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
