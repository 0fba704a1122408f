/*
 * A dialog shows the given tip text in a layout looked up by resource name and dismisses itself
 * half a second after show(). onCreate applies the theme and binds the text, and show() starts a
 * one-shot Timer whose task dismisses the dialog and then cancels its own timer.
 */
package com.zalbetro.floatview;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.lanvadex.means.OutilTool;
import com.bravaRa.view.com.BaseDialog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 提示弹框
 */

public class TipDialog extends BaseDialog {
    private TextView tv_tip;
    private String tip;
    private Context mContext;

    public TipDialog(Context context, String tip) {
        super(context);
        mContext = context;
        this.tip = tip;
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so that the inflated layout uses it.
        getContext().setTheme(OutilTool.getIdByName("miya_sdk_style_tipDialog",
                "style", mContext.getPackageName(), mContext));
        setContentView(OutilTool.getIdByName("miya_tip_bg_dialog", "layout",
                mContext.getPackageName(), mContext));
        tv_tip = findViewById(OutilTool.getIdByName("tv_tip", "id",
                mContext.getPackageName(), mContext));
        tv_tip.setText(tip);
    }

    @Override
    public void show() {
        super.show();
        final  Timer timer = new Timer();
        // dismiss() runs on the Timer thread; cancelling the timer inside its own task ends that
        // thread after this single run.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                dismiss();
                timer.cancel();
            }
        }, 500); // 500毫秒后隐藏Dialog窗口
    }
}
