/*
 * A plain Dialog subclass that only passes the context on to Dialog.
 */
package com.bravaRa.view.com;

import android.app.Dialog;
import android.content.Context;

/**
 * SDK弹框的基类
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }
}
