package io.agora.framework;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Agora's glue that runs captured frames through the FaceUnity renderer: it keeps
 * whether rendering is on and logs it.
 */
public class PreprocessorFaceUnity {

	private static final String TAG = "PreprocessorFaceUnity";

	private boolean mRenderEnable = false;

	public PreprocessorFaceUnity(Context context) {
	}

	public void setRenderEnable(boolean enable) {
		mRenderEnable = enable;
		Log.i(TAG, "setRenderEnable " + (enable ? "on" : "off"));
	}

}
