package com.dratetia.orientfree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dratetia.tools.common.Utility;
import com.dratetia.tools.view.ExtActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.OrientBackend;

/**
 * The host's part: starts the backend stand-in, starts MainActivity as the launcher does, runs the
 * main looper while the server calls come back, follows the activities the app starts and
 * finishes, and taps views with touch events as a user would.
 */
public class App {
	public final OrientBackend backend;
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private final Bitmap frame;
	public final List<String> toasts = new ArrayList<>();
	public final List<Intent> external = new ArrayList<>();

	public App() throws Exception {
		backend = new OrientBackend(0);
		System.setProperty("orient.base", "http://127.0.0.1:" + backend.getPort());
		frame = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		// The phone has KakaoTalk and KakaoStory, which the app looks for before it shares to them.
		for(String name : new String[] {"com.kakao.talk", "com.kakao.story"}) {
			PackageInfo info = new PackageInfo();
			info.packageName = name;
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		}
	}

	/** Starts the app from the launcher and lets it settle. */
	public static App start() throws Exception {
		return new App().launch();
	}

	/**
	 * Starts the app with points given on the stand-in (test code), once its main menu takes
	 * touches, and closes the menu's first-run guide.
	 */
	public static App menu(int points) throws Exception {
		App app = new App();
		app.backend.addPoint(Utility.getDeviceID(RuntimeEnvironment.getApplication()), points);
		return app.launch().waitFor("#14", 20000).tap("#14");
	}

