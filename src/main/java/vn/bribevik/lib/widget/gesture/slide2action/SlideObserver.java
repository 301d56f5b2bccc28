/*
 * Runs a one-direction slide gesture toward a single target. onInterceptTouchEvent records the
 * touch-down point and, once startGesture has shown a temporary copy of the source view, claims
 * the rest of the touch stream. onTouchEvent then moves that copy horizontally and reports onOver
 * to the target. Release runs excute and then cancelGesture. startGesture needs an earlier
 * touch-down so its grip offset has a point to measure from. setDirection and setSlideTarget must
 * be called before any move or release, because findTarget and clampDragViewX read both.
 */
package vn.bribevik.lib.widget.gesture.slide2action;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import vn.bribevik.lib.widget.gesture.BaseGestureObserver;
import vn.bribevik.lib.widget.gesture.GestureArgs;
import vn.bribevik.lib.widget.gesture.GestureSource;
import vn.bribevik.lib.widget.gesture.GestureTarget;
import vn.bribevik.lib.widget.gesture.dragdrop.DragView;

/**
 * A gesture observer that slides a temporary copy of the source view towards
 * a single target in one direction and executes the gesture once the touch
 * reaches the target's border.
 */
public class SlideObserver extends BaseGestureObserver {

    /**
     * findTarget tests the touch against this target alone. excute casts it to View, so it must
     * also be a View.
     */
    private GestureTarget mSlideTarget;

    /**
     * startGesture creates and shows it, and cancelGesture removes it and sets it to null, so it
     * is non-null only while a gesture is happening.
     */
    private SlideTempView mSlideTempView;

    /**
     * Scratch array for screen locations. startGesture, onTouchEvent, excute, findTarget and
     * clampDragViewX all overwrite it, so its contents must not be read across calls.
     */
    private int[] mTempCoor = new int[2];

    private GestureSource mSlideSource;

    private View mOriginalView;

    private GestureArgs mCurrentArgs;

    /**
     * Picks which border of the target counts as reached in findTarget; left null, the switch
     * there throws a NullPointerException.
     */
    private DIRECTION mDirection;

    public enum DIRECTION {
        LEFT_TO_RIGHT,
        RIGHT_TO_LEFT,
        TOP_TO_BOTTOM,
        BOTTOM_TO_TOP
    }

    public SlideObserver(Context context) {
        mContext = context;
    }

    public void setDirection(DIRECTION direction) {
        mDirection = direction;
    }

