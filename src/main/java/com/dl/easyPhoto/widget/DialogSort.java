/*
 * Popup attached to an anchor view that offers five list orderings. Each option calls its own
 * listener method, highlights itself in the primary color, resets the other four to black and then
 * dismisses. The highlight lives on this instance's views, so it is only remembered if the same
 * DialogSort object is shown again.
 */
package com.dl.easyPhoto.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ColorUtils;
import com.dl.easyPhoto.R;
import com.lxj.xpopup.core.AttachPopupView;

public class DialogSort extends AttachPopupView {
    /**
     * One callback per option, wired as follows: tv0 to onTimeDelete, tv1 to onFileSizeBig2Small,
     * tv2 to onFileSizeSmall2Big, tv3 to onTimeNew2Old and tv4 to onTimeOld2New.
     */
    public interface OnSortClickListener {
        void onFileSizeBig2Small(View v);

        void onFileSizeSmall2Big(View v);

        void onTimeNew2Old(View v);

        void onTimeOld2New(View v);

        void onTimeDelete(View v);
    }

    /**
     * Must be non-null, because every option handler calls it without a check.
     */
    private OnSortClickListener onSortClickListener;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    private TextView tv0;

    public DialogSort(@NonNull Context context, OnSortClickListener onSortClickListener) {
        super(context);
        this.onSortClickListener = onSortClickListener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
        // All five handlers follow the same pattern: notify the listener first, then recolor, then
        // dismiss. Adding an option means adding its reset line to each of the other handlers.
        tv0.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onSortClickListener.onTimeDelete(v);
                // After any tap exactly one option is colorPrimary; for example, tapping tv0 after
                // tv3 turns tv0 primary and tv3 back to font_black.
                tv0.setTextColor(ColorUtils.getColor(R.color.colorPrimary));
                tv2.setTextColor(ColorUtils.getColor(R.color.font_black));
                tv1.setTextColor(ColorUtils.getColor(R.color.font_black));
                tv3.setTextColor(ColorUtils.getColor(R.color.font_black));
                tv4.setTextColor(ColorUtils.getColor(R.color.font_black));
                dismiss();
            }
        });
        tv1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener does the actual sorting; this popup only records the choice
                // visually.
                onSortClickListener.onFileSizeBig2Small(v);
                tv1.setTextColor(ColorUtils.getColor(R.color.colorPrimary));
                tv2.setTextColor(ColorUtils.getColor(R.color.font_black));
                tv3.setTextColor(ColorUtils.getColor(R.color.font_black));
                tv4.setTextColor(ColorUtils.getColor(R.color.font_black));
                tv0.setTextColor(ColorUtils.getColor(R.color.font_black));
                dismiss();
            }
        });
        tv2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onSortClickListener.onFileSizeSmall2Big(v);
                tv2.setTextColor(ColorUtils.getColor(R.color.colorPrimary));
                tv1.setTextColor(ColorUtils.getColor(R.color.font_black));
                tv3.setTextColor(ColorUtils.getColor(R.color.font_black));
                tv4.setTextColor(ColorUtils.getColor(R.color.font_black));
                tv0.setTextColor(ColorUtils.getColor(R.color.font_black));
                dismiss();
            }
        });
        tv3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onSortClickListener.onTimeNew2Old(v);
                tv3.setTextColor(ColorUtils.getColor(R.color.colorPrimary));
                tv2.setTextColor(ColorUtils.getColor(R.color.font_black));
                tv1.setTextColor(ColorUtils.getColor(R.color.font_black));
                tv4.setTextColor(ColorUtils.getColor(R.color.font_black));
                tv0.setTextColor(ColorUtils.getColor(R.color.font_black));
                dismiss();
            }
        });
        tv4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onSortClickListener.onTimeOld2New(v);
                tv4.setTextColor(ColorUtils.getColor(R.color.colorPrimary));
                tv2.setTextColor(ColorUtils.getColor(R.color.font_black));
                tv3.setTextColor(ColorUtils.getColor(R.color.font_black));
                tv1.setTextColor(ColorUtils.getColor(R.color.font_black));
                tv0.setTextColor(ColorUtils.getColor(R.color.font_black));
                dismiss();
            }
        });
    }

    /**
     * tv0 to tv4 bind to tv_0 to tv_4 in dialog_sort; they must exist there, or the handlers in
     * onCreate fail on a null view.
     */
    private void initView() {
        tv1 = findViewById(R.id.tv_1);
        tv2 = findViewById(R.id.tv_2);
        tv3 = findViewById(R.id.tv_3);
        tv4 = findViewById(R.id.tv_4);
        tv0 = findViewById(R.id.tv_0);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_sort;
    }
}
