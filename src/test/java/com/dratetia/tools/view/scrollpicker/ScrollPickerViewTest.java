/*
 * Drags the second slot of a two-slot ScrollPickerView and checks that it settles on a label and
 * reports to the listener exactly once. Touch events go straight to the slot view. The looper is
 * then idled to start the animation, and processUpdate is called while isNeedInvalidate holds,
 * doing the updates that drawing frames would.
 */
package com.dratetia.tools.view.scrollpicker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScrollPickerViewTest {

    @Test
    public void dragSettlesOnLabelAndReportsSlot() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Holds the last reported slot, the last reported index, and the number of reports.
        final int[] picked = {-1, -1, 0};
        ScrollPickerView picker = new ScrollPickerView(activity);
        picker.setScrollCompleteListener((v, slot, index) -> {
            picked[0] = slot;
            picked[1] = index;
            picked[2]++;
        });
        String[] labels = new String[12];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = (i + 1) + "월";
        }
        picker.addSlot(labels, 3, ScrollPickerView.ScrollType.Ranged);
        picker.addSlot(labels, 3, ScrollPickerView.ScrollType.Ranged);
        // Slot 1 starts on index 2, the "3월" label.
        picker.setSlotIndex(1, 2);
        // 300 px high: labels are 60 px apart.
        activity.setContentView(picker, new ViewGroup.LayoutParams(600, 300));
        shadowOf(Looper.getMainLooper()).idle();
        // The slot at child index 1 is the one set above, as its index of 2 confirms.
        AbstractSlotView slot = (AbstractSlotView) picker.getChildAt(1);
        assertEquals(2, slot.getLabelIndex());

        // Drag up about three labels, slowly, then lift.
        long down = 1000;
        float y = 250;
        slot.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, y, 0));
        long t = down;
        // Nineteen moves of 10 px, 100 ms apart, carry y from 250 to 60; 190 px at 60 px per label
        // is about three labels, taking the index from 2 to 5.
        for (int i = 0; i < 19; i++) {
            t += 100;
            y -= 10;
            slot.onTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        slot.onTouchEvent(MotionEvent.obtain(down, t + 100, MotionEvent.ACTION_UP, 50, y, 0));

        // Runs the posted animation start, then the frames that drawing would run.
        shadowOf(Looper.getMainLooper()).idle();
        // The 1000-iteration cap keeps the loop bounded if the slot never stops asking for
        // updates.
        for (int i = 0; i < 1000 && slot.isNeedInvalidate; i++) {
            slot.processUpdate();
        }
        assertEquals(1, picked[0]);
        assertEquals(5, picked[1]);
        // The listener must fire exactly once, after the slot has settled.
        assertEquals(1, picked[2]);
        assertEquals(5, slot.getLabelIndex());
    }
}
