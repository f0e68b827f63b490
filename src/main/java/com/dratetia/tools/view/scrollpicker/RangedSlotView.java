/*
 * Slot view with a bounded list: positions past either end show nothing, and the reported index is
 * clamped to the array. The scroller range is set with its loop flag false. onDraw uses the same
 * wheel geometry as the looping variant but skips slots whose index falls outside the labels, then
 * calls processUpdate to continue any animation.
 */
package com.dratetia.tools.view.scrollpicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;

@SuppressLint("ViewConstructor")
class RangedSlotView extends AbstractSlotView {
    private boolean isInit = false;

    /**
     * Constructor
     *
     * @param context  Application Context
     * @param listener Scroll complete listener
     */
    public RangedSlotView(Context context, ScrollCompleteListener listener) {
        super(context, listener);
    }

    /**
     * Gets selected label index
     *
     * @return int selected label index [0,...lastLabelIndex]
     */
    @Override
    public int getLabelIndex() {
        int i = scroller.getCurrentIndex();
        // Clamps the index. Example with 10 labels: -3 gives 0 and 12 gives 9. With an empty array
        // any non-negative index yields -1.
        if (i < 0) {
            i = 0;
        } else if (i >= labels.length) {
            i = labels.length - 1;
        }
        return i;
    }

    @Override
    public void scrollToLabelIndex(int labelIndex) {
        handler.removeCallbacks(scrollHandler);
        if (isShown()) {
            // The target index is passed through unwrapped, so no modulo is applied.
            scroller.moveToIndex(labelIndex);
            handler.post(scrollHandler);
        } else {
            setInitializeIndex(labelIndex, INIT_INDEX_TYPE_MOVE);
        }
    }

    /*
     * Sets the label range from one to other
     * @see android.view.View#onSizeChanged(int, int, int, int)
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The loop flag is false, so scrolling is bounded. The pending index is applied once the
        // row sizes exist.
        scroller.setRange(labelHeight * (labels.length - 1), labelHeight, false);
        initialMove();
    }

    /*
     * Draws
     * @see android.view.View#onDraw(android.graphics.Canvas)
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (!isInit) {
            initDraw();
        }
        final int currentIndex = scroller.getCurrentIndex();
        final int cnt = labels.length;
        final float wheelRadius = (SHOW_LABEL_COUNT / 2f) * (float) labelHeight * (float) 1.03;
        for (int i = -2; i <= 3; i++) {

            if (i == 3 && scroller.getCurrentLabelOffset() <= 2)
                continue;

            int index = currentIndex + i;
            // Out-of-range neighbours are left blank instead of wrapping. At index 0, slots -2 and
            // -1 draw nothing.
            if (index < 0 || index >= cnt) {
                continue;
            }
            float r = scroller.getRadian(i);

            float sin = (float) Math.sin(r);
            float y = wheelRadius * sin;
            float z = (float) Math.cos(r);

            final int nowSize = Math.round((textSize * (1f + z)) / 2f);

            textPaint.setTextSize(nowSize);
            textPaint.setTextScaleX((1f * textSize / nowSize));
            final int gray = Math.min((int) Math.abs(255 * sin), 192);
            textPaint.setColor(Color.argb(255, gray, gray, gray));
            final int fontOffset = Math.round(nowSize * 0.33f);
            // The baseline is the view center plus one third of the scaled size, moved by the
            // wheel's vertical offset.
            canvas.drawText(labels[index], centerWidth, centerOffset + fontOffset + (int) y, textPaint);
        }

        drawLine(canvas);

        processUpdate();
    }
}
