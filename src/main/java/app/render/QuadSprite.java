/*
 * Builds a textured quad centred on the origin with the given half extents, stored in direct float
 * buffers. createProgram and loadTexture must run before draw. draw binds the vertex and
 * texture-coordinate attributes, texture unit 0 and the caller's two matrices, then draws a
 * four-vertex strip.
 */
package app.render;

import android.content.Context;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class QuadSprite {
	public FloatBuffer vertexBuffer;   // Buffer for vertex-array
	public FloatBuffer texCoordBuffer; // Buffer for texture-coords-array
	/**
	 * draw's parameters shadow these fields, so draw never reads them.
	 */
	public float[] modelMatrix = new float[16];
	public float[] mvpMatrix = new float[16];
	/**
	 * The constructor stores the position, but the vertices stay centred on the origin; placement
	 * comes only from the matrices passed to draw.
	 */
	public float posX, posY, posZ;
	public Texture texture;
	public ShaderProgram program;
	public int programId;


	public QuadSprite(float halfWidth, float halfHeight, float posX, float posY, float posZ) {

		this.posX = posX;
		this.posY = posY;
		this.posZ = posZ;
		// The arguments serve as half-extents, so a quad built with 1, 1 spans from -1 to 1 on
		// each axis.
		// The vertex order (top-left, bottom-left, top-right, bottom-right) matches a triangle
		// strip; texCoords must keep the same order.
		float[] vertices = new float[]{
				0.0f - halfWidth, 0.0f +halfHeight, 0.0f,
				0.0f - halfWidth, 0.0f-halfHeight, 0.0f,
				0.0f + halfWidth, 0.0f+halfHeight, 0.0f,
				0.0f + halfWidth,0.0f-halfHeight, 0.0f
		};

		// GLES20 attribute pointers read direct buffers in native byte order, allocated at 4 bytes
		// per float.
		ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);
		vbb.order(ByteOrder.nativeOrder());
		vertexBuffer = vbb.asFloatBuffer();
		vertexBuffer.position(0);
		vertexBuffer.put(vertices);
		// put advances the buffer position, so it is rewound; glVertexAttribPointer reads from the
		// current position.
		vertexBuffer.position(0);

		// Texture coords
		float[] texCoords = {
				0.0f, 0.0f,
				0.0f, 1.0f,
				1.0f, 0.0f,
				1.0f, 1.0f
		};
		// Coordinates pair with vertices by index: top-left gets (0,0) and bottom-right gets
		// (1,1).
		ByteBuffer tbb = ByteBuffer.allocateDirect(texCoords.length * 4);
		tbb.order(ByteOrder.nativeOrder());
		texCoordBuffer = tbb.asFloatBuffer();
		texCoordBuffer.position(0);
		texCoordBuffer.put(texCoords);
		texCoordBuffer.position(0);

	}
	// END Constructor


	public void loadTexture(Context ctx, int resId) {
		texture = new Texture(ctx, resId);
	}

	public void createProgram(String vertexShader, String fragmentShader) {
		programId = GLES20.glCreateProgram();
		this.program = new ShaderProgram(programId);
		this.program.program = programId;
		this.program.linkShaders(vertexShader, fragmentShader);

	}
	// END createProgram()

	public void draw(float[] modelMatrix, float[] mvpMatrix) {
		// Locations are looked up by name on each call; glGetAttribLocation returns -1 for a name
		// the linked shader lacks.
		int positionAttribute = GLES20.glGetAttribLocation(programId, "a_vertex");
		GLES20.glEnableVertexAttribArray(positionAttribute);
		GLES20.glVertexAttribPointer(positionAttribute, 3, GLES20.GL_FLOAT, false, 0, vertexBuffer);
		int texCoordAttribute = GLES20.glGetAttribLocation(programId, "a_texcoord");
		GLES20.glEnableVertexAttribArray(texCoordAttribute);
		GLES20.glVertexAttribPointer(texCoordAttribute, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
		// Attribute pointers may be set before glUseProgram because they are not program state;
		// the glUniform calls after it need this program active.
		GLES20.glUseProgram(programId);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.textureId);
		GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "u_texture0"), 0);
		GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(programId, "u_modelMatrix"), 1, false, modelMatrix, 0);
		GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(programId, "u_modelViewProjectionMatrix"), 1, false, mvpMatrix, 0);
		// Both attribute arrays stay enabled after the draw.
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
	}
}