    public void setSlideTarget(GestureTarget slideTarget) {
        mSlideTarget = slideTarget;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // re-record screen size on every touch down
            recordScreenSize();
        }
        // Raw screen coordinates are bounded by the display metrics recorded on touch down before
        // being stored or tested against the target.
        int boundedEventX = clamp((int) ev.getRawX(), 0, mDisplayMetrics.widthPixels);
        int boundedEventY = clamp((int) ev.getRawY(), 0, mDisplayMetrics.heightPixels);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // startGesture later subtracts the source view's screen location from this point
                // to get where the finger grips the view.
                mOriginalX = boundedEventX;
                mOriginalY = boundedEventY;
                break;
            // A release or cancel seen here is executed first and then torn down. Unlike in
            // onTouchEvent, a cancel arriving here is also executed.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsHappening) {
                    excute(boundedEventX, boundedEventY);
                }
                cancelGesture();
                break;
            default:
                break;
        }
        // Returning true while a gesture is happening takes the rest of the stream away from child
        // views and sends it to onTouchEvent.
        return mIsHappening;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no running gesture the event is left unconsumed for other views.
        if (!mIsHappening)
            return false;
        int boundedEventX = clamp((int) ev.getRawX(), 0, mDisplayMetrics.widthPixels);
        int boundedEventY = clamp((int) ev.getRawY(), 0, mDisplayMetrics.heightPixels);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mOriginalX = boundedEventX;
                mOriginalY = boundedEventY;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only the temporary view's x position changes, so it slides along one axis
                // whatever the direction. The raw x is passed so clampDragViewX can bound it
                // between source and target.
                mSlideTempView.moveX(clampDragViewX((int) ev.getRawX()));
                final int[] coordinates = mTempCoor;
                // onOver fires on every move once the touch is past the target's border for the
                // set direction, with coordinates relative to the target's screen location.
                if (findTarget(boundedEventX, boundedEventY, coordinates)) {
                    mSlideTarget.onOver(mSlideSource, coordinates[0],
                            coordinates[1], (int) mCurrentOffsetX,
                            (int) mCurrentOffsetY, mSlideTempView, mCurrentArgs);
                }
                break;
            case MotionEvent.ACTION_UP:
                // excute must run before cancelGesture, because cancelGesture sets to null the
                // temporary view that excute passes to the target.
                if (mIsHappening) {
                    excute(boundedEventX, boundedEventY);
                }
                cancelGesture();
                break;
            // A cancel delivered here ends the gesture without executing it.
            case MotionEvent.ACTION_CANCEL:
                cancelGesture();
                break;
            default:
                break;
        }
        // Every event is consumed while the gesture is happening.
        return true;
    }

    @Override
    public void startGesture(View originalView, GestureSource gestureSource,
            GestureArgs gestureArgs) {
        mOriginalView = originalView;
        mSlideSource = gestureSource;
        mCurrentArgs = gestureArgs;

        final View view = mOriginalView;
        // mOriginalX and mOriginalY come from the last touch-down seen by onInterceptTouchEvent,
        // so that must come first.
        view.getLocationOnScreen(mTempCoor);
        final int x = mTempCoor[0];
        final int y = mTempCoor[1];
        // get offset on view
        mCurrentOffsetX = mOriginalX - x;
        mCurrentOffsetY = mOriginalY - y;

        final Bitmap b = mSlideSource.genGestureShadow();
        // If the source yields no shadow bitmap, nothing is shown and mIsHappening stays false, so
        // the gesture does not start and later events are not intercepted.
        if (b != null) {
            // Example: a touch-down at screen x 130 over a view whose left edge is at 100 gives an
            // offset of 30, used as the registration point so the shadow stays under the finger at
            // the same spot.
            int registrationX = (int) mCurrentOffsetX;
            int registrationY = (int) mCurrentOffsetY;
            mSlideTempView = new SlideTempView(mContext, b, registrationX, registrationY, 0, 0, b.getWidth(), b.getHeight());
            hideSoftKeyboard();
            mSlideTempView.show(mWindowToken, (int) mOriginalX, (int) mOriginalY);
            mIsHappening = true;
            if (mGestureListener != null) {
                // The listener receives the source view's screen position, not the touch point.
                mGestureListener.onGestureStart(mSlideSource, x, y, mCurrentArgs);
            }
        }
    }

    @Override
    public void cancelGesture() {
        // The flag check makes repeated calls harmless. The listener hears onGestureEnd before the
        // temporary view is removed.
        if (mIsHappening) {
            mIsHappening = false;
            if (mGestureListener != null) {
                mGestureListener.onGestureEnd(mSlideSource);
            }
            if (mSlideTempView != null) {
                mSlideTempView.remove();
                mSlideTempView = null;
            }
        }
    }

    @Override
    public boolean excute(float x, float y) {
        // The result is true whenever the target's border was reached, whether or not the target
        // accepts. Acceptance is reported only through onGestureCompleted's last argument.
        boolean success = false;
        final int[] coordinates = mTempCoor;
        if (findTarget((int) x, (int) y, coordinates)) {
            // onExit is sent before acceptance is asked, so the target hears it even when it then
            // refuses.
            mSlideTarget.onExit(mSlideSource, coordinates[0],
                    coordinates[1], (int) mCurrentOffsetX,
                    (int) mCurrentOffsetY, mSlideTempView, mCurrentArgs);
            if (mSlideTarget.acceptGesture(mSlideSource, coordinates[0], coordinates[1],
                    (int) mCurrentOffsetX, (int) mCurrentOffsetY, mSlideTempView, mCurrentArgs)) {
                mSlideTarget.onExcute(mSlideSource, coordinates[0], coordinates[1],
                        (int) mCurrentOffsetX, (int) mCurrentOffsetY, mSlideTempView, mCurrentArgs);
                // The cast requires the target to be a View; otherwise a ClassCastException is
                // thrown here.
                mSlideSource.onGestureCompleted(mSlideTarget, (View) mSlideTarget, true);
                success = true;
            } else {
                mSlideSource.onGestureCompleted(mSlideTarget, (View) mSlideTarget, false);
                success = true;
            }
        }
        return success;
    }

    /**
     * @param x x touch position on screen
     * @param y y touch position on screen
     * @param dropCoordinates receives the touch position relative to the target when found
     * @return whether the touch has reached the slide target's border
     */
    private boolean findTarget(int x, int y, int[] dropCoordinates) {
        Rect r = new Rect();
        mSlideTarget.getHitRect(r);// gives view's bounding rect relative to its parent
                                   // so its left&top are not relative to screen left&top like x&y
        mSlideTarget.getLocationOnScreen(dropCoordinates);

        // shifts the hit rect into screen coordinates
        r.offset(dropCoordinates[0] - mSlideTarget.getLeft(),
                dropCoordinates[1] - mSlideTarget.getTop());

        // Example, LEFT_TO_RIGHT: a target at screen x 300 with hit-rect left 50 and getLeft 50 is
        // shifted by 250 to left 300. A touch at x 320 is found and yields relative x 20, while a
        // touch at x 280 is not found.
        boolean found = false;
        switch (mDirection) {
            case LEFT_TO_RIGHT:
                if (x >= r.left)
                    found = true;
                break;
            case RIGHT_TO_LEFT:
                if (x <= r.right)
                    found = true;
                break;
            case BOTTOM_TO_TOP:
                if (y <= r.bottom)
                    found = true;
                break;
            case TOP_TO_BOTTOM:
                if (y >= r.top) {
                    found = true;
                }
                break;
            default:
                break;
        }
        // When found, the array is reused to return the touch position relative to the target.
        // When not found, it is left holding the target's screen location.
        if (found) {
            dropCoordinates[0] = x - dropCoordinates[0];
            dropCoordinates[1] = y - dropCoordinates[1];
        }
        return found;
    }

    /**
     * Fills the shared mDisplayMetrics from the default display. Both touch handlers bound
     * coordinates against it.
     */
    private void recordScreenSize() {
        final WindowManager windowManager = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        final Display display = windowManager.getDefaultDisplay();
        display.getMetrics(mDisplayMetrics);
    }

    /**
     * Clamps drag x between the original view's x and the slide target's x
     *
     * @param eventX raw x of the touch event
     * @return the x to move the temporary view to
     */
    private int clampDragViewX(int eventX) {
        // Outside a gesture the raw x is returned unchanged.
        if (mIsHappening) {
            mOriginalView.getLocationOnScreen(mTempCoor);
            int x1 = mTempCoor[0];
            mSlideTarget.getLocationOnScreen(mTempCoor);
            int x2 = mTempCoor[0];
            // The swap keeps x1 no greater than x2, so the bound works whether the target lies
            // left or right of the source view, e.g. source at 300 and target at 20 give the range
            // 20 to 300.
            if (x1 > x2) {
                int tmp = x1;
                x1 = x2;
                x2 = tmp;
            }
            // The temporary view's registration x is added to the bounded touch x before it is
            // returned as the position to move to.
            return clamp(eventX, x1, x2) + mSlideTempView.getRegistationX();
        }
        return eventX;
    }

    // ////////////////////////////////////////////////////////////////// //
    // ///////////////////////// CUSTOMIZATIONS //////////////////////// //
    // ////////////////////////////////////////////////////////////////// //

    protected DragView genDragView(Context context, Bitmap bitmap,
            int registrationX, int registrationY,
            int bitmapOffsetX, int bitmapOffsetY, int width,
            int height) {
        // Factory hook that subclasses can override to supply their own DragView; all arguments
        // pass through unchanged.
        return new DragView(context, bitmap, registrationX, registrationY,
                bitmapOffsetX, bitmapOffsetY, width, height);
    }

}
