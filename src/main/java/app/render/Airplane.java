package app.render;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

/**
 * The aircraft: an OBJ model from assets with its texture from res/raw, drawn with ObjModel's
 * lit shaders.
 */
public class Airplane extends ObjModel {
	public Vec4 position;
	/**
	 * The shader variant setupShaders builds: 0 the default, anything else the alternate.
	 */
	public int meshIndex;
	public float slope;
	/**
	 * The aircraft's model matrix; the renderer places the propeller overlay by it.
	 */
	public float[] wingMatrix = new float[16];
	public float[] mvpMatrix = new float[16];

	public Airplane(Context context, String objAsset, float x, float y, float z, int textureRawId) {
		super(context, objAsset);
		position = new Vec4(x, y, z, 1);
		renderState = new Texture(context, textureRawId);
	}

	/**
	 * Needs a current GL context: buffers and shaders, then the texture.
	 */
	public void load() {
		setupShaders(meshIndex);
		renderState.upload();
	}

	public void release() {
		renderState.recycle();
	}

	/**
	 * The camera-slope setting: the angle, in degrees, the camera looks down on the aircraft.
	 */
	public void reset(float slope, Camera camera) {
		this.slope = slope;
	}

	/**
	 * The aircraft banks with the scroll speed. light is the point the scene is lit from (the
	 * horizon, or a lightning beacon while it flashes); while lightningFlash is on the tint is white.
	 * The propeller overlay is drawn by the renderer.
	 */
	public void render(Camera camera, SkyRenderer2 renderer, Aircraft light, float scroll, Vec4 tint,
			boolean lightningFlash, boolean propeller) {
		// The model is translated first, so the pitch and bank below turn the aircraft about its
		// own origin at position.
		Matrix.setIdentityM(wingMatrix, 0);
		Matrix.translateM(wingMatrix, 0, position.x, position.y, position.z);
		// Mirrored rendering pitches by the negated slope.
		Matrix.rotateM(wingMatrix, 0, renderer.mirrored ? -slope : slope, 1, 0, 0);
		// The bank is zero at scroll 0.01 and grows 1 degree per 0.01 of scroll. For example,
		// scroll 0.03 banks 2 degrees and scroll 0 banks -1.
		Matrix.rotateM(wingMatrix, 0, (scroll - 0.01f) * 100.0f, 0, 0, 1);
		Matrix.multiplyMM(mvpMatrix, 0, camera.computeViewMatrix(), 0, wingMatrix, 0);
		Matrix.multiplyMM(mvpMatrix, 0, renderer.projection, 0, mvpMatrix, 0);

		GLES20.glUseProgram(program);
		// mvpMatrixHandle is looked up again every frame, so a new program from setupShaders needs
		// no other update.
		mvpMatrixHandle = GLES20.glGetUniformLocation(program, "mvpMatrix");
		GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
		GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "u_modelMatrix"), 1, false, wingMatrix, 0);
		GLES20.glUniform3f(GLES20.glGetUniformLocation(program, "u_camera"), camera.eyePosition.x,
				camera.eyePosition.y, camera.eyePosition.z);
		GLES20.glUniform3f(GLES20.glGetUniformLocation(program, "u_lightPosition"), light.position.x,
				light.position.y, light.position.z);
		// During a lightning flash the tint is replaced by opaque white (1, 1, 1, 1).
		GLES20.glUniform4f(GLES20.glGetUniformLocation(program, "u_timeofdayColor"), lightningFlash ? 1 : tint.x,
				lightningFlash ? 1 : tint.y, lightningFlash ? 1 : tint.z, lightningFlash ? 1 : tint.w);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderState.textureId);
		GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "u_texture0"), 0);

		positionHandle = bindAttribute("a_vertex", vertexBufferId, 3);
		normalHandle = bindAttribute("a_normal", normalBufferId, 3);
		texCoordHandle = bindAttribute("a_texcoord", texCoordBufferId, 2);
		GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, indexBufferId);
		// Indices are 16-bit, so one draw can reach only vertices 0 to 65535.
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, lastIndex + 1, GLES20.GL_UNSIGNED_SHORT, 0);
		GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
		// GL_ARRAY_BUFFER must be 0 after this draw. The clouds and quad sprites pass client-side
		// FloatBuffers, which GL would otherwise read as offsets into this buffer.
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
		GLES20.glDisableVertexAttribArray(positionHandle);
		GLES20.glDisableVertexAttribArray(normalHandle);
		GLES20.glDisableVertexAttribArray(texCoordHandle);
	}

	/**
	 * This leaves bufferId bound to GL_ARRAY_BUFFER and the attribute enabled; render unbinds and
	 * disables them after the draw.
	 */
	public final int bindAttribute(String name, int bufferId, int size) {
		int handle = GLES20.glGetAttribLocation(program, name);
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferId);
		GLES20.glEnableVertexAttribArray(handle);
		GLES20.glVertexAttribPointer(handle, size, GLES20.GL_FLOAT, false, 0, 0);
		return handle;
	}
}
