package net.veltavex.droidssider.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.veltavex.R;

public class TrackingWebViewClient extends WebViewClient {

	private Activity activity;
	private int pageCount;
	
	public TrackingWebViewClient(Activity _activity) {
		activity = _activity;
		pageCount = 0;
	}
	
	public void resetPageCount() {
		pageCount = 0;
	}
	
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		
		pageCount += 1;
	}
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		// URLs containing this string load inside the WebView. All others open in an external
		// viewer.
		if (url.contains("vendor-app.example")) {
			return false;
		}
		
		// Uses & when a query already exists, else starts one with ?. For example, a.html?x=1
		// becomes a.html?x=1& followed by the appendage. A fragment (#...) is set aside and put
		// back after it.
		int anchor = url.indexOf('#');
		String fragment = anchor < 0 ? "" : url.substring(anchor);
		url = url.substring(0, url.length() - fragment.length());
		if (url.contains("?")) {
			url += "&" + activity.getResources().getString(R.string.url_tracking_appendage);
		}
		else {
			url += "?" + activity.getResources().getString(R.string.url_tracking_appendage);
		}
		url += fragment;
		
		// parse our url into a uri and start an intent
		Intent browserIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(url));
		activity.startActivity(browserIntent);
		// Returning true keeps the WebView from loading the URL itself.
		return true;
	}
}
