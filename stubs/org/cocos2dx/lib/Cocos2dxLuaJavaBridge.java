package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Cocos2d-x Lua bridge (no Lua runs in this build): it keeps and logs each string
 * a Lua function id receives, and logs each release.
 */
public class Cocos2dxLuaJavaBridge {
	private static final String TAG = "Cocos2dxLuaJavaBridge";
	private static final Map<Integer, List<String>> received = new HashMap<Integer, List<String>>();

	/**
	 * Only records the value and returns 0, unlike Cocos2d-x, which calls into the Lua function
	 * and returns its result.
	 */
	public static synchronized int callLuaFunctionWithString(int luaFunctionId, String value) {
		Log.i(TAG, "lua function " + luaFunctionId + " <- " + value);
		List<String> values = received.get(luaFunctionId);
		if (values == null) {
			values = new ArrayList<String>();
			received.put(luaFunctionId, values);
		}
		values.add(value);
		return 0;
	}

	public static synchronized int releaseLuaFunction(int luaFunctionId) {
		Log.i(TAG, "lua function " + luaFunctionId + " released");
		return 0;
	}

	/** What the Lua function has received, oldest first. */
	public static synchronized List<String> received(int luaFunctionId) {
		List<String> values = received.get(luaFunctionId);
		return values == null ? new ArrayList<String>() : new ArrayList<String>(values);
	}
}
