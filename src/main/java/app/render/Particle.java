/*
 * Holds one cloud quad's position, fade state, transform matrices and GL-ready buffers.
 * setGeometry rebuilds the buffers for a four-vertex triangle strip centered on the given point
 * and sets lifetime back to 0.
 */
package app.render;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class Particle 
{

	public FloatBuffer quadBuffer;
	public FloatBuffer unitQuadBuffer;
	public FloatBuffer uvBuffer;
	   
	public float x;
	public float y;
	public float fadeArg;
    public float z;
    public float fade;
	/**
	 * Set back to 0 by setGeometry. CloudRenderer subtracts it from z in its depth tests.
	 */
	public float lifetime = 0.1f;
	public float speed = 0.0f;
    
	public float [] modelMatrix;
	public float [] translationMatrix;
	
	public Vec4 corners[];
	
	public Particle()
	{

	}
	
	
	/**
	 * w and h are half-extents. For example, w 4, h 2 and center (1, -3) span x from -3 to 5 and y
	 * from -5 to -1.
	 */
	public void setGeometry(float w, float h, float centerX, float centerY, float centerZ)
	{
		
		// translationMatrix is reused across calls, but modelMatrix is replaced on every call.
		if(translationMatrix == null)
		translationMatrix = new float[16];
		modelMatrix = new float[16];
		lifetime = 0.0f;
        float vertices[] = new float[12];
        x = centerX;
        y = centerY;
        z = centerZ;
		float w2 = centerX + w;
		float wn = centerX - w;
		float h2 = centerY + h;
		float hn = centerY - h;
  
		
		// Corners are filled in only when the array is first created, so later calls leave them
		// unchanged.
		if(corners == null)
		{
		    corners = new Vec4[4];
			
			corners[0] = new Vec4();
			corners[0].x = wn;
			corners[0].y = h2;
			corners[0].z = 0.0f;
			
			corners[1] = new Vec4();
			corners[1].x = wn;
			corners[1].y = hn;
			corners[1].z = 0.0f;
			
			corners[2] = new Vec4();
			corners[2].x = w2;
			corners[2].y = h2;
			corners[2].z = 0.0f;
			
			corners[3] = new Vec4();
			corners[3].x = w2;
			corners[3].y = hn;
			corners[3].z = 0.0f;
			
		}
		
		
	    // Vertex order is top-left, bottom-left, top-right, bottom-right, which is the order a
	    // GL_TRIANGLE_STRIP needs to cover the rectangle.
	    vertices[0] = wn;
	    vertices[1] = h2;
	    vertices[2] = 0.0f;
        vertices[3] = wn;
	    vertices[4] = hn;
	    vertices[5] = 0.0f;
        vertices[6] = w2;
	    vertices[7] = h2;
	    vertices[8] = 0.0f;
        vertices[9] = w2;
	    vertices[10] = hn;
	    vertices[11] = 0.0f;
		
		float unitQuadVertices[] = new float[] {
			// X, Y, Z
			-1.0f, 1.0f, 1.0f,
			-1.0f, -1.0f, 1.0f,
			1.0f, 1.0f, 1.0f,
			1.0f, -1.0f, 1.0f};



		// The vertex buffer.
	     ByteBuffer bb = ByteBuffer.allocateDirect(unitQuadVertices.length * 4);
	     // GL reads these buffers through glVertexAttribPointer, so they are direct and in native
	     // byte order. Position is rewound to 0 after each put so reads start at the first vertex.
	     bb.order(ByteOrder.nativeOrder());
	     unitQuadBuffer = bb.asFloatBuffer();
	     unitQuadBuffer.position(0);
	     unitQuadBuffer.put(vertices);
	     unitQuadBuffer.position(0);
		
	     ByteBuffer bb2 = ByteBuffer.allocateDirect(vertices.length * 4);
	     bb2.order(ByteOrder.nativeOrder());
	     quadBuffer = bb2.asFloatBuffer();
	     quadBuffer.position(0);
	     quadBuffer.put(vertices);
	     quadBuffer.position(0);

	     // Each UV pair matches the vertex in the same position, mapping the texture's (0,0)
	     // corner to the top-left vertex.
	     float [] uvs = new float[]{
	    	    0.0f,0.0f,
	    		0.0f,1.0f,
	    		1.0f,0.0f,
	    		1.0f,1.0f  		 
	    	    };
			
	     ByteBuffer bb3 = ByteBuffer.allocateDirect(uvs.length * 4);
	     bb3.order(ByteOrder.nativeOrder());
	     uvBuffer = bb3.asFloatBuffer();
	     uvBuffer.position(0);
	     uvBuffer.put(uvs);
	     uvBuffer.position(0);
		
	}
	
	

}
