/*
 * Draws one textured quad in short bursts. draw is called every frame, stays idle for
 * framesPerCycle + offset calls, then draws for cycles consecutive calls at a random position and
 * roll. During a burst it points the renderer's clearColor position at the sprite and raises
 * renderer.lightningFlash when pendingReset is set. When the burst ends it clears the flag, moves
 * clearColor back to the horizon, and picks a new position, rotation and delay. load must run with
 * a GL context current before the first draw.
 */
package app.render;

import android.opengl.GLES20;
import android.opengl.Matrix;

public class SpriteRenderer 
{  
    public float x,y;
    
    public long startMillis;
    
    /**
     * frameDuration holds the average milliseconds per draw call over the current window,
     * refreshed on each burst frame.
     */
    public long endMillis;
    
    public float frameDuration;
    
    public int frameCount;
    
    /**
     * framesPerCycle plus offset is the idle length. cycles is the number of frames drawn per
     * burst.
     */
    public int framesPerCycle = 200;
    
    public int cycles = 5;
   
    public QuadSprite sprite;
    
    /**
     * Reused model matrix, rebuilt from identity on every burst frame.
     */
    public float[] matrix = new float[16];
    
    public float rotation;
    
    public int cycleCount = 0;
    
    public boolean pendingReset = false;
    
    /**
     * Random extra delay chosen after each burst, in [0, framesPerCycle).
     */
    public int offset = 3;
    
    public String vertexShaderSource = "uniform mat4 u_modelViewProjectionMatrix;" + 
                        	            "uniform mat4 u_modelMatrix;" +
                        	            "attribute vec3 a_vertex;" + 
                        	            "attribute vec2 a_texcoord;" + 
                        	            "varying vec3 v_vertex;" +
                        	            "varying vec2 v_texcoord0;" +
                        	            "void main() {" + 
                        	            "v_vertex=vec3(u_modelMatrix*vec4(a_vertex,1.0));" + 
                                        "v_texcoord0=a_texcoord;" +
                        	            "gl_Position = u_modelViewProjectionMatrix * vec4(a_vertex,1.0);" +
                        	            "}" ;
    
    public String fragmentShaderSource="precision mediump float;" + 
                                        "uniform  sampler2D u_texture0;" +
                                        "varying vec3 v_vertex;" + 
                                        "varying vec2 v_texcoord0;" +           
                                        "void main() { " +
                                        "vec4 textureColor0=texture2D(u_texture0, v_texcoord0);" + 
                                        "textureColor0.a=textureColor0.r;" +
                                        "gl_FragColor= textureColor0;" +
               
