package com.dl.easyPhoto.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 倒计时按钮
 * start() disables the view and shows the remaining seconds followed by the label text, one step a
 * second; at the end it restores the text it had and enables itself again.
 */
public class CountdownView extends AppCompatTextView implements Runnable {
    /**
     * 倒计时秒数，默认60秒（短信验证码）
     */
    private int totalTime = 60;
    /**
     * 秒数后的文字
     */
    private String txt = "秒";
    private int currentTime;
    private CharSequence recordText;
    private boolean isCount;

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public boolean isCount() {
        return isCount;
    }

    public void start() {
        recordText = getText();
        setEnabled(false);
        isCount = true;
        currentTime = totalTime;
        post(this);
    }

    @Override
    public void run() {
        if (currentTime == 0) {
            isCount = false;
            setText(recordText);
            setEnabled(true);
        } else {
            setText(currentTime + txt);
            currentTime--;
            postDelayed(this, 1000);
        }
    }
}
