package vn.bribevik.lib.widget.gesture.dragdrop;

import android.widget.Adapter;
import android.widget.AdapterView;

import vn.bribevik.lib.widget.gesture.GestureArgs;

/** Drag item from Adapter */
public class AdapterItemDragArgs extends GestureArgs{
	
	/** Adapter position this object is originated from */
	private int 			mPosition;
	private AdapterView<?>	mAdapterView;

	public AdapterItemDragArgs(int position, AdapterView<?> adapterview) {
		mPosition 		= position;
		mAdapterView	= adapterview;
	}

	public int getPosition() {
		return mPosition;
	}
	
	/** original adapter item id */
	public long getId() {
		return mAdapterView.getItemIdAtPosition(mPosition);
	}

	/** original adapter object */
	public Object getObject() {
		return mAdapterView.getItemAtPosition(mPosition);
	}

	public AdapterView<?> getAdapterView() {
		return mAdapterView;
	}

	/** Return adapter view's adapter */
	public Adapter getAdapter() {
		return mAdapterView.getAdapter();
	}
	
}
