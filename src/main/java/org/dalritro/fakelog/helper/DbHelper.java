package org.dalritro.fakelog.helper;

import android.content.Context;

import java.sql.SQLException;

import org.dalritro.fakelog.model.FakeItem;

// SKELETON: filled by the scheduling work
public class DbHelper {
	public DbHelper(Context context) {
	}

	public void openWrite() throws SQLException {
	}

	public void openRead() throws SQLException {
	}

	public void close() {
	}

	public boolean InsertOrUpdateCall(FakeItem item) {
		return false;
	}

	public boolean InsertOrUpdateSMS(FakeItem item) {
		return false;
	}

	public int QueryCALL_ID() {
		return 0;
	}

	public int QuerySMS_ID() {
		return 0;
	}

	public boolean RemoveCall(int id) {
		return false;
	}
}
