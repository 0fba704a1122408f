/*
 * Builds random strings with SecureRandom, choosing each character uniformly. Type 0 draws from 36
 * lowercase letters and digits; any other type draws from the 10 digits. A length of 0 or less
 * gives an empty string.
 */
package com.zalbetro.util;

import java.security.SecureRandom;

/**
 * 通用工具
 */
public class Util {
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * 生成指定长度的随机串：type为0时字母加数字，其它为纯数字
     */
    public static String getPassword(int length, int type) {
        String chars = type == 0 ? "abcdefghijklmnopqrstuvwxyz0123456789" : "0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }
}
