/*
 * Static helpers over an Android Context: finding a resource id by name, loading a properties file
 * from assets, and reading available memory. readPropertites is the config loader that
 * RequestManager and ZSwanCore use. getIdByName backs TGHelper and the dialogs' layout and view
 * lookups.
 */
package com.lanvadex.means;

import android.app.ActivityManager;
import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 工具类：按名字取资源id，读取assets中的配置文件，读取可用内存
 */
public class OutilTool {

    /**
     * 按名字取宿主包中的资源id，找不到时返回0
     */
    public static int getIdByName(String name, String type, String packageName, Context context) {
        return context.getResources().getIdentifier(name, type, packageName);
    }

    /**
     * 读取assets中的配置文件，读取失败时返回空的Properties
     */
    public static Properties readPropertites(Context context, String file) {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open(file)) {
            properties.load(in);
        } catch (IOException e) {
            // The error is swallowed, so callers get an empty Properties and fall back to their
            // getProperty defaults, which are mostly empty strings.
            e.printStackTrace();
        }
        return properties;
    }

    /**
     * 设备当前可用内存，单位字节
     */
    public static long getMemory(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.availMem;
    }
}
