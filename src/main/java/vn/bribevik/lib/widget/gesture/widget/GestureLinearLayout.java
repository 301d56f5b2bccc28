/*
 * A LinearLayout that serves as a gesture target, accepting a gesture only while shown and
 * relaying the gesture callbacks to two optional listeners. Each setter replaces the previous
 * listener, and while a listener is null its callbacks do nothing.
 */
package vn.bribevik.lib.widget.gesture.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import vn.bribevik.lib.widget.gesture.GestureArgs;
import vn.bribevik.lib.widget.gesture.GestureSource;
import vn.bribevik.lib.widget.gesture.GestureTarget;
import vn.bribevik.lib.widget.gesture.GestureTempView;
import vn.bribevik.lib.widget.gesture.listener.GestureInOutListener;
import vn.bribevik.lib.widget.gesture.listener.GestureListener;

public class GestureLinearLayout  extends LinearLayout implements GestureTarget {
	private GestureListener mGestureListener;
	private GestureInOutListener mGestureInOutListener;

	public GestureLinearLayout(Context context) {
		super(context);
	}

	public GestureLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setGestureListener(GestureListener l) {
		mGestureListener = l;
	}
	
	public void setGestureInOutListener(GestureInOutListener l) {
		mGestureInOutListener = l;
	}

	@Override
	public boolean acceptGesture(GestureSource source, int x, int y,
			int width, int height, GestureTempView tempView, GestureArgs args) {
		// Source, position, size, temporary view and arguments are ignored, so the answer depends
		// only on visibility.
		return acceptGesture();
	}

	@Override
	public boolean acceptGesture() {
		// isShown is false when this view or any ancestor is not visible, or the view is not
		// attached to a window.
		return this.isShown();
	}

	@Override
	public void onExcute(GestureSource source, int x, int y, int width, int height, GestureTempView dragView, GestureArgs args) {
		// Width, height and the temporary view are dropped; the listener gets only source,
		// position, arguments and this layout.
		if (mGestureListener != null)
			mGestureListener.onGestureExcute(source, x, y, args, this);
	}

	@Override
	public void onEnter(GestureSource source, int x, int y, int width, int height, GestureTempView dragView, GestureArgs args) {
		// This layout is passed as the target so one listener can serve several layouts.
		if (mGestureInOutListener != null)
			mGestureInOutListener.onEnter(source, this, x, y, width, height, dragView, args);
	}

	@Override
	public void onOver(GestureSource source, int x, int y, int width, int height, GestureTempView dragView, GestureArgs args) {
		if (mGestureInOutListener != null)
			mGestureInOutListener.onOver(source, this, x, y, width, height, dragView, args);
	}

	@Override
	public void onExit(GestureSource source, int x, int y, int width, int height, GestureTempView dragView, GestureArgs args) {
		if (mGestureInOutListener != null)
			mGestureInOutListener.onExit(source, this, x, y, width, height, dragView, args);
	}
}
