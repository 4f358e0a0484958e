/*
 * Wraps one GL program handle. linkShaders compiles a vertex and a fragment shader from source,
 * attaches both and links them into that program. bindTexCoords then feeds or disables the
 * program's a_texcoord attribute. The id must come from glCreateProgram in the current GL context
 * before linkShaders runs.
 */
package app.render;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

public class ShaderProgram {
    public int program;
    public ShaderProgram(int programId) {
        program=programId;
    }
    /**
     * Activates the id passed in, which need not be the stored program.
     */
    public void useProgram(int id)
    {
        GLES20.glUseProgram(id);
    }
    public void linkShaders(String vertexShaderCode,String fragmentShaderCode) {
        int vertexShader = GLES20.glCreateShader( GLES20.GL_VERTEX_SHADER );
        GLES20.glShaderSource(vertexShader, vertexShaderCode);
        GLES20.glCompileShader(vertexShader);

        int fragmentShader = GLES20.glCreateShader( GLES20.GL_FRAGMENT_SHADER );
        GLES20.glShaderSource(fragmentShader, fragmentShaderCode);
        GLES20.glCompileShader(fragmentShader);
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);

        GLES20.glLinkProgram(program);

        // Deleting after linking only flags the shaders; GL frees them once they are detached or
        // the program itself is deleted.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);

    }
    public void bindTexCoords(FloatBuffer textureBuffer) {
        // Get handle to texture coordinates location
        int mTexCoordLoc = GLES20.glGetAttribLocation(program, "a_texcoord" );
        // A null buffer disables the attribute instead. Otherwise each vertex reads two tightly
        // packed floats (stride 0).
        if (textureBuffer != null) {
            GLES20.glUseProgram(program);
            GLES20.glEnableVertexAttribArray ( mTexCoordLoc );
            GLES20.glVertexAttribPointer ( mTexCoordLoc, 2, GLES20.GL_FLOAT, false, 0, textureBuffer );
        }
        else
        {
            GLES20.glDisableVertexAttribArray(mTexCoordLoc);
        }
    }
}
