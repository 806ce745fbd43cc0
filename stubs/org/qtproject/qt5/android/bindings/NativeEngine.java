package org.qtproject.qt5.android.bindings;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the native simulation engine behind PacketTracerFrontEndBridge (not part of this
 * code): it keeps the key/values it is set and the messages it is sent.
 */
public class NativeEngine
{
	public static final Map<String, String> keyValues = new ConcurrentHashMap<String, String>();
	public static final List<String[]> messages = new CopyOnWriteArrayList<String[]>();

	static void setKeyValue(String key, String value)
	{
		keyValues.put(key, value);
	}

	static void sendMessage(String... args)
	{
		messages.add(args);
	}
}
