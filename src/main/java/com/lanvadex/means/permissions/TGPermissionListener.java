package com.lanvadex.means.permissions;

import java.util.List;

/**
 * 权限请求结果回调
 */
public interface TGPermissionListener {
    /**
     * 全部授权
     */
    void PermissionGranted();

    /**
     * 拒绝且不再询问
     */
    void PermissionDenied(int requestCode, List<String> permissions);

    /**
     * 拒绝，可再次询问
     */
    void PermissionCanceled(int requestCode);

    /**
     * 在权限提示框中退出
     */
    void PermissionQuit();
}
