/*
 * Loads a triangulated Wavefront OBJ model from the app's assets and prepares it for OpenGL ES
 * 2.0. The constructor parses positions, texture coordinates, normals and faces. It then expands
 * every face corner into flat float buffers with a sequential index list. setupShaders must run
 * afterwards, on a thread with a current GL context. It uploads those buffers to GPU buffer
 * objects and compiles and links the lighting program. Before drawing, the program needs its
 * matrices, camera and light positions, texture and time-of-day colour uniforms set.
 */
package app.render;

import android.content.Context;
import android.content.res.AssetManager;
import android.opengl.GLES20;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.CharBuffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

public class ObjModel 
{
	public Context context;
	public Vec4 transform;
	public FloatBuffer vertexBuffer;     	
	public FloatBuffer texCoordBuffer;  
	public FloatBuffer normalBuffer;
	/**
	 * Static, so it is shared by all instances. Each parsed face line adds one.
	 */
	public static int faceCount = 0;
	/**
	 * Static and shared by all instances. Each constructor replaces it, and setupShaders uploads
	 * whatever it holds when called.
	 */
	public static CharBuffer indexBuffer;
	/**
	 * Ends as the number of face corners minus one. It stays 0 for a model with no faces.
	 */
	public int lastIndex;
	public int vertexBufferId, texCoordBufferId, normalBufferId, indexBufferId;
	public int positionHandle, normalHandle, texCoordHandle, mvpMatrixHandle;
	/**
	 * One-element scratch array for glGenBuffers, reused by each upload. The id is read out of it
	 * right after generation.
	 */
	public int[] generatedBuffers = new int[1];
	public Texture renderState;
	public int program;
	public Environment environment;
	
    /**
     * Reads filename from the context's assets. Any I/O or parse error lands in the empty catch: a
     * missing file, a line with too few values, or a face corner that is not v/t/n. Buffers not
     * yet built then stay null.
     */
    public ObjModel(Context context, String filename)
    {
    	this.context = context;
    	transform = new Vec4();
    	final List<Float> vertex = new ArrayList<Float>();
		final List<Float> normal = new ArrayList<Float>();
		final List<Float> texcoord = new ArrayList<Float>();
		final List<FaceVertex> face = new ArrayList<FaceVertex>();
    	try
    	{
    		// open .obj file
    		AssetManager am = context.getAssets();
    		BufferedReader objInput = new BufferedReader(new InputStreamReader(am.open(filename)), 8192);
    		String line = null;

    		        	
    	    // read line by line
			while ((line = objInput.readLine()) != null)
			{	
				// segment each line
				String[] segments = line.split(" ");	
				// add vertex to List<Float> where vertex = {x, y, z}
				if(segments[0].equalsIgnoreCase("v"))
				{
					// Lines are split on single spaces, so x, y and z must be segments 1 to 3. Two
					// spaces in a row produce an empty segment that fails to parse.
					for(int i = 1; i < 4; i++)
						vertex.add(Float.parseFloat(segments[i]));					
				}
				
				// add normal to List<Float> where normal = {x, y, z}
				if(segments[0].equalsIgnoreCase("vn"))
				{
					for(int i = 1; i < 4; i++)
						normal.add(Float.parseFloat(segments[i]));					
				}
				
				// add texcoord to List<Float> where texcoord = {u, v}
				if(segments[0].equalsIgnoreCase("vt"))
				{
					// Only u and v are kept. A third texture coordinate, if present, is ignored.
					for(int i = 1; i < 3; i++)
						texcoord.add(Float.parseFloat(segments[i]));					
				}
				
				// add f to List<FaceVertex>
				if(segments[0].equalsIgnoreCase("f"))
				{
					String [] temp;
					// Exactly three corners are read per face, so a quad keeps only its first
					// triangle. Each corner must be in v/t/n form.
					for(int i = 1; i < 4; i++)
					{
						temp = segments[i].split("/");
						// OBJ indices start at 1. Subtracting 1 gives element indices into the
						// lists, so "5/2/7" becomes vertex 4, texcoord 1 and normal 6.
						face.add(new FaceVertex(Integer.parseInt(temp[0])-1, Integer.parseInt(temp[1])-1, Integer.parseInt(temp[2])-1));
					}
					faceCount++;
				}
			}
			objInput.close();
			
			// GL uploads need direct, native-order buffers. Size is corners × 4 bytes per float ×
			// floats per corner. For example, 100 triangles give 300 corners: 3600 bytes here and
			// 2400 for texcoords.
			ByteBuffer buffer = ByteBuffer.allocateDirect(face.size() * 4 * 3);
			buffer.order(ByteOrder.nativeOrder());
			vertexBuffer = buffer.asFloatBuffer();
			
			ByteBuffer buffer2 = ByteBuffer.allocateDirect(face.size() * 4 * 2);
			buffer2.order(ByteOrder.nativeOrder());
			texCoordBuffer = buffer2.asFloatBuffer();
			
			ByteBuffer buffer3 = ByteBuffer.allocateDirect(face.size() * 4 * 3);
			buffer3.order(ByteOrder.nativeOrder());
			normalBuffer = buffer3.asFloatBuffer();
			
			// De-indexes the mesh. Each corner gets its own copy of position, texcoord and normal,
			// so one index stream serves all three attributes. Element k maps to floats 3k to
			// 3k+2, or 2k to 2k+1 for texcoords.
			for(int i = 0; i < face.size(); i++)
			{
				//get vertices
				vertexBuffer.put(vertex.get((int)face.get(i).vertexIndex*3));
				vertexBuffer.put(vertex.get((int)face.get(i).vertexIndex*3+1));
				vertexBuffer.put(vertex.get((int)face.get(i).vertexIndex*3+2));
				
				//get texcoords
				texCoordBuffer.put(texcoord.get(face.get(i).texCoordIndex*2));
				texCoordBuffer.put(texcoord.get(face.get(i).texCoordIndex*2+1));
				
				//get normals
				normalBuffer.put(normal.get(face.get(i).normalIndex*3));
				normalBuffer.put(normal.get(face.get(i).normalIndex*3+1));
				normalBuffer.put(normal.get(face.get(i).normalIndex*3+2));
			}
			
			// Indices are 16-bit chars counting 0, 1, 2 and so on. They stay distinct only while
			// the model has at most 65536 face corners.
			indexBuffer = CharBuffer.allocate(face.size());
			
			for(int i = 0; i < face.size(); i++)
			{
				indexBuffer.put((char) i);
				lastIndex = i;
			}
			
			// The put calls left each position at the end. Resetting to 0 makes GL uploads and
			// later reads start at the first element.
			vertexBuffer.position(0);
			texCoordBuffer.position(0);
			normalBuffer.position(0);
			indexBuffer.position(0);
			
		
    	}
    	catch(Exception e){}
    }
    
