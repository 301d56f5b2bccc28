package vn.bribevik.lib.widget.gesture;

/** Use to distinguish different between different invoking of same target. */
public abstract class GestureArgs {	
}
