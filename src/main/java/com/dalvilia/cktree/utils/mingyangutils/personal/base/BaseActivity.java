/*
 * Base for portrait-only activities: onCreate locks orientation, runs the immersion-bar setup from
 * ExtKt, installs the view from createContentView and then calls initView.
 */
package com.dalvilia.cktree.utils.mingyangutils.personal.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import com.dalvilia.cktree.ext.ExtKt;

public abstract class BaseActivity<T extends ViewBinding> extends AppCompatActivity {

    public  T binding;

    protected abstract View createContentView();

    protected abstract void initView();

    private  void init(){
        initView();
    }

    protected boolean shouldUseImmersion() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        ExtKt.immersionBarInitA(this);

        // The content view must be set before init so initView can find the views it configures.
        setContentView(createContentView());

        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing binding drops the destroyed activity's view references; any later read gets
        // null.
        binding = null;
    }
}