    /**
     * One face corner: zero-based element indices into the position, texcoord and normal lists,
     * later scaled by 3 or 2 to reach their floats.
     */
    private class FaceVertex 
	{
		public long vertexIndex;
		public int texCoordIndex;
		public int normalIndex;
		public FaceVertex(long vertexIndex, int texCoordIndex, int normalIndex)
		{
			this.vertexIndex = vertexIndex;
			this.texCoordIndex = texCoordIndex; 
			this.normalIndex = normalIndex;
		}
	}
    
    
    /**
     * Needs a current GL context and a constructed model. renderLock set to 0 selects
     * fragmentShaderSource, and any other value selects fragmentShaderSourceAlt. If linking fails,
     * the program is deleted and the method returns before the shaders are deleted.
     */
    public void setupShaders(int renderLock)
    {
		this.vertexBufferId = uploadFloatBuffer(vertexBuffer);    	
		// clear resets only position and limit. The float data itself stays in the buffer after
		// upload.
		vertexBuffer.clear();
		this.texCoordBufferId = uploadFloatBuffer(texCoordBuffer);			
		texCoordBuffer.clear();
		this.normalBufferId = uploadFloatBuffer(normalBuffer);
		normalBuffer.clear();
		GLES20.glGenBuffers(1, generatedBuffers, 0);
		GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, generatedBuffers[0]);
		// The byte size is capacity × 2 because each char index takes 2 bytes. Binding 0
		// afterwards leaves no element buffer bound.
		GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, indexBuffer.capacity() * 2, indexBuffer, GLES20.GL_STATIC_DRAW);
		GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
		this.indexBufferId = generatedBuffers[0];
		indexBuffer.clear();

    	int vertexShader = GLES20.glCreateShader(GLES20.GL_VERTEX_SHADER);
		GLES20.glShaderSource(vertexShader, vertexShaderSource);
		GLES20.glCompileShader(vertexShader);
			
		int fragmentShader = GLES20.glCreateShader(GLES20.GL_FRAGMENT_SHADER);
		if(renderLock == 0)
		{
			GLES20.glShaderSource(fragmentShader, fragmentShaderSource);
		}
		else
		{
			GLES20.glShaderSource(fragmentShader, fragmentShaderSourceAlt);
		}
		GLES20.glCompileShader(fragmentShader);
			
		program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, vertexShader);
		GLES20.glAttachShader(program, fragmentShader);
		GLES20.glLinkProgram(program);
			
		int link[] = new int[1];
		GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, link, 0);
		if (link[0] == 0)
		{
		  GLES20.glDeleteProgram(program);
		  return;
		}
		// After a successful link, deleting the shaders only flags them. The linked program keeps
		// working.
		GLES20.glDeleteShader(vertexShader);
		GLES20.glDeleteShader(fragmentShader);
    }

    // uploads the buffer into a new static array buffer and returns its id
    public final int uploadFloatBuffer(FloatBuffer buffer)
    {
		GLES20.glGenBuffers(1, generatedBuffers, 0);
		int id = generatedBuffers[0];
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, id);
		GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, buffer.capacity() * 4, buffer, GLES20.GL_STATIC_DRAW);
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
		return id;
    }

	/**
	 * Positions reach the screen through mvpMatrix, while u_modelMatrix moves position and normal
	 * into world space for lighting. The normal uses w = 0, so translation does not affect it.
	 */
	public String vertexShaderSource = 
	"uniform mat4 mvpMatrix;     \n" +
    "uniform mat4 u_modelMatrix; \n" +
    "attribute vec3 a_vertex;    \n" +
    "attribute vec3 a_normal;    \n" +
    "attribute vec2 a_texcoord;  \n" +
    "varying vec3 v_vertex;      \n" +
    "varying vec3 v_normal;      \n" +
    "varying vec2 v_texcoord;    \n" +
    "void main() {               \n" +
    "   v_vertex=vec3(u_modelMatrix*vec4(a_vertex,1.0));\n"+
    "   v_normal=normalize(vec3(u_modelMatrix*vec4(a_normal,0.0)));\n" +
    "   v_texcoord  = a_texcoord;                       \n" +
    "   gl_Position =  mvpMatrix* vec4(a_vertex,1.0);   \n" +
    "}                           \n";

    /**
     * Diffuse is clamped to 0..0.8 and then raised by 1. A surface facing the light therefore gets
     * 0.4 + 1.8 = 2.2 times the texture colour, plus specular with exponent 10. mix at 0.65 keeps
     * 35% of that lit texture against 65% of the normalised tint, and u_timeofdayColor scales the
     * result.
     */
    public String fragmentShaderSource =
    "precision mediump float;                   \n" +
    "uniform  vec3 u_camera;                    \n" +
    "uniform  vec3 u_lightPosition;             \n" +
    "uniform      sampler2D u_texture0;         \n" +
    "uniform vec4 u_timeofdayColor;             \n" +
    "varying vec3 v_vertex;                     \n" +
    "varying vec3 v_normal;                     \n" +
    "varying vec4 v_color;                      \n" +
    "varying vec2 v_texcoord;                    \n" +
	"void main() {                              \n" +
		"vec3 n_normal=v_normal;"+
	"float distance = length(u_lightPosition - v_vertex); "+
	"vec4 textureColor=texture2D(u_texture0, v_texcoord);" +
	"vec3 lightvector = normalize(u_lightPosition - v_vertex);" +
	"vec3 lookvector = normalize(u_camera - v_vertex);" +
	"vec4 v_color = normalize(vec4 (80.0, 116.0,161.0, 255.0)/255.0);" +
	"float ambient    = 0.4;"+
	"float k_diffuse  = 0.8;"+
	"float k_specular = 1.0;"+
	"float diffuse = clamp(k_diffuse * max(dot(n_normal, lightvector), 0.0), 0.0, 1.0);"+
	"diffuse = diffuse + 1.0;"+
	"vec3 reflectvector = reflect(lightvector, n_normal);"+
	"float specular=k_specular*pow( max(dot(lookvector,-reflectvector),0.0),10.0);"+
	"vec4 one= v_color;"+
	"vec4 lightColor=(specular+ambient)*one;"+
	"vec4 lightTexture = (ambient+diffuse+specular)*textureColor;"+
	"vec4 model =mix(lightTexture, lightColor, 0.65);"+
	"gl_FragColor = model*u_timeofdayColor;}";

	
	/**
	 * Alternative fragment shader. Ambient 0.3 and specular exponent 15 give a tighter highlight,
	 * and mix at 0.45 keeps 55% of the lit texture against 45% of the tint.
	 */
	public String fragmentShaderSourceAlt = 
	"precision mediump float;                   \n" +
    "uniform  vec3 u_camera;                    \n" +
    "uniform  vec3 u_lightPosition;             \n" +
    "uniform vec4 u_timeofdayColor;             \n" +
    "uniform      sampler2D u_texture0;         \n" +
    "varying vec3 v_vertex;                     \n" +
    "varying vec3 v_normal;                     \n" +
    "varying vec2 v_texcoord;                    \n" +
	"void main() {                              \n" +
		"vec3 n_normal=v_normal;"+
	"float distance = length(u_lightPosition - v_vertex); "+
	"vec4 textureColor=texture2D(u_texture0, v_texcoord);" +
	"vec3 lightvector = normalize(u_lightPosition - v_vertex);" +
	"vec3 lookvector = normalize(u_camera - v_vertex);" +
	"vec4 v_color = normalize(vec4 (101.0, 106.0,114.0, 100.0)/255.0);" +
	"float ambient=0.3;"+
	"float k_diffuse=0.8;"+
	"float k_specular=1.0;"+
	"float diffuse = clamp(k_diffuse * max(dot(n_normal, lightvector), 0.0), 0.0, 1.0);"+
	"diffuse = diffuse + 1.0;"+
	"vec3 reflectvector = reflect(lightvector, n_normal);"+
	"float specular=k_specular*pow( max(dot(lookvector,-reflectvector),0.0),15.0);"+
	"vec4 one= v_color;"+
	"vec4 lightColor=(specular+ambient)*one;"+
	"vec4 lightTexture = (ambient+diffuse+specular)*textureColor;"+
	"vec4 model = mix(lightTexture, lightColor, 0.45);"+
	"gl_FragColor = model*u_timeofdayColor;}";
	
	
	

}
