package com.dratetia.tools.view.scrollpicker;

/**
 * Position and motion of one wheel. The position is kept in labels (3.25 is a quarter label past
 * label 3), so a size change keeps the selected label. Each update() advances one frame by the time
 * since the last one, and reports the label to the view once the wheel comes to rest on it.
 */
class TouchScroll {
    /**
     * A fling loses this share of its speed per second, and ends below FLING_STOP_SPEED labels per
     * second. Example: 50 labels per second runs on for about 12 labels.
     */
    private static final float FLING_FRICTION = 4f;
    private static final float FLING_STOP_SPEED = 3f;
    /**
     * Share of the remaining distance a snap covers per second; it ends within SNAP_DONE labels.
     */
    private static final float SNAP_SPEED = 12f;
    private static final double SNAP_DONE = 0.01;
    /**
     * A frame counts at least MIN_REFRESH_TIME (the view's frame spacing) and at most this many
     * milliseconds, so a stalled frame does not jump.
     */
    private static final long MAX_FRAME_TIME = 50;

    private AbstractSlotView view;
    private double position = 0;
    private double maxPosition = 0;
    private int labelHeight = 0;
    private boolean isLoop = false;
    private boolean isFling = false;
    private float velocity;
    private boolean isMoving = false;
    private double target;
    private long lastTime;

    TouchScroll(AbstractSlotView view) {
        this.view = view;
    }

    /**
     * Called on every size change. maxOffset is labelHeight * (label count - 1).
     */
    public void setRange(int maxOffset, int labelHeight, boolean loop) {
        this.labelHeight = labelHeight;
        this.isLoop = loop;
        if (labelHeight > 0) {
            maxPosition = (double) maxOffset / labelHeight;
        }
        position = clamp(position);
        target = clamp(target);
    }

    /**
     * A ranged wheel stays within its labels. Until the first setRange the range is unknown and
     * nothing is clamped.
     */
    private double clamp(double p) {
        if (isLoop || labelHeight <= 0) {
            return p;
        }
        return Math.max(0, Math.min(maxPosition, p));
    }

    /**
     * Label at or just above the center; a looping wheel may give any integer.
     */
    public int getCurrentIndex() {
        return (int) Math.floor(position);
    }

    /**
     * Pixels the wheel has moved past getCurrentIndex(), 0..labelHeight-1.
     */
    public int getCurrentLabelOffset() {
        return (int) ((position - Math.floor(position)) * labelHeight);
    }

    /**
     * Angle of row getCurrentIndex()+row on the drum, 0 at the center and PI/6 per label, so the
     * rows -2..3 drawn by the views stay within -PI/2..PI/2.
     */
    public float getRadian(int row) {
        return (float) ((row - (position - Math.floor(position))) * Math.PI / 6);
    }

    public void setCurrentIndex(int index) {
        stop();
        position = clamp(index);
    }

    public void moveToIndex(int index) {
        isFling = false;
        startMove(index);
    }

    public void onDown() {
        stop();
    }

    /**
     * distanceY is positive when the finger moves up, which brings later labels to the center.
     */
    public void scroll(float distanceY) {
        if (labelHeight > 0) {
            position = clamp(position + distanceY / labelHeight);
        }
    }

    /**
     * velocityY in pixels per second, positive when the finger moves down. onUp follows at once and
     * leaves the fling running.
     */
    public void fling(float velocityY) {
        if (labelHeight > 0) {
            velocity = -velocityY / labelHeight;
            isFling = true;
            isMoving = false;
            lastTime = System.currentTimeMillis();
        }
    }

    public void onUp() {
        if (!isFling) {
            startMove(Math.round(position));
        }
    }

    public boolean isScrollable() {
        return isFling || isMoving;
    }

    /**
     * Advances one frame. Returns true while the wheel still moves; on the frame it comes to rest
     * it calls view.scrollComplete once.
     */
    public boolean update() {
        final long now = System.currentTimeMillis();
        final float dt = Math.min(Math.max(now - lastTime, AbstractSlotView.MIN_REFRESH_TIME), MAX_FRAME_TIME) / 1000f;
        lastTime = now;

        if (isFling) {
            final double next = position + velocity * dt;
            position = clamp(next);
            velocity -= velocity * FLING_FRICTION * dt;
            // The fling ends slowing down or at an end of a ranged wheel, then snaps to a label.
            if (position != next || Math.abs(velocity) < FLING_STOP_SPEED) {
                isFling = false;
                startMove(Math.round(position));
            }
            return true;
        }
        if (isMoving) {
            final double remain = target - position;
            if (Math.abs(remain) <= SNAP_DONE) {
                position = target;
                isMoving = false;
                view.scrollComplete(view.getLabelIndex());
                return false;
            }
            position += remain * Math.min(1f, SNAP_SPEED * dt);
            return true;
        }
        return false;
    }

    private void startMove(double index) {
        target = clamp(index);
        isMoving = true;
        lastTime = System.currentTimeMillis();
    }

    private void stop() {
        isFling = false;
        isMoving = false;
    }
}
