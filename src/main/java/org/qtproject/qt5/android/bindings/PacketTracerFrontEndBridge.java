/*
 * Gives the page figures from the activity's display metrics and forwards messages and key/value
 * pairs to NativeEngine. The async methods queue their calls on one background thread.
 * setPacketTracerKeyValue calls the engine on the caller's thread.
 */
package org.qtproject.qt5.android.bindings;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Joins the page in the WebView to the native simulation engine.
 */
public class PacketTracerFrontEndBridge
{
	private final Activity m_activity;
	private final WebView m_webView;
	/**
	 * With a single worker thread, queued calls run one at a time and in the order submitted. A
	 * task queued later therefore runs only after all earlier ones have finished.
	 */
	private final ExecutorService m_executor = Executors.newSingleThreadExecutor();

	public PacketTracerFrontEndBridge(Activity activity, WebView webView)
	{
		m_activity = activity;
		m_webView = webView;
	}

	public WebView getWebView()
	{
		return m_webView;
	}

	private DisplayMetrics metrics()
	{
		return m_activity.getResources().getDisplayMetrics();
	}

	public int getScreenPixelHeight()
	{
		return metrics().heightPixels;
	}

	public float getScreenDpiY()
	{
		return metrics().ydpi;
	}

	public void sendMessageToPacketTracerAsync(final String message, final String arg1, final String arg2, final String arg3, final String arg4, final String arg5)
	{
		m_executor.execute(new Runnable() {
			@Override
			public void run() {
				NativeEngine.sendMessage(message, arg1, arg2, arg3, arg4, arg5);
			}
		});
	}

	public void setPacketTracerKeyValue(String key, String value)
	{
		NativeEngine.setKeyValue(key, value);
	}

	public void setPacketTracerKeyValueAsync(final String key, final String value)
	{
		m_executor.execute(new Runnable() {
			@Override
			public void run() {
				NativeEngine.setKeyValue(key, value);
			}
		});
	}
}
