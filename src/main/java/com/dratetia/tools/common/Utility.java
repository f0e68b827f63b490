/*
 * Static helpers for the app's screens and services, covering unit conversion, drawable building,
 * dialogs and toasts, files, zip extraction, serialization, hex and URL-parameter conversion,
 * network, permission, account and device queries, license message packing through Encryption, and
 * root checks. Run-once flags, period stamps and per-day counters are kept by tag through Config,
 * so their results depend on what earlier calls stored. Many methods catch their own exceptions
 * and return a default such as null, -1, false, "null" or an empty result instead of throwing. The
 * alert builder depends on VirtualLayoutParam's shared ratio, switching it to a 720-wide space and
 * back around the layout it creates. The one field changed at run time is oldSound, used by the
 * sound helpers.
 */
package com.dratetia.tools.common;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratetia.tools.encrypt.Encryption;
import com.dratetia.tools.view.ExtActivity;
import com.dratetia.tools.view.ExtDialog;
import com.dratetia.tools.view.RestartActivity;
import com.dratetia.tools.view.ViewInitializer;
import com.dratetia.tools.view.VirtualLayoutParam;
import com.dratetia.tools.view.WrapTextView;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

@SuppressLint("RtlHardcoded")
public class Utility {
	/**
	 * Network types probed in this order by isNetworkEnabled; the first one reported connected or
	 * available ends the search.
	 */
	private static int[] CONNECTION_TYPE_LIST = new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_ETHERNET, ConnectivityManager.TYPE_WIMAX};
	/**
	 * Selectors for getLocalIpAddress; any other value matches neither address branch, so that
	 * method then returns null.
	 */
	public static final int IP_TYPE_IPV4 = 1;
	public static final int IP_TYPE_IPV6 = 2;

	/**
	 * Direction codes accepted by getShadowImage, which rejects values outside 0..3; TOP and
	 * BOTTOM draw horizontal lines, LEFT and RIGHT vertical ones.
	 */
	public static class SHADOW_DIRECTION {
		public static int TOP = 0;
		public static int BOTTOM = 1;
		public static int LEFT = 2;
		public static int RIGHT = 3;
	}


	/**
	 * Screen(가상 SIZE)에서의 DP를 DP(밀도단위)로 변환한다.
	 *
	 * @param pixel   Screen에서의 사용된 DP
	 * @param context 액티비티 정보
	 * @return DP(밀도단위)
	 */
	public static int dpFromPixel(final int pixel, final Context context) {
		// Divides by the display density, so 30 at density 2.0 becomes 15; Math.round rounds
		// halves up, so 3 at density 2.0 becomes 2.
		final float scale = context.getResources().getDisplayMetrics().density;
		return Math.round((float) pixel / scale);
	}


	/**
	 * DP(밀도단위)를 Screen(가상 SIZE)에서의 DP로 변환한다.
	 *
	 * @param dp      DP(밀도단위)
	 * @param context 액티비티 정보
	 * @return Screen에서의 사용된 DP
	 */
	public static int pixelFromDP(final int dp, final Context context) {
		// Multiplies by density and rounds, so 15 at density 2.0 gives 30 and 1 at density 1.5
		// gives 2.
		final float scale = context.getResources().getDisplayMetrics().density;
		return Math.round((float) dp * scale);
	}

	public static String getAppFolder(final Context context) {
		String strAppDir = context.getFilesDir().getPath();
		// Guarantees a trailing slash so callers can append file names directly.
		if (strAppDir.charAt(strAppDir.length() - 1) != '/') {
			strAppDir += '/';
		}

		return strAppDir;
	}


	/**
	 * Uses the same radius for all four corners by delegating to the array form.
	 */
	public static ShapeDrawable getRoundRectDrawable(final int color, final int round) {
		return getRoundRectDrawable(color, new int[]{round, round, round, round});
	}

	public static ShapeDrawable getRoundRectDrawable(final int color, final int[] round) {
		RoundRectShape rect = null;

		// Each of the first four entries becomes both the x and y radius of one corner, in
		// RoundRectShape's order starting top-left and going clockwise; null or fewer than four
		// entries gives square corners, and entries past the fourth are ignored.
		if (round != null && round.length >= 4) {
			rect = new RoundRectShape(new float[]{round[0], round[0], round[1], round[1], round[2], round[2], round[3], round[3]}, null, null);
		} else {
			rect = new RoundRectShape(new float[]{0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f}, null, null);
		}

		final ShapeDrawable sd = new ShapeDrawable(rect);
		final Paint paint = sd.getPaint();
		paint.setColor(color);

		return sd;
	}


	/**
	 * Returns true only on the first call for a tag: the flag is read with default false and set
	 * to true at once, so later calls read true and return false.
	 */
	public static boolean isOneTime(final Context context, final String strTag) {
		boolean isSuccess = false;
		final boolean isOneTime = Config.getBooleanValue(context, strTag, false);
		if (!isOneTime) {
			Config.setBooleanValue(context, strTag, true);
			isSuccess = true;
		}

		return isSuccess;
	}

	/**
	 * Unlike isOneTime this only reads the flag; it keeps returning true until isRunTimeComplete
	 * stores true for the same tag, so a caller can mark the work done only once it has succeeded.
	 */
	public static boolean isRunTime(final Context context, final String strTag) {
		return !Config.getBooleanValue(context, strTag, false);
	}

	public static void isRunTimeComplete(final Context context, final String strTag) {
		Config.setBooleanValue(context, strTag, true);
	}

	/**
	 * Returns true at most once per nPeriod milliseconds per tag and stores the current time only
	 * when it does. A missing or unparsable stored value reads as 0, so the first call succeeds
	 * whenever nPeriod does not exceed the current epoch time; with nPeriod 60000 and a stamp 1000
	 * ms old, the check fails and the stamp stays unchanged.
	 */
	public static boolean isAfterPeriod(final Context context, final String strTag, final long nPeriod) {
		boolean isSuccess = false;

		//마지막 확인 시간을 불러온다.
		final long lastTime = parseLong(Config.getStrValue(context, strTag, null), 0);

		//현재 시간을 불러온다.
		final long currentTime = System.currentTimeMillis();

		//현재시간이 마지막 확인시간 이후면 
		if (currentTime >= lastTime + nPeriod) {
			//현재 시간을 저장한다.
			Config.setStrValue(context, strTag, String.valueOf(currentTime));
			isSuccess = true;
		}

		return isSuccess;
	}

	/**
	 * Allows up to nCount successes per local day per tag, storing the day and the count together
	 * as one string of the form DAY_N, where DAY is the ten-character date prefix.
	 */
	public static boolean isSeveralTimeOfDay(final Context context, final String strTag, int nCount) {
		//하루 해당 횟수 이상 사용 체크 유무를 구하고 처리함
		boolean isSuccess = false;

		// A count below 1 is raised to 1, so the call still succeeds once per day.
		if (nCount < 1) {
			nCount = 1;
		}

		int nSuccessCount = 0;

		// Timestamp.toString begins with yyyy-mm-dd in the default time zone, so the first ten
		// characters identify the local day.
		final String strCurrentDate = (new Timestamp(System.currentTimeMillis())).toString().substring(0, 10);

		final String strLastDate = Config.getStrValue(context, strTag, null);
		// Only a value from the same day is counted; a value from another day, or a missing or too
		// short one, restarts the count at 1 below. The minimum length of 12 makes sure index 11,
		// just past the underscore, exists.
		if (strLastDate != null && strLastDate.length() >= 12 && strLastDate.startsWith(strCurrentDate)) {
			// An unparsable count gives -1, which is below any nCount, so the call succeeds and
			// stores DAY_0 after the increment.
			nSuccessCount = parseInt(strLastDate.substring(11));

			// With nCount 3 and a stored DAY_3, the day's third success has already happened, so
			// the call fails without writing anything.
			if (nSuccessCount >= nCount) {
				return isSuccess;
			}
		}

		nSuccessCount++;

		final String strNewData = strCurrentDate + "_" + nSuccessCount;
		Config.setStrValue(context, strTag, strNewData);

		isSuccess = true;

		return isSuccess;

	}

	/**
	 * The resource must decode to a BitmapDrawable, otherwise the cast throws ClassCastException.
	 */
	public static BitmapDrawable cutImageForBackground(final Context context, final int nImageResID, final int nOriginalWidth, final int nOriginalHeight) {
		final BitmapDrawable obBackgroundBitmap = (BitmapDrawable) context.getResources().getDrawable(nImageResID);
		final Bitmap bitmapSource = obBackgroundBitmap.getBitmap();

		return cutImageForBackground(context, bitmapSource, nOriginalWidth, nOriginalHeight);
	}


	/**
	 * Crops the source vertically around its centre so its aspect ratio matches
	 * nOriginalWidth:nOriginalHeight while keeping the full width. Example: a 1000x800 bitmap with
	 * a 720x480 target needs round(1000*480/720) = 667 rows, so rows 66 to 732 are kept. When the
	 * needed height is not smaller than the bitmap's own, the bitmap is wrapped as is, with no
	 * padding or scaling.
	 */
	public static BitmapDrawable cutImageForBackground(final Context context, final Bitmap bitmapSource, final int nOriginalWidth, final int nOriginalHeight) {
		final int nOldWidth = bitmapSource.getWidth();
		final int nOldHeight = bitmapSource.getHeight();
		//원래 비율에서 잘라야 할 비율 게산
		final int nNeedHeight = (int) Math.round(1.0 * nOldWidth * nOriginalHeight / nOriginalWidth);

		BitmapDrawable bdBackgroundOriginal = null;
		if (nNeedHeight >= nOldHeight) {
			bdBackgroundOriginal = new BitmapDrawable(context.getResources(), bitmapSource);
		} else {

			// Half the surplus rows is skipped at the top; integer division leaves any odd extra
			// row at the bottom.
			final int nY = (nOldHeight - nNeedHeight) / 2;//위아래 동일한 부분을 자져름 Y position을 구함

			bdBackgroundOriginal = new BitmapDrawable(context.getResources(), Bitmap.createBitmap(bitmapSource, 0, nY, nOldWidth, nNeedHeight));
		}

		return bdBackgroundOriginal;
	}

	/**
	 * Builds a gradient strip where each one-pixel line has the colour's RGB and an alpha that
	 * rises linearly toward the alpha of nClearColor. Non-positive sizes or an unknown direction
	 * give null.
	 */
	public static Drawable getShadowImage(final Context context, final int nWidth, final int nHeight, final int nDirection, final int nClearColor) {
		Drawable drawableShadow = null;

		//사방의 shadow가 그려질 방향을 구하여, 해당 그림 크기를 편집함
		if (nWidth > 0 && nHeight > 0 && nDirection >= SHADOW_DIRECTION.TOP && nDirection <= SHADOW_DIRECTION.RIGHT) {
			final Bitmap bmpBuffer = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.ARGB_8888);
			final Canvas bufferCanvas = new Canvas(bmpBuffer);

			// The ARGB colour is split so the alpha can be replaced per line while the RGB stays
			// fixed.
			final int nShadowAlpha = (nClearColor >> 24) & 0x000000FF;
			final int nShadowRgb = nClearColor & 0x00FFFFFF;

			final Paint paint = new Paint();

			//수직, 수평 구분
			if (nDirection == SHADOW_DIRECTION.TOP || nDirection == SHADOW_DIRECTION.BOTTOM) {
				//Shadow 라인 그리기
				final float fAlphaRatio = ((float) nShadowAlpha) / (nHeight + 1);
				// Line y gets alpha (y+1)*A/(h+1), truncated, so the full alpha A is never
				// reached; with A = 255 and h = 4 the rows get 51, 102, 153 and 204.
				for (int nY = 0; nY < nHeight; nY++) {
					final int nColor = ((((int) ((nY + 1) * fAlphaRatio)) << 24) | nShadowRgb);

					paint.setColor(nColor);

					int nLineY = nY;

					// TOP keeps row order, leaving the most opaque line at the bottom edge; BOTTOM
					// mirrors it so the most opaque line lies at the top edge.
					if (nDirection == SHADOW_DIRECTION.BOTTOM) {
						nLineY = nHeight - nY - 1;
					}

					bufferCanvas.drawLine(0, nLineY, nWidth, nLineY, paint);
				}
			} else {
				// Same ramp across columns using the width; LEFT puts the most opaque column at
				// the right edge and RIGHT mirrors it to the left edge.
				final float fAlphaRatio = ((float) nShadowAlpha) / (nWidth + 1);
				for (int nX = 0; nX < nWidth; nX++) {
					final int nColor = ((((int) ((nX + 1) * fAlphaRatio)) << 24) | nShadowRgb);

					paint.setColor(nColor);

					int nStartX = nX;

					if (nDirection == SHADOW_DIRECTION.RIGHT) {
						nStartX = nWidth - nX - 1;
					}

					bufferCanvas.drawLine(nStartX, 0, nStartX, nHeight, paint);
				}
			}

			drawableShadow = new BitmapDrawable(context.getResources(), bmpBuffer);
		}

		return drawableShadow;
	}

	//VERSION NAME 얻기 (AndroidManifest.xml versionName 값)
	public static String getVersionName(final Context context) {
		String strVersionName = "";
		try {
			// A lookup failure leaves the empty string, so callers get "" instead of an exception.
			final PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			strVersionName = pi.versionName;
		} catch (Exception e) {
			//do nothing
		}
		return strVersionName;
	}


	//PACKAGE NAME 얻기
	public static String getPackageName(final Context context) {
		return context.getPackageName();
	}

	/**
	 * Interruption ends the sleep early without rethrowing; the caught exception is dropped.
	 */
	public static void sleep(final long dtm) {
		try {
			Thread.sleep(dtm);
		} catch (Exception ex0) {
			//do nothing
		}
	}

	/**
	 * Fills an 84-byte buffer in native byte order exactly: four single bytes (4), seven zero ints
	 * (28), the four div values (16) and nine ints of 1 (36). array() hands back the buffer's
	 * backing array itself.
	 */
	public static byte[] getNinePatchChunk(final int div0, final int div1, final int div2, final int div3) {
		final ByteBuffer buffer = ByteBuffer.allocate(84).order(ByteOrder.nativeOrder());

		buffer.put((byte) 1);
		buffer.put((byte) 2);
		buffer.put((byte) 2);
		buffer.put((byte) 9);
		buffer.putInt(0);
		buffer.putInt(0);
		buffer.putInt(0);
		buffer.putInt(0);
		buffer.putInt(0);
		buffer.putInt(0);
		buffer.putInt(0);
		buffer.putInt(div0);
		buffer.putInt(div1);
		buffer.putInt(div2);
		buffer.putInt(div3);

		for (int i = 0; i < 9; i++) {
			buffer.putInt(1);
		}

		return buffer.array();
	}


	//화면에서 View의 위치를 구한다.
	public static int[] getScreenLocation( View obView) {
		// getLocationOnScreen writes x into index 0 and y into index 1; x is returned unchanged.
		final int[] nPosition = new int[2];
		obView.getLocationOnScreen(nPosition);

		//세로 위치를 가상 좌표 25만큼 보정한다.
		nPosition[1] -= VirtualLayoutParam.pixelFromDP(25);

		return nPosition;
	}

	public static String getStringRes(final Context context, final int nStringResID) {
		return context.getResources().getString(nStringResID);
	}

	public static Drawable getDrawableRes(final Context context, final int nDrawableResID) {
		return context.getResources().getDrawable(nDrawableResID);
	}

	public static void toast(final String strText, final Context context) {
		toast(strText, false, context);
	}

	/**
	 * Exceptions from creating or showing the toast, such as a call from a thread without a
	 * Looper, are dropped, so a failed toast is silent.
	 */
	public static void toast(final String strText, final boolean isBig, final Context context) {
		final int duration = isBig ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
		try {
			Toast.makeText(context, strText, duration).show();
		} catch (Exception ex) {
			//do nothing
		}
	}

	/**
	 * Touch handling on the activity is changed through setTouchEnable before the dialog is built.
	 * The dialog comes back untitled, with a transparent window background and no content, so the
	 * caller must set content before showing it, as showDialog(ExtDialog, ViewGroup) does.
	 */
	public static ExtDialog createDialog( final ExtActivity context, final boolean isCancelable) {
		context.setTouchEnable(false);
		context.setTouchEnable(true, 500);

		final ExtDialog dialog = new ExtDialog(context);
		dialog.setCancelable(isCancelable);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		Window window = dialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		return dialog;
	}

	/**
	 * Shows through showDialog(Dialog), so a failed show is swallowed and its boolean result
	 * discarded.
	 */
	public static void showDialog( final ExtDialog dialog, ViewGroup obLayout) {
		dialog.setContentView(obLayout);

		Utility.showDialog(dialog);
	}

	/**
	 * Shorthand for plain text, top-centre message gravity and a dialog that cannot be cancelled.
	 */
	public static void showAlert( final ExtActivity context, final String strTitle, final String strMessage, final String strPositiveButtonLabel, final String strNegativeButtonLabel, final View.OnClickListener listener) {
		showAlert(context, strTitle, strMessage, false, ViewInitializer.GRAVITY.TOP_CENTER, false, strPositiveButtonLabel, strNegativeButtonLabel, listener);
	}

	/**
	 * Same defaults as above but with a caller-chosen message gravity.
	 */
	public static void showAlert( final ExtActivity context, final String strTitle, final String strMessage, final int nMessageGravity, final String strPositiveButtonLabel, final String strNegativeButtonLabel, final View.OnClickListener listener) {
		showAlert(context, strTitle, strMessage, false, nMessageGravity, false, strPositiveButtonLabel, strNegativeButtonLabel, listener);
	}

	/**
	 * Builds the whole alert in code: an optional title with a coloured rule under it, an optional
	 * message, a grey rule, then one or two buttons. Sizes are given in a 720-wide virtual space
	 * and converted by VirtualLayoutParam.toReal while that ratio is active, so the earlier
	 * virtual width must be restored only after the last view is sized. All buttons share one
	 * listener that dismisses the dialog and then forwards to realListener.
	 */
	public static void showAlert( final ExtActivity context, final String strTitle, final String strMessage, final boolean isHTML, final int nMessageGravity, final boolean isCancelable, final String strPositiveButtonLabel, final String strNegativeButtonLabel, final View.OnClickListener realListener) {
		context.setTouchEnable(false);
		context.setTouchEnable(true, 500);

		//이전 가상 좌표 저장
		final int nOldVirtualWidth = VirtualLayoutParam.getVirtualWidth();

		//가상 좌표 해상도 변경(720 기준)
		VirtualLayoutParam.setRatio(720, context);

		//Dialog 생성
		final Dialog dialog = new ExtDialog(context);
		dialog.setCancelable(isCancelable);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		Window window = dialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		//Dialog Logic 구현
		final View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing first means realListener runs with the dialog already closed, and a
				// null realListener simply closes it.
				dialog.dismiss();

				if (realListener != null) {
					realListener.onClick(v);
				}
			}
		};


		// Virtual width of every row: 600 of the 720 units, with the 20-unit margins inside it.
		final int nFieldWidth = 600;//20, 20 margin 포함

		final LinearLayout obMainLayout = new LinearLayout(context);
		obMainLayout.setOrientation(LinearLayout.VERTICAL);
		obMainLayout.setBackgroundColor(android.graphics.Color.WHITE);


		//title 존재하면
		if (strTitle != null && strTitle.length() > 0) {
			final TextView tvTitle = new TextView(context);
			ViewInitializer.initText(tvTitle, strTitle, Color.argb(0xFF, 0x51, 0x4D, 0x14), ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 36, new Rect(20, 30, 20, 0));

			//타이틀 뷰 추가
			obMainLayout.addView(tvTitle, new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(nFieldWidth), VirtualLayoutParam.toReal(91)));

			//라인 구분자 표시 ({560 * 2} - margin : 20, 20 포함)
			final TextView tvLine = new TextView(context);
			tvLine.setBackgroundColor(Color.argb(0xFF, 0x3c, 0xb6, 0xff));

			final LinearLayout.LayoutParams paramLine = new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(560), VirtualLayoutParam.toReal(2));
			paramLine.gravity = Gravity.CENTER_HORIZONTAL;

			//타이틀 아래 라인 그리기
			obMainLayout.addView(tvLine, paramLine);
		}

		//message 존재하면
		if (strMessage != null && strMessage.length() > 0) {
			//최대 영역 사용
			TextView tvMessage;

			// The mask keeps the horizontal bits, so LEFT combined with a vertical flag still
			// matches; LEFT|TOP is 0x33, and 0x33 & 0xF is 3, which is Gravity.LEFT.
			if ((nMessageGravity & 0xF) == Gravity.LEFT) ///nMessageGravity가 LEFT일때 WrapTextView를 사용합니다.
			{
				tvMessage = new WrapTextView(context);
			} else {
				tvMessage = new TextView(context);
			}

			// With isHTML set the message goes through Html.fromHtml, so markup is rendered rather
			// than shown as text.
			ViewInitializer.initText(tvMessage, isHTML ? Html.fromHtml(strMessage) : strMessage, Color.argb(0xFF, 0x51, 0x4D, 0x14), ViewInitializer.TYPE_FACE.NORMAL, nMessageGravity, 30, new Rect(20, 40, 20, 25));
			ViewInitializer.setLineSpacing(tvMessage, 45);

			// The height wraps the message, so longer text makes the dialog taller.
			obMainLayout.addView(tvMessage, new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(nFieldWidth), LinearLayout.LayoutParams.WRAP_CONTENT));
		}

		//라인 구분자 표시
		final TextView tvLine = new TextView(context);
		tvLine.setBackgroundColor(Color.argb(0xFF, 0xba, 0xba, 0xba));

		//단순한 선
		obMainLayout.addView(tvLine, new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(nFieldWidth), VirtualLayoutParam.toReal(2)));


		//최대 너비로 가로 배치
		final LinearLayout obButtonLayout = new LinearLayout(context);
		obButtonLayout.setOrientation(LinearLayout.HORIZONTAL);

		//PositiveButton은 기본으로 존재하지만
		final TextView tvPositive = new TextView(context);
		// The positive label is used as given even when null or empty; only the negative button is
		// optional.
		ViewInitializer.initText(tvPositive, strPositiveButtonLabel, Color.argb(0xFF, 0, 122, 255), ViewInitializer.TYPE_FACE.BOLD, ViewInitializer.GRAVITY.CENTER, 30, new Rect(0, 0, 0, 0));
		// NO_ID (-1) here and -2 on the negative button are the ids realListener can read from the
		// clicked view to tell the buttons apart.
		ViewInitializer.initButton(tvPositive, View.NO_ID, listener);

		// With two buttons each gets (600 - 1) / 2 = 299 units, and the 2-unit divider brings the
		// row back to 600.
		final int nDivideWidth = nFieldWidth - 1;

		int nButtonWidth = nFieldWidth;

		//버튼이 두개면 (2 픽셀 구분선을 위해서 1 줄인 너비를 나눈다.)
		if (strNegativeButtonLabel != null && strNegativeButtonLabel.length() > 0) {
			nButtonWidth = nDivideWidth / 2;

		}

		//PositiveButton은 기본으로 존재하지만
		obButtonLayout.addView(tvPositive, new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(nButtonWidth), VirtualLayoutParam.toReal(100)));

		//NegativeButton을 추가
		if (strNegativeButtonLabel != null && strNegativeButtonLabel.length() > 0) {
			//버튼 사이 구분선 설정
			final TextView tvDivider = new TextView(context);
			tvDivider.setBackgroundColor(Color.argb(0xFF, 0xba, 0xba, 0xba));
			// MATCH_PARENT height lets the divider span the row, whose height comes from the
			// 100-unit positive button.
			obButtonLayout.addView(tvDivider, new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(2), LinearLayout.LayoutParams.MATCH_PARENT));

			final TextView tvNegative = new TextView(context);
			ViewInitializer.initText(tvNegative, strNegativeButtonLabel, Color.argb(0xFF, 0, 122, 255), ViewInitializer.TYPE_FACE.BOLD, ViewInitializer.GRAVITY.CENTER, 30, new Rect(0, 0, 0, 0));
			ViewInitializer.initButton(tvNegative, -2, listener);
			obButtonLayout.addView(tvNegative, new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(nButtonWidth), LinearLayout.LayoutParams.MATCH_PARENT));
		}

		obMainLayout.addView(obButtonLayout);

		//원래 가상 좌표계 돌려놓기
		VirtualLayoutParam.setRatio(nOldVirtualWidth, context);

		// The views already hold real pixel sizes computed under the 720 ratio, so restoring the
		// old ratio before this does not alter them.
		dialog.setContentView(obMainLayout);
		Utility.showDialog(dialog);
	}

	/**
	 * Finishes the base activity when one is registered, then ends the process with status 0, so
	 * code after a call to exit does not run.
	 */
	public static void exit() {
		final ExtActivity obBaseActivity = ExtActivity.getBaseActivity();
		if (obBaseActivity != null) {
			obBaseActivity.finish();
		}

		//여기서 프로세스 완전 종료함
		System.exit(0);
	}

	/**
	 * Only starts RestartActivity without animation; unlike the two-argument form it neither
	 * schedules anything nor ends the process.
	 */
	public static void restart(final Activity activity) {
		final Intent intent = new Intent(activity.getApplicationContext(), RestartActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		activity.startActivity(intent);
	}


	public static void restart(final Activity activity, final Class<?> targetClass) {
		// Fixed request code; with FLAG_CANCEL_CURRENT, a pending intent left by an earlier call
		// with this code and an equal intent is cancelled and replaced.
		int nRequestCode = 386574;

		final Intent intent = new Intent(activity, targetClass);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

		final PendingIntent intentPending = PendingIntent.getActivity(
				activity, nRequestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);

		final AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);

		// The alarm is held by the system service, so it can still fire about 100 ms later after
		// exit() below has ended this process, starting targetClass in a new one.
		alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 100, intentPending);

		//여기서 프로세스 완전 종료함
		exit();
	}


	/**
	 * 주어진 Path를 생성하고 해당 Path로 FileOutputStream을 오픈합니다.
	 */
	public static FileOutputStream getFileOutputStream( String strFilePath, final boolean isAppend) throws FileNotFoundException {
		// Creates every missing parent folder of the path one level at a time, then opens the file
		// for writing or appending.
		if (strFilePath == null) {
			throw new FileNotFoundException("파일이름 : null");
		}

		FileOutputStream obFOS = null;

		// Backslash separators become '/' so both forms are split the same way.
		strFilePath = strFilePath.replace('\\', '/');
		//root forder를 무시하고 다음 forder부터 시작하기 위해서 +1한다.
		int nStartIndex = 1;
		int nEndIndex = -1;

		// Each '/' found ends one parent path: for /data/x/y/f.txt the loop visits /data, /data/x
		// and /data/x/y, and f.txt after the last '/' is the file. Starting the search at index 1
		// skips a leading '/', which would otherwise give an empty folder name.
		while ((nEndIndex = strFilePath.indexOf('/', nStartIndex)) != -1) {
			File obFolder = new File(strFilePath.substring(0, nEndIndex));

			if (!obFolder.exists()) {
				// mkdir makes a single level, which works because the shallower folders were
				// handled in earlier passes.
				if (!obFolder.mkdir()) {
					throw new FileNotFoundException("폴더 만들기 실패");
				}
			} else if (!obFolder.isDirectory()) {
				// A plain file where a folder is needed stops the walk; folders made in earlier
				// passes stay in place.
				throw new FileNotFoundException("폴더 이름과 같은 파일 이름이 이미 존재하여 파일 만들기 실패");
			}

			nStartIndex = nEndIndex + 1;
		}

		//대상 폴더르이 존재하면 파일을 만든다.
		obFOS = new FileOutputStream(strFilePath, isAppend);

		return obFOS;
	}


	/**
	 * Splits on the literal separator, not a regex. Empty pieces between adjacent separators are
	 * kept but a trailing empty piece is dropped, so "a,,b," with "," gives [a, "", b]. A null or
	 * empty source gives null rather than an empty array, and a null or empty separator means a
	 * single space.
	 */
	public static String[] strSplit( String strSource,  String strSeparator) {
		String[] strResult;

		if (strSource == null || strSource.length() <= 0) {
			return null;
		}

		//구분자 체크
		if (strSeparator == null || strSeparator.length() <= 0) {
			strSeparator = " ";
		}

		Vector<String> vList = new Vector<String>();
		int nEndPosition = 0;

		// 문자열을 분리해서 vector에 넣기 시작
		while ((nEndPosition = strSource.indexOf(strSeparator)) >= 0) {
			vList.add(strSource.substring(0, nEndPosition));
			strSource = strSource.substring(nEndPosition + strSeparator.length());
		}

		//문자열 뒷부분을 마지막 vector의 List에 넣기
		if (strSource.length() > 0) {
			vList.add(strSource);
		}

		int nSize = vList.size();
		strResult = new String[nSize];
		vList.toArray(strResult);

		return strResult;
	}

	/**
	 * Uses Java object serialization; null input, a non-Serializable object or any I/O failure
	 * gives null.
	 */
	public static byte[] getBytesFromObj( final Object obSrc) {
		byte[] buffer = null;

		if (obSrc != null) {
			final ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos;

			try {
				oos = new ObjectOutputStream(bos);
				oos.writeObject(obSrc);
				buffer = bos.toByteArray();
			} catch (Exception ex) {
				//do nothing
			}
		}

		return buffer;
	}

	/**
	 * Reverses getBytesFromObj; a corrupt buffer or a class that cannot be loaded gives null, as
	 * does a stream holding a serialized null.
	 */
	public static Object getObjFromBytes( final byte[] buffer) {
		Object obResult = null;

		if (buffer != null) {
			try {
				final ObjectInputStream is = new ObjectInputStream(new ByteArrayInputStream(buffer));
				obResult = is.readObject();
			} catch (Exception ex) {
				//do nothing
			}
		}

		return obResult;
	}

	public static Timestamp getTimestamp(final int nYear, final int nMonth, final int nDay, final int nHour, final int nMinute, final int nSecond, final int nMillisecond) {
		// Zero-pads each field to the width Timestamp.valueOf expects, so month 3 becomes "03" and
		// millisecond 7 becomes "007"; the string is then parsed, and values valueOf rejects fall
		// back to the current time.
		final String strTimestamp = fillString(nYear, 4, '0') + "-" + fillString(nMonth, 2, '0') + "-" + fillString(nDay, 2, '0') + " " + fillString(nHour, 2, '0') + ":" + fillString(nMinute, 2, '0') + ":" + fillString(nSecond, 2, '0') + "." + fillString(nMillisecond, 3, '0');
		return getTimestamp(strTimestamp);
	}

	/**
	 * An unparsable string yields the time of the call rather than null or an exception.
	 */
	public static Timestamp getTimestamp(final String strTimestamp) {
		return parseTimestamp(strTimestamp, System.currentTimeMillis());
	}

	public static String fillString(final int nNumber, final int nMaxDigit) {
		return fillString(nNumber, nMaxDigit, '0');
	}

	/**
	 * Pads on the left only and never truncates: 42 with width 4 gives "0042", while 12345 with
	 * width 3 stays "12345".
	 */
	public static String fillString(final int nNumber, final int nMaxDigit, final char nFillChar) {
		String strResult = String.valueOf(nNumber);

		while (strResult.length() < nMaxDigit) {
			strResult = nFillChar + strResult;
		}

		return strResult;
	}

	public static void showKeyboard( final Context context,  final View obFocusView) {
		//현재 키보드 확인
		final InputMethodManager mgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

		//키보드 완전히 열기
		mgr.showSoftInput(obFocusView, 0);
	}

	/**
	 * Only the view's window token is used, so any view attached to the same window can be passed.
	 */
	public static void hideKeyboard( final Context context,  final View obFocusView) {
		//현재 키보드 확인
		final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(obFocusView.getWindowToken(), 0);
	}

	/**
	 * Extracts the stream's entries into strTargetFolder, writing an entry only when its canonical
	 * path stays inside that folder. Errors inside are logged through Debug.print rather than
	 * rethrown, so the method returns normally after a failure and the entries written before it
	 * stay on disk.
	 */
	public static void unzip( final InputStream isZipFile, String strTargetFolder) throws Exception {
		ZipInputStream zis = null;

		OutputStream os = null;

		try {
			// Appending '/' lets entry names be joined directly; a null or empty folder string
			// throws here and the catch logs it.
			if (strTargetFolder.charAt(strTargetFolder.length() - 1) != '/') {
				strTargetFolder += '/';
			}

			zis = new ZipInputStream(isZipFile);
			ZipEntry zip_entry = null;

			// File.separator is appended after canonicalising so that a sibling folder sharing the
			// prefix, such as out2 next to out, is not accepted as inside.
			final String strCanonicalFolder = new File(strTargetFolder).getCanonicalPath() + File.separator;

			while ((zip_entry = zis.getNextEntry()) != null) {
				final File obEntryFile = new File(strTargetFolder + zip_entry.getName());

				//대상 폴더 밖으로 벗어나는 항목은 건너뛴다.
				if (!obEntryFile.getCanonicalPath().startsWith(strCanonicalFolder)) {
					// Entries resolving outside the target, for example names starting with ../,
					// are skipped without stopping the extraction.
					continue;
				}

				// Each entry reuses os, and the finally block closes whichever stream was opened
				// last.
				os = new BufferedOutputStream(new FileOutputStream(obEntryFile));
				final byte[] by = new byte[8192];
				int n = 0;
				// read on a ZipInputStream returns only the current entry's data and -1 at its
				// end, so this loop copies exactly one entry.
				while ((n = zis.read(by)) > 0) {
					os.write(by, 0, n);
				}
				os.close();
			}
		} catch (Exception e) {
			Debug.print(e);
		} finally {
			Closer.close(zis);
			Closer.close(os);
		}
	}

	/**
	 * API Level (예 : 8)이 반환된다. (OS Version과 다르니 주의)
	 * API Levels       Platform Version
	 * 20                  Android 4.4W
	 * 19                  Android 4.4
	 * 18                  Android 4.3
	 * 17                  Android 4.2
	 * 16                  Android 4.1
	 * 15                  Android 4.0.3..4.0.4
	 * 14                  Android 4.0
	 * 13                  Android 3.2
	 * 12                  Android 3.1.x
	 * 11                  Android 3.0.x
	 * 10                  Android 2.3.3..2.3.7
	 * 9                  Android 2.3..2.3.2
	 * 8                  Android 2.2
	 * 7                  Android 2.1.x
	 * 6                  Android 2.0.1
	 * 5                  Android 2.0
	 * 4                  Android 1.6
	 * 3                  Android 1.5
	 * 2                  Android 1.1
	 * 1                  Android 1.0
	 *
	 * @return 기기의 API Level
	 */
	public static int getApiLevel() {
		// Build.VERSION.SDK holds the level as a string; parseInt turns an unreadable value into
		// -1.
		return parseInt(Build.VERSION.SDK);
	}


	/**
	 * 디바이스 모델명을 반환한다.
	 */
	public static String getDeviceModel() {
		// Gives the four-character string "null" rather than a null reference, and trims
		// surrounding spaces.
		return (Build.MODEL == null ? "null" : Build.MODEL.trim());
	}

	public static int parseInt(final String strNumber) {
		return parseInt(strNumber, -1);
	}

	/**
	 * Integer.valueOf throws for null, surrounding spaces, decimals and values beyond int range,
	 * all of which give nDefaultValue; "12 " therefore returns the default.
	 */
	public static int parseInt(final String strNumber, final int nDefaultValue) {
		int nResult = nDefaultValue;

		try {
			nResult = Integer.valueOf(strNumber);
		} catch (Exception ex) {
			//do nothing
		}

		return nResult;
	}

	public static long parseLong(final String strNumber) {
		return parseLong(strNumber, -1);
	}

	/**
	 * Same rule for long, so a 20-digit string exceeds the range and yields the default.
	 */
	public static long parseLong(final String strNumber, final long nDefaultValue) {
		long nResult = nDefaultValue;

		try {
			nResult = Long.valueOf(strNumber);
		} catch (Exception ex) {
			//do nothing
		}

		return nResult;
	}

	/**
	 * Anything Timestamp.valueOf rejects, null included, becomes a Timestamp at nDefaultValue
	 * milliseconds, so the result is never null.
	 */
	public static Timestamp parseTimestamp(final String strTimestamp, final long nDefaultValue) {
		Timestamp obResult = null;

		try {
			obResult = Timestamp.valueOf(strTimestamp);
		} catch (Exception ex) {
			obResult = new Timestamp(nDefaultValue);
		}

		return obResult;
	}

	/**
	 * 네트웍 상태를 표현하기 위한 function
	 */
	public static boolean isNetworkEnabled(final Context context) {

		boolean isSuccess = false;

		ConnectivityManager obConnMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		// Types the device lacks return null and are skipped; isAvailable alone is enough, so a
		// network that could connect but is not connected still makes this true.
		for (int i = 0; i < CONNECTION_TYPE_LIST.length; i++) {
			NetworkInfo networkInfo = obConnMgr.getNetworkInfo(CONNECTION_TYPE_LIST[i]);
			if (networkInfo != null && (networkInfo.isConnected() || networkInfo.isAvailable())) {
				isSuccess = true;
				break;
			}
		}

		return isSuccess;
	}


	//네트워크가 제대로 작동하는지 테스트
	public static boolean isNetworkAlive() {
		boolean isSuccess = false;

		try {
			// One request with a 3000 timeout to a fixed public URL; a body under 100 bytes or any
			// exception counts as no working connection.
			final byte[] result = getURLData("http://m.naver.com", 3000);
			if (result != null && result.length >= 100) {
				isSuccess = true;
			}
		} catch (Exception ex) {
			//do nothing
		}

		return isSuccess;
	}


	/**
	 * inJustDecodeBounds makes the decoder fill only outWidth and outHeight without allocating
	 * pixels; an undecodable resource leaves them at -1.
	 */
	public static int[] getImageResourceSize(final Resources resources, final int nImageResourceID) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(resources, nImageResourceID, options);

		return new int[]{options.outWidth, options.outHeight};
	}

	/**
	 * Returns the drawable's own Bitmap, not a copy, so recycling it also affects the drawable.
	 */
	public static Bitmap loadImage(final Context context, final int nImageResourceID) {
		final BitmapDrawable dr = (BitmapDrawable) context.getResources().getDrawable(nImageResourceID);
		return dr.getBitmap();
	}

	//입력 Bitmap 반복하여 출력 (이미지 리소스 ID와 가로 너비 필요)
	public static BitmapDrawable getTileBitmapDrawable(final Context context, final int nImageResourceID, final int nWidth) {
		// The image is scaled to nWidth first, so each tile is nWidth wide and repeats on both
		// axes.
		final Bitmap bmpSource = resizeBitmap(loadImage(context, nImageResourceID), nWidth);
		final BitmapDrawable bd = new BitmapDrawable(context.getResources(), bmpSource);

		bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

		return bd;
	}

	/**
	 * Scales to dest_x width keeping the aspect ratio: 200x100 to width 300 gives
	 * round(100*300/200) = 150 rows. When the width already matches, the same Bitmap object is
	 * returned.
	 */
	public static Bitmap resizeBitmap( Bitmap bmpSource, final int dest_x) {
		final int rw = bmpSource.getWidth();
		final int rh = bmpSource.getHeight();
		int resize_w = dest_x;
		int resize_h = rh;

		if (rw != resize_w) {
			resize_h = Math.round(1F * rh * resize_w / rw);
			bmpSource = Bitmap.createScaledBitmap(bmpSource, resize_w, resize_h, true);
		}

		return bmpSource;
	}


	/**
	 * Rotates with a matrix and lets createBitmap size the result, so 90 degrees on a 200x100
	 * bitmap gives 100x200; true turns on filtering.
	 */
	public static Bitmap rotateBitmap(final Bitmap bmpSource, final int rotateDegree) {
		final int iw = bmpSource.getWidth();
		final int ih = bmpSource.getHeight();
		final Matrix mtx = new Matrix();
		mtx.postRotate(rotateDegree);

		return Bitmap.createBitmap(bmpSource, 0, 0, iw, ih, mtx, true);
	}

	public static int getRandomInt(final int maxValue) {
		return getRandomInt(0, maxValue);
	}

	/**
	 * For maxValue > minValue the result lies in [minValue, maxValue - 1]: with 3 and 6 the scaled
	 * value is below 3, truncates to 0, 1 or 2, and adding 3 gives 3 to 5. Equal bounds always
	 * return minValue.
	 */
	public static int getRandomInt(final int minValue, final int maxValue) {
		final double dRandomValue = Math.random() * (maxValue - minValue);
		return (int) (dRandomValue) + minValue;
	}


	/**
	 * Any failure while checking counts as not granted.
	 */
	public static boolean checkPermission( final Context context, final String strPermission) {
		boolean isGet = false;

		try {
			int nCheckResult = ContextCompat.checkSelfPermission(context, strPermission);
			//하나의 팝업 권한 퍼미션 체크
			if (nCheckResult == PackageManager.PERMISSION_GRANTED) {
				isGet = true;
			}
		} catch (Exception ex) {
			//do nothing
		}

		return isGet;
	}

	/**
	 * Defaults to true when the call throws, so on failure callers treat the permission as one to
	 * ask for again.
	 */
	public static boolean isRetryRequestPermission( final Activity activity, final String strPermission) {
		boolean isRetry = true;
		try {
			isRetry = ActivityCompat.shouldShowRequestPermissionRationale(activity, strPermission);
		} catch (Exception ex) {
			//do nothing
		}

		return isRetry;
	}

	/**
	 * Asks for a single permission; the outcome arrives later in the activity's
	 * onRequestPermissionsResult with nRequestID, where isGetPermission can read the results
	 * array.
	 */
	public static void requestPermission( final Activity activity, final String strPermission, final int nRequestID) {
		try {
			ActivityCompat.requestPermissions(activity, new String[]{strPermission}, nRequestID);
		} catch (Exception ex) {
			//do nothing
		}
	}

	/**
	 * Looks only at the first entry, matching the single-permission requests made above; an empty
	 * array, as delivered when a request is interrupted, counts as denied.
	 */
	public static boolean isGetPermission( final int[] nGrantResults) {
		boolean isGet = false;

		try {
			int nValue = 0;
			if (nGrantResults != null && nGrantResults.length > 0) {
				nValue = nGrantResults[0];

				if (nValue == PackageManager.PERMISSION_GRANTED) {
					isGet = true;
				}
			}
		} catch (Exception ex) {
			//do nothing
		}

		return isGet;
	}


	///Google 계정 이름을 "Account_" 접두어와 함께 얻기
	public static String getGoogleAccount( final Context context) {
		String strGoogleAccount = null;
		// A null from getAccount passes through as null instead of becoming a bare prefix.
		String strAccountName = getAccount(context);
		if (strAccountName != null) {
			strGoogleAccount = "Account_" + strAccountName;
		}

		return strGoogleAccount;
	}

	public static int getTargetSDKVersion( final Context context) {
		// 22 is returned when the package lookup fails.
		int nTargetVersion = 22;

		try {
			final PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			nTargetVersion = pi.applicationInfo.targetSdkVersion;
		} catch (Exception ex) {
			//do nothing
		}

		return nTargetVersion;
	}


	public static boolean isRuntimePermission( final Context context) {
		// Both the app's target and the device must be at M (23) or higher; if either is below it,
		// permissions are granted at install time.
		return (getTargetSDKVersion(context) >= Build.VERSION_CODES.M && getApiLevel() >= Build.VERSION_CODES.M);
	}


	/***
	 * 기기에 등록된 첫 번째 Google 계정 이름을 얻는다.
	 *
	 * **/
	public static String getAccount( final Context context) {
		String strAccountName = null;

		try {
			final AccountManager accountManager = AccountManager.get(context);
			final Account[] accounts = accountManager.getAccounts();
			for (Account account : accounts) {
				// The first account of this type with a non-blank name wins and its trimmed name
				// is returned; any exception leaves null.
				if (account.type != null && account.type.equals("com.google")) {
					if (account.name != null && account.name.trim().length() > 0) {
						strAccountName = account.name.trim();
						break;
					}
				}
			}
		} catch (Exception ex) {
			//do nothing
		}

		return strAccountName;
	}


	/**
	 * ANDROID_ID 기반의 단말 고유키를 얻는다.<br>
	 * ANDROID_ID를 얻지 못하면 현재 시간으로 만든 ID를 저장해두고 사용한다.<br>
	 *
	 * @param context 컨텍스트
	 * @return 단말 고유키
	 */
	public static String getDeviceID( final Context context) {
		// Null or values shorter than 4 characters are treated as unusable, first for ANDROID_ID
		// and then for the stored fallback.
		String strDeviceID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

		//모든 방법이 실패하면 인위적으로 ID 생성함
		if (strDeviceID == null || strDeviceID.length() < 4) {
			//Context Option에 저장해둔 DeviceID를 사용한다.
			strDeviceID = Config.getStrValue(context, "YAN_TIME_ANDROID_ID", null);
			if (strDeviceID == null || strDeviceID.length() < 4) {
				// The current milliseconds become the ID and are saved under a fixed Config key,
				// so later calls return the same value while Config keeps it.
				strDeviceID = String.valueOf(System.currentTimeMillis());

				Config.setStrValue(context, "YAN_TIME_ANDROID_ID", strDeviceID);
			}
		}

		// The prefix keeps this form apart from the DeviceID_ form built by getTelephonyDeviceID.
		return "AndroidID_" + strDeviceID;
	}

	public static String getTelephonyDeviceID(final Context context) {
		//READ_PHONE_STATE 권한 필요
		String strDeviceID = null;

		try {
			final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (telephonyManager != null) {
				strDeviceID = telephonyManager.getDeviceId();
				// Short or missing IDs become null, so callers see either a prefixed value or
				// null.
				if (strDeviceID == null || strDeviceID.length() < 4) {
					strDeviceID = null;
				} else {
					strDeviceID = "DeviceID_" + strDeviceID;
				}
			}
		} catch (Exception ex) {
			//do nothing
		}

		return strDeviceID;
	}

	public static String getTelephonyPhoneNumber(final Context context) {
		//READ_PHONE_STATE 권한 필요
		String strPhoneNumber = null;

		try {
			final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (telephonyManager != null) {
				strPhoneNumber = telephonyManager.getLine1Number();
				// A line number shorter than 4 characters is treated as absent.
				if (strPhoneNumber == null || strPhoneNumber.length() < 4) {
					strPhoneNumber = null;
				}
			}
		} catch (Exception ex) {
			//do nothing
		}

		return strPhoneNumber;
	}

	public static void callURL( final String url, final int nTimeoutVal) {

		TimeoutURLConnection.callURL(url, nTimeoutVal);
	}

	/**
	 * Wraps getURLData so any failure gives null instead of an exception.
	 */
	public static byte[] getURLDataWithoutException( final String url, final int nTimeoutVal) {
		byte[] by = null;

		try {
			by = getURLData(url, nTimeoutVal);
		} catch (Exception ex) {
			//do nothing
		}

		return by;
	}

	public static byte[] getURLData( final String url, final int nTimeoutVal) throws Exception {
		return TimeoutURLConnection.getURLData(url, nTimeoutVal);
	}

	public static void timerTask( final TimerTask timerTask, int delay) {
		if (timerTask != null) {
			// Timer.schedule rejects a negative delay with IllegalArgumentException, so the delay
			// is clamped to 0. Each call starts a new Timer thread, which ends after the task.
			if (delay < 0) {
				delay = 0;
			}

			final Timer obTimer = new Timer();
			obTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					// The wrapped task then runs on this Timer's background thread, not on the
					// caller's thread.
					obTimer.cancel();
					timerTask.run();
				}
			}, delay);
		}
	}


	public static boolean getFalse() {
		return false;
	}

	public static boolean getTrue() {
		return true;
	}

	public static void showMemory() {
		try {
			// Collecting first brings the used figure closer to live objects; (total - free) /
			// 1024 gives kilobytes.
			System.gc();
			// 현재 메모리 용량과 남은 용량을 구해서
			final Runtime rt = Runtime.getRuntime();
			final long use = (rt.totalMemory() - rt.freeMemory()) / 1024L;
			Debug.print("사용 메모리 = " + use + " KB");
		} catch (Exception ex) {
		}
	}


	/**
	 * Returns the first non-loopback address of the requested family across all interfaces in
	 * enumeration order; no match or an exception gives null. getHostAddress of a scoped IPv6
	 * address can carry a %interface suffix.
	 */
	public static String getLocalIpAddress(final int address_type) {
		try {
			final Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
			while (en.hasMoreElements()) {
				final NetworkInterface intf = en.nextElement();
				final Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
				while (enumIpAddr.hasMoreElements()) {
					final InetAddress inetAddress = enumIpAddr.nextElement();
					if (inetAddress.isLoopbackAddress()) {
						continue;
					}

					if (address_type == IP_TYPE_IPV4 && inetAddress instanceof Inet4Address) {
						return inetAddress.getHostAddress().toString();
					} else if (address_type == IP_TYPE_IPV6 && inetAddress instanceof Inet6Address) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (Exception ex0) {
			//do nothing
		}

		return null;
	}


	/**
	 * int형태의 주어진 값에 Comma가 포함된 String을 얻는다. (예 : 123,456 )
	 */
	public static String getCommaNumber( final int value) {
		// Groups digits from the right in threes: 1234567 gives 1,234,567, and -1000 gives -1,000
		// because the sign is removed before grouping and put back in front. Integer.MIN_VALUE
		// also works since the digits are handled as text.
		String strSource = String.valueOf(value);
		String strResult = "";

		//부호는 따로 분리해서 붙인다.
		String strSign = "";
		if (strSource.startsWith("-")) {
			strSign = "-";
			strSource = strSource.substring(1);
		}

		while (strSource.length() > 3) {
			final String strDivideTarget = strSource.substring(strSource.length() - 3);
			strSource = strSource.substring(0, strSource.length() - 3);
			strResult = ',' + strDivideTarget + strResult;
		}

		strResult = strSign + strSource + strResult;

		return strResult;
	}


	/**
	 * 입력된 바이트 배열을 1바이트씩 hex 값으로 변환하여, 1 문자열(String)에 모두 표현 *
	 */
	public static String toHexString(final byte[] abtData) {
		String result = null;
		if (abtData != null && abtData.length > 0) {
			StringBuffer obTotalString = new StringBuffer();
			for (int i = 0; i < abtData.length; i++) {
				// & 0xFF maps negative bytes to 0..255 and digits come out lower-case, so {-1, 10}
				// gives "ff0a"; null or empty input gives null, not an empty string.
				String hexString = Integer.toHexString(abtData[i] & 0xFF);
				// 01 이런식으로 1자리수여도 2자리로 넣기 위해서
				if (hexString.length() < 2) {
					obTotalString.append('0');
				}

				obTotalString.append(hexString);
			}

			result = obTotalString.toString();
		}

		return result;
	}


	/**
	 * 입력된 문자열(String)을 1문자씩 hex 값으로 변환하여, 1 바이트 각각이 256미만 hex값으로
	 * 모두 표현된 바이트 배열(byte[]) 형태로 변환. *
	 */
	public static byte[] toByteArray(final String strHexaString) {
		// Parses pairs of hex digits, in either case, after an optional 0x or 0X prefix. An odd
		// number of characters gets an implied leading 0: "0x1AB" has 5 characters, so 1 becomes
		// 0x01 and AB becomes 0xAB. Non-hex characters or a one-character input end in the catch,
		// which logs and returns null.
		byte[] result = null;
		try {
			if (strHexaString != null && strHexaString.length() > 0) {
				char[] charBuffer;
				charBuffer = strHexaString.toCharArray();
				char[] tempBuffer = new char[2];
				int index = 0;

				ByteArrayOutputStream bos = new ByteArrayOutputStream();

				// The prefix is two characters, so it does not change whether the length is odd,
				// and the odd-length step works with or without it.
				if (charBuffer[0] == '0' && (charBuffer[1] == 'x' || charBuffer[1] == 'X')) {
					index = 2;
				}

				// 2글자씩 자르는 정상적인 경우와 달리
				if (charBuffer.length % 2 == 1) {
					// 0을 더해 정상적 2글자로
					tempBuffer[0] = '0';
					tempBuffer[1] = charBuffer[index++];

					// 1글자를 byte로 변경
					bos.write(Integer.parseInt(new String(tempBuffer), 16));
				}

				// 2글자씩 잘라서
				while (index < charBuffer.length) {
					tempBuffer[0] = charBuffer[index++];
					tempBuffer[1] = charBuffer[index++];

					// byte로 변경
					bos.write(Integer.parseInt(new String(tempBuffer), 16));
				}
				result = bos.toByteArray();
			}
		} catch (Exception ex) {
			Debug.print(ex);
		}

		return result;

	}


	//------------------------------------------------------------------------
	/**
	 * 바이트 배열로 되어진 이미지 데이터를 Bitmap 형태로 얻기. *
	 *
	 * @param abtImage 이미지 바이트 배열 데이터
	 * @return Bitmap 형태의 이미지
	 */
	@SuppressWarnings("unused")
	public static Bitmap getBitmap( final byte[] abtImage) {
		Bitmap btmResult = null;
		// Null, empty or undecodable data gives null; decodeByteArray itself returns null for data
		// it cannot decode.
		if (abtImage != null && abtImage.length > 0) {
			try {
				btmResult = BitmapFactory.decodeByteArray(abtImage, 0, abtImage.length);
			} catch (Exception ex) {
				//do nothing
			}
		}

		return btmResult;
	}


	//------------------------------------------------------------------------
	/**
	 * 바이트 배열로 되어진 이미지 데이터를 BitmapDrawable 형태로 얻기. *
	 *
	 * @param abtImage 이미지 바이트 배열 데이터
	 * @return BitmapDrawable 형태의 이미지
	 */
	@SuppressWarnings("unused")
	public static BitmapDrawable getBitmapDrawable( final Context context, final byte[] abtImage) {
		BitmapDrawable result = null;
		try {
			Bitmap bitmap = getBitmap(abtImage);

			if (bitmap != null) {
				result = new BitmapDrawable(context.getResources(), bitmap);
				// Bounds match the bitmap's pixel size, so the drawable can be drawn without
				// another setBounds call.
				result.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
			}
		} catch (Exception ex) {
			//do nothing
		}

		return result;
	}


	//------------------------------------------------------------------------
	/**
	 * 설치된 패키지 명들을 Hashtable로 반환한다. (key와 value 모두 패키지 명)
	 *
	 * @param context Context
	 * @return 설치된 패키지 명들
	 */
	public static Hashtable<String, String> getInstalledApps(final Context context) {
		// Key and value are both the trimmed package name, so containsKey serves as a set lookup;
		// a failure returns the entries gathered so far.
		Hashtable<String, String> apps = new Hashtable<String, String>();
		try {
			final List<PackageInfo> appinfo = context.getPackageManager()
					.getInstalledPackages(0);
			for (int i = 0; i < appinfo.size(); i++) {
				final PackageInfo pi = appinfo.get(i);

				String appname = pi.packageName.trim();
				apps.put(appname, appname);
			}
		} catch (Exception ex) {
			// do nothing
		}

		return apps;
	}

	//------------------------------------------------------------------------

	/**
	 * 문자열로 표현된 URL Parameter를 분리해서 반환한다
	 *
	 * @param strParams   문자열 파라메터 정보 (예 : appname://path_name?param1=val1&param2=val2)
	 * @param strEncoding 인코딩 정보
	 * @return Vector 문자열 파라메터 리스트 (예 : String[param1, val1], String[param2, val2])
	 */
	public static Vector<String[]> decodeParams( final String strParams, final String strEncoding) {
		Vector<String[]> obResult = new Vector<String[]>();
		try {
			int nStartIndex = strParams.indexOf("?");

			// Text up to the first '?' is dropped; without a '?' the whole string is treated as
			// the query.
			String[] strParamArray = Utility.strSplit(nStartIndex >= 0 ? strParams.substring(nStartIndex + 1) : strParams, "&");

			for (int i = 0; i < strParamArray.length; i++) {
				String[] obElements = new String[2];

				nStartIndex = strParamArray[i].indexOf("=");


				obElements[0] = decodeURL(strParamArray[i].substring(0, nStartIndex), strEncoding);
				obElements[1] = decodeURL(strParamArray[i].substring(nStartIndex + 1), strEncoding);

				obResult.add(obElements);
			}

		} catch (Exception ex) {
			//do nothing
		}

		return obResult;
	}


	/**
	 * 문자열을 URL 인코딩한다. (실패하면 "null" 반환)
	 *
	 * @param strURL      인코딩할 문자열
	 * @param strEncoding 인코딩 정보
	 * @return 인코딩된 문자열
	 */
	public static String encodeURL( final String strURL, final String strEncoding) {
		String strResult = "null";
		try {
			// URLEncoder writes a space as '+', which decodeURL turns back into a space.
			strResult = URLEncoder.encode(strURL, strEncoding);
		} catch (Exception ex) {
			//do nothing
		}

		return strResult;
	}


	/**
	 * URL 인코딩된 문자열을 디코딩한다. (실패하면 "null" 반환)
	 *
	 * @param strURL      디코딩할 문자열
	 * @param strEncoding 인코딩 정보
	 * @return 디코딩된 문자열
	 */
	public static String decodeURL( final String strURL, final String strEncoding) {
		String strResult = "null";
		try {
			strResult = URLDecoder.decode(strURL, strEncoding);
		} catch (Exception ex) {
			//do nothing
		}

		return strResult;
	}


	//------------------------------------------------------------------------

	/**
	 * 파라메터로 주어진 URL 브라우저로 연다.
	 *
	 * @param url            열기 위한 URL String
	 * @param obParentView 브라우저를 실행시킨 현재 Activity
	 */
	public static void browsing(final String url, final ExtActivity obParentView) {
		try {
			// Tries a fixed browser package first; if no such app can take the intent,
			// startActivity throws and the catch retries without a package so any handler can open
			// the URL. A failure there is dropped.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			intent.setPackage("com.android.chrome");
			obParentView.startActivity(intent);

		} catch (Exception ex) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				obParentView.startActivity(intent);
			} catch (Exception ex1) {
				//do nothing
			}
		}
	}


	/**
	 * Player last started by singlePlaySound, shared across callers so the next single sound can
	 * pause it; read and written only inside the synchronized method.
	 */
	private static MediaPlayer oldSound = null;

	public static void multiPlaySound( final MediaPlayer sound) {
		if (sound != null) {
			// Rewinding before start replays from the beginning whether the player was playing,
			// paused midway or finished.
			sound.seekTo(0);
			sound.start();
		}
	}

	/**
	 * Passing the player that is already playing pauses it and then restarts it from 0.
	 */
	public static synchronized void singlePlaySound( final MediaPlayer sound) {
		if (sound != null) {
			//이전에 재생 중인 소리는 멈춘다.
			if (oldSound != null) {
				if (oldSound.isPlaying()) {
					oldSound.pause();
				}
			}

			oldSound = sound;

			multiPlaySound(sound);
		}
	}


	/**
	 * Pauses rather than stops, so the player stays prepared and seekTo plus start can play it
	 * again.
	 */
	public static void stopSound( final MediaPlayer sound) {
		if (sound != null) {
			if (sound.isPlaying()) {
				sound.pause();
			}
		}
	}


	/**
	 * 주어진 문자열이 email 형식에 적합한 주소인지 판단한다.
	 */
	public static boolean isEmailAddress( final String strEmailAddress) {
		boolean isSuccess = false;

		//URL 규칙에 따라서 검증한다.
		if (strEmailAddress != null && strEmailAddress.length() >= 5) {
			String strMail = strEmailAddress.trim();

			// A trailing '@' or '.' is rejected here because strSplit drops a trailing empty
			// piece, which the checks below would not see.
			if (strMail.charAt(strMail.length() - 1) != '@' && strMail.charAt(strMail.length() - 1) != '.') {
				String[] strSplitMails = Utility.strSplit(strMail, "@");
				if (strSplitMails.length == 2 && strSplitMails[0].length() > 0 && strSplitMails[1].length() > 0 && strSplitMails[1].length() > 0) {
					String[] strSplitPaths = Utility.strSplit(strSplitMails[1], ".");

					//@ 뒤에 . 있는지 판별한다.
					if (strSplitPaths.length >= 2) {
						//@  뒤의 모든 문자열은 1글자 이상이어야 한다.
						boolean isCorrectPath = true;
						for (int i = 0; i < strSplitPaths.length; i++) {
							if (strSplitPaths[i].length() <= 0) {
								isCorrectPath = false;
								break;
							}
						}

						if (isCorrectPath) {
							isSuccess = true;
						}
					}
				}

			}
		}

		return isSuccess;
	}


	/**
	 * 주어진 문자열이 전화번호 형식에 적합한지 판단한다. (앞에 국가 구분 번호 '+' 는 포함할 수 있다.)
	 */
	public static boolean isPhoneNumber( final String strPhoneNumber) {
		// Length 10 to 20 is checked before trimming; then one leading '+' is removed and the rest
		// must parse as a non-negative long. Dashes, inner spaces or values beyond long range make
		// parseLong return -1, and a leading '-' gives a negative number, so all of these fail the
		// test below.
		boolean isSuccess = false;

		if (strPhoneNumber != null) {
			//문자열이 숫자인지 판별한다.
			if (strPhoneNumber.length() >= 10 && strPhoneNumber.length() <= 20) {
				long nCheckNumber = 0;
				String strPhone = strPhoneNumber.trim();
				if (strPhone.charAt(0) == '+') {
					strPhone = strPhone.substring(1);
				}

				nCheckNumber = Utility.parseLong(strPhone);
				if (nCheckNumber >= 0) {
					isSuccess = true;
				}
			}
		}

		return isSuccess;
	}

	/**
	 * 대상 패키지가 설치되어 있으면 해당 서비스에 메시지를 담아 bind한다.
	 */
	public static boolean messageToService(final String targetPackage, final String targetClass, final String type, final String message, final Context context) {
		// true means only that the package exists and bindService was called without throwing; the
		// boolean bindService returns is not checked. The message travels as a string extra keyed
		// by type, and AutoDisconnectServiceConnection receives the connection callbacks.
		boolean isSuccess = false;

		try {
			if (isInstalledPackage(targetPackage, context)) {
				final Intent intent = new Intent();
				intent.setClassName(targetPackage, targetClass);
				intent.putExtra(type, message);
				context.bindService(intent, new AutoDisconnectServiceConnection(context), Context.BIND_AUTO_CREATE);
				isSuccess = true;
			}
		} catch (Exception ex0) {
			//do nothing
		}

		return isSuccess;
	}

	/**
	 * 주어진 패키지가 설치되어 있는지 확인한다.
	 */
	public static boolean isInstalledPackage(final String strPackageName, final Context context) {
		boolean isSuccess = false;

		try {
			final PackageManager pm = context.getPackageManager();
			// getPackageInfo throws NameNotFoundException for an absent package, which the catch
			// turns into false.
			final PackageInfo info = pm.getPackageInfo(strPackageName, PackageManager.GET_META_DATA);
			if (info != null) {
				isSuccess = true;
			}
		} catch (Exception ex) {
			// do nothing
		}

		return isSuccess;
	}


	//"시간_패키지명<ELEMENT>성공유무(0/1)" 형태로 암호화한다.
	public static String getEncodedLicenseMessage(final Context context, final boolean isSuccess) {
		// "0" is returned when packing or encryption fails. After decoding,
		// getDecodedLicenseMessage sees the time and package name as the first part and the 1 or 0
		// flag as the second.
		String strEncoded = "0";

		try {
			final String strMessage = System.currentTimeMillis() + "_" + context.getPackageName() + "<ELEMENT>" + (isSuccess ? 1 : 0);
			strEncoded = Encryption.encryptHex(Encryption.DRATETIA_KEY, strMessage, "UTF8");
		} catch (Exception ex) {
			//do nothing
		}

		return strEncoded;
	}


	//복호화한 메시지를 <ELEMENT> 단위로 분리해서 반환한다. (2개 미만이거나 앞의 두 항목이 비어 있으면 null)
	public static String[] getDecodedLicenseMessage(final String strEncodedMessage) {
		String[] strResult = null;

		try {
			final String strDecoded = Encryption.decryptHex(Encryption.DRATETIA_KEY, strEncodedMessage, "UTF8");
			if (strDecoded != null) {
				// Any parts beyond the first two are returned as well, but only the first two are
				// checked. An empty decoded string makes strSplit return null, and the length
				// access on it lands in the catch, giving null.
				strResult = Utility.strSplit(strDecoded, "<ELEMENT>");
				boolean isSuccess = true;

				if (strResult.length < 2) {
					isSuccess = false;
				} else {
					if (strResult[0] == null || strResult[0].length() <= 0) {
						isSuccess = false;
					}

					if (strResult[1] == null || strResult[1].length() <= 0) {
						isSuccess = false;
					}
				}

				if (!isSuccess) {
					strResult = null;
				}
			}
		} catch (Exception ex) {
			strResult = null;
		}

		return strResult;
	}


	public static boolean isRootedPhone() {
		// The non-short-circuit | runs all three checks every time, including starting the which
		// process, even when an earlier check already found root.
		return isRooted1() | isRooted2() | isRooted3();
	}

	public static boolean isRooted1() {
		//빌드 태그에 'test-keys'가 포함되어 있는지 확인한다.
		final String strTags = android.os.Build.TAGS;
		return strTags != null && strTags.contains("test-keys");
	}

	public static boolean isRooted2() {
		boolean bResult = false;
		//su 관련 파일의 존재 여부로 판별하기
		final String[] apkpaths = new String[]{"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};
		// One existing path is enough; only existence is tested, not whether the file can run.
		for (String strPath : apkpaths) {
			File file = new File(strPath);
			if (file.exists()) {
				bResult = true;
				break;
			}
		}

		return bResult;
	}

	public static boolean isRooted3() {
		boolean bResult = false;
		Process process = null;

		try {
			// Any line printed by which counts as finding su; a missing which binary makes exec
			// throw, which counts as not rooted. destroy in finally ends the child process on
			// every path.
			process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
			BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
			if (in.readLine() != null) {
				bResult = true;
			}
		} catch (@SuppressWarnings("unused") Throwable obthrow) {
			bResult = false;
		} finally {
			if( process!=null ) process.destroy();
		}

		return bResult;
	}


	//구글, 페이스북 등 현재 기기애 등록된 계정 수를 얻기 위해서
	public static int getAccountCount( final Context context) {
		// -1 marks a failed query, distinct from a device with 0 accounts.
		int nResult = -1;

		try {
			final AccountManager manager = AccountManager.get(context);
			Account[] accounts = manager.getAccounts();
			nResult = accounts.length;
		} catch (@SuppressWarnings("unused") Throwable obthrow) {
		}

		return nResult;
	}

	/**
	 * Returns false instead of throwing when show fails, for example when the dialog's activity
	 * window is no longer valid.
	 */
	public static boolean showDialog( final Dialog obDialog) {
		boolean isSuccess = false;

		try {
			obDialog.show();
			isSuccess = true;
		} catch (Exception ex) {
			//오류가 발생해도 그대로 진행한다.
		}

		return isSuccess;
	}

	public static boolean showToast( final Toast obToast) {
		boolean isSuccess = false;
		try {
			obToast.show();
			isSuccess = true;
		} catch (Exception ex) {
			//오류가 발생해도 그대로 진행한다.
		}

		return isSuccess;
	}

	/**
	 * Literal, non-overlapping replacement scanning left to right, so "aaa" with "aa" replaced by
	 * "b" gives "ba". The buffer capacity of twice the source length only sets the starting size.
	 */
	public static String replaceAll(final String strSource, final String strBeforeWord, final String strNewWord) {
		final StringBuffer sb = new StringBuffer(strSource.length() * 2);

		int nStartIndex = 0;
		int nFindIndex = -1;

		while ((nFindIndex = strSource.indexOf(strBeforeWord, nStartIndex)) != -1) {
			sb.append(strSource.substring(nStartIndex, nFindIndex));
			sb.append(strNewWord);

			//찾은 위치가 아니라, 바꾼 단어의 뒤부터 다시 검색한다.
			nStartIndex = nFindIndex + strBeforeWord.length();
		}


		//문자열이 제거후, 뒷부분 문자열을 추가한다.
		sb.append(strSource.substring(nStartIndex));

		return sb.toString();

	}
}
