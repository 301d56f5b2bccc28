package vn.bribevik.lib.widget.gesture.listener;

import vn.bribevik.lib.widget.gesture.GestureArgs;
import vn.bribevik.lib.widget.gesture.GestureSource;
import vn.bribevik.lib.widget.gesture.GestureTarget;

/** Defines the interface to be notified of the execution of a sliding action made on a source object.
 */
public interface GestureListener {

    /** An gesture has been started. and sub classes can prepare data needed for
     * the gesture's execution.
     *
     * @param gestureSource the item from which the gesture was initiated.
     * @param x the x position of the source view on screen.
     * @param y the y position of the source view on screen.
     * @param gestureArgs the payload associated with the gesture.
     */
    void onGestureStart(GestureSource gestureSource, int x, int y, GestureArgs gestureArgs);

    /** Excute the gesture. This method is invoked when the gesture reaches an accepting target.
     *
     * @param gestureSource the gesture source.
     * @param x the x touch position relative to the target.
     * @param y the y touch position relative to the target.
     * @param gestureArgs the payload associated with the gesture.
     * @param destinationTarget target where the gesture ended.
     */
    void onGestureExcute(GestureSource gestureSource, int x, int y, GestureArgs gestureArgs,
            GestureTarget destinationTarget);

    /**
     * Gesture ended.
     *
     * @param gestureSource the gesture source.
     */
    void onGestureEnd(GestureSource gestureSource);
    
    public class LazyGestureListener implements GestureListener{

        @Override
        public void onGestureStart(GestureSource gestureSource, int x, int y,
                GestureArgs gestureArgs) {

        }

        @Override
        public void onGestureExcute(GestureSource gestureSource, int x, int y,
                GestureArgs gestureArgs, GestureTarget destinationTarget) {

        }

        @Override
        public void onGestureEnd(GestureSource gestureSource) {

        }
        
    }
}
