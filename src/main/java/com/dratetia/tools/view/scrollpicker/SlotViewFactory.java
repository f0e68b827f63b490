/*
 * Creates the slot view subclass that matches a ScrollPickerView.ScrollType: Ranged gives a
 * bounded list and Loop a wrapping one.
 */
package com.dratetia.tools.view.scrollpicker;

import android.content.Context;

class SlotViewFactory {

    public static AbstractSlotView create(Context context,
                                          ScrollPickerView.ScrollType scrollType, ScrollCompleteListener listener) {
        AbstractSlotView view = null;
        // Any other enum value leaves the result null, and a null scrollType throws
        // NullPointerException at the switch.
        switch (scrollType) {
            case Ranged:
                view = new RangedSlotView(context, listener);
                break;
            case Loop:
                view = new LoopSlotView(context, listener);
                break;
        }
        return view;
    }
}
