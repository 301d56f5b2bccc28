package vn.bribevik.lib.widget.gesture;

import android.content.Context;
import android.view.View;

/** temporary view, used inside gesture */
public class GestureTempView extends View{

	public GestureTempView(Context context) {
		super(context);
	}

}
