/*
 * A FrameLayout that holds a panel, the child with id slidingUpPanel, and moves it by changing its
 * top margin, so that it rests at one of three anchors: 0 for FullyOpened, a share of the height
 * for Opened, and the height minus the header for Closed. addHeader installs a touch listener on
 * the header: vertical drags shift the margin within clamped limits, horizontal swipes and taps in
 * the header's corner zones are ignored, and on release a target anchor is chosen. moveToAnchor
 * animates the margin to that anchor on a Handler, updates mState when it arrives and tells the
 * MarginChangeListener. unusedState removes one end of the range, because FullyOpened or Closed
 * turns Opened into the limit on that side. The panel must be inflated, and addHeader called,
 * before anything computes the Closed anchor.
 */
package com.jalberix.wialon.presentation.support.views;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.jalberix.wialon.presentation.support.MarginChangeListener;
import com.jalberix.wialon.presentation.support.Ui_utilsKt;
import com.wenkgps.wenkgps_app.R;

public class SlidingUpLayout extends FrameLayout {
    /**
     * This one params object is changed in place and set again on the panel; its topMargin is the
     * panel's position, where 0 is the top and larger values are lower.
     */
    private FrameLayout.LayoutParams mDragLayoutLayoutParams;
    private View mDragLayout;
    private View mDragHeader = null;
    /**
     * The sum of header-local Y deltas since ACTION_DOWN; this sum is added to the top margin on
     * each move past the slop.
     */
    private float mPosY;
    private float mLastTouchY;
    /**
     * Raw screen coordinates at ACTION_DOWN, used to measure the whole gesture's displacement for
     * the slop test and the direction test.
     */
    private float mLastRawY;
    private float mLastRawX;
    private boolean mFirstOnDraw = true;
    private int mActivePointerId = INVALID_POINTER_ID;
    private static final int INVALID_POINTER_ID = -1;
    private ViewConfiguration mViewConfiguration;
    private static final int DEFAULT_SHADOW_HEIGHT = 3;
    /**
     * The fraction of the layout height used as the Opened margin; with a height of 2000px, 0.3
     * gives 600px unless the 200dp floor is larger.
     */
    private float openedStatePercent = 0.3f;
    /**
     * Extra pixels kept visible above the header when Closed; a negative value can shrink this
     * only down to the header itself.
     */
    private int minClosedHeight = 0;
    private State mState;
    private State mPrevState;
    /**
     * The state the panel may not be dragged or snapped to: FullyOpened limits the top at the
     * Opened anchor, Closed limits the bottom at it, and null leaves all three reachable.
     */
    private State unusedState = null;
    private int mSlop;
    private VelocityTracker mVelocityTracker;
    /**
     * Set once a gesture is judged horizontal; later moves are consumed without moving the panel
     * until ACTION_UP clears it.
     */
    private boolean mIsSwiping;
    /**
     * Set when ACTION_DOWN lands in a header corner zone; the rest of that gesture returns false
     * and leaves the panel alone.
     */
    private boolean mIsTouch;
    private MarginChangeListener marginChangeListener = null;

    /**
     * The positions the sliding panel can rest at: only the header visible ({@link #Closed}),
     * partly open ({@link #Opened}) or at the top ({@link #FullyOpened}).
     */
    public enum State {
        Closed,
        Opened,
        FullyOpened
    }

    public SlidingUpLayout(Context context) {
        super(context);
    }

    public SlidingUpLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingUpLayout(
            Context context,
            AttributeSet attrs,
            int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The panel must exist under this id and use FrameLayout.LayoutParams; otherwise this
        // lookup or the cast below fails during inflation.
        mDragLayout = findViewById(R.id.slidingUpPanel);
        mDragLayoutLayoutParams = (FrameLayout.LayoutParams) mDragLayout.getLayoutParams();

        setWillNotDraw(false);

        float density = getContext()
                .getResources()
                .getDisplayMetrics()
                .density;

        mViewConfiguration = ViewConfiguration.get(getContext());
        mSlop = mViewConfiguration.getScaledTouchSlop();
        // The state starts as Closed, but the margin is not moved here; setInitialState is what
        // positions the panel.
        mState = mPrevState = State.Closed;
    }

    public void setMerginChangeListener(MarginChangeListener listener) {
        this.marginChangeListener = listener;
    }

    public void addHeader(View header) {
        mDragHeader = header;
        addTouchListener();
    }

    public State getUnusedState() {
        return unusedState;
    }

    public void setUnusedState(State state) {
        unusedState = state;
    }

    public Float getOpenedStatePercent() {
        return openedStatePercent;
    }

