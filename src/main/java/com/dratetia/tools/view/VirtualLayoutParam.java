/*
 * Absolute-layout parameters in a virtual coordinate system whose width is set by setRatio and
 * scaled linearly to the real screen width. Until setRatio runs, every conversion returns its
 * input and the getters return fixed defaults. The virtual height is derived from the usable real
 * height, which leaves out the status bar unless full-screen mode was granted.
 */
package com.dratetia.tools.view;

import android.annotation.SuppressLint;
import android.util.DisplayMetrics;
import android.widget.AbsoluteLayout;

import com.dratetia.tools.common.Utility;

@SuppressLint({ "ViewConstructor", "NewApi"})
public class VirtualLayoutParam extends AbsoluteLayout.LayoutParams { 

	private static boolean isInitialized = false;
	private static float displayDensity = 3;
	private static int  realWidth = 0;
	private static int  realHeight = 0;
	private static int virtualHeight = 0;
	private static int virtualWidth = 0;


	// Class Initialize
	public static void setRatio(int _virtualWidth, final ExtActivity activity) {
		setRatio(_virtualWidth, false, 0xFF000000, activity);
	}

	public static void setRatio(int _virtualWidth, boolean isFullScreenMode, int statusBarColor, final ExtActivity activity) {
		isInitialized = true;	
		// Full-screen counts only if setFullScreenMode returns true. Otherwise the status bar
		// height is subtracted below.
		if(isFullScreenMode)
			isFullScreenMode = activity.setFullScreenMode(statusBarColor);
		// Display Related
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		displayDensity = metrics.density;
		realWidth = metrics.widthPixels;
		realHeight = metrics.heightPixels;
		if(!isFullScreenMode)
			realHeight -= getStatusBarHeight();
		virtualWidth = _virtualWidth;
		virtualHeight = toVirtual(realHeight);
	}

	public static int resetHeight(int _realHeight) {
		realHeight = _realHeight;
		virtualHeight = toVirtual(realHeight);
		return virtualHeight;
	}

	public static int getRealWidth() {
		return realWidth;
	}	

	public static float getWidthInch() {
		return (isInitialized) ? (1.0f * dpFromPixel(realWidth)/160.0f) : 2.35f;
	}	

	public static int dpFromPixel(int p) { 
		return (isInitialized) ? Math.round(p / displayDensity) : p;
	}

	public static int getStatusBarHeight() {
		int apiLevel = Utility.getApiLevel();
		return pixelFromDP((apiLevel >= 23) ? 24 : 25);
	}

	public static int pixelFromDP(int dp) {
		return (isInitialized) ? Math.round(dp * displayDensity) : dp;
	}

	public static int toReal(int p) {
		// Rounds the magnitude and restores the sign, so negative values mirror positive ones. At
		// 720 virtual over 1080 real, 100 becomes 150 and -3 becomes -5, where Math.round(-4.5)
		// alone would give -4.
		return (isInitialized) ? (p >= 0) ? Math.round(p * 1.0f *realWidth/virtualWidth) : -Math.round(-p * 1.0f *realWidth/virtualWidth) : p;
	}

	public static int toVirtual(int p) {
		return (isInitialized) ? (p >= 0) ? Math.round(p * 1.0f *virtualWidth/realWidth) : -Math.round(-p * 1.0f *virtualWidth/realWidth) : p;
	}

	public static int getVirtualHeight() {
		return (isInitialized) ? virtualHeight : 1230;
	}

	public static int getVirtualWidth() {
		return (isInitialized) ? virtualWidth : 720;
	}

	public static VirtualLayoutParam newInstance(int x, int y, int width, int height) {
		return newInstance(x, y, width, height, false);
	}

	public static VirtualLayoutParam newInstance(int x, int y, int width, int height, boolean isSkipToReal) {	
		if(isSkipToReal)
			return new VirtualLayoutParam(x, y, width, height);
		else {
			int rX = toReal(x);
			int rY = toReal(y);
			// Sizes are taken from converted edges rather than converted directly, so boxes that
			// touch stay touching. At a 1.5 ratio, x 1 with width 1 maps to 3 - 2 = 1 pixel.
			// Negative sizes such as MATCH_PARENT pass through unchanged.
			int rWidth = (width < 0) ? width : toReal(x + width) - toReal(x);
			int rHeight = (height < 0) ? height : toReal(y + height) - toReal(y);
			return new VirtualLayoutParam(rX, rY, rWidth, rHeight);
		}
	}

	public static VirtualLayoutParam newInstance(float x, float y, float width, float height) {	
		return newInstance(Math.round(x), Math.round(y), Math.round(width), Math.round(height));
	}

	private VirtualLayoutParam(int x, int y, int width, int height) {
		super(width, height, x, y);
	}

}
