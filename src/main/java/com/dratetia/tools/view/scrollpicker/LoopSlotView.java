/*
 * Slot view whose labels repeat endlessly: indices are reduced modulo the label count, and the
 * scroller range is set with its loop flag true. onDraw places up to six neighbouring labels on a
 * virtual wheel, scaling and greying each by its angle, then calls processUpdate to continue any
 * animation. The label array must not be empty, or the modulo throws ArithmeticException.
 */
package com.dratetia.tools.view.scrollpicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;

/**
 * Drawing class for Loop Style View
 */
@SuppressLint("ViewConstructor")
class LoopSlotView extends AbstractSlotView {
    private boolean isInit = false;

    /**
     * Constructor
     *
     * @param context  Application Context
     * @param listener Scroll complete listener
     */
    public LoopSlotView(Context context, ScrollCompleteListener listener) {
        super(context, listener);
    }

    @Override
    public int getLabelIndex() {
        int i = scroller.getCurrentIndex();
        int cnt = labels.length;
        // Java's % keeps the sign, so a negative result is shifted up. For example, -7 with 5
        // labels gives -2 and then 3.
        i = i % cnt;

        if (i < 0) {
            i += cnt;
        }
        return i;
    }

    @Override
    public void setLabelIndex(int labelIndex) {
        int cnt = labels.length;
        // Example: 12 with 5 labels becomes 2. A negative input keeps its sign here.
        labelIndex = labelIndex % cnt;
        super.setLabelIndex(labelIndex);
    }

    @Override
    public void scrollToLabelIndex(int labelIndex) {
        int cnt = labels.length;
        labelIndex = labelIndex % cnt;
        super.scrollToLabelIndex(labelIndex);
    }

    /**
     * Sets the size of the View
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The range covers all rows but the last, and the loop flag is true. The pending index is
        // applied only after the sizes exist.
        scroller.setRange(labelHeight * (labels.length - 1), labelHeight, true);
        initialMove();
    }

    /**
     * Draw View
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (!isInit) {
            initDraw();
        }
        final int currentIndex = scroller.getCurrentIndex();
        final int cnt = labels.length;
        // The wheel radius is 2.5 rows, plus 3 percent. Example: labelHeight 60 gives 154.5.
        final float wheelRadius = (SHOW_LABEL_COUNT / 2f) * (float) labelHeight * (float) 1.03;
        // Slots -2 through 3 around the current label are drawn. Slot 3 is drawn only when the
        // current label offset exceeds 2.
        for (int i = -2; i <= 3; i++) {

            if (i == 3 && scroller.getCurrentLabelOffset() <= 2)
                continue;

            int index = currentIndex + i;
            index = index % cnt;
            if (index < 0) {
                index += cnt;
            }
            float r = scroller.getRadian(i);

            float sin = (float) Math.sin(r);
            float y = wheelRadius * sin;
            float z = (float) Math.cos(r);

            // Height follows the cosine of the angle, and scaleX is its inverse, which keeps glyph
            // width constant. Example: textSize 30 at z=0 gives size 15 and scale 2.
            final int nowSize = Math.round((textSize * (1f + z)) / 2f);

            textPaint.setTextSize(nowSize);
            textPaint.setTextScaleX((1f * textSize / nowSize));
            // A label near the center, where sin is near 0, is close to black. Grey grows with the
            // angle and is capped at 192.
            final int gray = Math.min((int) Math.abs(255 * sin), 192);
            textPaint.setColor(Color.argb(255, gray, gray, gray));
            final int fontOffset = Math.round(nowSize * 0.33f);
            canvas.drawText(labels[index], centerWidth, centerOffset + fontOffset + (int) y, textPaint);
        }

        drawLine(canvas);

        // Calling processUpdate after painting makes each frame trigger the next while the
        // scroller is moving.
        processUpdate();
    }
}
