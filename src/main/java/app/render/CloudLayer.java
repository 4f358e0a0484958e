/*
 * Keeps a pool of cloud particles, each drawn as a textured four-vertex strip that drifts, fades
 * past a depth limit and is respawned with new random geometry. The constructor seeds every slot,
 * and draw advances, respawns and renders the active clouds each frame, overwriting
 * renderer.mvpMatrix per cloud. reset changes the parameters later clouds use. cloudTexture,
 * program and programId must be set before draw runs.
 */
package app.render;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

public class CloudLayer {

	/**
	 * After a reset this can be lower than clouds.length; only the first cloudCount slots are
	 * updated and drawn.
	 */
	public int cloudCount = 20;
	public float drift = 0.07f;
	public float radius = 20.3f;
	public float maxScale = 5.0f;
	public Particle[] clouds;
	public Vec4 baseColor;
	public float baseArg;
	public int spreadX;
	public int spreadZ;
	/**
	 * Every cloud starts with this speed in the constructor; clouds respawned in draw restart
	 * their speed from the frame multiplier instead.
	 */
	public float height;
	public ShaderProgram program;
	public Texture cloudTexture;
	public int programId;
	public Vec4 color;

	public CloudLayer(int cloudCount, float radius, float maxCloudScale, float heightSpeed, int spreadX, int spreadZ, float arg,
			Vec4 color) {
		this.cloudCount = cloudCount;
		this.radius = radius;
		this.maxScale = maxCloudScale;
		this.height = heightSpeed;
		this.spreadX = spreadX;
		this.spreadZ = spreadZ;
		this.baseArg = arg;
		this.baseColor = new Vec4();
		this.baseColor.x = color.x;
		this.baseColor.y = color.y;
		this.baseColor.z = color.z;
		this.baseColor.w = color.w;
		this.color = new Vec4();
		this.color.x = 1.0f;
		this.color.y = 1.0f;
		this.color.z = 1.0f;
		this.color.w = 1.0f;
		this.clouds = new Particle[cloudCount];
		for (int i = 0; i < cloudCount; i++) {
			if (this.clouds[i] == null)
				this.clouds[i] = new Particle();

			clouds[i].speed = this.height;
			// Sizes below 0.5 are raised to 0.5, so a maxScale under 0.5 gives every cloud size
			// 0.5.
			float randomSize = (float) Math.random() * this.maxScale;
			if (randomSize <= 0.5f) {
				randomSize = 0.5f;
			}

			// The sideways offset is 13 * r - 6, running from -6 to just under 7; the vertical
			// offset grows with the index, from 1 to just under i + 1.
			float uniformlyDistributedRandomLeftRight = 13 * (float) Math.random() - 6;
			float uniformlyDistributedRandomTopBottom = (float) Math.random() * i + 1;
			// The depth is r * (spreadZ - spreadX + 1) - spreadZ, so spreadX 2 and spreadZ 10 give
			// values from -10 up to just under -1.
			float uniformlyDistributedRandomPerspective = (float) Math.random() * ((-this.spreadX - (-this.spreadZ) + 1));
			uniformlyDistributedRandomPerspective += -this.spreadZ;
			this.clouds[i].setGeometry((randomSize / 48), randomSize, uniformlyDistributedRandomLeftRight,
					uniformlyDistributedRandomPerspective, uniformlyDistributedRandomTopBottom);
			this.clouds[i].fadeArg = this.baseArg;
		}

	}

