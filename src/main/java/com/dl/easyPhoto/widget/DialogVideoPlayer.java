/*
 * Bottom popup that starts playing the video at the given path as soon as it is created. It offers
 * a close icon and no fullscreen button, and it releases the Jzvd player state when it is
 * dismissed or destroyed.
 */
package com.dl.easyPhoto.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.dl.easyPhoto.R;
import com.lxj.xpopup.core.BottomPopupView;

public class DialogVideoPlayer extends BottomPopupView {
    private Context context;
    private String vPath;
    private JzvdStd vvVideo;
    private LinearLayout llContent;
    private ImageView ivClose;

    /**
     * This constructor leaves vPath null, so onCreate sets up the player with no source.
     */
    public DialogVideoPlayer(@NonNull Context context) {
        super(context);
    }

    public DialogVideoPlayer(@NonNull Context context, String vPath) {
        super(context);
        this.vPath = vPath;
        this.context = context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
        // An empty title is passed, and playback starts immediately without waiting for user
        // input.
        vvVideo.setUp(vPath, "");
        vvVideo.startVideo();
        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        vvVideo.fullscreenButton.setVisibility(View.GONE);
    }

    private void initView() {
        vvVideo = findViewById(R.id.vv_video);
        llContent = findViewById(R.id.ll_content);
        ivClose = findViewById(R.id.iv_close);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_video_player;
    }

    @Override
    protected void doAfterDismiss() {
        super.doAfterDismiss();
        // The static release call is made on both dismiss and destroy, so playback is released
        // however the popup goes away.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Jzvd.releaseAllVideos();
    }
}
