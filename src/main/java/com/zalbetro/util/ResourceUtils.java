/*
 * Thin wrappers over OutilTool.getIdByName that fix the resource type to layout, id or drawable.
 * Each looks the name up in the given context's own package, so callers pass only a context and a
 * resource name.
 */
package com.zalbetro.util;

import android.content.Context;

import com.lanvadex.means.OutilTool;

/**
 * 通过资源名获取资源 id
 */
public class ResourceUtils {

    public static int getLayoutId(Context context, String name) {
        return OutilTool.getIdByName(name, "layout", context.getPackageName(), context);
    }

    public static int getId(Context context, String name) {
        return OutilTool.getIdByName(name, "id", context.getPackageName(), context);
    }

    public static int getDrawableId(Context context, String name) {
        return OutilTool.getIdByName(name, "drawable", context.getPackageName(), context);
    }
}
