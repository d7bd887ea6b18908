/*
 * Text editor that draws ruled lines beneath its text, with a switch to turn the lines off and a
 * setter for their color.
 */
package com.meldatia.app.notepad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

public class LinedEditText extends EditText {

    private Rect bounds;

    private Paint linePaint;

    private boolean ruled = true;

    public LinedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        bounds = new Rect();
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(0x447F3300);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (ruled) {
            // At least 50 lines are drawn, so an empty or short note still looks like ruled paper.
            int lineCount = Math.max(50, getLineCount());
            int baseline = getLineBounds(0, bounds);
            int lineHeight = getLineHeight();
            for (int i = 0; i < lineCount; i++) {
                // Each line sits one pixel below a baseline stepped by line height: with a first
                // baseline of 40 and a height of 30, lines fall at y 41, 71, 101 and so on.
                canvas.drawLine(bounds.left, baseline + i * lineHeight + 1, bounds.right, baseline + i * lineHeight + 1, linePaint);
            }
        }
        // The lines are drawn first, so the text paints over them.
        super.onDraw(canvas);
    }

    public void setLineColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    public void setRuled(boolean value) {
        ruled = value;
        requestLayout();
        invalidate();
    }

}
