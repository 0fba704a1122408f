/*
 * Detects a display cutout and reports its size. On API 28 and later it relies on the platform
 * DisplayCutout taken from the window's root insets, so the decor view must already be attached.
 * Earlier versions fall back to vendor checks done through reflection or a system feature flag,
 * and any one of them that answers yes counts. Every lookup catches its own exceptions and answers
 * false, 0 or an empty string, so a device lacking a vendor class reads as having no cutout. The
 * size getters stand alone; hasNotchScreen never calls them.
 */
package com.zalbetro.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import java.lang.reflect.Method;

/**
 * 刘海屏检测
 */
public class DisplayCutoutUtil {

    public static boolean hasNotchScreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                View decorView = activity.getWindow().getDecorView();
                WindowInsets windowInsets = decorView.getRootWindowInsets();
                // getRootWindowInsets is null until the view is attached, so a call made before
                // the window is shown reports no cutout.
                if (windowInsets == null) {
                    return false;
                }
                DisplayCutout cutout = windowInsets.getDisplayCutout();
                // A cutout that has no bounding rectangles counts as no cutout.
                return cutout != null && cutout.getBoundingRects() != null
                        && !cutout.getBoundingRects().isEmpty();
            } catch (Exception e) {
                return false;
            }
        }
        // Android 9 以下使用厂商接口
        return isXiaoMiNotch() || hasNotchAtHuawei(activity)
                || hasNotchAtOPPO(activity) || hasNotchAtVivo(activity);
    }

    /**
     * 小米刘海屏：ro.miui.notch 为 1
     */
    public static boolean isXiaoMiNotch() {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method getInt = systemProperties.getMethod("getInt", String.class, int.class);
            // SystemProperties is a hidden class, so it is reached through reflection. The
            // receiver is null because getInt is static, and 0 is the default when the property is
            // unset, which reads as no notch.
            Object result = getInt.invoke(null, "ro.miui.notch", 0);
            return result instanceof Integer && (Integer) result == 1;
        } catch (Exception e) {
            return false;
        }
    }

    public static int getXiaoMiNotchHeight(Context context) {
        return getAndroidDimen(context, "notch_height");
    }

    public static int getXiaoMiNotchWidth(Context context) {
        return getAndroidDimen(context, "notch_width");
    }

    private static int getAndroidDimen(Context context, String name) {
        try {
            // getIdentifier returns 0 when the framework has no dimen of that name. The method
            // then skips getDimensionPixelSize and returns 0.
            int resourceId = context.getResources().getIdentifier(name, "dimen", "android");
            if (resourceId > 0) {
                return context.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static boolean hasNotchAtHuawei(Context context) {
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class<?> hwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = hwNotchSizeUtil.getMethod("hasNotchInScreen");
            Object result = get.invoke(hwNotchSizeUtil);
            // Only a Boolean true result counts. Any other result, and any class or method lookup
            // failure, reads as no notch.
            return result instanceof Boolean && (Boolean) result;
        } catch (Exception e) {
            return false;
        }
    }

    public static int[] getNotchSizeAtHuawei(Context context) {
        // Starts as {0, 0} and is returned unchanged when the call fails or returns something that
        // is not an int array.
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class<?> hwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = hwNotchSizeUtil.getMethod("getNotchSize");
            Object result = get.invoke(hwNotchSizeUtil);
            if (result instanceof int[]) {
                ret = (int[]) result;
            }
        } catch (Exception e) {
            // 非华为设备
        }
        return ret;
    }

    public static boolean hasNotchAtOPPO(Context context) {
        try {
            return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * oppo 刘海区域左上角和右下角坐标
     */
    public static String getOppoScreenValue() {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class);
            Object result = get.invoke(null, "ro.oppo.screen.heteromorphism");
            // Both a null result and any failure become an empty string, so callers never receive
            // null.
            return result == null ? "" : result.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean hasNotchAtVivo(Context context) {
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class<?> ftFeature = classLoader.loadClass("android.util.FtFeature");
            Method method = ftFeature.getMethod("isFeatureSupport", int.class);
            Object result = method.invoke(ftFeature, 0x00000020);
            // Follows the same rule as the other reflective checks: only a Boolean true result
            // counts as a notch.
            return result instanceof Boolean && (Boolean) result;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * vivo 刘海高度为 27dp
     */
    public static int getNotchSizeAtVivo(Context context) {
        return DensityUtil.dp2px(context, 27);
    }
}
