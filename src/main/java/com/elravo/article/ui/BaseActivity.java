/*
 * Base screen that every subclass builds the same way: in onCreate it locks the screen to
 * portrait, makes the status bar transparent with dark icons, sets the layout chosen by
 * getLayoutId() and binds it through data binding. It then calls the subclass hooks in a fixed
 * order: getBinding, initStatusBarHeight, initView, initData, initListener. Because dataBinding is
 * set before the first hook, every hook can rely on it. Helper methods start other activities by
 * class with optional extras and show short toasts.
 */
package com.elravo.article.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elravo.article.App;
import com.gyf.immersionbar.ImmersionBar;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Holds the result of getLayoutId(); initDataBinding reads it, so it must be set before that
     * call.
     */
    public int layoutId;
    /**
     * Assigned in initDataBinding before any subclass hook runs; subclasses cast it to their own
     * binding type in getBinding.
     */
    public ViewDataBinding dataBinding;
    /**
     * Uses the runtime class, so each subclass logs under its own simple name, not this base
     * class's name.
     */
    public String TAG = getClass().getSimpleName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before any content is set, so the layout is first shown in portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //设置透明状态栏
        initImmerStatusBar();
        layoutId = getLayoutId();
        setContentView(layoutId);
        initDataBinding();
        // Runs after initDataBinding, so the subclass can read dataBinding here; the later hooks
        // can then use whatever it stores.
        getBinding();
        initStatusBarHeight();
        initView();
        initData();
        initListener();
    }


    /**
     * 绑定
     */
    protected void initDataBinding() {
        // Inflates layoutId, makes it the content view and returns its binding; a subclass that
        // overrides this must still assign dataBinding, or getBinding will see null.
        dataBinding = DataBindingUtil.setContentView(this, layoutId);
        // With this activity as lifecycle owner, LiveData in the layout updates only while the
        // activity is active.
        dataBinding.setLifecycleOwner(this);
    }

    /**
     * 沉浸式状态栏
     */
    protected void initImmerStatusBar() {
        // Alpha 0 gives a fully transparent status bar; dark font keeps the icons readable over
        // light content.
        ImmersionBar.with(this)
                .statusBarAlpha(0f)
                .statusBarDarkFont(true)
                .init();
    }

    protected abstract int getLayoutId();

    protected abstract void getBinding();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    protected abstract void initStatusBarHeight();

    public void startActivity(@NonNull Class<?> openClass) {
        // Delegates with a null bundle, so the started activity gets no extras.
        startActivity(openClass, null);
    }

    public void startActivityForResult(@NonNull Class<?> openClass, int requestCode) {
        startActivityForResult(openClass, null, requestCode);
    }

    public void startActivityForResult(@NonNull Class<?> openClass, @Nullable Bundle bundle, int requestCode) {
        Intent startIntent = new Intent();
        startIntent.setClass(this, openClass);
        // A null bundle is skipped, leaving the Intent with only its target class.
        if (bundle != null) {
            startIntent.putExtras(bundle);
        }
        startActivityForResult(startIntent, requestCode);
    }

    public void startActivity(@NonNull Class<?> openClass, @Nullable Bundle bundle) {
        Intent startIntent = new Intent();
        startIntent.setClass(this, openClass);
        if (bundle != null) {
            startIntent.putExtras(bundle);
        }
        startActivity(startIntent);
    }

    public void showToast(String msg) {
        // Uses the context from App.getContext() rather than this activity; the message stays up
        // for the short duration.
        Toast.makeText(App.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

}
