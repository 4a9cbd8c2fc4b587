/*
 * Wires camera capture through a FaceUnity preprocessor into an RtcEngine as a single shared
 * instance. initVideoModule must run first: it builds the camera manager, reads the static capture
 * settings, creates the engine and sets its video source. Every other method checks its field for
 * null and does nothing when init has not run or engine creation failed. switchCamera keeps a
 * front/back flag and passes it to FaceUnityManager so the renderer's facing follows the camera.
 */
package com.velrotor.fuagora;

import android.content.Context;
import android.view.TextureView;

import io.agora.capture.video.camera.CameraVideoManager;
import io.agora.capture.video.camera.VideoCapture;
import io.agora.framework.PreprocessorFaceUnity;
import io.agora.framework.RtcVideoConsumer;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

public class AgoraRtcManager {

	/**
	 * These are public and static so the module's setVideoConfig can overwrite them. They are read
	 * only inside initVideoModule, so a change made after init, such as a width of 640, takes
	 * effect only on the next init.
	 */
	public static int CAPTURE_WIDTH = 1280;
	public static int CAPTURE_HEIGHT = 720;
	public static int CAPTURE_FRAME_RATE = 30;

	private static AgoraRtcManager instance = null;

	private CameraVideoManager mVideoManager = null;
	private PreprocessorFaceUnity mPreprocessor = null;
	private RtcEngine mRtcEngine = null;

	/**
	 * Starts as true, is flipped on each switchCamera call, and is passed to FaceUnityManager.
	 */
	private boolean mFrontCamera = true;

	private AgoraRtcManager() {
	}

	/**
	 * Double-checked locking: the outer check skips the lock once an instance exists. The inner
	 * check keeps two threads that both saw null from each creating an instance.
	 */
	public static AgoraRtcManager getInstance() {
		if (instance == null) {
			synchronized (AgoraRtcManager.class) {
				if (instance == null) {
					instance = new AgoraRtcManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Each call replaces the manager, preprocessor and engine references held from any earlier
	 * call.
	 */
	public void initVideoModule(Context act, String appid) {

		// Initialize video manager with FaceUnity video preprocessor.
		mVideoManager = new CameraVideoManager(act, new PreprocessorFaceUnity(act));
		mVideoManager.setCameraStateListener(new VideoCapture.VideoCaptureStateListener() {
			@Override
			public void onFirstCapturedFrame(int width, int height) {
			}

			@Override
			public void onCameraCaptureError(int error, String msg) {
				// The listener reads the outer field, so a capture error stops whichever manager
				// is current when the error arrives.
				if (mVideoManager != null) {
					mVideoManager.stopCapture();
				}
			}

			@Override
			public void onCameraClosed() {
			}
		});
		// Save the FaceUnity video preprocessor object as a private variable for future use.
		mPreprocessor = (PreprocessorFaceUnity) mVideoManager.getPreprocessor();
		// Enable the video preprocessing module.
		mPreprocessor.setRenderEnable(true);

		// These take the static values as they stand at this moment.
		mVideoManager.setPictureSize(CAPTURE_WIDTH, CAPTURE_HEIGHT);
		mVideoManager.setFrameRate(CAPTURE_FRAME_RATE);
		mVideoManager.setFacing(0);
		mVideoManager.setLocalPreviewMirror(0);

		// If create throws, the trace is printed and mRtcEngine keeps its previous value, which is
		// null on a first call. The check below then skips the video source, and joinChannel and
		// leaveChannel do nothing.
		try {
			IRtcEngineEventHandler iRtcEngineEventHandler = new IRtcEngineEventHandler() {
			};
			mRtcEngine = RtcEngine.create(act, appid, iRtcEngineEventHandler);
			mRtcEngine.removeHandler(iRtcEngineEventHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (mRtcEngine != null) {
			mRtcEngine.setVideoSource(new RtcVideoConsumer());
		}

	}

	public void joinChannel() {
		if (mRtcEngine != null) {
			mRtcEngine.joinChannel("YOUR_AGORA_TOKEN", "123", "10", 10);
		}
	}

	public void leaveChannel() {
		if (mRtcEngine != null) {
			mRtcEngine.leaveChannel();
		}
	}

	/**
	 * The preview view is set before capture starts, so frames have a surface to render to.
	 */
	public void startCapture(TextureView textureView) {
		if (mVideoManager != null) {
			mVideoManager.setLocalPreview(textureView);
			mVideoManager.startCapture();
		}
	}

	public void stopCapture() {
		if (mVideoManager != null) {
			mVideoManager.stopCapture();
		}
	}

	public void setBeautyEnable(boolean enable) {
		if (mPreprocessor != null) {
			mPreprocessor.setRenderEnable(enable);
		}
	}

	public void switchCamera(){
		if(mVideoManager != null){
			mVideoManager.switchCamera();
		}
		// The flag flips even when mVideoManager is null, so the FaceUnity facing can then drift
		// from the real camera.
		mFrontCamera = !mFrontCamera;
		FaceUnityManager.getInstance().switchCamera(mFrontCamera);
	}

}
