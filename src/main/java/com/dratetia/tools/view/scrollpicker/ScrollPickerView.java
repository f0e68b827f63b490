package com.dratetia.tools.view.scrollpicker;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dratetia.tools.view.VirtualLayoutParam;

import java.util.ArrayList;

/**
 * Wheels side by side, each as wide as its weight. A wheel that comes to rest is reported to the
 * listener with its slot index (0 for the first addSlot) and its label index.
 */
public class ScrollPickerView extends LinearLayout implements ScrollCompleteListener {

    public enum ScrollType {
        /**
         * Stops at the first and the last label.
         */
        Ranged,
        /**
         * Wraps from the last label to the first.
         */
        Loop
    }

    private ArrayList<AbstractSlotView> slots = new ArrayList<>();
    private ScrollCompleteListener listener;
    private int textSize = VirtualLayoutParam.toReal(30);

    public ScrollPickerView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    /**
     * Text size in real pixels, for the slots added later as well.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        for (AbstractSlotView slot : slots) {
            slot.setTextSize(textSize);
        }
    }

    public void setScrollCompleteListener(ScrollCompleteListener listener) {
        this.listener = listener;
    }

    public void addSlot(String[] labels, int weight, ScrollType scrollType) {
        AbstractSlotView slot = SlotViewFactory.create(getContext(), scrollType, this);
        slot.setLabels(labels);
        slot.setTextSize(textSize);
        slots.add(slot);
        addView(slot, new LayoutParams(0, LayoutParams.MATCH_PARENT, weight));
    }

    /**
     * Later slots move down one index.
     */
    public void removeSlot(int index) {
        removeView(slots.remove(index));
    }

    /**
     * Selects the label without animation and without a scrollComplete call.
     */
    public void setSlotIndex(int slot, int labelIndex) {
        slots.get(slot).setLabelIndex(labelIndex);
    }

    public void invalidateLayout() {
        requestLayout();
        invalidate();
    }

    @Override
    public void scrollComplete(View v, int type, int tag) {
        // Slot views report -1 as the type; the listener gets the slot index instead.
        if (listener != null) {
            listener.scrollComplete(v, slots.indexOf(v), tag);
        }
    }
}
