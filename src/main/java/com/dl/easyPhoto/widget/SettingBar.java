/*
 * Horizontal row of fixed look: a weighted left label with an optional icon, then a grey right
 * text, both built in code with sizes in dp and sp. The two layout attributes are read once, in
 * the constructor.
 */
package com.dl.easyPhoto.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.SizeUtils;
import com.dl.easyPhoto.R;

/**
 * 设置条
 * The left label and icon come from the layout (bar_leftText, bar_leftIcon); the right text is set
 * in code. Child views given in the layout follow the right text.
 */
public class SettingBar extends LinearLayout {
    private TextView tvLeft;
    private TextView tvRight;

    public SettingBar(Context context) {
        this(context, null);
    }

    public SettingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // A bar is at least 52dp high even when its texts are shorter, and has 16dp of padding on
        // the left and right.
        setMinimumHeight(SizeUtils.dp2px(52));
        setPadding(SizeUtils.dp2px(16), 0, SizeUtils.dp2px(16), 0);

        tvLeft = new TextView(context);
        tvLeft.setTextColor(ContextCompat.getColor(context, R.color.font_black));
        // setTextSize(float) takes sp, so the label scales with the user's font size.
        tvLeft.setTextSize(15);
        tvLeft.setCompoundDrawablePadding(SizeUtils.dp2px(10));
        tvRight = new TextView(context);
        tvRight.setTextColor(ContextCompat.getColor(context, R.color.font_gray));
        tvRight.setTextSize(14);

        // Both attributes are optional: with no text the label is empty, and with no icon the
        // label has no drawable.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SettingBar);
        tvLeft.setText(array.getString(R.styleable.SettingBar_bar_leftText));
        tvLeft.setCompoundDrawablesWithIntrinsicBounds(array.getDrawable(R.styleable.SettingBar_bar_leftIcon), null, null, null);
        // The TypedArray has to go back to the pool once both values are read, and it can't be
        // used after this.
        array.recycle();

        // Width 0 with weight 1 gives the label all the space left over, which pushes the right
        // text to the far end.
        addView(tvLeft, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(tvRight);
    }

    public void setRightText(CharSequence text) {
        tvRight.setText(text);
    }

    /**
     * Returns what the right TextView currently shows, which is empty if setRightText was never
     * called.
     */
    public CharSequence getRightText() {
        return tvRight.getText();
    }
}
