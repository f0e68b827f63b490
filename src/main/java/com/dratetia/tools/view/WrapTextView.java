/*
 * Draws a TextView's text itself, spreading the words of each wrapped line across the full content
 * width. setText gives the framework a copy of the text in which spaces, periods, commas and
 * slashes are all swapped for backticks, so wrapping no longer follows those characters, while
 * getText and drawing use the unchanged string. Each swap is one character for one character, so
 * the layout's line-end offsets index the original string directly. onDraw skips drawing while the
 * view is off screen on its first pass and retries through a one-shot timer, and onMeasure sizes
 * the height from the laid-out line count.
 */
package com.dratetia.tools.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.view.View;
import android.widget.TextView;

import com.dratetia.tools.common.Utility;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("ViewConstructor")
public class WrapTextView extends TextView {

    /**
     * Reused on every draw to receive the canvas clip bounds, so no Rect is allocated per frame.
     */
    private Rect clipRect = new Rect();
    private String originalText = null;
    private Drawable foregroundDrawable = null;
    private Rect rect = new Rect();
    /**
     * True only until the first onDraw runs; only that pass checks visibility.
     */
    private boolean isFirstDraw = true;
    /**
     * Non-null only while a delayed redraw is pending.
     */
    private Timer invalidateTimer = null;
    private Activity activity;

    public WrapTextView(Activity context) {
        super(context);
        activity = context;
    }

    public void setText(String text) {
        originalText = text;
        // The replacement keeps the length, so offsets from getLayout() still line up with
        // originalText in getLineArray.
        super.setText(text.replace(' ', '`').replace('.', '`').replace(',', '`').replace('/', '`'));
    }

    @Override
    public CharSequence getText() {
        // Returns the unreplaced text, or null before setText has been called.
        return originalText;
    }

    public void setForegroundDrawable(Drawable dr) {
        this.foregroundDrawable = dr;
    }

    /**
     * Cuts originalText into one piece per laid-out line by walking each line's end offset.
     * Returns null for null or empty text, and needs the layout to exist, which it does during
     * drawing.
     */
    protected String[] getLineArray() {
        if (originalText == null || originalText.length() <= 0) {
            return null;
        }

        int st = 0;
        int lineCount = getLineCount();
        Layout layout = getLayout();
        String[] lineArray = new String[lineCount];

        for (int i = 0; i < lineCount; i++) {
            int eo = layout.getLineEnd(i);
            lineArray[i] = originalText.substring(st, eo);
            st = eo;
        }

        return lineArray;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The flag is cleared before anything else, so only the very first draw can take the
        // deferred path.
        boolean _isFirstDraw = isFirstDraw;
        isFirstDraw = false;
        // Every draw cancels any pending retry, because this pass already covers it.
        stopInvalidateTimer();

        // super.onDraw is never called, so the framework's copy with backticks is never painted.
        if (_isFirstDraw) {
            if (getLocalVisibleRect(rect)) {
                drawJustified(canvas);
            } else {
                // On a first draw while the view is not visible, nothing is painted and a redraw
                // is scheduled 100 ms later. That redraw is no longer the first, so it paints
                // unconditionally.
                startInvalidateTimer();
            }
        } else {
            drawJustified(canvas);
        }
    }

    protected void drawJustified(Canvas canvas) {
        String[] lineArray = getLineArray();
        if (lineArray == null) {
            return;
        }

        float lineHeight = getLineHeight();
        float pl = getPaddingLeft();
        float ts = getTextSize();
        // The first baseline sits one text size below the top padding. Each later line is one line
        // height lower.
        float y = ts + getPaddingTop();
        // Width inside the paddings.
        float contentWidth = getWidth() - pl - getPaddingRight();
        boolean isClip = canvas.getClipBounds(clipRect);

        final Paint paint = getPaint();
        paint.setColor(getTextColors().getDefaultColor());

        for (int i = 0; i < lineArray.length; i++) {
            // Lines wholly outside the clip are skipped, but y still advances so later lines keep
            // their positions.
            if (isClip && (y < clipRect.top || y - ts > clipRect.bottom)) {
                y += lineHeight;
                continue;
            }

            String lineStr = lineArray[i].trim();
            // Paragraph ends, the final line, blank lines and single-word lines are drawn
            // left-aligned without stretching.
            if (lineArray[i].length() == 0
                    || lineArray[i].charAt(lineArray[i].length() - 1) == '\n'
                    || i == lineArray.length - 1
                    || lineStr.length() <= 0
                    || lineStr.indexOf(' ') < 0
            ) {
                canvas.drawText(lineStr, pl, y, paint);
            } else {
                String[] arr = Utility.strSplit(lineStr, " ");

                float[] lensArr = new float[arr.length];
                float total = 0;
                for (int j = 0; j < arr.length; j++) {
                    lensArr[j] = paint.measureText(arr[j]);
                    total += lensArr[j];
                }

                // Leftover width is shared among the gaps. Example: contentWidth=300, words total
                // 240, 4 words gives 3 gaps of 20.
                float space = (contentWidth - total) / (arr.length - 1);
                // When the gap would exceed the text size the line is drawn plainly instead. For
                // example, with text size 30, total 200 for 3 words and width 300, each gap would
                // be 50, so no stretching is done.
                if (space > ts) {
                    canvas.drawText(lineStr, pl, y, paint);
                } else {
                    // Each word starts at the previous word's start plus its measured width plus
                    // the shared gap.
                    float xx = pl;
                    for (int j = 0; j < arr.length; j++) {
                        canvas.drawText(arr[j], xx, y, paint);
                        xx += lensArr[j] + space;
                    }
                }
            }

            y += lineHeight;
        }

        if (foregroundDrawable != null) {
            // The foreground is painted last, over the text, and fills the whole view.
            foregroundDrawable.setBounds(0, 0, getWidth(), getHeight());
            foregroundDrawable.draw(canvas);
        }
    }

    /**
     * Schedules a single invalidate 100 ms ahead on a Timer thread. Because invalidate must run on
     * the UI thread, it is posted through the activity, and the task first clears the timer
     * reference.
     */
    private void startInvalidateTimer() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                stopInvalidateTimer();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        invalidate();
                    }
                });
            }
        };

        invalidateTimer = new Timer();
        invalidateTimer.schedule(task, 100);
    }

    /**
     * Any exception from cancel is swallowed, and the field is always reset to null afterwards.
     */
    public void stopInvalidateTimer() {
        try {
            if (invalidateTimer != null) {
                invalidateTimer.cancel();
            }
        } catch (Exception ignored) {
        }

        invalidateTimer = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels a pending redraw so it cannot fire after the view leaves the window.
        stopInvalidateTimer();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // The height is derived from the line count, which the layout built in super.onMeasure.
        // For example, padding 10+10 with line height 40 and 3 lines gives 140. The width is the
        // spec size whatever its mode.
        int height = getPaddingTop() + getPaddingBottom() + getLineHeight() * getLineCount();
        setMeasuredDimension(width, height);
    }
}
