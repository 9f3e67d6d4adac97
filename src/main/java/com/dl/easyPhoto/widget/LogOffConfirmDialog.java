/*
 * Centered popup that confirms closing the account, with a CountdownView as the confirm control
 * that is started on creation. Tapping it posts LogOffApi and closes the popup at once, and the
 * result arrives later through the HTTP callback. Only a successful response notifies the caller's
 * OnLogOffListener; a failure shows the exception message as a toast.
 */
package com.dl.easyPhoto.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dl.easyPhoto.R;
import com.dl.easyPhoto.http.BaseResponse;
import com.dl.easyPhoto.http.api.LogOffApi;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.core.CenterPopupView;

public class LogOffConfirmDialog extends CenterPopupView {
    private TextView textView7;
    private TextView textView8;
    private TextView tvCancel;
    private CountdownView cvConfirm;
    private OnLogOffListener onLogOffListener;

    public interface OnLogOffListener {
        void OnSuccess();
    }

    public LogOffConfirmDialog(@NonNull Context context, OnLogOffListener onLogOffListener) {
        super(context);
        this.onLogOffListener = onLogOffListener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
        tvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // setTotalTime and setTxt are applied before start(), so the countdown begins with these
        // settings.
        cvConfirm.setTotalTime(4);
        cvConfirm.setTxt("");
        cvConfirm.start();
        cvConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is asynchronous, so dismiss runs before any response arrives; the
                // callback, not this handler, decides whether the caller hears of success.
                logoff();
                dismiss();
            }
        });
    }

    private void initView() {
        textView7 = findViewById(R.id.textView7);
        textView8 = findViewById(R.id.textView8);
        tvCancel = findViewById(R.id.tv_cancel);
        cvConfirm = findViewById(R.id.cv_confirm);
    }

    private void logoff() {
        // The outer HttpCallback's overrides call super, which forwards to the wrapped
        // OnHttpListener: its onSucceed does nothing, and its onFail shows the toast.
        EasyHttp.post(this).api(new LogOffApi())
                .request(new HttpCallback<BaseResponse<Object>>(new OnHttpListener() {
                    @Override
                    public void onSucceed(Object result) {
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                    }
                }) {
                    @Override
                    public void onSucceed(BaseResponse<Object> result) {
                        super.onSucceed(result);
                        // Unlike in the other dialogs, this listener may be null, and the
                        // notification is then skipped.
                        if (onLogOffListener != null) {
                            onLogOffListener.OnSuccess();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_logoff_confirm;
    }
}
