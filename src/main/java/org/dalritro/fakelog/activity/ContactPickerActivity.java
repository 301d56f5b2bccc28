/*
 * Lists every phone number in the contacts provider, sorted by display name. The tapped entry's
 * name and number are returned as "name" and "number" extras with RESULT_OK.
 */
package org.dalritro.fakelog.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

public class ContactPickerActivity extends ListActivity {
	private static final String[] PROJECTION = { Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each row is a phone data row, so a contact with several numbers shows once per number.
		// _ID is queried because the cursor adapter requires an _id column.
		Cursor cursor = getContentResolver().query(Phone.CONTENT_URI, PROJECTION, null, null,
				Phone.DISPLAY_NAME + " ASC");
		setListAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, cursor,
				new String[] { Phone.DISPLAY_NAME, Phone.NUMBER },
				new int[] { android.R.id.text1, android.R.id.text2 }, 0));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The adapter hands back its cursor moved to the clicked position, so the columns read
		// below belong to that row.
		Cursor cursor = (Cursor) getListAdapter().getItem(position);
		Intent data = new Intent();
		data.putExtra("name", cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME)));
		data.putExtra("number", cursor.getString(cursor.getColumnIndex(Phone.NUMBER)));
		setResult(RESULT_OK, data);
		finish();
	}
}
