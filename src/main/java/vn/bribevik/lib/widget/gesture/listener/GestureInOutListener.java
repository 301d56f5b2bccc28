package vn.bribevik.lib.widget.gesture.listener;

import vn.bribevik.lib.widget.gesture.GestureArgs;
import vn.bribevik.lib.widget.gesture.GestureSource;
import vn.bribevik.lib.widget.gesture.GestureTarget;
import vn.bribevik.lib.widget.gesture.GestureTempView;

public interface GestureInOutListener {

    /**
     * @param enteredTarget target hovered by the source 
     * @param x x coordinate of the touch point relative to the target's top-left corner
     * @param y y coordinate of the touch point relative to the target's top-left corner
     * @param xOffset x offset of the touch point from the source view's left edge
     * @param yOffset y offset of the touch point from the source view's top edge
     * @param slidedView temporary view showing the action of dragging the original view
     * @param gestureArgs additional arguments for the gesture (optional)
     */
    void onEnter(GestureSource gestureSource, GestureTarget enteredTarget, int x, int y,
            int xOffset, int yOffset, GestureTempView slidedView, GestureArgs gestureArgs);

    /**
     * @param overedTarget target hovered by the source 
     * @param x x coordinate of the touch point relative to the target's top-left corner
     * @param y y coordinate of the touch point relative to the target's top-left corner
     * @param xOffset x offset of the touch point from the source view's left edge
     * @param yOffset y offset of the touch point from the source view's top edge
     * @param slidedView temporary view showing the action of dragging the original view
     * @param gestureArgs additional arguments for the gesture (optional)
     */
    void onOver(GestureSource gestureSource, GestureTarget overedTarget, int x, int y,
            int xOffset, int yOffset, GestureTempView slidedView, GestureArgs gestureArgs);
    
    /**
     * @param exitedTarget target hovered by the source 
     * @param x x coordinate of the touch point relative to the target's top-left corner
     * @param y y coordinate of the touch point relative to the target's top-left corner
     * @param xOffset x offset of the touch point from the source view's left edge
     * @param yOffset y offset of the touch point from the source view's top edge
     * @param slidedView temporary view showing the action of dragging the original view
     * @param gestureArgs additional arguments for the gesture (optional)
     */
    void onExit(GestureSource gestureSource, GestureTarget exitedTarget, int x, int y, int xOffset, int yOffset,
            GestureTempView slidedView, GestureArgs gestureArgs);
    
    
    public static class LazyGestureInOutListener implements GestureInOutListener{

        @Override
        public void onEnter(GestureSource gestureSource, GestureTarget enteredTarget, int x,
                int y, int xOffset, int yOffset, GestureTempView slidedView,
                GestureArgs gestureArgs) {
        }

        @Override
        public void onOver(GestureSource gestureSource, GestureTarget overedTarget, int x, int y,
                int xOffset, int yOffset, GestureTempView slidedView,
                GestureArgs gestureArgs) {
        }

        @Override
        public void onExit(GestureSource gestureSource, GestureTarget exitedTarget, int x, int y,
                int xOffset, int yOffset, GestureTempView slidedView,
                GestureArgs gestureArgs) {
        }
        
    }
}
