/*
 * A list view whose rows can be dragged and which can also take drops. On a long press, if no
 * outside listener consumed it and an observer is set, the list records the row position and asks
 * the observer to start a gesture with this list as both source and target. The shadow is then
 * copied from the on-screen child for that position. Drop callbacks go to the optional
 * GestureListener and GestureInOutListener, as in the other gesture widgets.
 */
package vn.bribevik.lib.widget.gesture.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;

import vn.bribevik.lib.widget.gesture.BaseGestureObserver;
import vn.bribevik.lib.widget.gesture.GestureArgs;
import vn.bribevik.lib.widget.gesture.GestureSource;
import vn.bribevik.lib.widget.gesture.GestureTarget;
import vn.bribevik.lib.widget.gesture.GestureTempView;
import vn.bribevik.lib.widget.gesture.dragdrop.AdapterItemDragArgs;
import vn.bribevik.lib.widget.gesture.dragdrop.DragDropObverser;
import vn.bribevik.lib.widget.gesture.listener.GestureInOutListener;
import vn.bribevik.lib.widget.gesture.listener.GestureListener;

public class GestureListView extends ListView implements GestureSource, GestureTarget, OnItemLongClickListener {

	private GestureListener mGestureListener;
	private GestureInOutListener mGestureInOutListener;	
	private BaseGestureObserver mGestureObserver;
	
	/**
	 * Adapter position of the dragged row; it stays INVALID_POSITION until a long press starts a
	 * gesture.
	 */
	protected int mDraggingPosition = AdapterView.INVALID_POSITION;
	private OnItemLongClickListener mExternalItemLongClickListener;

	public GestureListView(Context context) {
		super(context);
		// Registered through super because this class overrides setOnItemLongClickListener to
		// store outside listeners instead.
		super.setOnItemLongClickListener(this);
	}
	
	public GestureListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnItemLongClickListener(this);
	}
	
	@Override
	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		// The list stays the real listener so that drags can still start, and the stored listener
		// is asked first on each long press.
		mExternalItemLongClickListener = listener;
	}
	
	public void setGestureListener(GestureListener l) {
		mGestureListener = l;
	}
	
	public void setGestureInOutListener(GestureInOutListener l) {
		mGestureInOutListener= l;
	}
	
	public void setGestureObserver(DragDropObverser observer) {
		mGestureObserver = observer;
	}
	
	protected BaseGestureObserver getObverser() {
		return mGestureObserver;
	}

	@Override
	public boolean acceptGesture(GestureSource source, int x, int y, int width, int height, GestureTempView tempView, GestureArgs args) {
		return acceptGesture();
	}

	@Override
	public boolean acceptGesture() {
		return this.isShown();
	}

	/**
	 * The way and offset values are not used; only the source, the coordinates and args are
	 * forwarded.
	 */
	@Override
	public void onExcute(GestureSource source, int x, int y, int way, int offset, GestureTempView tempView, GestureArgs args) {
		if (mGestureListener != null)
			mGestureListener.onGestureExcute(source, x, y, args, this);
	}

	@Override
	public void onEnter(GestureSource source, int x, int y, int width, int height, GestureTempView dragView, GestureArgs args) {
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

	@Override
	public void onGestureCompleted(GestureTarget target, View targetView, boolean status) {
	}

	@Override
	public Bitmap genGestureShadow() {
		// getChildAt counts visible rows only, so the adapter position is shifted: for position 12
		// with first visible 9, child 3 is used.
		View item = getChildAt(mDraggingPosition - getFirstVisiblePosition());
		item.setDrawingCacheEnabled(true);		
		// Create a copy of the drawing cache
		return Bitmap.createBitmap(item.getDrawingCache());
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		boolean consume = false;
		if (mExternalItemLongClickListener != null) {
			consume = mExternalItemLongClickListener.onItemLongClick(parent, view, position, id);
		}
		// A true result from the outside listener blocks the drag, and with no observer nothing
		// starts and the outside listener's result is returned.
		if (!consume && mGestureObserver != null) {
			mDraggingPosition = position;
			// The position is stored before startGesture, so a shadow requested during the start
			// already finds this row.
			mGestureObserver.startGesture(this, this, genArgs(position));
			consume = true;
		}
		return consume;
	}
	
	/**
	 * Subclasses can override this to pass other arguments; by default the row position and this
	 * list are wrapped in AdapterItemDragArgs.
	 */
	protected GestureArgs genArgs(int position) {
		return new AdapterItemDragArgs(position, this);
	}
}
