/*
 * Fetches a URL's body as UTF-8 text and parses a JSON reply into an OurAppEntry holding a list of
 * AppEntry items. Both methods return null rather than throwing when I/O or JSON parsing fails, so
 * callers must check for null.
 */
package com.mivavan.util;

import android.content.Context;

import com.mivavan.about.entry.AppEntry;
import com.mivavan.about.entry.OurAppEntry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class AdApi {

	public static String send(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try {
				InputStream is = conn.getInputStream();
				ByteArrayOutputStream os = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int count;
				// Copies the body in 1 KB chunks until read returns -1 at the end of the stream.
				while ((count = is.read(buffer)) != -1) {
					os.write(buffer, 0, count);
				}
				is.close();
				return os.toString("UTF-8");
			} finally {
				// Runs even when reading throws, before the IOException is turned into null.
				conn.disconnect();
			}
		} catch (IOException e) {
			// Any I/O failure yields null, including an HTTP error status that makes
			// getInputStream throw.
			return null;
		}
	}

	public static OurAppEntry convertJsonToOurAppEntry(Context context, String json) {
		try {
			JSONObject object = new JSONObject(json);
			OurAppEntry entry = new OurAppEntry();
			// code and apps are required, because getInt and getJSONArray throw when they are
			// missing and the whole parse then returns null. The other fields fall back to an
			// empty string or 0 instead.
			entry.code = object.getInt("code");
			entry.message = object.optString("message");
			entry.switchTime = object.optInt("switchTime");
			entry.expTime = object.optInt("expTime");
			JSONArray apps = object.getJSONArray("apps");
			entry.appEntries = new ArrayList<AppEntry>();
			for (int i = 0; i < apps.length(); i++) {
				JSONObject app = apps.getJSONObject(i);
				AppEntry appEntry = new AppEntry();
				appEntry.name = app.optString("name");
				appEntry.pkg = app.optString("pkg");
				appEntry.description = app.optString("description");
				appEntry.urlImage = app.optString("urlImage");
				appEntry.urlBanner = app.optString("urlBanner");
				appEntry.urlOpen = app.optString("urlOpen");
				entry.appEntries.add(appEntry);
			}
			return entry;
		} catch (JSONException e) {
			return null;
		}
	}
}
