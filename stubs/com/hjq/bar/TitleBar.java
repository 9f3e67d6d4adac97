// Replacement for the TitleBar library's view (com.hjq.bar.TitleBar): not served by any registry here.
// A FrameLayout of three Android TextViews: a back button on the left, the title in the middle and a
// right title or icon; a click on each reaches the OnTitleBarListener. android:title in XML sets the title.
package com.hjq.bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TitleBar extends FrameLayout {

    private final TextView mLeftView;
    private final TextView mTitleView;
    private final TextView mRightView;

    private OnTitleBarListener mListener;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumHeight(dp(48));

        mLeftView = newItem(context, 16);
        // This stub puts the text "返回" on the left item, where TitleBar's default style shows a
        // back-arrow icon there instead.
        mLeftView.setText("返回");
        mTitleView = newItem(context, 18);
        mRightView = newItem(context, 16);
        addView(mLeftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START));
        addView(mTitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        addView(mRightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));

        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.title});
        mTitleView.setText(array.getText(0));
        array.recycle();

        mLeftView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onLeftClick(v);
            }
        });
        mTitleView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onTitleClick(v);
            }
        });
        mRightView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onRightClick(v);
            }
        });
    }

    private TextView newItem(Context context, int sp) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(dp(16), 0, dp(16), 0);
        view.setTextColor(Color.parseColor("#222222"));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setSingleLine();
        return view;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setOnTitleBarListener(OnTitleBarListener listener) {
        mListener = listener;
    }

    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    public void setRightTitle(CharSequence text) {
        mRightView.setText(text);
    }

    public void setRightIcon(int id) {
        mRightView.setCompoundDrawablesWithIntrinsicBounds(0, 0, id, 0);
    }
}
