/*
 * Position popup holding a single tips text view that is stretched to the app's screen width.
 */
package com.dl.easyPhoto.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ScreenUtils;
import com.dl.easyPhoto.R;
import com.lxj.xpopup.core.PositionPopupView;

public class DialogDeleteTopTips extends PositionPopupView {

    private TextView tvTips;

    public DialogDeleteTopTips(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
        // The text view is widened to the full app screen width, and getMaxWidth below returns the
        // same value, so the popup's width limit matches the text view.
        ViewGroup.LayoutParams layoutParams = tvTips.getLayoutParams();
        layoutParams.width = ScreenUtils.getAppScreenWidth();
        tvTips.setLayoutParams(layoutParams);
    }

    @Override
    protected int getMaxWidth() {
        return ScreenUtils.getAppScreenWidth();
    }

    private void initView() {
        tvTips = findViewById(R.id.tv_tips);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_delete_top_tips;
    }
}