	public void draw(float frameMultiplier, Camera cam, SkyRenderer2 renderer, boolean lightningFlash) {

		// set color for mist
		if (lightningFlash == false) {
			color.x = baseColor.x;
			color.y = baseColor.y;
			color.z = baseColor.z;
			color.w = baseColor.w;
		} else {
			color.x = 1.0f;
			color.y = 1.0f;
			color.z = 1.0f;
			color.w = 1.0f;
		}
		if(cloudCount != 0) {
			// The first cloud's uvBuffer is bound once and serves every cloud. The program is
			// selected before the uniforms are set because glUniform writes to the program in use.
			this.program.bindTexCoords(clouds[0].uvBuffer);
			this.program.useProgram(programId);

			int texId = GLES20.glGetUniformLocation(programId, "u_texture0");
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, cloudTexture.textureId);
			GLES20.glUniform1i(texId, 0);

			if (clouds != null) {
				for (int i = 0; i < cloudCount; i++) {
					if (clouds[i] == null) {
						// a new slot starts fully faded, so it is respawned below
						clouds[i] = new Particle();
						clouds[i].fadeArg = 1.0f;
					}
					// Each frame speed grows by 2 * frameMultiplier and z drops by one, so the
					// cloud moves further along -x and toward smaller z.
					clouds[i].speed += frameMultiplier * 2.00f;
					clouds[i].z -= 1;

					// a fully faded cloud is respawned
					if (clouds[i].fadeArg >= 1.0f) {
						clouds[i].speed = frameMultiplier;
						float conHeight = 1.0f;
						// A respawned cloud gets a size floor of 1.0 instead of 0.5 and a wider
						// sideways spread, 21 * r - 10, from -10 to just under 11.
						float randomSize = (float) Math.random() * this.maxScale;
						if (randomSize <= conHeight) {
							randomSize = conHeight;
						}

						float uniformlyDistributedRandomLeftRight = 21 * (float) Math.random() - 10;
						float uniformlyDistributedRandomTopBottom = (float) Math.random() * i + 1;
						float uniformlyDistributedRandomPerspective = (float) Math.random() * ((-this.spreadX - (-this.spreadZ) + 1));
						uniformlyDistributedRandomPerspective += -spreadZ;

						this.clouds[i].setGeometry((randomSize / 48), randomSize, uniformlyDistributedRandomLeftRight,
								uniformlyDistributedRandomPerspective, uniformlyDistributedRandomTopBottom);
						this.clouds[i].fadeArg = this.baseArg;
					}

					// Once z - lifetime reaches -radius, fadeArg climbs by 0.1 each frame until it
					// reaches 1.0 and the cloud respawns; with baseArg 0.5 that takes about five
					// frames. Otherwise fadeArg snaps back to baseArg, so a baseArg of 1 or more
					// respawns the cloud every frame.
					if ((clouds[i].z - clouds[i].lifetime) <= -radius)
						clouds[i].fadeArg += 0.10;
					else
						clouds[i].fadeArg = this.baseArg;

					Matrix.setIdentityM(clouds[i].translationMatrix, 0);
					Matrix.setIdentityM(clouds[i].modelMatrix, 0);
					// y is offset by z / 2, so the cloud also drops as its z falls each frame.
					Matrix.translateM(clouds[i].translationMatrix, 0, (clouds[i].x - clouds[i].speed), clouds[i].y + clouds[i].z / 2, clouds[i].z);

					Matrix.multiplyMM(clouds[i].modelMatrix, 0, clouds[i].translationMatrix, 0, clouds[i].modelMatrix, 0);

					// Eye x turns the quad about y and the up vector's x rolls it about z, with a
					// fixed 55 degree tilt about x between the two.
					Matrix.rotateM(clouds[i].modelMatrix, 0, -cam.eyePosition.x * 22f, 0, 1, 0);

					Matrix.rotateM(clouds[i].modelMatrix, 0, 55, 1, 0, 0);
					Matrix.rotateM(clouds[i].modelMatrix, 0, -cam.upVector.x * 120.0f, 0, 0, 1);

					// model-view-projection matrix
					Matrix.multiplyMM(renderer.mvpMatrix, 0, cam.viewMatrix, 0, clouds[i].modelMatrix, 0);
					Matrix.multiplyMM(renderer.mvpMatrix, 0, renderer.projection, 0, renderer.mvpMatrix, 0);

					// Uniform and attribute locations are looked up by name for every cloud on
					// every frame.
					int colorHandle = GLES20.glGetUniformLocation(programId, "u_color");
					GLES20.glUniform4f(colorHandle, color.x, color.y, color.z, color.w);
					int modelMatrixHandle = GLES20.glGetUniformLocation(programId, "u_modelMatrix");
					GLES20.glUniformMatrix4fv(modelMatrixHandle, 1, false, clouds[i].modelMatrix, 0);
					int mvpHandle = GLES20.glGetUniformLocation(programId, "u_modelViewProjectionMatrix");
					GLES20.glUniformMatrix4fv(mvpHandle, 1, false, renderer.mvpMatrix, 0);

					int argHandle = GLES20.glGetUniformLocation(programId, "u_arg");
					GLES20.glUniform1f(argHandle, clouds[i].fadeArg);

					int positionHandle = GLES20.glGetAttribLocation(programId, "a_vertex");
					GLES20.glEnableVertexAttribArray(positionHandle);
					GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 0 , clouds[i].quadBuffer);

					GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

					GLES20.glDisableVertexAttribArray(positionHandle);

				}
				this.program.bindTexCoords(null);
			}
		}
	}


	public void loadTexture(Context ctx, int resId) {
		Log.d("PelbeTia engine", "cloud texture loading");
		cloudTexture = new Texture(ctx, resId);

	}

	/**
	 * A cloudCount above the array's length grows it; draw fills the new slots.
	 */
	public void reset(int clouds, float fadeRate, float speed, int xRandom, int yRandom, float arg, Vec4 color) {

		// baseArg and the color apply on the next draw; size, speed and spread apply only as each
		// cloud respawns. The color is copied by component, so the caller's Vec4 is not kept.
		this.cloudCount = clouds;
		// A smaller count keeps the longer array, leaving the extra particles untouched until the
		// count grows again.
		if (clouds > this.clouds.length) this.clouds = java.util.Arrays.copyOf(this.clouds, clouds);
		this.maxScale = fadeRate;
		this.height = speed;
		this.spreadX = xRandom;
		this.spreadZ = yRandom;
		this.baseArg = arg;
		this.baseColor.x = color.x;
		this.baseColor.y = color.y;
		this.baseColor.z = color.z;
		this.baseColor.w = color.w;

	}

}
