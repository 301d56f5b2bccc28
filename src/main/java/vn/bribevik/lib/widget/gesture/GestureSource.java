package vn.bribevik.lib.widget.gesture;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

/** Object that a gesture starts from; notified through onGestureCompleted when the gesture ends on a target */
public interface GestureSource {
	
	public abstract Object getTag();
	
	public abstract int getId();

	/** Area */
	public abstract int getLeft();
	public abstract int getTop();

	public abstract int getHeight();
	public abstract int getWidth();

	public abstract Bitmap genGestureShadow();
	
	/** Get absolute coordinate on screen */
	public void getLocationOnScreen(int[] location);

	public abstract void getHitRect(Rect outRect);
	
	/**
	 * 1. distination: is target of gesture.
	 * 2. object: target of gesture as a View
	 * 3. isSuccess: is drag and drop flowed successfully
	 * */
	public abstract void onGestureCompleted(GestureTarget distination, View object, boolean isSuccess);

}
