package com.faceunity.nama.data;

/**
 * Stand-in for FaceUnity's body-beauty data; the module calls none of its members.
 */
public class BodyBeautyDataFactory {
}
