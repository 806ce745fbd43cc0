/*
 * Shows a fixed community web page in a dialog sized to the display, with a progress dialog that
 * closes when the page finishes loading. The constructor builds the WebView, the wrapper layout
 * and the dialog once. Login, callable from JavaScript, posts the load and the dialog display to
 * the UI thread, so each call reuses the same dialog and WebView.
 */
package org.qtproject.qt5.android.bindings;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;

public class LoginDialogCommunity {
	AlertDialog.Builder alert;
	WebView webView;
	/**
	 * Stays null until Login sets it.
	 */
	String facebookUrl = null;
	AlertDialog alertDialog;

	public LoginDialogCommunity() {
		Display display = QtActivity.androidQtActivity().getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int height = size.y;
		int width = size.x;
		webView = new WebView(QtActivity.androidQtActivity());
		webView.getSettings().setJavaScriptEnabled(true);
		// For a 1080×1920 display this asks for 1030×1820, but the addView call below replaces it
		// with width-50 by full height, so 1030×1920.
		webView.setLayoutParams(new ViewGroup.LayoutParams(width - 50, height - 100));
		LinearLayout wrapper = new LinearLayout(QtActivity.androidQtActivity());
		// Added with GONE visibility, so it takes no space in the wrapper.
		final EditText keyboardHack = new EditText(QtActivity.androidQtActivity());
		keyboardHack.setVisibility(View.GONE);
		alert = new AlertDialog.Builder(QtActivity.androidQtActivity());
		wrapper.setOrientation(LinearLayout.VERTICAL);
		wrapper.addView(webView, width - 50, height);
		wrapper.addView(keyboardHack, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		alert.setView(wrapper);
		// Close only dismisses the dialog; the dialog and WebView are kept for later calls.
		alert.setNegativeButton("Close", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		alertDialog = alert.create();
	}

	@JavascriptInterface
	public void Login() {
		PTJLog.d("LDCO", "LoadFacebookCommunity");
		Runnable r = new Runnable() {
			@Override
			public void run() {

				try {
					final ProgressDialog pd = new ProgressDialog(QtActivity.androidQtActivity());
					pd.setMessage("Loading please wait..");
					pd.setIndeterminate(true);
					facebookUrl = "https://www.facebook.com/cisconetworkingacademy";
					// A new client is set on each call, so onPageFinished dismisses only this
					// call's progress dialog, and only if it is still showing.
					webView.setWebViewClient(new WebViewClient() {
						public void onPageFinished(WebView view, String url) {
							if (pd.isShowing()) {
								pd.dismiss();
							}
						}
					});
					webView.loadUrl(facebookUrl);
					alertDialog.show();
					pd.show();
				} catch (Exception e) {
					// Any exception in the setup is logged and not rethrown.
					PTJLog.e("LDCO", "Login error: ", e);
				}
			}
		};
		QtActivity.androidQtActivity().runOnUiThread(r);
	}
}
