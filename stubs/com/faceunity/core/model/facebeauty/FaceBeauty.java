package com.faceunity.core.model.facebeauty;

/**
 * Stand-in for FaceUnity's face-beauty model; the module calls none of its members.
 */
public class FaceBeauty {
}
