package com.faceunity.nama.data;

import com.faceunity.core.model.facebeauty.FaceBeauty;

/**
 * Stand-in for FaceUnity's face-beauty data: its default model.
 */
public class FaceBeautyDataFactory {

	public FaceBeauty defaultFaceBeauty = new FaceBeauty();

}
