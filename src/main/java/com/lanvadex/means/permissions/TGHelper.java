/*
 * Shortcuts over OutilTool.getIdByName that always search the calling context's own package for a
 * style, layout or view id. An unknown name gives 0.
 */
package com.lanvadex.means.permissions;

import android.content.Context;

import com.lanvadex.means.OutilTool;

/**
 * 通过资源名获取资源 id
 */
public class TGHelper {

    public static int getResStyle(Context context, String name) {
        return OutilTool.getIdByName(name, "style", context.getPackageName(), context);
    }

    public static int getLayoutId(Context context, String name) {
        return OutilTool.getIdByName(name, "layout", context.getPackageName(), context);
    }

    public static int getResId(Context context, String name) {
        return OutilTool.getIdByName(name, "id", context.getPackageName(), context);
    }
}
