/*
 * Shows a newly registered account name and password in a dialog, can draw the dialog's window
 * into a bitmap and insert it into the device's media store, and, on the enter-game button, hands
 * the stored login type and bundle to the real-name listener. The constructor only stores values.
 * The text views are looked up in onCreate, so saveUserandpassword must not run before onCreate
 * has assigned tv_succeed_user and tv_succeed_password. The theme, layout and view ids all come
 * from OutilTool.getIdByName against the host package, so every resource name used here must exist
 * in that package.
 */
package com.zalbetro.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bravaRa.view.com.BaseDialog;
import com.lanvadex.core.RequestManager;
import com.lanvadex.means.OutilTool;
import com.lanvadex.msdk.api.InitBeanmayi;
import com.lanvadex.msdk.api.listener.TgListener_real_name_single;
import com.lanvadex.msdk.api.listener.TgPlatFormListener;

/**
 * 注册成功对话框：显示新账号和密码，并把截图存入相册，点击进入游戏完成登录
 */
public class RegisterSucceedDialog extends BaseDialog {
    private Context mContext;
    private String user;
    private String password;
    private TgListener_real_name_single tgListener_real_name_single;
    private Bundle registerBundle;
    private int loginType;
    private TextView tv_succeed_user;
    private TextView tv_succeed_password;

    /**
     * Only stores its arguments. Nothing is inflated until the dialog is created, so both text
     * view fields are still null when this returns.
     */
    public RegisterSucceedDialog(Context context, String user, String password, TgPlatFormListener tgPlatFormListener,
                                 InitBeanmayi initBeanmayi, RequestManager requestManager,
                                 TgListener_real_name_single tgListener_real_name_single, Bundle bundle, int loginType) {
        super(context);
        mContext = context;
        this.user = user;
        this.password = password;
        this.tgListener_real_name_single = tgListener_real_name_single;
        this.registerBundle = bundle;
        this.loginType = loginType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set on the context before setContentView so that inflating the layout uses
        // this style.
        getContext().setTheme(OutilTool.getIdByName("miya_sdk_style_dialog", "style", mContext.getPackageName(), mContext));
        setContentView(OutilTool.getIdByName("miya_register_succeed_dialog", "layout", mContext.getPackageName(), mContext));
        tv_succeed_user = findViewById(OutilTool.getIdByName("tv_succeed_user", "id", mContext.getPackageName(), mContext));
        tv_succeed_password = findViewById(OutilTool.getIdByName("tv_succeed_password", "id", mContext.getPackageName(), mContext));
        Button btn_enter_game = findViewById(OutilTool.getIdByName("btn_enter_game", "id", mContext.getPackageName(), mContext));
        tv_succeed_user.setText("账号：" + user);
        tv_succeed_password.setText("密码：" + password);
        //进入游戏
        btn_enter_game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The dialog is dismissed before the callback. loginType and registerBundle are
                // passed exactly as the constructor received them.
                tgListener_real_name_single.onCallback_sucees(loginType, registerBundle);
            }
        });
    }

    /**
     * 显示账号密码，并把对话框截图保存到相册，方便玩家找回
     */
    public void saveUserandpassword(String user, String password) {
        this.user = user;
        this.password = password;
        tv_succeed_user.setText("账号：" + user);
        tv_succeed_password.setText("密码：" + password);
        // A window that has not been laid out yet reports width 0. Measuring with UNSPECIFIED lets
        // the decor view take its natural size, and layout at the origin gives it bounds so that
        // draw has something to render.
        View view = getWindow().getDecorView();
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // Math.max(1, ...) keeps createBitmap from getting a zero size, which it rejects. For
        // example, a view that still measures 0 wide gets a bitmap 1 pixel wide.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try {
            // The image title is the user name and the description holds both labelled values. Any
            // exception is printed and swallowed, so the text views stay updated even when no
            // image is stored.
            MediaStore.Images.Media.insertImage(mContext.getContentResolver(), bitmap, user, "账号：" + user + " 密码：" + password);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
