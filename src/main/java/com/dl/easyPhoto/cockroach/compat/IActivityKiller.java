package com.dl.easyPhoto.cockroach.compat;

import android.os.Message;

/**
 * 根据消息结束处于对应生命周期阶段的 Activity
 */
public interface IActivityKiller {

    /**
     * 结束处于 stop 阶段的 Activity
     */
    void finishStopActivity(Message msg);

    /**
     * 结束处于 pause 阶段的 Activity
     */
    void finishPauseActivity(Message msg);

    /**
     * 结束处于 launch 阶段的 Activity
     */
    void finishLaunchActivity(Message msg);

    /**
     * 结束处于 resume 阶段的 Activity
     */
    void finishResumeActivity(Message msg);

}
