/*
 * Lets a screen that exposes a TitleBar react to clicks on it and set its right side. The click
 * callbacks default to doing nothing, so an implementer overrides only the ones it needs. The
 * setters do nothing when getTitleBar returns null, so screens without a bar can make the same
 * calls.
 */
package com.dl.easyPhoto.base.action;

import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

/**
 * 标题栏意图
 */
public interface TitleBarAction extends OnTitleBarListener {

    /**
     * 获取标题栏对象
     */
    @Nullable
    TitleBar getTitleBar();

    /**
     * 标题栏中间被点击
     */
    @Override
    default void onTitleClick(View view) {
    }

    /**
     * 标题栏右边被点击
     */
    @Override
    default void onRightClick(View view) {
    }

    /**
     * 设置右标题
     */
    default void setRightTitle(CharSequence text) {
        // getTitleBar is called a second time for the set, so an implementation should return the
        // same bar on both calls.
        if (getTitleBar() != null) {
            getTitleBar().setRightTitle(text);
        }
    }

    /**
     * 设置右图标
     */
    default void setRightIcon(@DrawableRes int id) {
        if (getTitleBar() != null) {
            getTitleBar().setRightIcon(id);
        }
    }
}
