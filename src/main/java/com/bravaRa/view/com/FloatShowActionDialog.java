/*
 * A dialog whose theme, layout and text view are looked up by resource name in the host package,
 * showing one line of action text and closing itself two seconds after each show. onCreate
 * inflates the layout and binds the text view, setActionText fills it, and show starts a one-shot
 * timer that dismisses the dialog. Two static helpers convert between pixels and
 * density-independent units using the display density.
 */
package com.bravaRa.view.com;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanvadex.means.OutilTool;

import java.util.Timer;
import java.util.TimerTask;

public class FloatShowActionDialog extends BaseDialog {
    private Context context;
    private TextView actionTextView;
    View root;

    public FloatShowActionDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme, layout and view id are resolved by name at run time, so resources with exactly
        // these names must exist in the app's package.
        this.getContext().setTheme(OutilTool.getIdByName("miya_sdk_style_show_action_Dialog", "style", this.context.getPackageName(),
                context));
        root = View.inflate(context, OutilTool.getIdByName("miya_show_action_dialog", "layout", this.context.getPackageName(),
                context), null);
        setContentView(root);


        WindowManager win = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
        int toastWidth = win.getDefaultDisplay().getWidth();
        int toastHeight = win.getDefaultDisplay().getHeight();
        Window myWindow = this.getWindow();
        WindowManager.LayoutParams wl = myWindow.getAttributes();
        System.out.println("width:  " + px2dip(context, toastWidth) + "   height:  " + toastHeight);
        System.out.println("wl.x: " + wl.x + "  wl.y:" + wl.y);
        // The attributes are written back as read, leaving the window's position and size
        // unchanged.
        myWindow.setAttributes(wl);
        // The text view is bound only here, so setActionText works only after onCreate has run.
        actionTextView = findViewById(OutilTool.getIdByName("action_text", "id", this.context.getPackageName(),
                this.context));
    }

    public void setActionText(String text) {
        actionTextView.setText(text);
    }

    @Override
    public void show() {
        super.show();
        // Dismiss automatically after two seconds
        final Timer timer = new Timer();
        // Each show schedules its own timer; the task runs once after 2000 ms, skips dismiss if
        // the dialog is already closed, and cancels its timer so the thread ends.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (FloatShowActionDialog.this.isShowing()) {
                    FloatShowActionDialog.this.dismiss();
                }
                timer.cancel();
            }
        }, 2000);
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = 0;
        try {
            scale = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            e.printStackTrace();
            // If the density cannot be read, the value is returned truncated but unconverted.
            return (int) pxValue;
        }
        // Adding 0.5 before truncating rounds positive values to the nearest integer, e.g. 1080 px
        // at density 2.0 gives 540.5, then 540.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int dip2px(Context context, float dipValue) {
        float scale = 0;
        try {
            scale = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            e.printStackTrace();
            return (int) dipValue;
        }
        return (int) (dipValue * scale + 0.5f);
    }
}
