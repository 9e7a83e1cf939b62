/*
 * Accepts a camera listener through either method, but neither method stores or calls it, so
 * registering has no effect.
 */
package com.dalvilia.cktree.ui.common.activity;

/**
 * desc   : 摄像头监听
 */
public final class CameraListenerBridge {

    /**
     * 设置监听（空实现）
     *
     * @param listener    监听
     */
    public static void setCameraListener(CameraActivity.OnCameraListener listener) {
    }

    public static void registerCameraListener(CameraActivity.OnCameraListener listener) {
        setCameraListener(listener);
    }
}
