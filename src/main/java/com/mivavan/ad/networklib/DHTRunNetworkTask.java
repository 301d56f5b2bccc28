/*
 * Fetches ad configuration off the UI thread and saves it when done. doInBackground passes its
 * first parameter, as a string, to DHTRequest.requestGetData. onPostExecute then stores an
 * expiration deadline, a switch time and the "apps" array from the returned JSON. Failures in
 * either step are printed and swallowed.
 */
package com.mivavan.ad.networklib;

import android.content.Context;
import android.os.AsyncTask;

import com.mivavan.ad.AdmobHelper;
import com.mivavan.ad.MistUtils;
import com.mivavan.ad.PrefUtils;

import org.json.JSONObject;

public class DHTRunNetworkTask extends AsyncTask<Object, Void, DHTResults> {
	
	private Context ctx;
	
	
	public DHTRunNetworkTask(Context ctx) {
		this.setCtx(ctx);
	}
	
	@Override
	protected DHTResults doInBackground(Object... params) {
		DHTResults result = null;
		try {
			MistUtils.clearImageCache(ctx);
			// Any Throwable here, including a missing params[0], leaves the result null, so
			// onPostExecute stores nothing.
			result = DHTRequest.requestGetData(String.valueOf(params[0]));
		} catch (Throwable e) {
			e.printStackTrace();
			result = null;
		}
		
		return result;
	}

	@Override
	protected void onPostExecute(DHTResults result) {
		if (result != null) {
			JSONObject appAdsJsonData = null;
			try {
				appAdsJsonData = result.getData();
				if (appAdsJsonData != null) {
					// Keys are read in order and any missing one throws into the catch, so a
					// missing "apps" still leaves both time preferences written.
					long periodExpirationTime = appAdsJsonData
							.getLong("expiration_time");
					long switchTime = appAdsJsonData
							.getLong("switch_time");
					// Saved as an absolute deadline: expiration_time 3600000 fetched at time T
					// becomes T + 3600000.
					PrefUtils.setLongPreference(getCtx(),
							AdmobHelper.PREF_EXPIRATION_TIME_KEY,
							System.currentTimeMillis()
									+ periodExpirationTime);
					// switch time is delivered in seconds, stored in milliseconds
					PrefUtils.setLongPreference(getCtx(), AdmobHelper.PREF_SWITCH_TIME_KEY,
							switchTime * 1000);
					MistUtils.saveJsonCache(getCtx(), appAdsJsonData
							.getJSONArray("apps")
							.toString());
					
				}

			} catch (Throwable e) {
				e.printStackTrace();
			}

		}
	}
	
	public void setCtx(Context ctx) {
		this.ctx = ctx;
	}

	public Context getCtx() {
		return ctx;
	}
	
	

}
