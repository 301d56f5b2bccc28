/*
 * Forwards key, touch-intercept, touch and unhandled-move events to an optional observer, and
 * falls back to plain FrameLayout handling while no observer is set.
 */
package vn.bribevik.lib.widget.gesture;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class GestureRootFrameLayout extends FrameLayout{

	/** Handler on key event, mouse event, gesture... */
	private BaseGestureObserver mObverser;

	public GestureRootFrameLayout(Context context) {
		super(context);
	}
	
	public GestureRootFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Passing null restores the default FrameLayout behaviour for every event.
	 */
	public void setGestureObverser(BaseGestureObserver observer) {
		mObverser = observer;
	}
	
	@Override
	public boolean dispatchKeyEvent (KeyEvent event) {
		// The observer gets the key first, and the normal dispatch to children runs only if it
		// returns false.
		return mObverser != null ? mObverser.dispatchKeyEvent(event) || super.dispatchKeyEvent(event) : super.dispatchKeyEvent(event);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With an observer set, its answer fully replaces the superclass logic, which is then
		// never called here or below.
		return mObverser != null ? mObverser.onInterceptTouchEvent(ev) : super.onInterceptTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mObverser != null ? mObverser.onTouchEvent(event) : super.onTouchEvent(event);
	}

	@Override
	public boolean dispatchUnhandledMove (View focused, int direction) {
		return mObverser != null ? mObverser.dispatchUnhandledMove(focused, direction) : super.dispatchUnhandledMove(focused, direction);
	}
	
}
