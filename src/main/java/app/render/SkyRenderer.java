/*
 * Draws a textured skybox cube with OpenGL ES 2.0. The constructor fills direct vertex and
 * texture-coordinate buffers for six four-vertex faces. setup records six raw resource ids and a
 * tint and creates the face texture holders. loadTextures builds the shader program and loads each
 * face from its resource. draw binds buffers and uniforms and issues one triangle strip per face.
 * The order matters: setup before loadTextures, and loadTextures on the GL thread before draw,
 * because draw needs shader and each holder's textureId.
 */
package app.render;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class SkyRenderer extends Vec4
{
    /**
     * Raw resource ids of the face images, stored by setup and opened by loadTextures; all are 0
     * until setup runs.
     */
    public int leftResId = 0;
    public int frontResId = 0;
    public int bottomResId = 0;
    public int topResId = 0;
    public int backResId = 0;
    public int rightResId = 0;
    // skybox
    public Environment leftTexture;
    public Environment frontTexture;
    public Environment bottomTexture;
    public Environment topTexture;
    public Environment backTexture;
    public Environment rightTexture;
    /**
     * Tint sent when draw receives lightningFlash true; draw overwrites it on every call from the
     * renderer's weather type.
     */
    public Vec4 timeOfDayColor;
    /**
     * Tint sent when lightningFlash is false; setup copies the caller's components into it rather
     * than keeping the caller's object.
     */
    public Vec4 defaultColor;
	public FloatBuffer vertexBuffer;
	public FloatBuffer texCoordBuffer;
	/**
	 * GL program handle created in loadTextures; it is 0 until then and is only usable in the
	 * context that created it.
	 */
	public int programId;
    public ShaderProgram shader;
	public Context context;
	/**
	 * SkyBoxSize is the half-edge: every coordinate is plus or minus it, so a size of 50 gives a
	 * cube spanning -50 to 50 on each axis.
	 */
	public SkyRenderer(Context context,float SkyBoxSize){
		this.context = context;
		Log.d("Cloudfall engine","create vertexarray ");
        // six faces, four vertices each, drawn as triangle strips
        float vertexPoints[] ={ -SkyBoxSize,  SkyBoxSize, -SkyBoxSize,
        -SkyBoxSize, -SkyBoxSize, -SkyBoxSize,
        SkyBoxSize,  SkyBoxSize, -SkyBoxSize,
        SkyBoxSize, -SkyBoxSize, -SkyBoxSize,

        -SkyBoxSize, -SkyBoxSize, -SkyBoxSize,
        -SkyBoxSize, -SkyBoxSize,  SkyBoxSize,
        SkyBoxSize, -SkyBoxSize, -SkyBoxSize,
        SkyBoxSize, -SkyBoxSize,  SkyBoxSize,

        -SkyBoxSize,  SkyBoxSize,  SkyBoxSize,
        -SkyBoxSize, -SkyBoxSize,  SkyBoxSize,
        -SkyBoxSize,  SkyBoxSize, -SkyBoxSize,
        -SkyBoxSize, -SkyBoxSize, -SkyBoxSize,

        SkyBoxSize,  SkyBoxSize, -SkyBoxSize,
        SkyBoxSize, -SkyBoxSize, -SkyBoxSize,
        SkyBoxSize,  SkyBoxSize,  SkyBoxSize,
        SkyBoxSize, -SkyBoxSize,  SkyBoxSize,

        -SkyBoxSize,  SkyBoxSize,  SkyBoxSize,
        -SkyBoxSize,  SkyBoxSize, -SkyBoxSize,
        SkyBoxSize,  SkyBoxSize,  SkyBoxSize,
        SkyBoxSize,  SkyBoxSize, -SkyBoxSize,

        SkyBoxSize,  SkyBoxSize,  SkyBoxSize,
        SkyBoxSize, -SkyBoxSize,  SkyBoxSize,
        -SkyBoxSize,  SkyBoxSize,  SkyBoxSize,
        -SkyBoxSize, -SkyBoxSize,  SkyBoxSize
        };
		// 24 vertices of 3 floats make 72 floats, or 288 bytes. The buffer must be direct and in
		// native byte order because GLES20 reads it outside the Java heap.
		ByteBuffer vbb = ByteBuffer.allocateDirect(vertexPoints.length*4);
		vbb.order(ByteOrder.nativeOrder());
		vertexBuffer = vbb.asFloatBuffer();
		vertexBuffer.position(0);
		Log.d("Cloudfall engine","create vertex buffer");
		// put leaves the position at the end, so it is rewound to 0; otherwise GL would start
		// reading past the data.
		vertexBuffer.put(vertexPoints);
		vertexBuffer.position(0);

		// Texels
		float texCoords[] = {
			0, 0,	0, 1,
			1, 0,	1, 1,
			0, 0,	0, 1,
			1, 0,	1, 1,
			0, 0,	0, 1,
			1, 0,	1, 1,
			0, 0,	0, 1,
			1, 0,	1, 1,
			0, 0,	0, 1,
			1, 0,	1, 1,
			0, 0,	0, 1,
			1, 0,	1, 1
		};
		// 48 floats give one (u,v) pair for each of the 24 vertices. Every face repeats the same
		// corner order, so each image spans its face exactly once.
		ByteBuffer headDrawOrderBuffer = ByteBuffer.allocateDirect(texCoords.length * 4);
		headDrawOrderBuffer.order(ByteOrder.nativeOrder());
		texCoordBuffer = headDrawOrderBuffer.asFloatBuffer();
		texCoordBuffer.position(0);
		texCoordBuffer.put(texCoords);
		texCoordBuffer.position(0);
        defaultColor = new Vec4();
        // Starts at the same preset that draw restores for any weather type other than 1.
        timeOfDayColor = new Vec4(0.59215686274f, 0.38039215686f, 0.59607843137f, 0.78431372549f);
	}
    /**
     * Parameters come in the order front, right, back, left, bottom, top, which differs from the
     * field order, so swapped arguments put images on the wrong faces.
     */
    public void setup(int frontResId,int rightResId,int backResId,int leftResId,int bottomResId,int topResId, Vec4 color)
    {

        this.leftResId = leftResId;
        this.bottomResId = bottomResId;
        this.frontResId = frontResId;
        this.topResId = topResId;
        this.backResId = backResId;
        this.rightResId = rightResId;
        if (color != null) {
            defaultColor.x = color.x;
            defaultColor.y = color.y;
            defaultColor.z = color.z;
            defaultColor.w = color.w;
        }
        else
        {
            // A null color gives (1,1,1,1), which leaves each texel unchanged once the fragment
            // shader multiplies it in.
            defaultColor.x = 1;
            defaultColor.y = 1;
            defaultColor.z = 1;
            defaultColor.w = 1;
        }
        // loadTextures calls load on these holders, so setup must have run first or those calls
        // hit null.
        if (frontTexture==null)
            frontTexture = new Environment();
        if (rightTexture==null)
            rightTexture = new Environment();
        if (leftTexture==null)
            leftTexture = new Environment();
        if (bottomTexture==null)
            bottomTexture = new Environment();
        if (backTexture==null)
            backTexture = new Environment();
        if (topTexture==null)
            topTexture = new Environment();
    }

	/**
	 * Needs a current GL context because it creates a program. Each call creates a new program and
	 * overwrites programId.
	 */
	public void loadTextures()
	{
        programId = GLES20.glCreateProgram();
        Log.d("Cloudfall engine","create shader");
        shader = new ShaderProgram(programId);
        shader.program=programId;
        Log.d("Cloudfall engine","create shader program");
        // The vertex shader writes the model-transformed vertex to v_vertex and projects the
        // vertex with u_modelViewProjectionMatrix. The fragment shader multiplies the sampled
        // texel by u_timeOfdayColor, so a tint of (0.5,0.5,0.5,1) halves each RGB channel.
        shader.linkShaders("uniform mat4 u_modelViewProjectionMatrix;"
                        +"uniform mat4 u_modelMatrix;"
                        +"attribute vec3 a_vertex;"

                        +"attribute vec2 a_texcoord;"
                        +"varying vec3 v_vertex;"
                        +"varying vec2 v_texcoord0;"
                        +"void main() {v_vertex=vec3(u_modelMatrix*vec4(a_vertex,1.0));"
                        +"v_texcoord0=a_texcoord;"
                        +"gl_Position = u_modelViewProjectionMatrix * vec4(a_vertex,1.0);}",
                "precision mediump float;"



                        +"uniform lowp sampler2D u_texture0;"
                        +"uniform vec4 u_timeOfdayColor;"
                        +"varying vec3 v_vertex;"
                        +"varying vec3 v_normal;"
                        +"varying vec2 v_texcoord0;"
                        +"void main() {lowp vec4 textureColor0=texture2D(u_texture0, v_texcoord0);"
                        +"gl_FragColor= textureColor0*u_timeOfdayColor;}"
        );
        // Every face repeats these steps: open the raw resource, hand the stream to the holder's
        // load, then close it. A failed close is only printed, and loading moves on to the next
        // face. An unknown id makes openRawResource throw Resources.NotFoundException, which is
        // not caught here.
        InputStream is = context.getResources().openRawResource(frontResId);
        frontTexture.load(is);
        if (is!=null)
        {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        is = context.getResources().openRawResource(rightResId);
        rightTexture.load(is);
        if (is!=null)
        {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        is = context.getResources().openRawResource(leftResId);
        leftTexture.load(is);
        if (is!=null)
        {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        is = context.getResources().openRawResource(bottomResId);
        bottomTexture.load(is);
        if (is!=null)
        {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        is = context.getResources().openRawResource(backResId);
        backTexture.load(is);
        if (is!=null)
        {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        is = context.getResources().openRawResource(topResId);
        topTexture.load(is);
        if (is!=null)
        {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
	}
    /**
     * Each holder is null-checked, so this can be called before setup has created any of them.
     */
    public void releaseTextures()
    {
        if (frontTexture!=null)
            frontTexture.release();
        if (rightTexture!=null)
            rightTexture.release();
        if (leftTexture!=null)
            leftTexture.release();

        if (bottomTexture!=null)
            bottomTexture.release();

        if (backTexture!=null)
            backTexture.release();
        if (topTexture!=null)
            topTexture.release();
    }
	/**
	 * m is the model-view-projection matrix and modelMatrix the model matrix, both 16-float arrays
	 * read from offset 0; renderer only supplies weatherType.
	 */
	public void draw(SkyRenderer2 renderer,float[] modelMatrix,float[] m,Camera camera, boolean lightningFlash)
	{
        // Attribute pointers are global GL state, so both are pointed at this object's buffers
        // again before drawing.
        shader.useProgram(programId);
        int mTexCoordLoc = GLES20.glGetAttribLocation(programId, "a_texcoord" );
        GLES20.glEnableVertexAttribArray ( mTexCoordLoc );
        GLES20.glVertexAttribPointer(mTexCoordLoc, 2,GLES20.GL_FLOAT, false, 0, texCoordBuffer);

        int mPositionHandle = GLES20.glGetAttribLocation(programId, "a_vertex");
        GLES20.glEnableVertexAttribArray(mPositionHandle);
        GLES20.glVertexAttribPointer(mPositionHandle, 3, GLES20.GL_FLOAT, false, 0, vertexBuffer);

        // weatherType 1 picks one preset tint and any other value restores the constructor's
        // preset; either way it is only sent when lightningFlash is true.
        if (renderer.weatherType == 1)
        {
            timeOfDayColor.set(1,0.92941176471f, 0.91372549020f,1);
        } else
        {
            timeOfDayColor.set(0.59215686274f, 0.38039215686f, 0.59607843137f, 0.78431372549f);
        }
        // Example: weatherType 1 with lightningFlash true sends (1, 0.9294, 0.9137, 1). With
        // lightningFlash false after setup got a null color, it sends (1,1,1,1).
        int mColorHandle = GLES20.glGetUniformLocation(programId, "u_timeOfdayColor");
        // When lightningFlash is false, the color from setup() replaces the time-of-day tint.
        GLES20.glUniform4f(mColorHandle , lightningFlash ? timeOfDayColor.x : defaultColor.x,
                lightningFlash ? timeOfDayColor.y : defaultColor.y, lightningFlash ? timeOfDayColor.z : defaultColor.z,
                lightningFlash ? timeOfDayColor.w : defaultColor.w);
		int mModelViewProjectionIndex = GLES20.glGetUniformLocation(programId, "u_modelViewProjectionMatrix");
        // OpenGL ES 2.0 requires transpose to be false, so both arrays must already be
        // column-major.
        GLES20.glUniformMatrix4fv(mModelViewProjectionIndex, 1, false, m, 0);
        int mModelIndex = GLES20.glGetUniformLocation(programId, "u_modelMatrix");
        GLES20.glUniformMatrix4fv(mModelIndex, 1, false, modelMatrix, 0);
        mModelIndex = GLES20.glGetUniformLocation(programId, "u_texture0");
        // Every face uses texture unit 0; binding a different texture before each draw swaps the
        // image while the sampler keeps pointing at unit 0.
        GLES20.glActiveTexture ( GLES20.GL_TEXTURE0 );
        GLES20.glBindTexture ( GLES20.GL_TEXTURE_2D, frontTexture.textureId);
        GLES20.glUniform1i ( mModelIndex, 0 );
        // Each face is a 4-vertex strip starting at a multiple of 4. Front uses vertices 0-3 (z =
        // -size), back 16-19 (y = +size), right 4-7 (y = -size), left 8-11 (x = -size), top 20-23
        // (z = +size) and bottom 12-15 (x = +size).
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP,0, 4);
        mModelIndex = GLES20.glGetUniformLocation(programId, "u_texture0");
        GLES20.glActiveTexture ( GLES20.GL_TEXTURE0 );
        GLES20.glBindTexture ( GLES20.GL_TEXTURE_2D, backTexture.textureId);
        GLES20.glUniform1i ( mModelIndex, 0 );
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP,16, 4);
        mModelIndex = GLES20.glGetUniformLocation(programId, "u_texture0");
        GLES20.glActiveTexture ( GLES20.GL_TEXTURE0 );
        GLES20.glBindTexture ( GLES20.GL_TEXTURE_2D, rightTexture.textureId);
        GLES20.glUniform1i ( mModelIndex, 0 );
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP,4, 4);
        mModelIndex = GLES20.glGetUniformLocation(programId, "u_texture0");
        GLES20.glActiveTexture ( GLES20.GL_TEXTURE0 );
        GLES20.glBindTexture ( GLES20.GL_TEXTURE_2D, leftTexture.textureId);
        GLES20.glUniform1i ( mModelIndex, 0 );
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP,8, 4);
        mModelIndex = GLES20.glGetUniformLocation(programId, "u_texture0");
        GLES20.glActiveTexture ( GLES20.GL_TEXTURE0 );
        GLES20.glBindTexture ( GLES20.GL_TEXTURE_2D, topTexture.textureId);
        GLES20.glUniform1i ( mModelIndex, 0 );
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP,20, 4);
        mModelIndex = GLES20.glGetUniformLocation(programId, "u_texture0");
        GLES20.glActiveTexture ( GLES20.GL_TEXTURE0 );
        GLES20.glBindTexture ( GLES20.GL_TEXTURE_2D, bottomTexture.textureId);
        GLES20.glUniform1i ( mModelIndex, 0 );
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP,12, 4);
	}
}