	public App launch() throws Exception {
		open(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.dratetia.orientfree"));
		return this;
	}

	public Activity top() {
		return stack.get(stack.size() - 1).get();
	}

	@SuppressWarnings("unchecked")
	public void open(Intent intent) throws Exception {
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		if(!stack.isEmpty() && top().getClass() == cls && cls == MainActivity.class) {
			stack.get(stack.size() - 1).newIntent(intent);
		} else {
			if(!stack.isEmpty()) stack.get(stack.size() - 1).pause();
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
			stack.add(controller);
			controller.setup();
			if(stack.size() > 1) stack.get(stack.size() - 2).stop();
		}
		settle(1500);
	}

	/** Runs the app for about ms of real time. */
	public void settle(long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while(System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			follow();
			draw();
			Thread.sleep(15);
		}
	}

	/** Runs the app until the text (or "#id") shows, for at most ms. */
	public App waitFor(String what, long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while(find(what) == null && System.currentTimeMillis() < end) settle(100);
		if(find(what) == null) throw new AssertionError("no \"" + what + "\" on the screen:\n" + text());
		return this;
	}

	private void follow() throws Exception {
		Intent next;
		while((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if(next.getComponent() != null && next.getComponent().getClassName().startsWith("com.dratetia.")) open(next);
			else external.add(next);
		}
		for(int i = stack.size() - 1; i >= 0; i--) {
			if(stack.get(i).get().isFinishing()) {
				boolean wasTop = i == stack.size() - 1;
				ActivityController<? extends Activity> gone = stack.remove(i);
				if(wasTop) gone.pause();
				gone.stop().destroy();
				if(wasTop && !stack.isEmpty()) stack.get(stack.size() - 1).restart().resume();
			}
		}
		String toast = ShadowToast.getTextOfLatestToast();
		if(toast != null && (toasts.isEmpty() || ShadowToast.shownToastCount() > toasts.size())) toasts.add(toast);
	}

	private Dialog dialog() {
		Dialog shown = null;
		for(Dialog d : ShadowDialog.getShownDialogs()) if(d.isShowing()) shown = d;
		return shown;
	}

	/** The window a user sees: the last dialog shown, else the top activity. */
	public View screen() {
		Dialog d = dialog();
		return d != null ? d.getWindow().getDecorView() : top().getWindow().getDecorView();
	}

	/** Draws a frame as the screen would, at the looper's clock, so animations move on. */
	private void draw() {
		Canvas canvas = new Canvas(frame);
		canvas.drawColor(Color.BLACK);
		frame(top().getWindow().getDecorView()).draw(canvas);
		Dialog d = dialog();
		if(d != null) {
			View v = frame(d.getWindow().getDecorView());
			canvas.drawColor(0x99000000);
			canvas.save();
			canvas.translate((frame.getWidth() - v.getWidth()) / 2f, (frame.getHeight() - v.getHeight()) / 2f);
			v.draw(canvas);
			canvas.restore();
		}
	}

	private static View frame(View root) {
		Object attachInfo = ReflectionHelpers.getField(root, "mAttachInfo");
		if(attachInfo != null) ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
		return root;
	}

	public File shot(String name) throws Exception {
		draw();
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		try(FileOutputStream out = new FileOutputStream(file)) {
			frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** Texts on the screen, with "#id" for a view the app gave an id. */
	public List<String> texts() {
		List<String> out = new ArrayList<>();
		collect(screen(), out);
		return out;
	}

	private void collect(View v, List<String> out) {
		if(!shown(v)) return;
		String text = v instanceof TextView ? ((TextView)v).getText().toString().trim() : "";
		if(!text.isEmpty()) out.add(v.getId() > 0 ? text + " #" + v.getId() : text);
		else if(v.getId() > 0 && v.isClickable()) out.add("#" + v.getId());
		if(v instanceof ViewGroup) for(int i = 0; i < ((ViewGroup)v).getChildCount(); i++) collect(((ViewGroup)v).getChildAt(i), out);
	}

	public String text() {
		return String.join("\n", texts());
	}

	public View find(String what) {
		List<View> found = matches(what);
		return found.isEmpty() ? null : found.get(found.size() - 1);
	}

	/** Views with that text or an empty field's hint (exactly, else containing it) or "#id", in drawing order. */
	private List<View> matches(String what) {
		List<View> found = new ArrayList<>();
		match(screen(), what, true, found);
		if(found.isEmpty()) match(screen(), what, false, found);
		return found;
	}

	private void match(View v, String what, boolean exact, List<View> found) {
		if(!shown(v)) return;
		if(what.startsWith("#") ? what.equals("#" + v.getId())
				: v instanceof TextView && (exact ? label(v).equals(what) : label(v).contains(what))) found.add(v);
		if(v instanceof ViewGroup) for(int i = 0; i < ((ViewGroup)v).getChildCount(); i++) match(((ViewGroup)v).getChildAt(i), what, exact, found);
	}

	/** A view's text, or an empty field's hint, as a user reads it. */
	private static String label(View v) {
		TextView t = (TextView)v;
		return (t.getText().length() == 0 && t.getHint() != null ? t.getHint() : t.getText()).toString().trim();
	}

	/** Drawn and touchable as Android has it (parents checked by the callers): visible, or with an animation on it. */
	private static boolean shown(View v) {
		return v.getVisibility() == View.VISIBLE || v.getAnimation() != null;
	}

	/** The view a touch at x, y reaches: the top-most clickable one there. */
	private static View hit(View v, float x, float y) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		if(!shown(v) || x < at[0] || y < at[1] || x >= at[0] + v.getWidth() || y >= at[1] + v.getHeight()) return null;
		if(v instanceof ViewGroup) for(int i = ((ViewGroup)v).getChildCount() - 1; i >= 0; i--) {
			View h = hit(((ViewGroup)v).getChildAt(i), x, y);
			if(h != null) return h;
		}
		return v.isClickable() ? v : null;
	}

	private static boolean within(View inner, View outer) {
		for(View v = inner; v != null; v = v.getParent() instanceof View ? (View)v.getParent() : null) if(v == outer) return true;
		return false;
	}

	/**
	 * One step a user takes: "back" presses the back key; "=text" or "#id=text" types into the
	 * focused (or first) or given text field; anything else touches the view with that text or
	 * "#id" (the last in drawing order; "first:#id" the first); "wheel:n:k" drags the n-th picker
	 * wheel on the screen by k labels (k > 0 to later labels).
	 */
	public App tap(String what) throws Exception {
		if(what.equals("back")) {
			Dialog d = dialog();
			if(d != null) d.onBackPressed();
			else top().onBackPressed();
		} else if(what.contains("=") && (what.startsWith("=") || what.startsWith("#"))) {
			String key = what.substring(0, what.indexOf('='));
			View field = key.isEmpty() ? screen().findFocus() : find(key);
			if(!(field instanceof EditText)) field = firstField(screen());
			((EditText)field).setText(what.substring(what.indexOf('=') + 1));
		} else if(what.startsWith("wheel:")) {
			String[] p = what.split(":");
			List<View> wheels = new ArrayList<>();
			collectWheels(screen(), wheels);
			View wheel = wheels.get(Integer.parseInt(p[1]));
			drag(wheel, -Integer.parseInt(p[2]) * (wheel.getHeight() / 5));
		} else {
			boolean first = what.startsWith("first:");
			if(first) what = what.substring(6);
			List<View> found = matches(what);
			if(first && !found.isEmpty()) found = found.subList(0, 1);
			boolean byId = what.startsWith("#");
			for(int i = found.size() - 1; ; i--) {
				// Then an id on no clickable view (a banner's page) is touched like a text.
				if(i < 0 && byId) {
					byId = false;
					i = found.size() - 1;
				}
				if(i < 0) throw new AssertionError("no \"" + what + "\" to touch on the screen:\n" + text());
				if(touch(found.get(i), byId)) break;
			}
		}
		settle(1200);
		return this;
	}

	private void collectWheels(View v, List<View> out) {
		if(v.isShown() && v.getClass().getSuperclass().getSimpleName().equals("AbstractSlotView")) out.add(v);
		if(v instanceof ViewGroup) for(int i = 0; i < ((ViewGroup)v).getChildCount(); i++) collectWheels(((ViewGroup)v).getChildAt(i), out);
	}

	/** A slow drag by dy pixels; its first move only passes the touch slop, as a finger's does. */
	private void drag(View v, int dy) throws Exception {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		float slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop() + 2;
		View root = v.getRootView();
		long down = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		y += Math.signum(dy) * slop;
		for(int step = 0; step <= 20; step++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + dy * step / 20f, 0));
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + dy, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	private EditText firstField(View v) {
		if(v instanceof EditText && v.isShown()) return (EditText)v;
		if(v instanceof ViewGroup) for(int i = 0; i < ((ViewGroup)v).getChildCount(); i++) {
			EditText found = firstField(((ViewGroup)v).getChildAt(i));
			if(found != null) return found;
		}
		return null;
	}

	/**
	 * Touches v where it shows, after scrolling it into view; false if something covers it. A
	 * text may sit on the clickable view that takes the touch; an id must be that view or hold it.
	 */
	private boolean touch(View v, boolean byId) throws Exception {
		v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
		settle(100);
		// the app blocks touches for a while after some screen changes (on a timer thread)
		for(int wait = 0; wait < 50 && top() instanceof ExtActivity && !((ExtActivity)top()).isTouchEnable(); wait++) settle(100);
		int[] at = new int[2];
		v.getLocationInWindow(at);
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		View root = v.getRootView();
		View h = hit(root, x, y);
		if(h == null || !(within(h, v) || !byId && within(v, h))) return false;
		long down = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
		root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		return true;
	}

	public void stop() {
		backend.stop();
	}
}
