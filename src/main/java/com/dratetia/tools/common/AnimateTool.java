/*
 * Static helpers that build a view animation, apply its duration, fill-after flag and optional
 * interpolator, then start it on the given view at once. A second group sets the enter and exit
 * animations for an activity switch. Translate and alpha follow the same pattern. The two shorter
 * scale overloads fill in default pivots and a null listener and pass everything to the full
 * overload. Each activity helper passes one pair of animation resources to activityAnimate.
 */
package com.dratetia.tools.common;

import android.app.Activity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.dratetia.R;

/**
 * Android Åø
 *
 */
public class AnimateTool
{
	/**
	 * À§Ä¡ º¯°æ ¾Ö´Ï¸ÞÀÌ¼Ç
	 *
	 */
	public static void translateAnimate(int fromXPos, int toXPos, int fromYPos, int toYPos, int duration, boolean isAfter, View animateView, Interpolator interpolator)
	{
		TranslateAnimation translate = null;
		// A zero or negative duration builds the animation with start equal to end, so the view
		// jumps straight to the target instead of sliding; e.g. duration 0 with X 0→100 becomes
		// 100→100.
		if(duration > 0)
			translate = new TranslateAnimation(fromXPos, toXPos, fromYPos, toYPos);
		else
			translate = new TranslateAnimation(toXPos, toXPos, toYPos, toYPos);

		translate.setDuration(duration);
		// With isAfter true the end state stays visible after the animation finishes; with false
		// the view returns to how it was drawn before.
		translate.setFillAfter(isAfter);
		if(interpolator != null)
			translate.setInterpolator(interpolator);
		animateView.startAnimation(translate);
	}

	/**
	 * Åõ¸íµµ º¯°æ ¾Ö´Ï¸ÞÀÌ¼Ç
	 *
	 */
	public static void alphaAnimate(float fromAlpha, float toAlpha, int duration, boolean isAfter, View animateView, Interpolator interpolator)
	{
		AlphaAnimation alpha = null;
		// Same zero-duration rule as translation: the view shows toAlpha immediately.
		if(duration > 0)
			alpha = new AlphaAnimation(fromAlpha, toAlpha);
		else
			alpha = new AlphaAnimation(toAlpha, toAlpha);

		alpha.setDuration(duration);
		alpha.setFillAfter(isAfter);
		if(interpolator != null)
			alpha.setInterpolator(interpolator);
		animateView.startAnimation(alpha);
	}

	/**
	 * Å©±â º¯°æ ¾Ö´Ï¸ÞÀÌ¼Ç
	 *
	 */
	public static void scaleAnimate(float fromXScale, float toXScale, float fromYScale, float toYScale, int duration, boolean isAfter, View animateView, Interpolator interpolator)
	{
		// Pivot RELATIVE_TO_SELF with value 0 scales around the view's top-left corner. Unlike
		// translate and alpha, scaling has no zero-duration special case.
		AnimateTool.scaleAnimate(fromXScale, toXScale, fromYScale, toYScale, 
				ScaleAnimation.RELATIVE_TO_SELF, 0,
				ScaleAnimation.RELATIVE_TO_SELF, 0, 
				duration, isAfter, animateView, interpolator);
	}

	/**
	 * Å©±â º¯°æ ¾Ö´Ï¸ÞÀÌ¼Ç
	 *
	 */
	public static void scaleAnimate(float fromXScale, float toXScale, float fromYScale, float toYScale, int pivotXType, float pivotXValue, int pivotYType, float pivotYValue, int duration, boolean isAfter, View animateView, Interpolator interpolator)
	{
		scaleAnimate(fromXScale, toXScale, fromYScale, toYScale, 
				pivotXType, pivotXValue, 
				pivotYType, pivotYValue, 
				duration, isAfter, animateView, interpolator, null);
	}
	
	/**
	 * Å©±â º¯°æ ¾Ö´Ï¸ÞÀÌ¼Ç
	 *
	 */
	public static void scaleAnimate(float fromXScale, float toXScale, float fromYScale, float toYScale, int pivotXType, float pivotXValue, int pivotYType, float pivotYValue, int duration, boolean isAfter, View animateView, Interpolator interpolator, Animation.AnimationListener createListener)
	{
		ScaleAnimation scale = new ScaleAnimation(fromXScale, toXScale, fromYScale, toYScale, pivotXType, pivotXValue, pivotYType, pivotYValue);
		scale.setDuration(duration);
		scale.setFillAfter(isAfter);
		if(interpolator != null)
			scale.setInterpolator(interpolator);
		if(createListener != null)
			scale.setAnimationListener(createListener);
			// Runs whether or not a listener was given.
			animateView.startAnimation(scale);
	}
	
	/**
	 * Æ®·£Áö¼Ç ¾Ö´Ï¸ÞÀÌ¼Ç
	 *
	 */
	public static void forwardActivityAnimate(Activity activity)
	{
		activityAnimate(activity, R.anim.forward_enter, R.anim.forward_exit);
	}
	
	/**
	 * Æ®·£Áö¼Ç ¾Ö´Ï¸ÞÀÌ¼Ç
	 *
	 */
	public static void backwardActivityAnimate(Activity activity)
	{
		activityAnimate(activity, R.anim.backward_enter, R.anim.backward_exit);
	}
	
	/**
	 * ÆäÀÌµå ÀÎ ¾Ö´Ï¸ÞÀÌ¼Ç
	 *
	 */
	public static void fadeinActivityAnimate(Activity activity)
	{
		activityAnimate(activity, R.anim.fadein_enter, R.anim.fadein_exit);
	}
	
	/**
	 * ÆäÀÌµå ÀÎ ¾Ö´Ï¸ÞÀÌ¼Ç
	 *
	 */
	public static void fadeoutActivityAnimate(Activity activity)
	{
		activityAnimate(activity, R.anim.fadeout_enter, R.anim.fadeout_exit);
	}
	
	/**
	 * Æ®·£Áö¼Ç ¾Ö´Ï¸ÞÀÌ¼Ç
	 *
	 */
	public static void activityAnimate(Activity activity, int inAnimId, int outAnimId)
	{
		// Android applies this override only when it is called right after startActivity or
		// finish.
		activity.overridePendingTransition(inAnimId, outAnimId);
	}
}
