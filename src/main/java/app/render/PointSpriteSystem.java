/*
 * Renders a pool of point sprites with the cloud texture that drift toward negative z and are
 * recycled once they fade out. The constructor seeds every particle, reset changes the spawn
 * settings, and draw advances and renders each particle once per call. Before the first draw the
 * caller must set shader and programHandle and call loadTexture. draw also writes into the
 * renderer's mvpMatrix as scratch space.
 */
package app.render;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

public class PointSpriteSystem {
  public Particle [] particles;
  /**
   * The number of slots draw walks. It can be smaller than particles.length after reset shrinks
   * it.
   */
  public int particleCount = 20;
    public ShaderProgram shader;
    public Texture cloudTexture;
    public int programHandle;
    public float spawnSpacing = 0.07f;
    public float spawnRange = 5.0f;
    public float baseHeight;
    public int spreadX, spreadY;
    public float fadeThreshold;

    public Vec4 baseColor;
    /**
     * Sent as u_color on every draw. draw rebuilds it from baseColor, or sets it to white during a
     * lightning flash, so writes made elsewhere last only until the next draw.
     */
    public Vec4 currentColor;

    public void draw(float speed, Camera camera, SkyRenderer2 renderer, boolean lightningFlash){
      if(!lightningFlash) {
        currentColor.x = baseColor.x;
        currentColor.y = baseColor.y;
        currentColor.z = baseColor.z;
        currentColor.w = baseColor.w;
      } else{
        currentColor.x = 1.0f;
        currentColor.y = 1.0f;
        currentColor.z = 1.0f;
        currentColor.w = 1.0f;
      }

          // Returning here skips the loop, but the color has already been updated. With a positive
          // count, the next step reads particles[0], which the constructor creates.
          if(particleCount == 0) return ;

    // Bind the particles' texture coordinates
    shader.bindTexCoords(particles[0].uvBuffer);
        //Specify shader program to use
        shader.useProgram(programHandle);

        // Activate texture
        //CLOUD TEXTURE BIND
        int textureLoc = GLES20.glGetUniformLocation(programHandle, "u_texture0");
        // The texture is bound to unit 0 and u_texture0 is set to that unit index; the two must
        // agree.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, cloudTexture.textureId);
        GLES20.glUniform1i(textureLoc, 0);

        //Uniforms
        int particleColor = GLES20.glGetUniformLocation(programHandle,
                "u_color" );

        GLES20.glUniform4f(particleColor, currentColor.x, currentColor.y,
                currentColor.z, currentColor.w);

        if(particles == null ) return ;
        //Draw each particle
        for( int i = 0; i < particleCount; ++i ){
            // Create particle if it doesn't exist
            if( particles[ i ] == null ){
                // A null slot is filled with a fully faded particle, so it respawns below with
                // fresh geometry.
                particles[ i ] = new Particle();
                particles[ i ].fadeArg = 1.2f;
            }

            // Spread particles in time
            particles[ i ].speed += speed * 10.01f;

            // Each frame, speed grows by the frame speed times 10.01 (a frame speed of 0.1 adds
            // 1.001) and z drops by 5. Because speed is subtracted from x below, the sprite slides
            // toward negative x ever faster.
            particles[ i ].z -= 5.0f; //move along -z

            // A fadeArg of 1.2 or more marks a fully faded or new particle, which is respawned
            // with new geometry at fadeArg 1.0.
            if(particles[i].fadeArg >= 1.2f) {
              particles[i].speed = speed;
              float tempZ = (float) Math.random() * spawnRange; //max z position
              // The random z lies in [0, spawnRange) and is raised to at least 10.01, so with a
              // spawnRange of 10 or less every respawn lands at 10.01.
              if(tempZ <= 10.01f){
                tempZ = 10.01f; //min z position
              }
              // The third argument falls in [-10, 11). The fourth falls in [-spreadY, -spreadX +
              // 1), so spreadX 2 and spreadY 5 give [-5, -1). The fifth falls in [1, i + 1).
              particles[i].setGeometry(tempZ, tempZ,
                  ((float) Math.random() * 21f + -10f), ((float) Math.random() * (-spreadX - -spreadY + 1) + -spreadY), ((float) Math.random() * i + 1));
              particles[i].fadeArg = 1.0f;
            }

            // Once z minus lifetime reaches -20, fadeArg rises by 0.1 per frame toward the 1.2
            // respawn mark. Otherwise it drops by 0.025 per frame and is then held at the
            // threshold; going from 1.0 to 0.5 takes 20 frames.
            if (particles[i].z - particles[i].lifetime <= -20f){
              particles[i].fadeArg += 0.1;
            }else{
              if(particles[i].fadeArg > fadeThreshold){
                particles[i].fadeArg -= 0.025f;
              }else{
                particles[i].fadeArg = fadeThreshold;
              }
            }

            //set the world matrix
            android.opengl.Matrix.setIdentityM(particles[ i ].translationMatrix, 0);
            android.opengl.Matrix.setIdentityM(particles[ i ].modelMatrix, 0);

            // z/4 is added to y, so y drops by 1.25 for every frame's 5-unit step in z.
            android.opengl.Matrix.translateM(particles[ i ].translationMatrix, 0,
                particles[ i ].x - particles[ i ].speed, particles[ i ].y +particles[ i ].z/4, particles[ i ].z);

            android.opengl.Matrix.multiplyMM(
                particles[ i ].modelMatrix, 0,
                particles[ i ].translationMatrix, 0,
                particles[ i ].modelMatrix, 0);

            //compute the model-view-projection matrix
            android.opengl.Matrix.multiplyMM(renderer.mvpMatrix, 0, camera.viewMatrix, 0,
                particles[i].modelMatrix, 0);
           // The MVP is projection times view times model, built into the renderer's shared
           // mvpMatrix one particle at a time.
           android.opengl.Matrix.multiplyMM(renderer.mvpMatrix, 0, renderer.projection, 0,
                renderer.mvpMatrix, 0);

            // Set world matrix for particle
            int u_model_matrix = GLES20.glGetUniformLocation(programHandle,
                "u_modelMatrix" );
            GLES20.glUniformMatrix4fv(u_model_matrix, 1, false, particles[ i ].modelMatrix, 0);

            // Set model-view-projection matrix for particle
            int u_mvp_matrix = GLES20.glGetUniformLocation(programHandle,
                "u_modelViewProjectionMatrix" );
            GLES20.glUniformMatrix4fv(u_mvp_matrix, 1, false, renderer.mvpMatrix, 0);

            // Set u_arg
            int argHandle = GLES20.glGetUniformLocation(programHandle, "u_arg" );
            GLES20.glUniform1f(argHandle, particles[ i ].fadeArg);

            int vertexPointer = GLES20.glGetAttribLocation(programHandle, "a_vertex");

          GLES20.glEnableVertexAttribArray(vertexPointer);
            GLES20.glVertexAttribPointer(vertexPointer, 3, GLES20.GL_FLOAT, false,
                0, particles[ i ].quadBuffer);

            //Draw particle
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, 4);

        GLES20.glDisableVertexAttribArray(vertexPointer);
      }
      shader.bindTexCoords(null);

    }

  public PointSpriteSystem(int particleCount, float spawnSpacing, float spawnRange, float baseHeight, int spreadX, int spreadY, float fadeThreshold, Vec4 color){
        this.particleCount = particleCount;
        this.spawnRange = spawnRange;
        this.baseHeight = baseHeight;
        this.spreadX = spreadX;
        this.spreadY = spreadY;
        this.fadeThreshold = fadeThreshold;
        // baseColor and currentColor are fresh Vec4 copies, so later changes to the caller's color
        // object do not reach this system.
        this.baseColor = new Vec4();
        this.baseColor.x = color.x;
        this.baseColor.y = color.y;
        this.baseColor.z = color.z;
        this.baseColor.w = color.w;
        this.currentColor = new Vec4();
        this.currentColor.x = color.x;
        this.currentColor.y = color.y;
        this.currentColor.z = color.z;
        this.currentColor.w = color.w;
        particles = new Particle[ particleCount ];
        for( int i = 0; i < particleCount; ++i ){
            // Create particle
            if( particles[ i ] == null ){
                particles[ i ] = new Particle();
            }

            // Spread particles in time
            particles[ i ].speed = baseHeight;

            // The first spawn differs from draw's respawn. Speed starts at baseHeight, z is raised
            // to at least 10.1 rather than 10.01, and the third argument spans [-6, 7).
            float tempZ = (float)Math.random() * this.spawnRange; //max z position

            if(tempZ <= 10.1f){
              tempZ = 10.1f; //min z position
            }

            particles[i].setGeometry(tempZ, tempZ,
                ((float) Math.random() * 13f + -6f), ((float) Math.random() * (-this.spreadX - -this.spreadY + 1) + -this.spreadY), ((float) Math.random() * i + 1));
            particles[i].fadeArg = 1.0f;
        }
    }

    //update the system's parameters and base color
    public void reset(int particleCount, float spawnRange, float baseHeight, int spreadX, int spreadY, float fadeThreshold, Vec4 color){
        // Only the parameters and baseColor change. Existing particles keep their geometry until
        // they next respawn, and a smaller count leaves the extra slots untouched.
        this.particleCount = particleCount;
        // A larger count grows the array; draw fills the new slots.
        if (particleCount > particles.length) particles = java.util.Arrays.copyOf(particles, particleCount);
        this.spawnRange = spawnRange;
        this.baseHeight = baseHeight;
        this.spreadX = spreadX;
        this.spreadY = spreadY;
        this.fadeThreshold = fadeThreshold;
        this.baseColor.x = color.x;
        this.baseColor.y = color.y;
        this.baseColor.z = color.z;
        this.baseColor.w = color.w;
    }

    //load the particle texture from a resource
    public void loadTexture(Context context, int resourceId){
      Log.d("Nimbus engine", "cloud texture loading");
      // Must run before the first draw, which reads cloudTexture.textureId.
      this.cloudTexture = new Texture(context, resourceId);
    }
}