    public void setOpenedStatePercent(Float openedStatePercent) {
        this.openedStatePercent = openedStatePercent;
    }
    /**
     * Converts a state into a top margin, using the current sizes. Example: with height 2000,
     * header 150 and minClosedHeight 50, Closed gives 2000 - 200 = 1800. A null state gives -1.
     * Before layout, getHeight() is 0, so the anchors come from zero sizes.
     */
    private int getAnchor(final State state) {
        if (state == State.FullyOpened)  {
            return 0;
        }
        if (state == State.Opened) {
            int openedAnchor = (int)(getHeight() * openedStatePercent);
            if (openedAnchor < Ui_utilsKt.dpToPx(200f)) {
                openedAnchor = Ui_utilsKt.dpToPx(200f);
            }
            return openedAnchor;
        }
        if (state == State.Closed) {
            int anchor = mDragHeader.getHeight() + minClosedHeight;
            if (anchor < mDragHeader.getHeight()) {
                anchor = mDragHeader.getHeight();
            }
            return getHeight() - anchor;
        }
        return -1;
    }

    private void addTouchListener() {
        if (mDragHeader != null) {
            mDragHeader.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    final int action = event.getAction();
                    switch (action & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN: {
                            // The zones are a box 100dp wide and 80dp tall at the top-left, plus a
                            // strip 38dp wide along the right edge. Returning false hands these
                            // touches to the header's own handling instead of dragging.
                            if ((event.getY() < Ui_utilsKt.dpToPx(80f) && event.getX() < Ui_utilsKt.dpToPx(100f)) ||
                                    (event.getY() < Ui_utilsKt.dpToPx(38f) && event.getX() > mDragHeader.getWidth() - Ui_utilsKt.dpToPx(38f)) ||
                                    (event.getY() > Ui_utilsKt.dpToPx(38f)) && event.getX() > mDragHeader.getWidth() - Ui_utilsKt.dpToPx(38f)) {
                                mIsTouch = true;
                                return false;
                            }
                            mIsTouch = false;
                            // One tracker is obtained lazily and then cleared for each new gesture
                            // instead of obtaining another one.
                            if (mVelocityTracker == null) {
                                mVelocityTracker = VelocityTracker.obtain();
                            }
                            else {
                                mVelocityTracker.clear();
                            }
                            mVelocityTracker.addMovement(event);

                            final float y = event.getY();
                            mLastRawY = event.getRawY();
                            mLastRawX = event.getRawX();
                            mLastTouchY = y;
                            mActivePointerId = event.getPointerId(0);
                            // mPosY starts again from zero at every gesture, so a drag cannot
                            // inherit movement from the previous one.
                            mPosY = 0;
                            break;
                        }
                        case MotionEvent.ACTION_MOVE: {
                            if (mIsTouch) {
                                return false;
                            }
                            // A gesture already judged horizontal is swallowed here, so the panel
                            // does not move for the rest of it.
                            if (mIsSwiping) {
                                return true;
                            }
                            mVelocityTracker.addMovement(event);
                            final int pointerIndex = event.findPointerIndex(mActivePointerId);
                            final float y = event.getY(pointerIndex);
                            final float dy = y - mLastTouchY;
                            mPosY += dy;
                            mLastTouchY = y;

                            float dRawY = event.getRawY() - mLastRawY;
                            float dRawX = event.getRawX() - mLastRawX;
                            // Nothing happens until the total raw movement exceeds the slop. The
                            // angle of that movement then decides: within 45 degrees of the
                            // horizontal counts as a swipe, and anything else drags. For example,
                            // dx=30, dy=10 gives about 18 degrees, a swipe; dx=5, dy=-40 gives
                            // about -83 degrees, a drag.
                            if (Math.abs(dRawY) > mSlop || Math.abs(dRawX) > mSlop) {
                                double angle = Math.toDegrees(Math.atan2(dRawY, dRawX));
                                if (angle >= -45 && angle <= 45) {
                                    mIsSwiping = true;
                                    return true;
                                }
                                else if (angle <= -135 && angle >= -180 || angle >= 135 && angle <= 180) {
                                    mIsSwiping = true;
                                    return true;
                                }

                                mDragLayoutLayoutParams.topMargin += mPosY;

                                // The margin is clamped to the allowed range. The top limit is 0,
                                // or the Opened anchor when FullyOpened is unused. The bottom
                                // limit is the Closed anchor, or the Opened anchor when Closed is
                                // unused.
                                if (unusedState == State.FullyOpened) {
                                    if (mDragLayoutLayoutParams.topMargin < getAnchor(State.Opened)) {
                                        mDragLayoutLayoutParams.topMargin = getAnchor(State.Opened);
                                    }
                                }
                                else {
                                    if (mDragLayoutLayoutParams.topMargin < getAnchor(State.FullyOpened)) {
                                        mDragLayoutLayoutParams.topMargin = getAnchor(State.FullyOpened);
                                    }
                                }
                                if (unusedState == State.Closed) {
                                    if (mDragLayoutLayoutParams.topMargin > getAnchor(State.Opened)) {
                                        mDragLayoutLayoutParams.topMargin = getAnchor(State.Opened);
                                    }
                                }
                                else {
                                    if (mDragLayoutLayoutParams.topMargin > getAnchor(State.Closed)) {
                                        mDragLayoutLayoutParams.topMargin = getAnchor(State.Closed);
                                    }
                                }
                                mDragLayout.setLayoutParams(mDragLayoutLayoutParams);
                            }
                            break;
                        }
                        // Chooses where to snap using the raw vertical distance from ACTION_DOWN.
                        // A horizontal swipe or a corner-zone gesture ends without snapping.
                        case MotionEvent.ACTION_UP: {
                            if (mIsTouch) {
                                return false;
                            }
                            if (mIsSwiping) {
                                mIsSwiping = false;
                                return true;
                            }
                            mActivePointerId = INVALID_POINTER_ID;
                            float dRawY = event.getRawY() - mLastRawY;
                            int anchor = -1;
                            // When the finger moved past the slop: a distance over 3/4 of the
                            // height snaps to the closest anchor; otherwise the panel moves one
                            // step in the drag direction from mState, skipping unusedState. Cases
                            // not listed, such as dragging down from Closed, leave anchor at -1,
                            // so the panel stays where it was dropped.
                            if (Math.abs(dRawY) > mSlop) {
                                if (Math.abs(dRawY) > getHeight() * 3 / 4) {
                                    anchor = getClosestAnchor();
                                }
                                else if (mState == State.Closed && dRawY < 0) {
                                    anchor = getAnchor(State.Opened);
                                }
                                else if (mState == State.Opened) {
                                    if (dRawY < 0) {
                                        if (unusedState == State.FullyOpened) {
                                            anchor = getAnchor(State.Opened);
                                        }
                                        else {
                                            anchor = getAnchor(State.FullyOpened);
                                        }
                                    }
                                    else {
                                        if (unusedState == State.Closed) {
                                            anchor = getAnchor(State.Opened);
                                        }
                                        else {
                                            anchor = getAnchor(State.Closed);
                                        }
                                    }
                                }
                                else if (mState == State.FullyOpened && dRawY > 0) {
                                    anchor = getAnchor(State.Opened);
                                }
                            }
                            else if (dRawY == 0) {
                                return false;
                            }
                            else {
                                // A small nonzero movement within the slop snaps to whichever
                                // anchor is nearest.
                                anchor = getClosestAnchor();
                            }
                            if (anchor != -1) {
                                moveToAnchor(mDragLayoutLayoutParams.topMargin, anchor);
                            }
                            break;
                        }
                        case MotionEvent.ACTION_CANCEL: {
                            // Only the pointer is reset here; the panel stays at its current
                            // margin and does not snap.
                            mActivePointerId = INVALID_POINTER_ID;
                            break;
                        }
                        case MotionEvent.ACTION_POINTER_UP: {
                            // The index of the pointer that went up is taken from the high bits of
                            // the action value.
                            final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK)
                                    >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                            final int pointerId = event.getPointerId(pointerIndex);
                            if (pointerId == mActivePointerId) {
                                // This was our active pointer going up. Choose a new
                                // active pointer and adjust accordingly.
                                final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                                // Moving mLastTouchY to the remaining pointer keeps the next delta
                                // from jumping by the distance between the two fingers.
                                mLastTouchY = event.getY(newPointerIndex);
                                mActivePointerId = event.getPointerId(newPointerIndex);
                            }
                            break;
                        }
                    }
                    // Returning true for ACTION_DOWN is what makes the header receive the MOVE and
                    // UP events of the same gesture.
                    return true;
                }
            });
        }
    }

    @Override
    public void draw(
            Canvas canvas
    ) {
        // The first draw pass paints nothing for this layout or its children; every later pass
        // draws normally.
        if (mFirstOnDraw) {
            mFirstOnDraw = false;
        } else {
            super.draw(canvas);
        }
    }

    /**
     * Uses a quarter of the height as the margin for error. Example: with height 2000, offset 500,
     * Opened at 600 and Closed at 1800, a top margin below 100 goes to FullyOpened, one between
     * 100 and 1300 goes to Opened, and a larger one goes to Closed; each end falls back to Opened
     * when it is the unused state.
     */
    private int getClosestAnchor() {
        int offset = getHeight() / 4;
        if (mDragLayoutLayoutParams.topMargin < getAnchor(State.Opened) - offset) {
            return unusedState == State.FullyOpened ? getAnchor(State.Opened) : getAnchor(State.FullyOpened);
        }
        else if (
                mDragLayoutLayoutParams.topMargin > getAnchor(State.Opened) - offset &&
                mDragLayoutLayoutParams.topMargin < getAnchor(State.Closed) - offset) {
            return getAnchor(State.Opened);
        }
        return unusedState == State.Closed ? getAnchor(State.Opened) : getAnchor(State.Closed);
    }

    public State getState() {
        return mState;
    }

    /**
     * Animates from the current margin to the anchor. mState changes only when the animation
     * finishes, unusedState is not checked, and a null state leaves the anchor at 0, which is the
     * top.
     */
    public void setState(State state) {
        int anchor = 0;
        if (state == State.Closed) {
            anchor = getAnchor(State.Closed);
        }
        else if (state == State.Opened) {
            anchor = getAnchor(State.Opened);
        }
        else if (state == State.FullyOpened) {
            anchor =  getAnchor(State.FullyOpened);
        }
        moveToAnchor(mDragLayoutLayoutParams.topMargin, anchor);
    }

    public State getInitialState() {
        return mState;
    }

    /**
     * Jumps to the anchor without animation, sets mState at once and notifies the listener right
     * away. It relies on measured heights and on addHeader having been called, because Closed
     * needs the header.
     */
    public void setInitialState(State state) {
        int anchor = 0;
        if (state == State.Closed) {
            anchor = getAnchor(State.Closed);
            mPrevState = State.Opened;
            mState = State.Closed;
        }
        else if (state == State.Opened) {
            anchor = getAnchor(State.Opened);
            mPrevState = State.Closed;
            mState = State.Opened;
        }
        else if (state == State.FullyOpened) {
            anchor = getAnchor(State.FullyOpened);
            mPrevState = State.Opened;
            mState = State.FullyOpened;
        }
        mDragLayoutLayoutParams.topMargin = anchor;
        mDragLayout.setLayoutParams(mDragLayoutLayoutParams);
        mDragLayout.requestLayout();
        if (marginChangeListener != null) {
            marginChangeListener.onTopMarginChanged(anchor, state);
        }
    }

    /**
     * Animates the margin over 150ms on a Handler bound to the calling thread's Looper, so it must
     * be called from a thread that has one, normally the UI thread. Each frame reposts itself
     * after 16ms until the time runs out.
     */
    private void moveToAnchor(final int fromMargin, final int anchor) {
        final long start = SystemClock.uptimeMillis();

        final Interpolator interpolator = new AccelerateInterpolator();
        final int duration = 150;

        final Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                long uptimeMillis = SystemClock.uptimeMillis();
                long elapsed = uptimeMillis - start;
                float t = elapsed / (float)duration;
                // AccelerateInterpolator with its default factor returns t squared. Example:
                // moving from 1800 to 600, at 75ms t=0.5 gives a ratio of 0.25, so the margin is
                // 1800 - 1200*0.25 = 1500.
                float interpolatedRatio = interpolator.getInterpolation(t);
                int margin = (int) (fromMargin + ((anchor - fromMargin) * interpolatedRatio));
                if (elapsed < duration) {
                    handler.postDelayed(this, 16L);
                }
                else {
                    // The last frame snaps exactly to the anchor, so rounding cannot leave the
                    // panel a pixel short.
                    margin = anchor;
                }
                mDragLayoutLayoutParams.topMargin = margin;
                mDragLayout.setLayoutParams(mDragLayoutLayoutParams);
                mDragLayout.requestLayout();
                // When the start margin already equals the anchor, every frame meets this test and
                // each one notifies the listener.
                if (margin == anchor) {
                    // The new state is found by comparing the anchor with each state's anchor in
                    // this order, so if two anchors are equal, FullyOpened wins over Opened and
                    // Opened wins over Closed.
                    if (getAnchor(mState) != anchor) {
                        mPrevState = mState;
                        if (anchor == getAnchor(State.FullyOpened)) {
                            mState = State.FullyOpened;
                        }
                        else if (anchor == getAnchor(State.Opened)) {
                            mState = State.Opened;
                        }
                        else if (anchor == getAnchor(State.Closed)) {
                            mState = State.Closed;
                        }
                    }
                    if (marginChangeListener != null) {
                        marginChangeListener.onTopMarginChanged(anchor, mState);
                    }
                }
            }
        });
    }

    public int getMinClosedHeight() {
        return minClosedHeight;
    }

    /**
     * This only changes later Closed anchor calculations; the panel does not move until the next
     * snap or setState.
     */
    public void setMinClosedHeight(int minHeight) {
        minClosedHeight = minHeight;
    }
}
