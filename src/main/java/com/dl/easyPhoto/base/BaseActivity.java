/*
 * Base for portrait-only activities whose layout sits inside a shared frame that also holds a
 * title bar. onCreate inflates the layout from getLayoutId into that frame, then calls init,
 * initLayout, initView and initData in that order, so subclass views exist by initView. initLayout
 * hooks up keyboard hiding, title bar clicks and the immersive status bar; getStatusBarConfig
 * creates that status bar setup once and caches it. HTTP results arrive through onSucceed and
 * onFail, which show the message as a toast.
 */
package com.dl.easyPhoto.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.dl.easyPhoto.R;
import com.dl.easyPhoto.base.action.KeyboardAction;
import com.dl.easyPhoto.base.action.TitleBarAction;
import com.dl.easyPhoto.http.BaseResponse;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;

/**
 * Activity基类
 */
public abstract class BaseActivity extends AppCompatActivity implements KeyboardAction, TitleBarAction, OnHttpListener<Object> {

    private FrameLayout flContent;

    /**
     * 标题栏对象
     */
    private TitleBar mTitleBar;
    /**
     * 状态栏沉浸
     */
    private ImmersionBar mImmersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is fixed before any content is set.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_base);
        flContent = findViewById(R.id.fl_content);
        mTitleBar = findViewById(R.id.tb_base);
        // The subclass layout is added as a child of fl_content; activity_base also holds tb_base.
        LayoutInflater.from(this).inflate(getLayoutId(), flContent);
        init();
        initLayout();
        initView();
        initData();
    }

    /**
     * 初始化基础控件
     */
    protected void initLayout() {
        // 初始化软键盘
        if (getLayoutId() > 0) {
            initSoftKeyboard();
        }
        if (getTitleBar() != null) {
            // 设置标题栏的点击监听
            getTitleBar().setOnTitleBarListener(this);
        }
        // A subclass that returns false from isStatusBarEnabled skips the whole immersion setup,
        // including the title bar adjustment.
        if (isStatusBarEnabled()) {
            getStatusBarConfig().init();
            // 设置标题栏沉浸
            if (getTitleBar() != null) {
                // Adjusts the title bar for the status bar height, since the status bar is set up
                // as immersive.
                ImmersionBar.setTitleBar(this, getTitleBar());
            }
        }
    }

    /**
     * 是否有开启权限
     * @param permissions
     * @return
     */
    public boolean hasPermission(String... permissions){
        // Returns false at the first permission that is not granted. With no arguments the loop
        // never runs, and the result is true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 初始化软键盘
     */
    protected void initSoftKeyboard() {
        // 点击外部隐藏软键盘，提升用户体验
        getContentView().setOnClickListener(v -> {
            // 隐藏软键盘
            hideKeyboard(getCurrentFocus());
        });
    }

    /**
     * 获取布局ID
     * @return
     */
    protected abstract int getLayoutId();

    /**
     * 初始化
     */
    protected void init() {
    }

    /**
     * 初始化布局
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 获取布局根view
     *
     * @return
     */
    public ViewGroup getContentView() {
        // Clicks on this container, reached from initSoftKeyboard, hide the keyboard for any
        // focused view.
        return findViewById(android.R.id.content);
    }

    /**
     * 是否使用沉浸式状态栏
     *
     * @return
     */
    protected boolean isStatusBarEnabled() {
        return true;
    }

    /**
     * 状态栏字体深色模式
     *
     * @return
     */
    protected boolean isStatusBarDarkFont() {
        return false;
    }

    /**
     * 获取状态栏沉浸的配置对象
     *
     * @return
     */
    public ImmersionBar getStatusBarConfig() {
        // Created on first use and reused afterwards, so settings made on the returned object
        // carry over.
        if (mImmersionBar == null) {
            mImmersionBar = createStatusBarConfig();
        }
        return mImmersionBar;
    }

    /**
     * 初始化沉浸式状态栏
     *
     * @return
     */
    protected ImmersionBar createStatusBarConfig() {
        return ImmersionBar.with(this)
                // 状态栏字体是否为深色
                .statusBarDarkFont(isStatusBarDarkFont())
                // 导航栏颜色为白色
                .navigationBarColor(android.R.color.white)
		        // 自动适配深色模式
                .autoDarkModeEnable(true, 0.2f);

    }

    @Override
    public void setTitle(int id) {
        // Resolves the string resource and routes it through setTitle(CharSequence), so the title
        // bar is updated too.
        setTitle(getString(id));
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (getTitleBar() != null) {
            getTitleBar().setTitle(title);
        }
    }

    @Override
    public TitleBar getTitleBar() {
        // Looked up again if it is still null, for example when called before onCreate has stored
        // it.
        if (mTitleBar == null) {
            mTitleBar = findViewById(R.id.tb_base);
        }
        return mTitleBar;
    }

    public void hideTitleBar(){
        if (getTitleBar() != null) {
            getTitleBar().setVisibility(View.GONE);
        }
    }

    @Override
    public void onLeftClick(View view) {
        // The title bar's left button acts like the back key.
        onBackPressed();
    }

    @Override
    public void onSucceed(Object result) {
        // Only BaseResponse results produce a toast; any other result is ignored.
        if (result instanceof BaseResponse) {
            ToastUtils.show(((BaseResponse)result).getMessage());
        }
    }

    @Override
    public void onFail(Exception e) {
        // Errors with no message, or with the message 暂无数据, are not shown.
        if (e.getMessage() != null && !e.getMessage().equals("暂无数据")) {
            ToastUtils.show(e.getMessage());
        }
    }

    public Context getActivityContext(){
        return this;
    }
}
