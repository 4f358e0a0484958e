/*
 * Animates a fixed pool of textured cloud quads with a small GLES20 shader. The constructor
 * scatters the particles in size, x, y and depth. setContext and then load must run before draw,
 * so that the texture and program exist. Each draw call moves every quad along z, tints it with
 * dayColor or the renderer's fog color, and passes a per-particle fade value to the shader as
 * u_arg. A particle whose fadeArg reaches 1 is respawned with a new random size and position.
 * reset changes parameters and fade state but keeps positions, and release frees an assigned
 * texture.
 */
package app.render;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class CloudRenderer 
{
    /**
     * Allocated once in the constructor. reset and draw index up to particleCount, so
     * particleCount must not exceed this array's length.
     */
    public Particle particles[];
    public int particleCount = 20;
    public Texture texture;
    public int programHandle;
    public ShaderProgram shader;
    /**
     * Subtracted from each particle's z on every draw call, so the motion is per frame and does
     * not depend on delta.
     */
    public float fallSpeed = 0.07f;
    public float spawnSpread = 5.0f;
	public float initialSpeed;
	public int  leftBound;
	public int  rightBound;
	public float minFade;
	public Vec4  dayColor;
	/**
	 * Replaced in draw by the renderer's fog color and used as the tint while lightningFlash is
	 * true.
	 */
	public Vec4  nightColor;
    public Context context;
	public int resourceId;
	/**
	 * Created by load and used as the texture source only when no texture was assigned.
	 */
	public Environment textureLoader;
	
	
	public CloudRenderer(int numParticles, float squareBaseSize, float spawnSpread, float initialSpeed, int leftBound, int rightBound, float minFade, Vec4 dayColor, float nightAlpha)
	{
	  
	   this.particleCount = numParticles;
	   this.spawnSpread = spawnSpread;
	   this.initialSpeed= initialSpeed;
	   this.leftBound = leftBound;
	   this.rightBound = rightBound;
	   this.minFade = minFade;
	   
	   // Copied field by field into a new Vec4, so later changes to the caller's object do not
	   // change the tint.
	   this.dayColor = new Vec4();
	   this.dayColor.x = dayColor.x;
	   this.dayColor.y = dayColor.y;
	   this.dayColor.z = dayColor.z;
	   this.dayColor.w = dayColor.w;
	   
	   // This starting value lasts only until the first draw, which copies the fog color over it.
	   this.nightColor = new Vec4(180.f/255.f,134.f/255.f,199.f/255.f,200.f/255.f);
	   
	   particles = new Particle [numParticles];
	   	   
	   for(int i=0;i<numParticles;i++)
	   {
		    if(particles[i]==null) particles[i] = new Particle();
		    
	      	particles[i].speed = this.initialSpeed;
	      	
	      	// Half-width is random in [0, spawnSpread) and is raised to at least 3.5. With
	      	// spawnSpread 5 that gives [3.5, 5), and the half-height is half of that.
	      	float templength = (float)Math.random() * this.spawnSpread;
	   	    
	   	    if(templength <= 3.5f)
	   	    {
		       templength = 3.5f; 
		    }
	        // Horizontal center is random in [-6, 7).
	        float xCenter = (float)Math.random() * 13.0f - 6.0f;
	        float depthRandom = (float)Math.random();
	        float depthIndex = i;
	        // Vertical center spans rightBound - leftBound + 1 units ending at -leftBound + 1. For
	        // example, leftBound 2 and rightBound 5 give random*4 - 5, which is [-5, -1).
	        float yCenter = (float)Math.random() * (-this.leftBound + this.rightBound + 1) - this.rightBound;
	   	   
	   	    // Particle i starts at z in [i+1, 2i+1), for example [4, 7) for i = 3, so higher
	   	    // indices start deeper and spread wider.
	   	    particles[i].setGeometry( templength,  templength / 2.0f, xCenter, yCenter, depthRandom * depthIndex + 1.0f + depthIndex);
	    	// 0.99 sits just below the respawn threshold of 1, so the first draw does not respawn
	    	// the particle. fade starts at minFade, the most visible level the fade-in allows.
	    	particles[i].fadeArg = 0.99f;
	   	    particles[i].fade = this.minFade;
	   }
	   
  }
  
  
  /**
   * Resets fade state for the first numParticles particles without moving them. numParticles must
   * not exceed the array length set by the constructor.
   */
  public void reset(int numParticles, float spawnSpread, float initialSpeed, int leftBound, int rightBound, float minFade, Vec4 dayColor, float nightAlpha)
  {
	   
	   this.particleCount = numParticles;
	   this.spawnSpread = spawnSpread;
	   this.initialSpeed= initialSpeed;
	   this.leftBound = leftBound;
	   this.rightBound = rightBound;
	   this.minFade = minFade;
	   
	   this.dayColor = new Vec4();
	   this.dayColor.x = dayColor.x;
	   this.dayColor.y = dayColor.y;
	   this.dayColor.z = dayColor.z;
	   this.dayColor.w = dayColor.w;
	   
	   for(int i=0;i<numParticles;i++)
	   {
		    int face;
	      	float templength = (float)Math.random() * this.spawnSpread;
	   	    
	   	    if(templength<3.5f)
	   	    {
		       face = -1;
		       
		    }
		    else if(templength==3.5f)
		    {
		   	   face = 0;
		    }
		    else
		    {
		   	  face = 1;   	    	 
		    }
	   	    
	   	    // the positions are drawn but not applied
	   	    Math.random();
	   	    Math.random();
	   	    Math.random();
	   	   
	    	// Same fade state as in the constructor: visible at minFade and below the respawn
	    	// threshold.
	    	particles[i].fadeArg = 0.99f;
	   	    particles[i].fade = minFade;
	   }
	   
  }
  
  
  public void load()
  {
	  // An assigned texture is uploaded as is. Otherwise the raw resource stored by setContext is
	  // decoded through Environment, so setContext must come first in that case.
	  if(texture != null)
	  {
		  texture.upload();
	  }
	  else
	  {
	      textureLoader = new Environment();
	      InputStream textureStream = context.getResources().openRawResource(resourceId);
		  textureLoader.load(textureStream);
		  
		  if (textureStream != null) 
		  {
		    	try 
		    	{
					textureStream.close();
				} 
		    	catch (IOException e) 
				{
					
				}
		  }
	  }
	
	  // Every load creates and links a new program. Like all GLES20 calls, this needs a current GL
	  // context on the calling thread.
	  programHandle = GLES20.glCreateProgram();
	  
	  shader = new ShaderProgram(programHandle);
	  shader.program = programHandle;
	  
	  String vertexShader = "uniform mat4 u_modelViewProjectionMatrix;" + 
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
	  
	  // The texture's red channel doubles as alpha. mix weights outputColor by 1 - u_arg, so u_arg
	  // 0 draws the full tinted color and u_arg 1 gives transparent black.
	  String fragmentShader = "precision mediump float;" + 
			                  "uniform lowp sampler2D u_texture0;" +
			                  "uniform float u_arg;" +
			                  "uniform vec4 u_color;" +
			                  "varying vec3 v_vertex;" + 
			                  "varying vec2 v_texcoord0;" + 
			                  "void main() {" +
			                  "lowp vec4 alpha = vec4(0,0,0,0);" + 
			                  "vec4 textureColor0=texture2D(u_texture0, v_texcoord0);" + 
                              "textureColor0.a = textureColor0.r;" +
			                  "vec4 outputColor =textureColor0"+"*u_color;"+
			                  "gl_FragColor = mix( outputColor,alpha, u_arg);"+
			                  "}";
	  
	  shader.linkShaders(vertexShader, fragmentShader);

  }
  
  
  /**
   * Only an assigned texture is recycled. The texture decoded into textureLoader is left alone.
   */
  public void release()
  {
      if(texture != null) texture.recycle();	  
  }
  
    
  
  /**
   * Only stores the values. The resource is opened later, in load.
   */
  public void setContext(Context context, int resourceId)
  {
	  Log.d("Aurora engine", "cloud texture loading");
	  this.context = context;
	  this.resourceId = resourceId;
  }
  
  
  /**
   * lightningFlash selects the night color and the extra -6 or +6 cutoffs; renderer.mirrored selects the
   * spawn depth and which fade branch runs.
   */
  public void draw(float delta, Camera camera, SkyRenderer2 renderer, boolean lightningFlash)
  {
	 
	  // An empty pool returns before any GL state is touched.
	  if(particleCount == 0) return;
	  
      // Every particle gets the same UV layout from setGeometry, so particle 0's buffer is bound
      // once for the whole loop and unbound at the end.
      shader.bindTexCoords(particles[0].uvBuffer);
      
      shader.useProgram(programHandle);  
      
      // Keeps the lightning tint in step with the renderer's current fog color.
      nightColor.copyFrom(renderer.fogColor);
      
      // Bind the cloud texture to unit 0
      int textureHandle0 = GLES20.glGetUniformLocation(programHandle, "u_texture0");
      GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
      // Uses the same source rule as load: the assigned texture if present, otherwise the one
      // decoded by textureLoader.
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, (texture != null)?texture.textureId:textureLoader.textureId); 
      GLES20.glUniform1i(textureHandle0, 0);
        
      int u_color = GLES20.glGetUniformLocation(programHandle, "u_color");
 
      if(particles == null) return;
      
      
      for(int index=0;index<particleCount;index++)
      {
    	
    	  if(particles[index] == null) particles[index] = new Particle();
        
          // speed accumulates delta and is subtracted from x in the translation below, so the quad
          // drifts toward negative x over time. A respawn resets it to one delta.
          particles[index].speed+= delta;
       
          particles[index].z-=fallSpeed;    	
    	
          Vec4 rColor;
          
          if(lightningFlash) 
          {
        	  rColor = nightColor; 
          }
          else
          {
        	  rColor = dayColor;
          }
          
          
          GLES20.glUniform4f(u_color, rColor.x, rColor.y, rColor.z, rColor.w);
          
    	  
    	  // fadeArg only reaches 1 after the fade-out branch pushes fade past 1. The new quad
    	  // starts at fade 1 (transparent) and then fades in.
    	  if(particles[index].fadeArg >= 1.0f)
    	  {
    	     particles[index].speed = delta;    	 
    	    	  
      	     float templength = (float)Math.random() * spawnSpread;
      	    
      	     if(templength <= 3.5f)
      	     {
      		   templength = 3.5f; 
      		 }
      	     
      	     float xCenter = (float)Math.random() * 13.0f - 6.0f;
      	     
      	     float zCenter;
      	     
      	     // Non-mirrored spawn depth is [0, index) and mirrored depth is [25, 25 + index).
      	     // Particle 0 always respawns at exactly 0 or 25.
      	     if(renderer.mirrored) 
      				zCenter = (float)Math.random() * index + 25.0f;
      			else 
      			{
      			   zCenter = (float)Math.random() * index; 
      			} 
      	     
      	     float yCenter = (float)Math.random() * (-leftBound + rightBound + 1) - rightBound;
    		
               particles[index].setGeometry( templength,  templength / 2.0f, xCenter, yCenter, zCenter);
    		
    		   particles[index].fadeArg = 1.0f;
    	       particles[index].fade = 1.0f;
    	  }
        
    	  // fadeArg of -0.5 hides the particle in mirrored mode once it has passed the limit
    	  if(!renderer.mirrored)
    	  {
             // setGeometry sets lifetime to 0, so this effectively tests z. Past -25, fade climbs
             // 0.01 per frame and fadeArg takes the value from before the increment. From minFade
             // 0.3, a respawn follows after about 70 frames.
             if(particles[index].z - particles[index].lifetime <= -25.0f)
             {
    	        
    	        // Any z at or below -25 also satisfies z at or below -6. So during lightning
    	        // fadeArg stays at -0.5 while fade keeps rising, and the respawn is delayed until
    	        // lightning ends.
    	        if(lightningFlash&&particles[index].z - particles[index].lifetime <= -6.0f)
    	        {
    	          particles[index].fadeArg = -0.5f;
    	        }
    	        else
    	        {
    	          particles[index].fadeArg = particles[index].fade;
    	        }
    	        particles[index].fade+=0.01;
             }
             else if(lightningFlash&&particles[index].z - particles[index].lifetime <= -6.0f)
             {
    	        particles[index].fadeArg = -0.5f;
    	 
             }
             else
             {
    	        //draw square completely invisible if fade==1.0f
    	        if(particles[index].fade > minFade)
    	        particles[index].fade-=0.01f;
    	        // Fade-in: fade drops 0.01 per frame while above minFade, for example from 1.0 to
    	        // 0.3 in about 70 frames, and fadeArg follows it.
    	        particles[index].fadeArg = particles[index].fade; 
        
             }
    	  }
    	  else
    	  {
             // Mirrored mode starts the fade-out once z reaches the camera's eye z, and the
             // lightning test uses z at or above 6 instead.
             if(particles[index].z - particles[index].lifetime <= camera.eyePosition.z)
             {
    	        
    	        if(lightningFlash&&particles[index].z - particles[index].lifetime >= 6.0f)
    	        {
    	          particles[index].fadeArg = -0.5f;
    	        }
    	        else
    	        {
    	          particles[index].fadeArg = particles[index].fade;
    	        }
    	        particles[index].fade+=0.01;
             }
             else if(lightningFlash&&particles[index].z - particles[index].lifetime >= 6.0f)
             {
    	        particles[index].fadeArg = -0.5f;
    	 
             }
             else
             {
    	        if(particles[index].fade > minFade)
    	        particles[index].fade-=0.01f;
    	        particles[index].fadeArg = particles[index].fade; 
        
             }
    	  }
    	 
    	 // Both matrices are rebuilt from identity every frame, so transforms never accumulate
    	 // across frames.
    	 Matrix.setIdentityM(particles[index].translationMatrix, 0);    	 
    	 
    	 Matrix.setIdentityM(particles[index].modelMatrix, 0);
    	 
    	 // Translate the quad into place.
         Matrix.translateM(particles[index].translationMatrix, 0,  particles[index].x - particles[index].speed, 0.0f, particles[index].z); 
        
         
         // Apply a rotation to the quad.
        
         Matrix.multiplyMM(particles[index].modelMatrix, 0, particles[index].translationMatrix, 0, particles[index].modelMatrix, 0);

         // Each quad tilts with the camera: an eye x of 0.5 gives 11 degrees about Y, and eye y
         // tilts it about X with the opposite sign.
         Matrix.rotateM(particles[index].modelMatrix, 0,  camera.eyePosition.x * 22.0f, 0.0f, 1.0f, 0.0f);
                    
         Matrix.rotateM(particles[index].modelMatrix, 0, -camera.eyePosition.y * 22.0f, 1.0f, 0.0f, 0.0f);   

         // Builds projection * view * model into the renderer's shared mvpMatrix, which is
         // overwritten for each particle.
         Matrix.multiplyMM(renderer.mvpMatrix, 0, camera.viewMatrix, 0, particles[index].modelMatrix, 0);
         
         Matrix.multiplyMM(renderer.mvpMatrix, 0, renderer.projection, 0, renderer.mvpMatrix, 0);
         
         // Pass in the model matrix.
         int mvMatrixHandle = GLES20.glGetUniformLocation(programHandle, "u_modelMatrix");
         GLES20.glUniformMatrix4fv(mvMatrixHandle, 1, false, particles[index].modelMatrix, 0);                

         // Pass in the combined matrix.
         int mvpMatrixHandle = GLES20.glGetUniformLocation(programHandle, "u_modelViewProjectionMatrix"); 
         GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, renderer.mvpMatrix, 0);
         
         // The fade value chosen above drives the shader's mix.
         GLES20.glUniform1f(GLES20.glGetUniformLocation(programHandle,"u_arg"), particles[index].fadeArg);
        
         int positionAttribute = GLES20.glGetAttribLocation(programHandle, "a_vertex");
         
         // The position attribute is enabled only around this particle's draw and disabled right
         // after it.
         GLES20.glEnableVertexAttribArray(positionAttribute);
         
         GLES20.glVertexAttribPointer(positionAttribute, 3, GLES20.GL_FLOAT, false,  0, particles[index].quadBuffer);
                 
         // Four vertices drawn as a strip form two triangles covering the quad.
         GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
         
         GLES20.glDisableVertexAttribArray(positionAttribute);
      }
      shader.bindTexCoords(null);
 }
    

}
