/*
 * Menu dialog for the float view. Its two entries hand control back to the ZSwanCore singleton to
 * switch account or log out. The layout and view ids are looked up by name in the context's
 * package, and the context must be an Activity because the click handlers cast it to one.
 */
package com.zalbetro.floatview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanvadex.means.OutilTool;
import com.lanvadex.msdk.ZSwanCore;

/**
 * 悬浮窗菜单：切换账号、退出登录
 */
public class FloatViewOpenDialog extends Dialog {
	private Context mContext;

	public FloatViewOpenDialog(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(OutilTool.getIdByName("miya_float_menu_dialog", "layout",
				mContext.getPackageName(), mContext));
		TextView tvSwitchAccount = findViewById(OutilTool.getIdByName("tv_float_switch_account", "id",
				mContext.getPackageName(), mContext));
		TextView tvLogout = findViewById(OutilTool.getIdByName("tv_float_logout", "id",
				mContext.getPackageName(), mContext));

		//切换账号
		tvSwitchAccount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissed first so the menu is gone before changeAccount opens the login dialog.
				dismiss();
				ZSwanCore.getInstance().changeAccount((Activity) mContext);
			}
		});
		//退出登录
		tvLogout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissed first, then logout clears the session, hides the float view and tells
				// the game.
				dismiss();
				ZSwanCore.getInstance().logout((Activity) mContext);
			}
		});
	}
}
