/*
 * Shows the installed app's name and version name, both read from the package when the data step
 * runs; the views are looked up in initView and filled in initData.
 */
package com.dl.easyPhoto.activity;

import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.dl.easyPhoto.R;
import com.dl.easyPhoto.base.BaseActivity;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {
    private TextView tvAppName;
    private TextView tvVersion;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initView() {
        setTitle("关于我们");
        tvAppName = findViewById(R.id.tv_app_name);
        tvVersion = findViewById(R.id.tv_version);
    }

    @Override
    protected void initData() {
        tvAppName.setText(AppUtils.getAppName());
        // Same form as the user centre's version entry, e.g. "V1.2.0".
        tvVersion.setText(String.format("V%s", AppUtils.getAppVersionName()));
    }
}