                                        "}";
    
    
    /**
     * color is not used.
     */
    public SpriteRenderer(float halfWidth, float halfHeight,float posX,float posY,float posZ, Vec4 color)
    {    	
    	// Half-extents of the quad, passed on to QuadSprite.
    	this.x = halfWidth;
    	this.y = halfHeight;
    	
    	
    	sprite = new QuadSprite(this.x, this.y, posX, posY, posZ);
    	
    	// The constructor's posX and posY are overwritten with random values in [-10, 11). Only
    	// posZ is kept.
    	sprite.posX = (float) Math.random() * 21.0f - 10.0f;
    	
    	sprite.posY = (float) Math.random() * 21.0f - 10.0f;
    	
    	sprite.posZ = posZ;
    	
    	// Roll angle in degrees, random in [-90, -80).
    	rotation = (float) Math.random() * 10.0f - 90.0f;
    	
    }
    
    
    public void draw(SkyRenderer2 renderer, int leftRight,float highLow)
    {
    	// For example, framesPerCycle 200 and offset 3 leave calls 1 to 203 idle. Calls 204 to 208
    	// draw with cycleCount 1 to 5, and then the state resets.
    	int totalFramesPerCycle = framesPerCycle + offset;
    	
    	// The timing window starts on the first call, and again on the first call after each
    	// reset.
    	if(frameCount == 0) startMillis = System.currentTimeMillis();
    	
    	frameCount++;
    	
    	if(frameCount > totalFramesPerCycle)
    	{
    		 endMillis = System.currentTimeMillis();
    		 // Elapsed time divided by the idle length. For example, 3030 ms over 203 frames is
    		 // about 14.9 ms.
    		 frameDuration = (float) (endMillis-startMillis);
    		 frameDuration/=(float)totalFramesPerCycle;
    	     
    	     cycleCount++;
    	     Matrix.setIdentityM(matrix, 0);
    	    
    	     if(pendingReset) renderer.lightningFlash = true;		
    		 
    	     renderer.clearColor.position.x = sprite.posX;
     		 renderer.clearColor.position.y = sprite.posY;
     		 // The sprite's z is stored negated in clearColor but used unnegated for the model
     		 // translation below.
     		 renderer.clearColor.position.z = -sprite.posZ;
     		 
     		 // highLow shifts the sprite by 10 units toward negative x per unit.
     		 Matrix.translateM(matrix, 0, renderer.clearColor.position.x - highLow*10.0f, renderer.clearColor.position.y, sprite.posZ); 
    	     Matrix.rotateM(matrix, 0, rotation, 0.0f, 0.0f, 1.0f);
    	     // The view matrix is recomputed from the camera here, and mvp is built as projection
    	     // * view * model.
    	     Matrix.multiplyMM(renderer.mvpMatrix, 0, renderer.camera.computeViewMatrix(), 0, matrix, 0);         
             Matrix.multiplyMM(renderer.mvpMatrix, 0, renderer.projection, 0, renderer.mvpMatrix, 0);
             
             // These are array references, not copies, so the renderer's mvpMatrix is shared with
             // the sprite.
             sprite.modelMatrix = matrix;
             sprite.mvpMatrix = renderer.mvpMatrix;
             
             int positionAttribute = GLES20.glGetAttribLocation(sprite.programId, "a_vertex");
             GLES20.glEnableVertexAttribArray(positionAttribute);
             GLES20.glVertexAttribPointer(positionAttribute, 3, GLES20.GL_FLOAT, false, 0, sprite.vertexBuffer);
             
             int texCoordAttribute = GLES20.glGetAttribLocation(sprite.programId, "a_texcoord");
             GLES20.glEnableVertexAttribArray(texCoordAttribute);
             GLES20.glVertexAttribPointer(texCoordAttribute, 2, GLES20.GL_FLOAT, false, 0, sprite.texCoordBuffer);
             
             // glUniform calls apply to the program currently in use, so it is selected before the
             // uniforms are set.
             sprite.program.useProgram(sprite.programId);
             
             int textureHandle0 = GLES20.glGetUniformLocation(sprite.programId, "u_texture0");
             GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
             GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, sprite.texture.textureId);
             GLES20.glUniform1i(textureHandle0, 0);
             
             GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(sprite.programId, "u_modelMatrix"), 1, false, sprite.modelMatrix, 0);
             GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(sprite.programId, "u_modelViewProjectionMatrix"), 1, false, sprite.mvpMatrix, 0);
             
             GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    		 
    		 // After the last burst frame, a new rotation, position and delay are chosen and the
    		 // flag and clearColor are restored.
    		 if(cycleCount >= cycles)
    		 {
    			 rotation = (float) Math.random() * 10.0f - 90.0f;
    			 
    			 sprite.posX = (float) Math.random() * 21.0f - 10.0f;
    	    	
    	    	 sprite.posY = (float) Math.random() * 21.0f - 10.0f;
    			 
    	    	 frameCount = 0;
    	    	 cycleCount = 0;
    	    	 
    	    	 renderer.lightningFlash = false;
    	    		
    	    	 renderer.clearColor.position.copyFrom(renderer.horizon.position);
    	    	 
    	    	 // New delay in [0, framesPerCycle), so the next idle length falls between
    	    	 // framesPerCycle and twice that minus one.
    	    	 offset = (int)(Math.random() * framesPerCycle);
    	         
    		 } 
    	}
    	
   	     	 
    }
    
    
    public void release()
    {
      sprite.texture.recycle();	
    }	
    
    
    /**
     * Compiles the shaders and uploads the texture. Both need a current GL context.
     */
    public void load()
    {
    	sprite.createProgram(vertexShaderSource,fragmentShaderSource);
    	sprite.texture.upload();
    }
}
