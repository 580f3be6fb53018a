// Stand-in for MagicIndicator's LinePagerIndicator (reached as app.core.LineIndicatorView; not served): a line at
// the bottom that slides between the tabs with the pager. Mode 2 (exact) draws it lineWidth wide, centred under
// the tab; other modes span the tab.
package app.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LineIndicatorView extends View implements PagerIndicator {
    public static final int MODE_EXACTLY = 2;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();
    private List<RectF> tabs = new ArrayList<>();
    private int mode;
    private float lineWidth, lineHeight;

    public LineIndicatorView(Context context) {
        super(context);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) { this.mode = mode; }

    public void setLineWidth(float lineWidth) { this.lineWidth = lineWidth; }

    public void setLineHeight(float lineHeight) { this.lineHeight = lineHeight; }

    public void setColors(int... colors) {
        if (colors.length > 0) paint.setColor(colors[0]);
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<RectF> tabBounds) {
        tabs = tabBounds;
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        if (tabs.isEmpty()) return;
        RectF cur = tabs.get(Math.min(Math.max(position, 0), tabs.size() - 1));
        RectF next = tabs.get(Math.min(Math.max(position + 1, 0), tabs.size() - 1));
        float left = cur.left + (next.left - cur.left) * offset;
        float right = cur.right + (next.right - cur.right) * offset;
        if (mode == MODE_EXACTLY) {
            float center = (left + right) / 2;
            left = center - lineWidth / 2;
            right = center + lineWidth / 2;
        }
        line.set(left, getHeight() - lineHeight, right, getHeight());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(line, lineHeight / 2, lineHeight / 2, paint);
    }
}
