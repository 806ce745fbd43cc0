/*
 * Gives the web layer string get and set access to one private SharedPreferences file. The file is
 * opened through the WebView's context when the object is built, so QtActivity and its webview
 * must already exist.
 */
package org.qtproject.qt5.android.bindings;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.netacad.PacketTracerM.R;

//Makes SharedPreferences accessible to the web layer through JavaScript
class AppPreferences
{
	public static final String PREFS_NAME = "CiscoPTMobile6.1Preferences";

	public SharedPreferences m_prefs = null;

	public AppPreferences ()
	{
		WebView webView = QtActivity.androidQtActivity().findViewById(R.id.webview);
		m_prefs = webView.getContext().getSharedPreferences (PREFS_NAME, Context.MODE_PRIVATE);
	}

	@JavascriptInterface
	public String getValue (String key, String defaultValue)
	{
		return m_prefs.getString (key, defaultValue);
	}

	@JavascriptInterface
	public boolean setValue (String key, String value)
	{
		final SharedPreferences.Editor editor = m_prefs.edit();
		editor.putString (key, value);
		// commit writes synchronously and returns whether the write succeeded.
		return editor.commit();
	}
}
