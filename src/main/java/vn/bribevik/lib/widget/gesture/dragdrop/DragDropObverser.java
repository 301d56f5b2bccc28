package vn.bribevik.lib.widget.gesture.dragdrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;

import vn.bribevik.lib.widget.gesture.BaseGestureObserver;
import vn.bribevik.lib.widget.gesture.GestureArgs;
import vn.bribevik.lib.widget.gesture.GestureSource;
import vn.bribevik.lib.widget.gesture.GestureTarget;

public class DragDropObverser extends BaseGestureObserver  {

	/** List of  objects that could receives drop event from GestureSource */
	private ArrayList<GestureTarget> mDroppables;
	
	/** The view that shows drag bitmap */
	private DragView			mCurrentDragView;		
	/** The GestureSource for current gesture */
	private GestureSource 	mCurrentDraggable;
	/** The original view */
	private View 				mOriginalView;

	/** The last GestureTarget drop event occurs */
	private GestureTarget mLastDroppable;
	
	private int[] mTempCoor = new int[2];
	
	private GestureArgs mCurrentArgs;
	
	/** @param context the application's context */
	public DragDropObverser(Context context) {
		mContext		 = context;
		mDroppables	 = new ArrayList<GestureTarget>();
	}

	/**
	 * Add a GestureTarget object to a list of objects that can receive gesture events.
	 * The order in which you add dnoDropTargets determines the search order for finding
	 * containing GestureTarget during a drag event
	 */
	public void addDroppable(GestureTarget target) {
		mDroppables.add(target);
	}
	public void addDroppable(GestureTarget target, int index) {
		if (index >= mDroppables.size() && index != 0) {
			mDroppables.add(mDroppables.size() - 1, target);
		} else {
			mDroppables.add(index, target);
		}
	}

	/**
	 * Remove a previously installed GestureTarget target from the list of objects that can
	 * receive gesture events
	 */
	public void removeDroppable(GestureTarget target) {
		mDroppables.remove(target);
	}

	public void removeAllDroppable() {
		mDroppables.clear();
	}
	
