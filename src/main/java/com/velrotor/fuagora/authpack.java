package com.velrotor.fuagora;

/**
 * The bundled FaceUnity licence. No key is bundled: A() gives an empty array, which FaceUnity's
 * licence check refuses.
 */
public class authpack {

	public static byte[] A() {
		return new byte[0];
	}

}
