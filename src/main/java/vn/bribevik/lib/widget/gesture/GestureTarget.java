package vn.bribevik.lib.widget.gesture;

import android.graphics.Rect;

public interface GestureTarget {

	public abstract Object getTag();

	public abstract void setTag(Object tag);

	public abstract int getId();

	/** Area */
	public abstract int getLeft();

	public abstract int getTop();

	public abstract int getWidth();

	public abstract int getHeight();

	public void getLocationOnScreen(int[] outLocation);

	public abstract void getHitRect(Rect outRect);

	public boolean acceptGesture();

	/** Pass through dragOffX, dragOffY dropOriginX, dropOriginY in dropTarget's coordinate */
	public abstract boolean acceptGesture(GestureSource gestureSrc, int dropX, int dropY,
			int dragOffX, int dragOffY, GestureTempView gestureView, GestureArgs args);
	/** Pass through dragOffX, dragOffY dropOriginX, dropOriginY in dropTarget's coordinate */
	public abstract void onExcute(GestureSource gestureSrc, int dropX, int dropY,
			int dragOffX, int dragOffY, GestureTempView gestureView, GestureArgs args);
	/** Pass through dragOffX, dragOffY dropOriginX, dropOriginY in dropTarget's coordinate */
	public abstract void onEnter(GestureSource gestureSrc, int dropX, int dropY,
			int dragOffX, int dragOffY, GestureTempView gestureView, GestureArgs args);
	/** Pass through dragOffX, dragOffY dropOriginX, dropOriginY in dropTarget's coordinate */
	public abstract void onExit(GestureSource gestureSrc, int dropX, int dropY,
			int dragOffX, int dragOffY, GestureTempView gestureView, GestureArgs args);
	/** Pass through dragOffX, dragOffY dropOriginX, dropOriginY in dropTarget's coordinate */
	public abstract void onOver(GestureSource gestureSrc, int dropX, int dropY,
			int dragOffX, int dragOffY, GestureTempView gestureView, GestureArgs args);
	
}
