/*
 * Static helpers that set up text views, edit fields and buttons in one call, converting sizes
 * given in virtual units to pixels through VirtualLayoutParam. Typefaces and a horizontal text
 * scale are kept in static fields and applied by every later initText call. A null typeface falls
 * back to the platform's default normal or bold face. The nested classes hold the int codes the
 * helpers accept.
 */
package com.dratetia.tools.view;

import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dratetia.tools.common.Utility;

public class ViewInitializer {

	private static Typeface normalFace = null;
	private static Typeface boldFace = null;
	private static float textScale = 1.0f;

	public static class GRAVITY {
		public static int TOP_LEFT      = Gravity.TOP | Gravity.LEFT;
		public static int CENTER_LEFT   = Gravity.CENTER_VERTICAL | Gravity.LEFT;
		public static int BOTTOM_LEFT   = Gravity.BOTTOM | Gravity.LEFT;
		public static int TOP_CENTER    = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		public static int CENTER        = Gravity.CENTER;
		public static int BOTTOM_CENTER = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		public static int TOP_RIGHT      = Gravity.TOP | Gravity.RIGHT;
		public static int CENTER_RIGHT   = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
		public static int BOTTOM_RIGHT   = Gravity.BOTTOM | Gravity.RIGHT;
	}

	public static class TYPE_FACE {
		public static int NORMAL  = 0;
		public static int BOLD = 1;
	}

	public static class EDIT_TYPE {
		public static int SINGLE = 0;
		public static int MULTI  = 1;
	}



	public static void setTypeFace(Typeface _normalFace, Typeface _boldFace) {
		int apiLevel = Utility.getApiLevel();
		// Below API 10 the call is ignored, so the getters keep returning the platform defaults.
		if (apiLevel >= 10) {
			normalFace = _normalFace;
			boldFace = _boldFace;
		}
	}

	public static Typeface getNormalFace() {
		return (normalFace != null) ?  normalFace : Typeface.defaultFromStyle(Typeface.NORMAL);
	}

	public static Typeface getBoldFace() {
		return (boldFace != null) ?  boldFace : Typeface.defaultFromStyle(Typeface.BOLD);
	}

	public static void setTextScale(float _textScale) {
		textScale = _textScale;
	}

	public static float getTextScale() {
		return textScale;
	}

	public static void initText(TextView textView, CharSequence text, int textColor, int typeFace, int gravity, int textSize, Rect padding) {
		// A WrapTextView gets a String instead of the CharSequence. A null text goes to the plain
		// setText path.
		if(text != null && textView instanceof WrapTextView)
			((WrapTextView)textView).setText(text.toString());
		else
			textView.setText(text);
		textView.setTextColor(textColor);
		// With a scale of 1, the view's existing horizontal scale is left unchanged.
		if(textScale !=1)
			textView.setTextScaleX(textScale);
		// Any code other than NORMAL or BOLD leaves the view's typeface as it is.
		if(typeFace == TYPE_FACE.NORMAL)
			textView.setTypeface(getNormalFace());
		else if(typeFace == TYPE_FACE.BOLD)
			textView.setTypeface(getBoldFace());
		textView.setGravity(gravity);
		// textSize is in virtual units, so it is scaled to real pixels and set with
		// COMPLEX_UNIT_PX, which skips sp scaling. For example, 30 at 720 virtual over 1080 real
		// pixels becomes 45 px.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, VirtualLayoutParam.toReal(textSize));
		if(padding != null)
			textView.setPadding(VirtualLayoutParam.toReal(padding.left), VirtualLayoutParam.toReal(padding.top), VirtualLayoutParam.toReal(padding.right), VirtualLayoutParam.toReal(padding.bottom));
	}

	public static void setLineSpacing(TextView textView, int virtualSpace) {
		textView.setLineSpacing(VirtualLayoutParam.toReal(virtualSpace), 0 );
	}

	public static void addTextStyle(TextView textView, int flag) {
		// ORs a Paint flag such as UNDERLINE_TEXT_FLAG into the current flags. removeTextStyle
		// clears the same bits with AND NOT.
		textView.setPaintFlags(textView.getPaintFlags() | flag);			
	}

	public static void removeTextStyle(TextView textView, int flag) {	
		textView.setPaintFlags(textView.getPaintFlags() & ~flag);
	}

	public static void initEdit(EditText editText, int editType, String hint, int hintTextColor) {
		// The multi-line type also lets the keyboard insert newlines. The single type forces one
		// line.
		if(editType == EDIT_TYPE.MULTI)
			editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE);
		else {
			editText.setInputType(InputType.TYPE_CLASS_TEXT);
			editText.setSingleLine(true);
		}
		editText.setHint(hint);
		editText.setHintTextColor(hintTextColor);
	}
	
	public static void initButton(View button, int id, View.OnClickListener listener) {
		button.setId(id);
		button.setOnClickListener(listener);
	}

}
