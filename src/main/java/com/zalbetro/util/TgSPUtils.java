/*
 * Keeps the saved accounts as one JSON array string under a single key in private shared
 * preferences, newest first, with one entry per user name. Each call to putUserToList reads the
 * whole array through getUserList and writes back a new one.
 */
package com.zalbetro.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地保存的账号列表，最新的在最前
 */
public class TgSPUtils {
    private static final String SP_NAME = "tg_user_list";
    private static final String KEY_USERS = "users";

    /**
     * 保存账号，已有的同名账号移到最前
     * @param isPhone 是否手机号登录的账号
     */
    public static void putUserToList(Context context, String user, String password, boolean isPhone) {
        JSONArray old = getUserList(context);
        JSONArray users = new JSONArray();
        try {
            // The new entry goes in first, and the loop copies the old entries except those with
            // the same name. For example, saving a, then b, then a again gives [a, b], with a
            // holding its newest password.
            users.put(new JSONObject().put("user", user).put("password", password).put("isPhone", isPhone));
            for (int i = 0; i < old.length(); i++) {
                if (!user.equals(old.getJSONObject(i).optString("user"))) {
                    users.put(old.getJSONObject(i));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // commit writes the preferences to disk before returning.
        sp(context).edit().putString(KEY_USERS, users.toString()).commit();
    }

    /**
     * 账号列表，每项有user、password、isPhone
     */
    public static JSONArray getUserList(Context context) {
        try {
            // Missing data and unparsable data both give an empty array, so callers never receive
            // null.
            return new JSONArray(sp(context).getString(KEY_USERS, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
