/*
 * Rotates a model about a pivot depth stored in position.w, then chains the renderer's view
 * matrix, the camera view and projection into the renderer's shared mvpMatrix. setPosition must
 * run before updateTransform, which writes the moved origin's x and z back into position.
 */
package app.render;

import android.opengl.Matrix;

public class Aircraft {

	public float[] modelMatrix = new float[16];
	public final float[] localPoint = { 0, 0, 0, 1 };
	public final float[] viewPoint = new float[4];
	public final float[] worldPoint = new float[4];
	public Vec4 position = new Vec4();

	public void setPosition(float x, float y, float z, float pivotZ)
	{
		position.x = x;
		position.y = y;
		position.z = z;
		// w carries the pivot depth that updateTransform turns around; updateTransform never reads
		// x, y or z.
		position.w = pivotZ;
	}

	public void updateTransform(SkyRenderer2 renderer, Camera cam, float angle) {
		Matrix.setIdentityM(modelMatrix, 0);
		// Translating, rotating and translating back turns the model about z = pivot; an angle of
		// 180 gives no rotation.
		Matrix.translateM(modelMatrix, 0, 0.0f, 0.0f, position.w);
		Matrix.rotateM(modelMatrix, 0, (angle - 180.0f), 0.0f, 0.01f, 0.0f);
		Matrix.translateM(modelMatrix, 0, 0.0f, 0.0f, -position.w);

		Matrix.multiplyMM(modelMatrix, 0, renderer.viewMatrix, 0,
				modelMatrix, 0);

		Matrix.multiplyMV(viewPoint, 0, modelMatrix, 0, localPoint, 0);

		Matrix.multiplyMV(worldPoint, 0, cam.computeViewMatrix(), 0,
				viewPoint, 0);

		Matrix.multiplyMM(renderer.mvpMatrix, 0,
				cam.computeViewMatrix(), 0, modelMatrix, 0);

		Matrix.multiplyMM(renderer.mvpMatrix, 0, renderer.projection,
				0, renderer.mvpMatrix, 0);

		// Only x and z are overwritten, so position.y keeps whatever setPosition stored.
		position.x = worldPoint[0];
		position.z = worldPoint[2];

	}
}
