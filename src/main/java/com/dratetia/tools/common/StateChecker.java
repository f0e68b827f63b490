/*
 * Remembers a boolean and reports transitions: isChanged stores the new value and returns true
 * only when it differs from the previous one.
 */
package com.dratetia.tools.common;

public class StateChecker {
    private boolean state = false;

    public StateChecker(boolean _state) {
        state = _state;
    }

    public boolean isChanged(boolean _state) {
        boolean changed = false;
        if(state != _state) {
            state = _state;
            changed = true;
        }
        return changed;
    }

    public boolean getState() {
        return state;
    }
}