	/**
	 * Touch events dispatched by the owner layout are handled here
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		/** keep new display metrics */
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			recordScreenSize();
		}

		int screenX = clamp((int) ev.getRawX(), 0, mDisplayMetrics.widthPixels);
		int screenY = clamp((int) ev.getRawY(), 0, mDisplayMetrics.heightPixels);

		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				/** Remember location here */
				mOriginalX = screenX;
				mOriginalY = screenY;
				mLastDroppable = null;
				break;
			}

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL: {
				if (mIsHappening) {
					excute(screenX, screenY);
				}
				this.cancelGesture();
				break;
			}
		}

		return mIsHappening;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mIsHappening) {
			return false;
		}

		int screenX = clamp((int) ev.getRawX(), 0, mDisplayMetrics.widthPixels);
		int screenY = clamp((int) ev.getRawY(), 0, mDisplayMetrics.heightPixels);

		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				/** Remember location here */
				mOriginalX = screenX;
				mOriginalY = screenY;
				break;
			}

			case MotionEvent.ACTION_MOVE: {
				/** Move the dragged (visibly) view located by finger position */
				mCurrentDragView.move((int) ev.getRawX(), (int) ev.getRawY());

				/** Check new location in Droppables */
				int[] coordinate = mTempCoor;
				GestureTarget cmpDropTarget = this.findDroppable(screenX, screenY, coordinate);
				if (cmpDropTarget != null) {
					/** if mLastDroppable equals to current Droppable */
					if (mLastDroppable == cmpDropTarget) {
						cmpDropTarget.onOver(mCurrentDraggable, coordinate[0], coordinate[1], (int) mCurrentOffsetX, (int) mCurrentOffsetY, mCurrentDragView, mCurrentArgs);
					} else {
						/**  current dropview changed */
						if (mLastDroppable != null) {
							/** Last droppable has something to exit current managed drag */
							mLastDroppable.onExit(mCurrentDraggable, coordinate[0], coordinate[1],
									(int) mCurrentOffsetX, (int) mCurrentOffsetY, mCurrentDragView, mCurrentArgs);
						}

						/** Current targer can manage current drag */
						cmpDropTarget.onEnter(mCurrentDraggable, coordinate[0], coordinate[1],
								(int) mCurrentOffsetX, (int) mCurrentOffsetY, mCurrentDragView, mCurrentArgs);
					}

				} else {
					/** Not we are not over any possable object. */
					if (mLastDroppable != null) {
						/** Last droppable has something to exit current managed drag */
						mLastDroppable.onExit(mCurrentDraggable, coordinate[0], coordinate[1],
								(int) mCurrentOffsetX, (int) mCurrentOffsetY, mCurrentDragView, mCurrentArgs);
					}
				}
				
				mLastDroppable = cmpDropTarget;
				break;
			}

			case MotionEvent.ACTION_UP: {
				if (mIsHappening) {
					excute(screenX, screenY);
				}
				this.cancelGesture();
				break;
			}

			case MotionEvent.ACTION_CANCEL: {
				this.cancelGesture();
				break;
			}
		}
		return true;
	}
	
	/** generate bitmap from gesture source */
	@Override
	public void startGesture(View view, GestureSource object, GestureArgs args) {
		mCurrentDraggable	= object;
		mOriginalView 		= view;
		mCurrentArgs		= args;
		
		/** Absolutely coordinate (depends on screen). Not relative to root view */
		mOriginalView.getLocationOnScreen(mTempCoor);

		int screenX = mTempCoor[0];
		int screenY = mTempCoor[1];
		
		mCurrentOffsetX = mOriginalX - screenX;
		mCurrentOffsetY = mOriginalY - screenY;

		/** Genarate drag bitmap */
		Bitmap bitmap = mCurrentDraggable.genGestureShadow();
		
		/** generate a view with bitmap draw background */
		int registrationX	= bitmap.getWidth() / 2;
		/** always place finger in center (vertically) */
		int registrationY	= bitmap.getHeight() / 2;

		DragView dragView = this.genDragView(mContext, bitmap, registrationX, registrationY, 0, 0, bitmap.getWidth(), bitmap.getHeight()); 
		
		mCurrentDragView = dragView;
		
		hideSoftKeyboard();
		
		dragView.show(mWindowToken, (int) mOriginalX, (int) mOriginalY);
		
		/** Signal go */
		mIsHappening = true;
		
		if (mGestureListener != null) mGestureListener.onGestureStart(mCurrentDraggable, (int) mOriginalX, (int) mOriginalY, mCurrentArgs);

	}
	
	/** 
	 * Cancel current gesture immidiately and remove temp drag view. 
	 * DragDropObverser would normally catch event here and control flow automatically 
	 * */
	@Override
	public void cancelGesture() {
		if (mIsHappening) {
			mIsHappening = false;

			if (mGestureListener != null) mGestureListener.onGestureEnd(mCurrentDraggable);

			/** Finalize the view */
			if (mCurrentDragView != null) {
				mCurrentDragView.remove();
				mCurrentDragView = null;
			}
		}
	}
	
	
	/**
	 * Excute Gesture. Try to find a GestureTarget and onExcute the event.
	 * 
	 * @return true when a target was found at the location, false otherwise
	 */
	@Override
	public boolean excute(float x, float y) {
		boolean isSuccess = false;
		
		GestureTarget target;

		int[] coordinate = mTempCoor;
		
		/** Use drop coordinate from parameters */
		target = findDroppable((int) x, (int) y, coordinate);

		if (target != null) {
			/** ________________EXCUTE EVENT */
			target.onExit(mCurrentDraggable, coordinate[0], coordinate[1],
					(int) mCurrentOffsetX, (int) mCurrentOffsetY, mCurrentDragView, mCurrentArgs);

			if (target.acceptGesture(mCurrentDraggable, coordinate[0], coordinate[1],
							(int) mCurrentOffsetX, (int) mCurrentOffsetY, mCurrentDragView, mCurrentArgs)) {

				target.onExcute(mCurrentDraggable, coordinate[0], coordinate[1], (int) mCurrentOffsetX,
						(int) mCurrentOffsetY, mCurrentDragView, mCurrentArgs);

				mCurrentDraggable.onGestureCompleted(target, (View) target, true);
				
				isSuccess = true;
				
			} else {
				/** REJECTED BY TARGER */
				mCurrentDraggable.onGestureCompleted(target, (View) target, false);
				isSuccess = true;
			}
			
		}

		return isSuccess;
	}
	

	/**
	 * Find the first accepting drop target containing the x,y screen coordinates
	 */
	private GestureTarget findDroppable(int posX, int posY, int[] coordinate) {
		GestureTarget target = null;
		/** Convert (provided coordinate) to (local ~ with in this target) coordinate */
		Rect r = new Rect();
		ArrayList<GestureTarget> targets = mDroppables;
		for (GestureTarget candidate : targets) {
			if (!candidate.acceptGesture()) {
				continue;
			}

			/** get candidate, get it's screen location, calculate loc diff */
			candidate.getHitRect(r);
			candidate.getLocationOnScreen(coordinate);
			r.offset(coordinate[0] - candidate.getLeft(), coordinate[1] - candidate.getTop());
			
			if (r.contains(posX, posY)) {
				/** Change coordinate to relative */
				coordinate[0] = posX - coordinate[0];
				coordinate[1] = posY - coordinate[1];
				/** get target, break it */
				target = candidate;
				break;
			}

		}

		return target;
	}

	/** Get screen size */
	private void recordScreenSize() {
		/** 1. Get window manager */
		WindowManager window = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		/** 2. Retrieve metrics */
		window.getDefaultDisplay().getMetrics(mDisplayMetrics);
	}
	
	protected DragView genDragView(Context context, Bitmap bitmap,
			int registrationX, int registrationY, int left, int top, int width,
			int height) {
		return new DragView(context, bitmap, registrationX, registrationY, left, top, width, height);
	}
	
}
