// Replacement for BGABadgeView's image view (cn.bingoogolapple.badgeview.BGABadgeImageView): not
// served by any registry here. An ImageView that draws the text given to showTextBadge in white on
// a small red filled circle at its top right corner.
package cn.bingoogolapple.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

public class BGABadgeImageView extends ImageView {

    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mBadgeText;

    public BGABadgeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCirclePaint.setColor(Color.RED);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
    }

    public void showTextBadge(String badgeText) {
        mBadgeText = badgeText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBadgeText == null) {
            return;
        }
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        float textHeight = metrics.descent - metrics.ascent;
        // The circle fits the text with a little room, whichever of its width or height is larger.
        float radius = Math.max(mTextPaint.measureText(mBadgeText), textHeight) / 2 + textHeight / 4;
        float cx = getWidth() - radius;
        float cy = radius;
        canvas.drawCircle(cx, cy, radius, mCirclePaint);
        canvas.drawText(mBadgeText, cx, cy - (metrics.ascent + metrics.descent) / 2, mTextPaint);
    }
}
