package com.faceunity.nama.data;

import android.util.Log;

/**
 * Stand-in for FaceUnity's data factory behind the beauty menu: it holds the function data and
 * logs which function it binds to the renderer.
 */
public class FaceUnityDataFactory {

	private static final String TAG = "FaceUnityDataFactory";

	public FaceBeautyDataFactory mFaceBeautyDataFactory;
	public BodyBeautyDataFactory mBodyBeautyDataFactory;

	private final int mIndex;

	public FaceUnityDataFactory(int index) {
		mIndex = index;
		mFaceBeautyDataFactory = new FaceBeautyDataFactory();
		mBodyBeautyDataFactory = new BodyBeautyDataFactory();
	}

	public void bindCurrentRenderer() {
		Log.i(TAG, "bindCurrentRenderer function=" + mIndex);
	}

}
