/*
 * Makes a grid view both the start and a possible end point of a gesture. A long press on an item
 * starts a gesture through the configured observer, using arguments built from the pressed
 * position. The grid also accepts gestures while shown, and passes execute callbacks to the
 * gesture listener and enter, over and exit callbacks to the in/out listener. Both constructors
 * install the grid as its own item long-click listener. The public long-click setter only records
 * an outside listener that is asked first. The pressed position is kept so genGestureShadow can
 * find the matching child view for the drag image.
 */
package vn.bribevik.lib.widget.gesture.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import vn.bribevik.lib.widget.gesture.BaseGestureObserver;
import vn.bribevik.lib.widget.gesture.GestureArgs;
import vn.bribevik.lib.widget.gesture.GestureSource;
import vn.bribevik.lib.widget.gesture.GestureTarget;
import vn.bribevik.lib.widget.gesture.GestureTempView;
import vn.bribevik.lib.widget.gesture.dragdrop.AdapterItemDragArgs;
import vn.bribevik.lib.widget.gesture.listener.GestureInOutListener;
import vn.bribevik.lib.widget.gesture.listener.GestureListener;

public class GestureGridView extends GridView implements GestureSource, GestureTarget,
        AdapterView.OnItemLongClickListener {

    /**
     * Asked before a gesture is started; if it consumes the long press, no gesture begins.
     */
    private OnItemLongClickListener mExternalItemLongClickListener;

    private GestureListener mGestureListener;

    private GestureInOutListener mGestureInOutListener;

    /**
     * Starts gestures on long press; while null, a long press that the outside listener does not
     * consume returns false.
     */
    private BaseGestureObserver mGestureObserver;

    /**
     * Adapter position of the item that last started a gesture; INVALID_POSITION until the first
     * long press, and never reset afterwards.
     */
    protected int mDraggingPosition = AdapterView.INVALID_POSITION;

    public GestureGridView(Context context) {
        super(context);
        // Calls super so the override below does not store this grid as its own outside listener,
        // which would make onItemLongClick call itself endlessly.
        super.setOnItemLongClickListener(this);
    }

    public GestureGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnItemLongClickListener(this);
    }

    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        // Overridden so callers cannot replace the grid's own long-click handling; the given
        // listener is only stored and asked first in onItemLongClick.
        mExternalItemLongClickListener = listener;
    }

    public void setGestureListener(GestureListener gestureListener) {
        mGestureListener = gestureListener;
    }

    public void setGestureInOutListener(GestureInOutListener gestureInOutListener) {
        mGestureInOutListener = gestureInOutListener;
    }

    public void setGestureObserver(BaseGestureObserver gestureObserver) {
        mGestureObserver = gestureObserver;
    }

    /**
     * Returns null if no observer has been set.
     */
    protected BaseGestureObserver getObverser() {
        return mGestureObserver;
    }

    @Override
    public boolean acceptGesture() {
        return isShown();
    }

    @Override
    public boolean acceptGesture(GestureSource gestureSource, int x, int y,
            int xOffset, int yOffset, GestureTempView slidedView, GestureArgs gestureArgs) {
        return acceptGesture();
    }

    @Override
    public void onExcute(GestureSource gestureSource, int x, int y, int xOffset, int yOffset,
            GestureTempView slidedView, GestureArgs gestureArgs) {
        if (mGestureListener != null)
            mGestureListener.onGestureExcute(gestureSource, x, y, gestureArgs, this);
    }

    @Override
    public void onEnter(GestureSource gestureSource, int x, int y, int xOffset, int yOffset,
            GestureTempView dragView, GestureArgs gestureArgs) {
        if (mGestureInOutListener != null)
            mGestureInOutListener.onEnter(gestureSource, this, x, y, xOffset, yOffset, dragView,
                    gestureArgs);
    }

    @Override
    public void onOver(GestureSource gestureSource, int x, int y, int xOffset, int yOffset,
            GestureTempView dragView, GestureArgs gestureArgs) {
        if (mGestureInOutListener != null)
            mGestureInOutListener.onOver(gestureSource, this, x, y, xOffset, yOffset, dragView,
                    gestureArgs);
    }

    @Override
    public void onExit(GestureSource gestureSource, int x, int y, int xOffset, int yOffset,
            GestureTempView dragView, GestureArgs gestureArgs) {
        if (mGestureInOutListener != null)
            mGestureInOutListener.onExit(gestureSource, this, x, y, xOffset, yOffset, dragView,
                    gestureArgs);
    }

    public void onGestureCompleted(GestureTarget target, View targetView, boolean success) {

    }

    /**
     * subclass might override this for custom shadow creation.
     *
     * @return Bitmap for the temporary view
     */
    public Bitmap genGestureShadow() {
        // the dragged item must be a visible child of this grid view
        View item = getChildAt(mDraggingPosition - getFirstVisiblePosition());
        // The child index above is the adapter position minus the first visible position: position
        // 12 with 10 as the first visible gives child 2. Enabling the drawing cache lets
        // getDrawingCache render the item into a bitmap.
        item.setDrawingCacheEnabled(true);
        // return a copy of the item's drawing cache
        return Bitmap.createBitmap(item.getDrawingCache());
    }

    // #item selection
    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The outside listener gets the first chance; if it returns true, the press counts as
        // handled and no gesture starts.
        if (mExternalItemLongClickListener != null
                && mExternalItemLongClickListener.onItemLongClick(adapterView, view, position, id)) {
            return true;
        } else if (mGestureObserver != null) {
            // Recorded before startGesture so that a shadow built from this grid uses the pressed
            // item.
            mDraggingPosition = position;
            // This grid is passed as both of the first two arguments, along with args built from
            // the pressed position.
            mGestureObserver.startGesture(this, this, genArgs(position));
            return true;
        }
        // Reached only when the outside listener declined and no observer is set; false reports
        // the long press as unhandled.
        return false;
    }

    /**
     * Subclasses may override this to supply other args; by default they are built from the
     * position and this grid.
     */
    protected GestureArgs genArgs(int position) {
        return new AdapterItemDragArgs(position, this);
    }
}
