/*
 * Base for a vertical slot picker whose drawing and motion are driven by a TouchScroll. Touch
 * gestures feed the scroller. A posted scrollHandler sets isNeedInvalidate and calls
 * processUpdate, which advances the scroller one step and invalidates. Because subclasses call
 * processUpdate at the end of onDraw, the animation keeps redrawing until scroller.update returns
 * false. Index requests made before the view is shown are stored and applied by initialMove, which
 * subclasses call from onSizeChanged once row sizes are known.
 */
package com.dratetia.tools.view.scrollpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.dratetia.tools.common.Utility;
import com.dratetia.tools.view.ViewInitializer;
import com.dratetia.tools.view.VirtualLayoutParam;

abstract class AbstractSlotView extends View implements GestureDetector.OnGestureListener {
    /**
     * Minimum milliseconds between two invalidates in the animation loop.
     */
    protected static final int MIN_REFRESH_TIME = 5;
    /**
     * The view's height is split into this many label rows.
     */
    protected static final int SHOW_LABEL_COUNT = 5;
    protected static final int INIT_INDEX_TYPE_NONE = 0;
    protected static final int INIT_INDEX_TYPE_SET = 1;
    protected static final int INIT_INDEX_TYPE_MOVE = 2;
    protected int labelHeight;
    protected int labelRight;
    protected int centerOffset;
    protected int centerWidth = 0;
    protected int textSize = VirtualLayoutParam.toReal(30);
    protected Runnable scrollHandler = new Runnable() {
        @Override
        public void run() {
            isNeedInvalidate = true;
            processUpdate();
        }
    };
    protected Paint textPaint;
    protected Handler handler = new Handler();
    /**
     * While true, each processUpdate advances the scroller and requests another frame. It turns
     * false when scroller.update reports no further motion.
     */
    protected boolean isNeedInvalidate = false;
    protected long invalidateTime;
    protected String[] labels = new String[0];
    protected TouchScroll scroller = new TouchScroll(this);
    /**
     * Reset on each ACTION_DOWN so the first onScroll of a gesture moves nothing.
     */
    private boolean isPressed = false;
    private GestureDetector gestureDetector;
    /**
     * Pending index, used only while initializeIndexType is not NONE.
     */
    private int initializeIndex = -1;
    private int initializeIndexType = INIT_INDEX_TYPE_NONE;
    private ScrollCompleteListener listener;
    protected boolean isInit = false;
    protected Paint linePaint = null;

    /**
     * Constructor
     *
     * @param context  Application Context
     * @param listener Scroll complete listener
     */
    public AbstractSlotView(Context context, ScrollCompleteListener listener) {
        super(context);
        this.listener = listener;
        this.setClickable(true);
        this.setFocusable(true);
        this.gestureDetector = new GestureDetector(context, this);
        initializeIndexType = INIT_INDEX_TYPE_NONE;
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(0xFF0F0F0F);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAlpha(255);
        textPaint.setShadowLayer(15, 0, 0, 0xFFFFFFFF);
    }

    /**
     * Update Label drawing
     */
    protected void processUpdate() {
        // Example of the frame pacing: with invalidateTime 1000 and now 1002, actualInvTime is 3,
        // so 3 ms is passed to Utility.sleep. At now 1010 the value is negative and there is no
        // wait.
        if (isNeedInvalidate) {
            isNeedInvalidate = scroller.update();

            final long actualInvTime = invalidateTime + MIN_REFRESH_TIME - System.currentTimeMillis();
            if (actualInvTime > 0 && actualInvTime <= MIN_REFRESH_TIME) {
                Utility.sleep(actualInvTime);
            }
            invalidateTime = System.currentTimeMillis();
            invalidate();
        }
    }

    public abstract int getLabelIndex();

    /**
     * Set current index.
     * If method is called before the view is shown, set selected label after shown.
     *
     * @param labelIndex Selected label index
     */
    public void setLabelIndex(int labelIndex) {
        // Removes any queued animation step so a stale step does not act after the jump.
        handler.removeCallbacks(scrollHandler);
        if (isShown()) {
            // When shown, the view jumps straight to the index with no animation. Otherwise the
            // index waits for initialMove.
            scroller.setCurrentIndex(labelIndex);
            invalidate();
        } else {
            setInitializeIndex(labelIndex, INIT_INDEX_TYPE_SET);
        }
    }

