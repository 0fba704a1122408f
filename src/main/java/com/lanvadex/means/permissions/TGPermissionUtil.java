/*
 * Runs runtime permission requests through one lazily created shared instance. Callers register a
 * listener with initPermissionUtil, then call startRequestPermissions or startRequestPermissions2;
 * on API 23 and up these open TGPermissionActivity, and below that they report success at once.
 * requestPermission takes the permissions requested in the manifest, narrowed to the array from
 * startRequestPermissions2 when one was given, and drops those already granted. It then either
 * asks the system for the rest or reports success and closes the activity.
 * showMissingPermissionDialog lets the user quit, which reports PermissionQuit and finishes, or
 * open the app's settings page. The listener and the filter array live on the singleton, so they
 * carry over from one request to the next.
 */
package com.lanvadex.means.permissions;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 动态权限
 */

public class TGPermissionUtil {
    /**
     * 定义本类的对象
     */
    private static TGPermissionUtil instance;
    /**
     * 定义权限监听器
     */
    private TGPermissionListener mPermissionListener;

    /**
     * Guards only the create-if-null step in getInstance; the listener and array fields are read
     * and written without it.
     */
    private static final Lock lock = new ReentrantLock();
    /**
     * Set by startRequestPermissions2 and never cleared here, so a later startRequestPermissions
     * call still filters with the last array that was given.
     */
    private String[] dangerousPermissionArray;

    /**
     * 获取工具类的对象
     * @return
     */
    public static TGPermissionUtil getInstance() {
        try {
            lock.lock();
            // The check and the creation both happen under the lock, so two threads calling at
            // once cannot each build their own instance.
            if (instance == null) {
                instance = new TGPermissionUtil();
            }

            return instance;
        } finally {
            // Runs after the return value is computed, so the lock is released on every path,
            // including the return inside the try.
            lock.unlock();
        }

    }

    /**
     * 获取权限监听器
     * @return
     */
    public TGPermissionListener getPermissionListener() {
        return mPermissionListener;
    }

    /**
     * 传入一个权限监听器
     * @param permissionListener
     */
    public void initPermissionUtil(TGPermissionListener permissionListener) {
        // Replaces any earlier listener; the singleton holds one at a time, so the most recent
        // caller receives every later callback.
        mPermissionListener = permissionListener;
    }

