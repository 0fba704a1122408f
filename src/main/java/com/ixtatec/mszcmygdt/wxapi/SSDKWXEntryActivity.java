package com.ixtatec.mszcmygdt.wxapi;

import android.app.Activity;

/**
 * 微信分享的入口activity
 */
public class SSDKWXEntryActivity extends Activity  {

}