    /**
     * Move to selected index count by scrolling
     * <p>
     * If method is called before the view is shown, set selected label after shown.
     *
     * @param labelIndex Destination label index
     */
    public void scrollToLabelIndex(int labelIndex) {
        handler.removeCallbacks(scrollHandler);
        if (isShown()) {
            scroller.moveToIndex(labelIndex);
            // Posting scrollHandler starts the processUpdate and onDraw loop that animates toward
            // the target.
            handler.post(scrollHandler);
        } else {
            setInitializeIndex(labelIndex, INIT_INDEX_TYPE_MOVE);
        }
    }

    /**
     * Sets the initialized index
     * Initialize index and type
     *
     * @param labelIndex Destination Label index
     * @param type       Initialized type
     */
    protected void setInitializeIndex(int labelIndex, int type) {
        this.initializeIndex = labelIndex;
        this.initializeIndexType = type;
    }

    /**
     * Sets the labels
     *
     * @param labels Array of Label
     */
    public void setLabels(String[] labels) {
        this.labels = labels;
    }

    /**
     * Gets the labels
     *
     * @return Array of Label
     */
    public String[] getLabels() {
        return this.labels;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: a 200x300 view gives labelHeight 60, labelRight 185, centerWidth 100 and
        // centerOffset 150.
        labelHeight = h / SHOW_LABEL_COUNT;
        labelRight = (int) (w * 0.925f);
        centerWidth = w / 2;
        centerOffset = h / 2;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * Initialize index
     */
    protected void initialMove() {
        // Applies the stored request once and then resets the type. With type NONE nothing
        // happens.
        switch (initializeIndexType) {
            case INIT_INDEX_TYPE_SET:
                scroller.setCurrentIndex(initializeIndex);
                initializeIndexType = INIT_INDEX_TYPE_NONE;
                break;
            case INIT_INDEX_TYPE_MOVE:
                scroller.moveToIndex(initializeIndex);
                handler.post(scrollHandler);
                initializeIndexType = INIT_INDEX_TYPE_NONE;
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = true;
        final int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            isPressed = false;
        }

        // Only when the detector reports the event as unhandled does ACTION_UP let the scroller
        // settle and, if it can still move, restart the animation loop.
        if (!gestureDetector.onTouchEvent(event)) {
            if (action == MotionEvent.ACTION_UP) {
                scroller.onUp();
                if (scroller.isScrollable()) {
                    handler.post(scrollHandler);
                }
            }
            ret = super.onTouchEvent(event);
        }
        return ret;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Touching down cancels a running animation before the scroller records the press.
        handler.removeCallbacks(scrollHandler);
        scroller.onDown();
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Only vertical velocity is used.
        scroller.fling(velocityY);
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // The first scroll event after ACTION_DOWN only arms isPressed, and later events move the
        // scroller by the vertical distance.
        if (!isPressed) {
            isPressed = true;
        } else {
            scroller.scroll(distanceY);
            invalidate();
        }
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        if (!gainFocus) {
            // Losing focus stops any queued animation step.
            handler.removeCallbacks(scrollHandler);
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    public void scrollComplete(int index) {
        // The listener is always called with type -1, so it must not be null.
        listener.scrollComplete(this, -1, index);
    }

    public void initDraw() {
        // Sets the text typeface and builds the blue selection-line paint, with a stroke of 3
        // virtual units.
        isInit = true;
        textPaint.setTypeface(ViewInitializer.getNormalFace());

        linePaint = new Paint();
        linePaint.setColor(Color.argb(255, 60, 182, 255));
        linePaint.setAntiAlias(false);
        linePaint.setStyle(Paint.Style.STROKE);

        linePaint.setStrokeWidth(VirtualLayoutParam.toReal(3));
    }

    public void drawLine(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        // The two lines sit at 115/300 and 185/300 of the height, using integer math, and are
        // inset 15 virtual units from each side. For a height of 300 they fall at 115 and 185,
        // around the center at 150.
        canvas.drawLine(VirtualLayoutParam.toReal(15), 115 * height / 300, width - VirtualLayoutParam.toReal(15), 115 * height / 300, linePaint);
        canvas.drawLine(VirtualLayoutParam.toReal(15), 185 * height / 300, width - VirtualLayoutParam.toReal(15), 185 * height / 300, linePaint);
    }
}
