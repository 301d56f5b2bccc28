package vn.bribevik.lib.widget.gesture;

import android.content.Context;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import vn.bribevik.lib.widget.gesture.listener.GestureListener;

public abstract class BaseGestureObserver {
	/** Dragged view offset from its finger position */
	protected float mCurrentOffsetX;
	protected float mCurrentOffsetY;
	
	/** Location where finger touched on down event */ 
	protected float mOriginalX;
	protected float mOriginalY;

	/** important variables */
	protected IBinder		mWindowToken;
	protected boolean		mIsHappening;
	protected Context 		mContext;

	/** screen's measure */
	protected DisplayMetrics	mDisplayMetrics = new DisplayMetrics();
	
	protected GestureListener mGestureListener;

	/** 
	 * High level method at gesture start. 
	 * @param view		(view that would be visibly draged)
	 * @param object	(draged object)
	 * @param args		(supplied for distingishing purpose)
	 */
	public abstract void startGesture(View view, GestureSource object, GestureArgs args);

	/**
	 * Touch events dispatched by the owner layout are handled here
	 */
	public abstract boolean onInterceptTouchEvent(MotionEvent ev);
	public abstract boolean onTouchEvent(MotionEvent event);

	public abstract void cancelGesture();
	
	/**
	 * excute Gesture on e x, y location.
	 * @param x
	 * @param y
	 * @return true when excute success, false if failed to excute.
	 */
	public abstract boolean excute(float x, float y);

	public void setGestureListener(GestureListener gestureListener) {
		mGestureListener = gestureListener;
	}

	/**
	 * WARNING: Should be override in owner layout, hijack event before view has
	 * chance too.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		return mIsHappening;
	}

	/** 
	 * Unhandled DPAD moves are not consumed
	 */
	public boolean dispatchUnhandledMove (View focused, int direction) {
		return false;
	}
	
    /**
     * Hides the input method associated with the gesture View.
     */
    protected void hideSoftKeyboard() {
    	InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
    	imm.hideSoftInputFromWindow(mWindowToken, 0);
    }

	protected static int clamp(int value, int low, int high) {
		if (value < low) {
			return low;
		}
		value = (value >= high) ? (high - 1) : value;
		return value;
	}
	
}
