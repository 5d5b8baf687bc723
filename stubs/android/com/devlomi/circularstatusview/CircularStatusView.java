// Stand-in for devlomi's CircularStatusView: a ring split into one arc per story, each in its own colour.
package com.devlomi.circularstatusview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;

public class CircularStatusView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SparseIntArray colors = new SparseIntArray();
    private final RectF oval = new RectF();
    private int count, color = 0xFF25D366;

    public CircularStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // This stub ignores the XML attributes and uses a fixed 3dp stroke and default colour,
        // while the library reads portion width, spacing, count and colour from them.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setPortionsCount(int n) {
        count = n;
        colors.clear();
        invalidate();
    }

    public void setPortionColorForIndex(int index, int c) {
        colors.put(index, c);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (count <= 0) return;
        float half = paint.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        float sweep = 360f / count, gap = count > 1 ? Math.min(6, sweep / 4) : 0;
        for (int i = 0; i < count; i++) {
            paint.setColor(colors.get(i, color));
            canvas.drawArc(oval, -90 + i * sweep + gap / 2, sweep - gap, false, paint);
        }
    }
}
