/*
 * Shows the page at the given URL inside a WebView that serves as the body of an otherwise empty
 * alert dialog.
 */
package com.mivavan.about;

import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.WebView;

public class InfoDialog {

	public static void show(Activity activity, String url) {
		WebView webView = new WebView(activity);
		webView.loadUrl(url);
		new AlertDialog.Builder(activity).setView(webView).show();
	}
}
