/*
 * Lazily creates a single SoundPool holder that preloads three raw sounds at construction and
 * plays them on request by their load-order id.
 */
package com.dl.easyPhoto.util;

import android.content.Context;
import android.media.SoundPool;

import com.dl.easyPhoto.R;

public class SoundPoolUtil {
    private SoundPool soundPool;
    private static SoundPoolUtil soundPoolUtil;

    /**
     * The first caller's context is used to load the sounds, and later calls return the same
     * instance.
     */
    public static SoundPoolUtil getInstance(Context context) {
        if (soundPoolUtil == null)
            soundPoolUtil = new SoundPoolUtil(context);
        return soundPoolUtil;
    }

    private SoundPoolUtil(Context context) {
        this.soundPool = new SoundPool.Builder().build();
        // 加载顺序决定播放时使用的声音id（从1开始）
        soundPool.load(context, R.raw.audio_delete, 1);
        soundPool.load(context, R.raw.audio_collect, 1);
        soundPool.load(context, R.raw.audio_clear, 1);
    }

    public void play(int number) {
        // Plays at full volume on both channels, with priority 0, no loop and normal rate. For
        // example, number 2 plays audio_collect.
        soundPool.play(number, 1f, 1f, 0, 0, 1f);
    }
}
