// Replacement for XPopup (com.lxj.xpopup): not served here. A list of choices next to a view; each row is
// itemLayoutId, whose TextView tv_text shows the choice with its icon on the left. A tap reports the row's
// position and text, then closes the popup when autoDismiss.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.AttachPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class AttachListPopupView extends AttachPopupView {
    /** the list's own layout (a ViewGroup the rows go into); 0 for a plain white column */
    private final int listLayoutId;
    private final int itemLayoutId;
    private final String[] data;
    private final int[] iconIds;
    private final OnSelectListener selectListener;

    public AttachListPopupView(@NonNull Context context, String[] data, int[] iconIds, OnSelectListener selectListener, int listLayoutId, int itemLayoutId) {
        super(context);
        this.data = data;
        this.iconIds = iconIds;
        this.selectListener = selectListener;
        this.listLayoutId = listLayoutId;
        this.itemLayoutId = itemLayoutId;
    }

    @Override
    protected void onCreate() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        ViewGroup list;
        if (listLayoutId != 0) {
            list = (ViewGroup) inflater.inflate(listLayoutId, this, false);
        } else {
            LinearLayout column = new LinearLayout(getContext());
            column.setOrientation(LinearLayout.VERTICAL);
            column.setBackgroundColor(Color.WHITE);
            column.setElevation(4 * getResources().getDisplayMetrics().density);
            column.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            list = column;
        }
        int textId = getResources().getIdentifier("tv_text", "id", getContext().getPackageName());
        for (int i = 0; i < data.length; i++) {
            View item = inflater.inflate(itemLayoutId, list, false);
            TextView tvText = item.findViewById(textId);
            tvText.setText(data[i]);
            tvText.setCompoundDrawablesWithIntrinsicBounds(iconIds[i], 0, 0, 0);
            final int position = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectListener.onSelect(position, data[position]);
                    if (popupInfo.autoDismiss) {
                        dismiss();
                    }
                }
            });
            list.addView(item);
        }
        addView(list);
    }
}
