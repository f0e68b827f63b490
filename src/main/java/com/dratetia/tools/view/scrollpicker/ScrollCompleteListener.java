package com.dratetia.tools.view.scrollpicker;

import android.view.View;

/**
 * Listener for scrolling completion
 */
public interface ScrollCompleteListener {
    /**
     * Executed when scrolling ends.
     *
     * @param v    Widget
     * @param type Type, -1 from the slot views
     * @param tag  Selected label index. [0,...lastLabelIndex]
     */
    void scrollComplete(View v, int type, int tag);
}
