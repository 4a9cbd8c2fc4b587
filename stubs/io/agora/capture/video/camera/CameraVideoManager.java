/*
 * In this stub, startCapture, stopCapture and switchCamera only log, and the Context is ignored.
 * Agora's manager drives the device camera.
 */
package io.agora.capture.video.camera;

import android.content.Context;
import android.util.Log;
import android.view.TextureView;

import io.agora.framework.PreprocessorFaceUnity;

/**
 * Stand-in for Agora's camera capture manager, which drives a device: it keeps its settings and
 * logs when capture starts, stops and switches camera.
 */
public class CameraVideoManager {

	private static final String TAG = "CameraVideoManager";

	private final PreprocessorFaceUnity mPreprocessor;
	private VideoCapture.VideoCaptureStateListener mListener = null;
	private int mWidth;
	private int mHeight;
	private int mFrameRate;
	private int mFacing;
	private int mMirror;
	private TextureView mPreview = null;

	public CameraVideoManager(Context context, PreprocessorFaceUnity preprocessor) {
		mPreprocessor = preprocessor;
	}

	public PreprocessorFaceUnity getPreprocessor() {
		return mPreprocessor;
	}

	public void setCameraStateListener(VideoCapture.VideoCaptureStateListener listener) {
		mListener = listener;
	}

	public void setPictureSize(int width, int height) {
		mWidth = width;
		mHeight = height;
	}

	public void setFrameRate(int frameRate) {
		mFrameRate = frameRate;
	}

	/** 0 is the front camera, 1 the back one. */
	public void setFacing(int facing) {
		mFacing = facing;
	}

	public void setLocalPreviewMirror(int mirror) {
		mMirror = mirror;
	}

	public void setLocalPreview(TextureView preview) {
		mPreview = preview;
	}

	public void startCapture() {
		Log.i(TAG, "startCapture " + mWidth + "x" + mHeight + " " + mFrameRate + "fps facing=" + facing() + " preview=" + mPreview);
	}

	public void stopCapture() {
		Log.i(TAG, "stopCapture");
	}

	public void switchCamera() {
		mFacing = 1 - mFacing;
		Log.i(TAG, "switchCamera facing=" + facing());
	}

	private String facing() {
		return mFacing == 0 ? "front" : "back";
	}

}
