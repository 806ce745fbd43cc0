/*
 * Sets up the launcher activity: it shows the main layout, turns on JavaScript in its WebView and
 * exposes nine objects to the page under fixed names. It also holds static state that other
 * classes read: the current activity, the Box client and the Box preferences. Pause and resume
 * suspend and resume the analytics session. The back key closes the in-app keyboard first when it
 * is shown.
 */
package org.qtproject.qt5.android.bindings;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.box.boxandroidlibv2.BoxAndroidClient;
import com.netacad.PacketTracerM.R;

/**
 * The launcher activity: shows the page's WebView and registers the objects the page calls.
 */
public class QtActivity extends Activity {
	/**
	 * Assigned only in onCreate and never cleared, so androidQtActivity returns null before the
	 * first onCreate and the latest created instance after it.
	 */
	private static QtActivity s_activity = null;
	/**
	 * Shared by the Box tasks, which BoxFileUpload reads through getBoxClient. Tests reset it to
	 * null after each run.
	 */
	private static BoxAndroidClient s_boxClient = null;
	private static SharedPreferences s_boxSharedPreferences = null;

	private PacketTracerFrontEndBridge m_frontEndBridge;
	private JavaKeyboard m_javaKeyboard;

	public static QtActivity androidQtActivity() {
		return s_activity;
	}

	public PacketTracerFrontEndBridge getFrontEndBridge() {
		return m_frontEndBridge;
	}

	public static BoxAndroidClient getBoxClient() {
		return s_boxClient;
	}

	public static void setBoxClient(BoxAndroidClient client) {
		s_boxClient = client;
	}

	public static SharedPreferences getBoxSharedPreferences() {
		return s_boxSharedPreferences;
	}

	public static void setBoxSharedPreferences(SharedPreferences prefs) {
		s_boxSharedPreferences = prefs;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		s_activity = this;
		setContentView(R.layout.main);

		WebView webView = findViewById(R.id.webview);
		// JavaScript must be on for the page to run at all and call the objects added below.
		webView.getSettings().setJavaScriptEnabled(true);
		m_frontEndBridge = new PacketTracerFrontEndBridge(this, webView);
		m_javaKeyboard = new JavaKeyboard();

		// The second argument is the global name page scripts use for the object, for example
		// AppPreferences.getValue.
		webView.addJavascriptInterface(new AppPreferences(), "AppPreferences");
		webView.addJavascriptInterface(AnalyticsJsInterface.instance(), "AnalyticsJsInterface");
		webView.addJavascriptInterface(new BoxApiJsInterface(), "BoxApiJsInterface");
		webView.addJavascriptInterface(new EmailClient(), "EmailClient");
		webView.addJavascriptInterface(new FacebookClient(), "FacebookClient");
		webView.addJavascriptInterface(new GoogleAnalyticsJsInterface(), "GoogleAnalyticsJsInterface");
		// The same keyboard instance is kept in a field so onKeyDown can query and close it.
		webView.addJavascriptInterface(m_javaKeyboard, "JavaKeyboard");
		webView.addJavascriptInterface(new LoginDialogCommunity(), "LoginDialogCommunity");
		webView.addJavascriptInterface(new Util(), "Util");
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			AnalyticsJsInterface.instance().suspendSession();
		} catch (InterruptedException e) {
			PTJLog.e("QTAC", "Suspending the analytics session was interrupted", e);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsJsInterface.instance().resumeSession();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed (true is returned) only while the keyboard is visible; otherwise the
		// default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && m_javaKeyboard.isJavaKeyboardVisible()) {
			m_javaKeyboard.closeKeyboard();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
