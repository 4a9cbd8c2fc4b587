package io.agora.capture.video.camera;

/**
 * Stand-in for Agora's camera capture, a device: only its state listener is used.
 */
public class VideoCapture {

	public interface VideoCaptureStateListener {
		void onFirstCapturedFrame(int width, int height);

		void onCameraCaptureError(int error, String msg);

		void onCameraClosed();
	}

}
