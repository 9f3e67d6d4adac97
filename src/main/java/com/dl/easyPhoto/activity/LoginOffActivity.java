/*
 * Shows the account-cancellation screen and, once the user confirms in a LogOffConfirmDialog,
 * clears the stored login state and closes itself. The dialog's OnSuccess callback removes the
 * saved token, user id and selected data id, resets the group and admin flags to false, and
 * broadcasts false under the "login" bus tag. It then finishes UserInfoActivity if that screen is
 * on the stack, and finishes this screen.
 */
package com.dl.easyPhoto.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.dl.easyPhoto.R;
import com.dl.easyPhoto.base.BaseActivity;
import com.dl.easyPhoto.widget.LogOffConfirmDialog;
import com.lxj.xpopup.XPopup;

/**
 * 注销账号
 */
public class LoginOffActivity extends BaseActivity {
    private Button btnCommit;
    private ConstraintLayout constraintLayout;
    private TextView textView4;
    private TextView textView5;
    private TextView textView6;

    @Override
    protected void initView() {
        setTitle("注销账号");
        constraintLayout = findViewById(R.id.constraintLayout);
        textView4 = findViewById(R.id.textView4);
        textView5 = findViewById(R.id.textView5);
        textView6 = findViewById(R.id.textView6);
        btnCommit = findViewById(R.id.btn_commit);
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap, so nothing carries over between attempts.
                // The clean-up below runs only when the dialog calls OnSuccess.
                new XPopup.Builder(getActivityContext())
                        .asCustom(new LogOffConfirmDialog(getActivityContext(), new LogOffConfirmDialog.OnLogOffListener() {
                            @Override
                            public void OnSuccess() {
                                SPStaticUtils.remove("token");
                                SPStaticUtils.remove("selected_data_id");
                                SPStaticUtils.remove("user_id");
                                SPStaticUtils.put("isGroup", false);
                                SPStaticUtils.put("isAdmin", false);
                                // Subscribers on the "login" tag receive false, so other screens
                                // can react to the signed-out state.
                                BusUtils.post("login", false);
                                //destroy user info activity
                                if (ActivityUtils.isActivityExistsInStack(UserInfoActivity.class)) {
                                    ActivityUtils.finishActivity(UserInfoActivity.class);
                                }
                                //finish this activity
                                finish();

                            }
                        }))
                        .show();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_loginoff;
    }

    @Override
    protected void initData() {

    }

}
