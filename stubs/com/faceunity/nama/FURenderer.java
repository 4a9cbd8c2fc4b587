package com.faceunity.nama;

import android.content.Context;
import android.util.Log;

import com.faceunity.core.enumeration.CameraFacingEnum;

/**
 * Stand-in for FaceUnity's native renderer, which is not rebuilt here. Its licence check always
 * refuses, so the renderer stays unlicensed.
 */
public class FURenderer {

	private static final String TAG = "FURenderer";

	private static FURenderer sInstance = null;

	private CameraFacingEnum mCameraFacing = CameraFacingEnum.CAMERA_FRONT;

	public static synchronized FURenderer getInstance() {
		if (sInstance == null) {
			sInstance = new FURenderer();
		}
		return sInstance;
	}

	public void setup(Context context, byte[] authpack) {
		Log.w(TAG, "setup: licence refused (" + authpack.length + " bytes), renderer stays unlicensed");
	}

	public void setCameraFacing(CameraFacingEnum facing) {
		mCameraFacing = facing;
		Log.i(TAG, "setCameraFacing " + facing);
	}

}
