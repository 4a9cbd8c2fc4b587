package com.faceunity.core.enumeration;

/**
 * Stand-in for FaceUnity's camera facing.
 */
public enum CameraFacingEnum {
	CAMERA_FRONT,
	CAMERA_BACK
}
