/*
 * An image button that serves only as a gesture target. onExcute is forwarded to its
 * GestureListener, and onEnter, onOver and onExit to its GestureInOutListener, each with this
 * button as the target. When the matching listener is unset, the call does nothing. Unlike
 * GestureButton it is not a gesture source and does not enable its drawing cache. It accepts a
 * gesture only while shown.
 */
package vn.bribevik.lib.widget.gesture.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import vn.bribevik.lib.widget.gesture.GestureArgs;
import vn.bribevik.lib.widget.gesture.GestureSource;
import vn.bribevik.lib.widget.gesture.GestureTarget;
import vn.bribevik.lib.widget.gesture.GestureTempView;
import vn.bribevik.lib.widget.gesture.listener.GestureInOutListener;
import vn.bribevik.lib.widget.gesture.listener.GestureListener;

public class GestureImageButton extends ImageButton implements GestureTarget{

    /**
     * Receives onGestureExcute with this button as the destination. While null, executions
     * reaching this button are dropped.
     */
    private GestureListener mGestureListener;
    
    /**
     * Receives enter, over and exit notifications with this button as the target. It may be null.
     */
    private GestureInOutListener mGestureInOutListener;
    
    public GestureImageButton(Context context) {
        super(context);
    }
        
    public GestureImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    

    public void setGestureListener(GestureListener gestureListener) {
        mGestureListener = gestureListener;
    }
    
    public void setGestureInOutListener(GestureInOutListener gestureInOutListener) {
        mGestureInOutListener = gestureInOutListener;
    }
    
    /* (non-Javadoc)
     * @see vn.bribevik.lib.widget.gesture.GestureTarget#acceptGesture()
     */
    @Override
    public boolean acceptGesture() {
        // isShown requires this view and all its ancestors to be VISIBLE and attached, so a hidden
        // screen refuses gestures.
        return isShown();
    }

    /* (non-Javadoc)
     * @see vn.bribevik.lib.widget.gesture.GestureTarget#acceptGesture(vn.bribevik.lib.widget.gesture.GestureSource, int, int, int, int, vn.bribevik.lib.widget.gesture.GestureTempView, vn.bribevik.lib.widget.gesture.GestureArgs)
     */
    @Override
    public boolean acceptGesture(GestureSource gestureSource, int x, int y,
            int xOffset, int yOffset, GestureTempView slidedView, GestureArgs gestureArgs) {
        // The gesture details are ignored; acceptance depends only on visibility.
        return acceptGesture();
    }

    /* (non-Javadoc)
     * @see vn.bribevik.lib.widget.gesture.GestureTarget#onExcute(vn.bribevik.lib.widget.gesture.GestureSource, int, int, int, int, vn.bribevik.lib.widget.gesture.GestureTempView, vn.bribevik.lib.widget.gesture.GestureArgs)
     */
    @Override
    public void onExcute(GestureSource gestureSource, int x, int y, int xOffset, int yOffset,
            GestureTempView slidedView, GestureArgs gestureArgs) {
        // Coordinates relative to this button are passed on; offsets and the temporary view are
        // dropped.
        if(mGestureListener !=null) mGestureListener.onGestureExcute(gestureSource, x, y, gestureArgs, this);
    }

    /* (non-Javadoc)
     * @see vn.bribevik.lib.widget.gesture.GestureTarget#onEnter(vn.bribevik.lib.widget.gesture.GestureSource, int, int, int, int, vn.bribevik.lib.widget.gesture.GestureTempView, vn.bribevik.lib.widget.gesture.GestureArgs)
     */
    @Override
    public void onEnter(GestureSource gestureSource, int x, int y, int xOffset, int yOffset,
            GestureTempView dragView, GestureArgs gestureArgs) {
        // Adds this button as the target argument so one listener can serve several buttons.
        if(mGestureInOutListener !=null) mGestureInOutListener.onEnter(gestureSource, this, x, y, xOffset, yOffset, dragView, gestureArgs);
    }

    /* (non-Javadoc)
     * @see vn.bribevik.lib.widget.gesture.GestureTarget#onOver(vn.bribevik.lib.widget.gesture.GestureSource, int, int, int, int, vn.bribevik.lib.widget.gesture.GestureTempView, vn.bribevik.lib.widget.gesture.GestureArgs)
     */
    @Override
    public void onOver(GestureSource gestureSource, int x, int y, int xOffset, int yOffset,
            GestureTempView dragView, GestureArgs gestureArgs) {
        // May run on every move once the touch is past the target's border, so the listener should
        // stay cheap.
        if(mGestureInOutListener !=null) mGestureInOutListener.onOver(gestureSource, this, x, y, xOffset, yOffset, dragView, gestureArgs);
    }

    /* (non-Javadoc)
     * @see vn.bribevik.lib.widget.gesture.GestureTarget#onExit(vn.bribevik.lib.widget.gesture.GestureSource, int, int, int, int, vn.bribevik.lib.widget.gesture.GestureTempView, vn.bribevik.lib.widget.gesture.GestureArgs)
     */
    @Override
    public void onExit(GestureSource gestureSource, int x, int y, int xOffset, int yOffset,
            GestureTempView dragView, GestureArgs gestureArgs) {
        // Delivered before acceptance is asked, so the listener hears it even when the gesture is
        // refused.
        if(mGestureInOutListener !=null) mGestureInOutListener.onExit(gestureSource, this, x, y, xOffset, yOffset, dragView, gestureArgs);
    }
}
