// Replacement for the CircleProgressBar library's view (com.dinuscxj.progressbar.CircleProgressBar):
// not served by any registry here. Draws a grey ring and over it a blue arc from the top, clockwise,
// covering the share given to setProgress (0 to 100).
package com.dinuscxj.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class CircleProgressBar extends View {

    private static final int MAX = 100;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private int mProgress;

    /**
     * attrs is passed only to View: the library's view reads its own styleable attributes such as
     * colours and stroke width, while this stub reads none and fixes a 6dp stroke and both colours
     * in code.
     */
    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(width);
        mTrackPaint.setColor(Color.parseColor("#FFE6EEF8"));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(width);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(Color.parseColor("#FF157CFD"));
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = mTrackPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        mBounds.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawArc(mBounds, 0, 360, false, mTrackPaint);
        if (mProgress > 0) {
            canvas.drawArc(mBounds, -90, 360f * mProgress / MAX, false, mProgressPaint);
        }
    }
}
