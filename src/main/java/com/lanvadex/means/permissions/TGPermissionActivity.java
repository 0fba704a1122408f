/*
 * A short-lived Activity: TGPermissionUtil makes the runtime permission request from its onCreate.
 * The result is then sorted into three outcomes for the shared TGPermissionListener: all granted,
 * denied but can be asked again, or denied for good.
 */
package com.lanvadex.means.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态权限请求页面
 */
public class TGPermissionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request itself is handed to the singleton util; this activity is there to receive
        // the result callback.
        TGPermissionUtil.getInstance().requestPermission(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        TGPermissionUtil util = TGPermissionUtil.getInstance();
        TGPermissionListener listener = util.getPermissionListener();
        if (util.hasAllPermissionsGranted(grantResults)) {
            if (listener != null) {
                listener.PermissionGranted();
            }
            finish();
            // Called right after finish to turn off the closing animation, so the activity
            // disappears without a visible transition.
            overridePendingTransition(0, 0);
        } else if (util.shouldShowRequestPermissionRationale(this, permissions)) {
            // 被拒绝但可再次询问
            if (listener != null) {
                listener.PermissionCanceled(requestCode);
            }
            finish();
            overridePendingTransition(0, 0);
        } else {
            // 拒绝且不再询问，提示去设置中开启
            List<String> deniedList = new ArrayList<String>();
            // Bounded by both array lengths because Android passes empty arrays when the request
            // is interrupted.
            for (int i = 0; i < grantResults.length && i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    deniedList.add(permissions[i]);
                }
            }
            if (listener != null) {
                listener.PermissionDenied(requestCode, deniedList);
            }
            // This path does not finish the activity; the missing-permission dialog is shown over
            // it and gets the same listener.
            util.showMissingPermissionDialog(this, deniedList, listener);
        }
    }
}