    /**
     * 开始发起权限请求
     * @param mActivity
     */
    public void startRequestPermissions(Activity mActivity) {
        Log.e("", "requestPermission() Build.VERSION.SDK_INT: " + Build.VERSION.SDK_INT);
        // Runtime permissions start at API 23 (M); on older versions permissions are granted at
        // install, so success can be reported without asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //如果版本是23以上，就去跳转到动态获取权限的acttivity
            Intent miyaPermissionIntent = new Intent(mActivity, TGPermissionActivity.class);
            // FLAG_ACTIVITY_FORWARD_RESULT hands mActivity's result target to the new activity, so
            // a result set there goes to whoever started mActivity for a result.
            miyaPermissionIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            mActivity.startActivity(miyaPermissionIntent);
            // Zero enter and exit animations make the permission screen appear without a visible
            // transition.
            mActivity.overridePendingTransition(0, 0);
        } else if (mPermissionListener != null) {
            //如果是23以下的版本，直接回调授权成功
            mPermissionListener.PermissionGranted();
        }

    }

    /**
     * 开始请求权限
     * @param mActivity 传入一个activty
     * @param permissionArray 传入一个请求的权限
     */
    public void startRequestPermissions2(Activity mActivity, String[] permissionArray) {
        // Stored before the version check, so on versions below M the array is still kept for
        // later calls.
        dangerousPermissionArray = permissionArray;
        Log.e("", "requestPermission() Build.VERSION.SDK_INT: " + Build.VERSION.SDK_INT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent miyaPermissionIntent = new Intent(mActivity, TGPermissionActivity.class);
            miyaPermissionIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            mActivity.startActivity(miyaPermissionIntent);
            mActivity.overridePendingTransition(0, 0);
        } else if (mPermissionListener != null) {
            mPermissionListener.PermissionGranted();
        }

    }

    /**
     * 动态申请权限，
     * 获取 AndroidManifest.xml 中注册的危险权限，
     * 然后请求其中未授权的权限。
     * @param mActivity 传入一个上下文
     */
    protected void requestPermission(Activity mActivity) {
        //	使用ActivityCompat类中的checkSelfPermission()方法判断该权限是否已经授权了，
        //	授权了则返回PackageManager.PERMISSION_GRANTED，否则就返回的是PackageManager.PERMISSION_DENIED。
        String[] permissions = getPermissionAllDenied(mActivity, getDangerousPermissionArrayInManifest(mActivity));
        // Request code 200 identifies this request when the system delivers the grant results to
        // mActivity.
        if (permissions.length > 0) {
            //使用ActivityCompat.requestPermissions() 请求一个或者多个权限
            ActivityCompat.requestPermissions(mActivity, permissions, 200);
        } else {//当传入的Permission都有的话,直接走
            if (mPermissionListener != null) {
                mPermissionListener.PermissionGranted();
            }
            // The activity is closed only when nothing is left to request; while a request is
            // pending it stays open to receive the result.
            if(mActivity!=null) {
                mActivity.finish();
                mActivity.overridePendingTransition(0, 0);
            }
        }

    }

    /**
     * 得到权限的结果的判断回调
     * @param grantResults
     */
    protected boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        //遍历PermissionResult的数组
        for (int grantResult : grantResults) {
            //如果这个权限的返回结果有一个是没有拿到的就返回false
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                // A single denial fails the whole set: for {GRANTED, DENIED} this returns false at
                // the second entry. An empty array skips the loop and returns true.
                return false;
            }
        }
        return true;
    }


    /**
     * 返回未授权权限的数组
     * @param permissions 传入要所有的request
     * @return
     */
    private String[] getPermissionAllDenied(Activity mActivity, String[] permissions) {
        // Copied into an ArrayList because the list from Arrays.asList has a fixed size and remove
        // on it would throw. For example, with {CAMERA, LOCATION} and CAMERA already granted, the
        // result is {LOCATION}.
        List<String> permissionDenied = new ArrayList<String>(Arrays.asList(permissions));
        // 去除已授权的权限
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED) {
                permissionDenied.remove(permission);
            }
        }
        // A zero-length array argument lets toArray allocate a result of the right size, which is
        // empty when everything is granted.
        return permissionDenied.toArray(new String[0]);
    }

    /**
     *
     * 去检查权限的操作
     * @param permissions 传入要检查Request的权限(一个或者多个)
     * @return true or false
     */
    protected boolean shouldShowRequestPermissionRationale(Activity mActivity, String... permissions) {
        // Returns true as soon as any one permission wants a rationale; an empty argument list
        // returns false.
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 当没有请求成功的回调后,会触发一个AlertDialog
     */
    protected void showMissingPermissionDialog(final Activity mActivity, List<String> missPermissions, final TGPermissionListener permissionListener) {

        // The style, the layout and the three view ids are all looked up through TGHelper by name
        // string.
        final Dialog dialog = new Dialog(mActivity, TGHelper.getResStyle(mActivity,"Theme.NormalDialogStyle"));
        @SuppressLint("InflateParams")
        View root = View.inflate(mActivity, TGHelper.getLayoutId(mActivity,"miya_dialog_permission"), null);
        TextView permissionCancel = root.findViewById(TGHelper.getResId(mActivity,"permission_cancel"));
        TextView permissionConfirm = root.findViewById(TGHelper.getResId(mActivity,"permission_confirm"));
        LinearLayout permissionDialogRoot = root.findViewById(TGHelper.getResId(mActivity,"permission_dialog"));
        dialog.setContentView(root);
        // Outside touches are ignored, so the dialog closes only through the cancel button, the
        // confirm button or the back key, each of which has its own handling below.
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        //根据横竖屏设置大小
        if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Width is a share of the display width: 40% in landscape and 80% otherwise, so a
            // 2000-px landscape width gives 800 and a 1000-px portrait width gives 800.
            lp.width = (int) (display.getWidth() * 0.4); // 宽度
        } else {
            lp.width = (int) (display.getWidth() * 0.8); // 宽度
        }
        lp.gravity = Gravity.CENTER;
        lp.alpha = 1.0f;      //透明度
        // A value of 0.3 dims the activity behind the dialog lightly, while alpha 1.0 keeps the
        // dialog itself fully opaque.
        lp.dimAmount = 0.3f;
        window.setAttributes(lp);
        dialog.show();
        permissionCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (permissionListener != null) {
                    // Cancel ends the flow: the listener hears PermissionQuit, then both the
                    // dialog and the passed activity close.
                    permissionListener.PermissionQuit();
                }
                dialog.dismiss();
                mActivity.finish();
            }
        });
        permissionConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Confirm opens the settings page but neither finishes mActivity nor calls the
                // listener, so nothing is reported when the user leaves for settings.
                startAppSettings(mActivity);
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (permissionListener != null) {
                        permissionListener.PermissionQuit();
                    }

                    dialog.dismiss();
                    mActivity.finish();
                    // Returning true consumes the back key, so the dialog's default cancel does
                    // not also run; other keys return false and get default handling.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Function：启动应用的设置
     */
    private void startAppSettings(Activity mActivity) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package:" URI with the app's own package name points the settings action at this
        // app's details screen.
        intent.setData(Uri.parse("package:" + mActivity.getPackageName()));
        // Needed because the settings screen is started as a separate task rather than on top of
        // the caller's stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //FLAG_ACTIVITY_NO_HISTORY
        //如果设置了这个，那么这个activity就不会保存到history栈。
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        //FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
        //设置页不出现在最近任务列表中
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        mActivity.startActivity(intent);
    }

    public boolean hasPermission(Context context, String permission) {
        // Compares against the grant state of the calling process during IPC, or of this app
        // otherwise.
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 获取 AndroidManifest.xml 中注册的权限
     * @param context Context
     * @return 权限数组
     */
    private String[] getPermissionArrayInManifest(Context context) {
        // Stays null when the package lookup throws, and the null is returned as is.
        String[] permissions = null;
        try {
            //通过 Context#getPackageManager() 方法先获取 PackageManager 对象。
            PackageManager packageManager = context.getPackageManager();
            //PackageInfo：获取系统已经安装的 apk 中的 AndroidManifext.xml 信息。
            //注意此处的 getPackageName()方法获取的是当前操作的 apk 的报名。
            //参数为 PackageManager#GET_PERMISSION，解析出来的权限放在 requestedPermissions 数组中。
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            // requestedPermissions lists every permission the manifest asks for, normal and
            // dangerous alike, in manifest order.
            permissions = packageInfo.requestedPermissions;
        } catch (Exception e) {
            e.printStackTrace();
        }
        //	permissions 数组中存的就是在 AndroidManifext.xml 中注册过的权限
        return permissions;

    }

    /**
     * 获取 AndroidManifest.xml 中注册的危险权限
     * @param context Context
     * @return 权限数组
     */
    private String[] getDangerousPermissionArrayInManifest(Context context) {
        String[] permissions = getPermissionArrayInManifest(context);
        int permissionLength = permissions.length;
        // An empty manifest list, or every manifest permission when startRequestPermissions2 gave
        // no array yet, is returned unchanged.
        if(permissionLength>0 && dangerousPermissionArray != null) {
            // A mutable copy, so entries can be removed while the loop walks the original array.
            List<String> permissionAll = new ArrayList<String>(Arrays.asList(permissions));
            //dangerousPermissionArray：startRequestPermissions2() 传递过来的动态权限
            List<String> permissionDangerous = new ArrayList<String>(Arrays.asList(dangerousPermissionArray));
            for (int i = 0; i < permissionLength; i++) {
                // Keeps only manifest entries that also appear in the caller's array; entries
                // found only in the caller's array are never added. For example, manifest
                // {INTERNET, CAMERA} with array {CAMERA, RECORD_AUDIO} gives {CAMERA}.
                if (!permissionDangerous.contains(permissions[i])) {
                    permissionAll.remove(permissions[i]);
                }
            }
            permissions = permissionAll.toArray(new String[0]);
        }
        return permissions;
    }

}
