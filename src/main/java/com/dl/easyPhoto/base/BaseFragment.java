/*
 * Base fragment that inflates the layout from setLayoutResourceID in onCreateView, then calls
 * init, initView and initData in that order. This order means subclasses can call findViewById
 * from initView. The status bar is set up through the initImmersionBar hook of ImmersionFragment.
 * HTTP results show the message as a toast, in the same way as BaseActivity.
 */
package com.dl.easyPhoto.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dl.easyPhoto.http.BaseResponse;
import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.components.ImmersionFragment;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;

/**
 * 描述:自定义的fragment基类，子类不用考虑onCreateView,
 * 只须关注setLayoutResourceID,initView,initData
 */
public abstract class BaseFragment extends ImmersionFragment implements OnHttpListener<Object> {

    private View mContentView;
    private Context mContext;

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .navigationBarColor(android.R.color.white)
                .transparentStatusBar()
                .init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        mContentView = inflater.inflate(setLayoutResourceID(), container, false);
        mContext = getContext();
        init();
        initView();
        initData();

        return mContentView;
    }


    /**
     * 获取 contentView
     *
     * @return
     */
    public View getContentView() {
        return mContentView;
    }

    /**
     * 获取 context
     *
     * @return
     */
    public Context getMContext() {
        return mContext;
    }

    /**
     * 在 contentView 中查找控件
     *
     * @param id
     * @return
     */
    public View findViewById(int id) {
        // Searches only the inflated layout. mContentView is null until onCreateView runs, so this
        // must not be called earlier.
        return mContentView.findViewById(id);
    }

    /**
     * 设置 Fragment 要显示的布局
     *
     * @return 布局的 id
     */
    public abstract int setLayoutResourceID();


    /**
     * 初始化
     */
    protected void init() {
    }

    public abstract void initView();
    public abstract void initData();

    @Override
    public void onSucceed(Object result) {
        if (result instanceof BaseResponse) {
            ToastUtils.show(((BaseResponse)result).getMessage());
        }
    }

    @Override
    public void onFail(Exception e) {
        // A null message, or the message 暂无数据, is not shown.
        if(e.getMessage()!=null){
            if (!e.getMessage().equals("暂无数据")) {
                ToastUtils.show(e.getMessage());
            }
        }

    }
}
