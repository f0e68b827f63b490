/*
 * Decides whether features are unlocked. A charged app always has permission; otherwise a
 * full-permission flag stored through Config decides, and it is cached in memory after the first
 * read or write.
 */
package com.dratetia.service;

import android.content.Context;

import com.dratetia.tools.common.Config;

public class Permission {
    private boolean isChargedApp = false;
    /**
     * Boxed so that null means not yet loaded; getFullPermission fills it lazily from Config,
     * defaulting to false.
     */
    private Boolean isFullPermission = null;

    public Permission(boolean _isChargedApp){
        isChargedApp = _isChargedApp;
    }

    public void setFullPermission(Context context, boolean _isFullPermission){
        Config.setBooleanValue(context, "DRATETIA_FULL_PERMISSION", _isFullPermission);
        isFullPermission = _isFullPermission;
    }

    public boolean getFullPermission(Context context){
        if(isFullPermission == null) isFullPermission = Config.getBooleanValue(context, "DRATETIA_FULL_PERMISSION", false);
        return isFullPermission;
    }

    public boolean getPermission(Context context){
        return (isChargedApp ? true : getFullPermission(context));
    }
}
