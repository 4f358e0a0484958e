package app.render;

import android.opengl.Matrix;

/**
 * The eye the scene is seen from and the frustum bounds onSurfaceChanged sets.
 */
public class Camera {
	public Vec4 eyePosition = new Vec4();
	/**
	 * Up is world +y. The eye must not lie on the y axis through the origin, or setLookAtM gets a
	 * degenerate view.
	 */
	public Vec4 upVector = new Vec4(0, 1, 0, 0);
	public float[] viewMatrix = new float[16];
	public float frustumLeft, frustumRight, frustumTop, frustumBottom;

	/**
	 * Looks from the eye at the scene's centre, so the camera faces the aircraft from either side
	 * and turns a little as the gyroscope moves the eye.
	 */
	public float[] computeViewMatrix() {
		Matrix.setLookAtM(viewMatrix, 0, eyePosition.x, eyePosition.y, eyePosition.z, 0, 0, 0,
				upVector.x, upVector.y, upVector.z);
		return viewMatrix;
	}

	/**
	 * Brings viewMatrix, which the clouds and rain read directly, up to date with the eye.
	 */
	public void updateFrustum(SkyRenderer2 renderer) {
		// Clouds read viewMatrix directly, so this must run before CloudRenderer.draw each frame.
		computeViewMatrix();
	}
}
