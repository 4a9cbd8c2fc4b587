package com.uzmap.pkg.uzcore.uzmodule;

import org.json.JSONObject;

/**
 * Stand-in for the APICloud engine's call context, a host program that is not rebuilt here: the
 * JSON arguments of one JavaScript call and the callback that takes its results.
 */
public class UZModuleContext {

	/** The JavaScript callback that the engine gave with the call. */
	public interface Callback {
		void onResult(JSONObject ret);
	}

	private final JSONObject mArgs;
	private final Callback mCallback;

	public UZModuleContext(JSONObject args, Callback callback) {
		mArgs = args;
		mCallback = callback;
	}

	public String optString(String key) {
		return mArgs.optString(key);
	}

	public int optInt(String key) {
		return mArgs.optInt(key);
	}

	public boolean optBoolean(String key, boolean fallback) {
		return mArgs.optBoolean(key, fallback);
	}

	public boolean isNull(String key) {
		return mArgs.isNull(key);
	}

	public JSONObject optJSONObject(String key) {
		return mArgs.optJSONObject(key);
	}

	public void success(JSONObject ret) {
		success(ret, true);
	}

	public void success(JSONObject ret, boolean delete) {
		mCallback.onResult(ret);
	}

}
