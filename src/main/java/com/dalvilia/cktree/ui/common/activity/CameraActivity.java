/*
 * Declares no members of its own, only a nested interface with no methods.
 */
package com.dalvilia.cktree.ui.common.activity;

/**
 * desc   : 摄像头（仅保留监听接口）
 */
public final class CameraActivity {

    public interface OnCameraListener {
    }
}
