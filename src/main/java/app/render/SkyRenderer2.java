/*
 * Drives an OpenGL ES 2.0 wallpaper scene whose palette follows either the clock and cloud cover
 * or a fixed background code. The constructor builds the cloud, rain, snow, lightning, propeller
 * and sky-dome objects and loads their textures. setAircraftName must then create the airplane or
 * glider model, because onSurfaceCreated loads whichever one aircraftName selects.
 * onSurfaceCreated places everything for the normal or mirrored view, runs updateSky and links the
 * particle shaders, and onSurfaceChanged sets the projection. onDrawFrame then reads the shared
 * colour Vec4s, weather flags and scrollSpeed that updateSky, the apply*State methods and
 * onTouchEvent write.
 */
package app.render;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.view.MotionEvent;

import app.sunrise.SunTimes;

import com.PelbeTia.flightinsky3d.R;

import java.util.Calendar;
import java.util.TimeZone;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renders the live-wallpaper sky: a sky dome, four cloud layers, three lightning flashes, optional
 * rain, and either the airplane or a glider. Sky, clouds and colours are chosen by updateSky;
 * onSurfaceCreated builds the GL objects; onDrawFrame draws one frame.
 */
public class SkyRenderer2 implements GLWallpaperService.GLRenderer {
	/**
	 * Milliseconds in one hour, 60*60*1000 = 3,600,000. updateSky and applyEveningState use half
	 * of it, 1,800,000, as a thirty-minute margin around sunrise and sunset.
	 */
	public static int hourMillis=60*60*1000*1;
	public Airplane airplane,glider;
	public int fps;
	/**
	 * rotation is the accumulated yaw in degrees, grown by scrollSpeed every frame. lastTouchX is
	 * the x of the previous touch event, used to turn finger movement into speed.
	 */
	public float rotation,lastTouchX;
	public long timeMark;
	public long sunriseTime,sunsetTime;
	/**
	 * The sentinel "not" differs from every name setAircraftName acts on, so the first call with a
	 * real name always builds a model.
	 */
	public String lastAircraftName="not";
	public String aircraftName="Glider";
	public String lastCloudiness="not";
	public String cloudResolution="normal";
	public String lastCloudResolution="not";
	public String cloudiness="standard";
	/**
	 * cloudPercent above 65 selects the overcast palettes, and backgroundCode picks a fixed
	 * palette when timeBased is false. rotationOffset is extra yaw in degrees: the day state sets
	 * 30 and the night state -10.
	 */
	public int cloudPercent=0,backgroundCode=0,rotationOffset=0;
	/**
	 * clearColor and horizon are used here through setPosition, position.x to w and
	 * updateTransform. clearColor is recopied from horizon after every palette change and every
	 * frame, then handed to the aircraft render calls.
	 */
	public Aircraft clearColor=new Aircraft();
	public Aircraft horizon=new Aircraft();
	public Vec4 fogColor = new Vec4(1.0f, 237/255.0f, 233/255.0f, 1.0f);
	public float propellerAngle=0;
	/**
	 * Degrees added to rotation per frame. onTouchEvent clamps it to ±0.30, and onDrawFrame pulls
	 * it back toward 0.01.
	 */
	public float scrollSpeed=0.01f;
	/**
	 * 1 in the day and evening states, 0 at night. onSurfaceCreated copies it into the aircraft's
	 * meshIndex.
	 */
	public int weatherType=1;
	/**
	 * The weather flags gate lightning and particle drawing in onDrawFrame. Any apply*State call
	 * with cloudPercent 0 clears rain, snow and thunder.
	 */
	public boolean timeBased=false,rainOn=false,snowOn=false,lightningFlash=false,thunderOn=false,propellerEnabled=true,airplaneEnabled=true;
	public boolean mirrored=false;
	public Context context;
	public float[] viewMatrix;
	public float[] propellerMatrix;
	/**
	 * Shared palette objects. The apply*State methods change them in place with set(), while
	 * currentColor is pointed at one of them and passed to the aircraft render calls.
	 */
	public Vec4 mainColor,currentColor,stormColor,dawnColor,dustColor;
	public CloudRenderer cloudLayerA,cloudLayerB,cloudLayerC,cloudLayerD;
	public CloudLayer rainSystem;
	public PointSpriteSystem pointSpriteSystem;
	/**
	 * The three lightning sprites sit at z -15, -18 and -40, or the positive values when mirrored,
	 * with framesPerCycle 100, 549 and 203.
	 */
	public SpriteRenderer lightningA,lightningB,lightningC;
	/**
	 * modelView is the camera view times viewMatrix, and mvpMatrix is projection times that.
	 * mvpMatrix is reused later in a frame for the propeller.
	 */
	public float[] modelView;
	public float[] projection;
	public float[] mvpMatrix;
	public Camera camera;
	public SkyRenderer skyDome;
	public QuadSprite propeller;

	/**
	 * Builds every scene object except the aircraft, which setAircraftName creates. The fields are
	 * still null here, so each null test passes and each object is built once. The colours handed
	 * in are the same Vec4 instances the apply*State methods later change with set().
	 */
	public SkyRenderer2(Context c) {
		context=c;
			viewMatrix=new float[16];
			propellerMatrix=new float[16];
			mainColor=new Vec4(255/255.0f,255/255.0f,255/255.0f, 250/255.0f);
			currentColor=new Vec4(255/255.0f,255/255.0f,255/255.0f, 250/255.0f);
			stormColor=new Vec4(101/255.0f,106/255.0f,114/255.0f,190 /255.0f);//101,106,114,190
			dawnColor=new Vec4(248/255.0f,200/255.0f,174/255.0f,1.0f);
			dustColor=new Vec4(141/255.0f,146/255.0f,160/255.0f,250/255.0f);
			if(cloudLayerA==null){
				cloudLayerA = new CloudRenderer(100, 20.000f, 8.000f, 0.010f, 5, 8, -0.030f, mainColor, 1.0f);
			}
			if(cloudLayerB==null){
				cloudLayerB = new CloudRenderer(100, 20.000f, 10f, 0.010f, 7, 10, -0.030f, stormColor, 1.0f);
			}
			if(cloudLayerC==null){
				cloudLayerC = new CloudRenderer(100, 20.000f, 10f, 0.010f, 7, 10, -0.430f, dustColor, 1.0f);
			}
			if(cloudLayerD==null){
				cloudLayerD = new CloudRenderer(100, 20.000f, 5.6f, 0.010f, -3, -6, -0.430f, dawnColor, 1.0f);
			}
			if(rainSystem==null){
				rainSystem = new CloudLayer(100, 10.0f, 1.0f, 0.1f,3,-3,-0.430f, mainColor);
			}
			if(pointSpriteSystem==null){
				pointSpriteSystem = new PointSpriteSystem(200, 10.0f, 60.3f, 0.01f,1,-6,-0.430f, mainColor);
			}
			if(lightningA==null) {
				lightningA = new SpriteRenderer(10f, 5.0f, 0f, 0f, -15f, dawnColor);
				lightningA.framesPerCycle=100;
			}
			if(lightningB==null) {
				lightningB = new SpriteRenderer(15f, 7.5f, 0f, 0f, -18f, dawnColor);
				lightningB.framesPerCycle=549;
			}
			if(lightningC==null) {
				lightningC = new SpriteRenderer(3f, 1.5f, 0f, 0f, -40f, dawnColor);
				lightningC.framesPerCycle=203;
			}
			modelView = new float[16];
			projection = new float[16];
			mvpMatrix = new float[16];
			Matrix.setIdentityM(viewMatrix, 0);
			
			// The camera starts at z -25, but onSurfaceCreated moves it to 3, or -3 when mirrored,
			// before drawing.
			camera = new Camera();
			camera.eyePosition.x = 0;
			camera.eyePosition.y = 0;
			camera.eyePosition.z = -25;
			
			if (skyDome == null) {
				// The dome's textures are released right after construction. onSurfaceCreated
				// loads them again after updateSky has called setup with the six faces.
				skyDome = new SkyRenderer(context, 30.0f);
				skyDome.releaseTextures();
			}
			if (lightningA != null) {
				lightningA.sprite.loadTexture(context, R.raw.light1);
			}
			if (lightningB != null) {
				lightningB.sprite.loadTexture(context, R.raw.light3);
			}
			if (lightningC != null) {
				lightningC.sprite.loadTexture(context, R.raw.light5);
			}
			
			// Rain and snow use the same texture resource. Only layer D is given a context and
			// texture pack here.
			rainSystem.loadTexture(context, R.raw.rain);
			pointSpriteSystem.loadTexture(context, R.raw.rain);
			cloudLayerD.setContext(context,R.raw.cloud4pack);
			if(propeller==null){
				propeller = new QuadSprite(1.51f, 1.51f, 0f, 0f, 0f);
			}
			propeller.loadTexture(context, R.raw.vint);
			// Gives an initial modelView from the starting camera. onSurfaceCreated and every
			// frame recompute it.
			Matrix.multiplyMM(modelView, 0, camera.computeViewMatrix(), 0, viewMatrix, 0);
	}
	
	/**
	 * A null name keeps the current one, and scrollSpeed is reset to 0 on every call. A model is
	 * built only when the name differs from the previous call: "Airplane" fills airplane, while
	 * "Glider" and "Gliderclassic" both fill glider. Any other name is stored but builds nothing.
	 * Because onSurfaceCreated dereferences the model this name selects, that model must be built
	 * before the surface is created.
	 */
	public void setAircraftName(String name) {
		if (name != null) {
			aircraftName = name;
		}
		scrollSpeed = 0.0f;
		if (!lastAircraftName.equals(aircraftName)) {
			if (aircraftName.equals("Airplane")) {
					airplane = new Airplane(context, "plane.obj", 0, -0.5f, -12.3f,
										com.PelbeTia.flightinsky3d.R.raw.plane42);
			}
			
			if (aircraftName.equals("Glider")) {
				
				glider = new Airplane(context, "glider3.obj", 0, -0.5f, -9.3f,
						com.PelbeTia.flightinsky3d.R.raw.myglider);
			}
			
			if (aircraftName.equals("Gliderclassic")) {
				glider = new Airplane(context, "glidercl2.obj", 0, -0.5f, -10.3f,
						com.PelbeTia.flightinsky3d.R.raw.glidrclassicpack);
			}
		}
		// Recorded even when nothing was built, so calling again with the same name does not
		// rebuild.
		lastAircraftName = aircraftName;
	}
	
	/**
	 * Day palette. A cloudPercent of 0 clears the rain, snow and thunder flags first. Any flag still set, or
	 * a cloudPercent above 65, selects the overcast set. Otherwise the clear set is used. Both paths
	 * end with clearColor copied from horizon.
	 */
	public void applyDayState(int cloudPercent){
		weatherType=1;
		// Yaw offset in degrees, added in onDrawFrame. The evening state leaves whatever value the
		// last day or night call set.
		rotationOffset=30;
		if(cloudPercent==0){
			rainOn=false;
			snowOn=false;
			thunderOn=false;
		}
		if(rainOn||snowOn||thunderOn||cloudPercent>65){
			mainColor.set(200/255.0f,200/255.0f,200/255.0f, 1.0f);
			stormColor.set(120/255.0f,120/255.0f,120/255.0f, 120/255.0f);
			dawnColor.set(100/255.0f,100/255.0f,100/255.0f, 200/255.0f);
			dustColor.set(141/255.0f,146/255.0f,160/255.0f, 10/255.0f);
			cloudLayerA.reset(cloudLayerA.particleCount, cloudLayerA.spawnSpread, cloudLayerA.fallSpeed, -5, -6, -0.030f, stormColor, 0.0f);
			cloudLayerB.reset(cloudLayerB.particleCount, cloudLayerB.spawnSpread, cloudLayerB.fallSpeed, -4, -6, -0.030f, mainColor, 0.0f);
			cloudLayerC.reset(cloudLayerC.particleCount, cloudLayerC.spawnSpread, cloudLayerC.fallSpeed, 5, 8, 0.43f, mainColor, 1.0f);
			cloudLayerD.reset(cloudLayerD.particleCount, cloudLayerD.spawnSpread, cloudLayerD.fallSpeed, -3, -6, -0.030f, stormColor, 0.0f);
			fogColor.set(1.0f, 237/255.0f, 233/255.0f, 1.0f);
			currentColor=mainColor;
			// The overcast day uses the cl faces with no tint. The clear branch below uses the dc
			// faces.
			skyDome.setup(R.raw.frontcl,R.raw.bottomcl,R.raw.topcl,R.raw.leftcl, R.raw.rightcl,  R.raw.backcl, null);
			rainSystem.reset(rainSystem.cloudCount, rainSystem.maxScale, rainSystem.drift, 3, -3, 0.03f, mainColor);
			pointSpriteSystem.reset(pointSpriteSystem.particleCount, pointSpriteSystem.spawnRange, pointSpriteSystem.spawnSpacing, 1, -6, -0.130f, mainColor);
			// An overcast day gets horizon w 1 instead of the clear sky's 55, and clearColor takes
			// these values at the end.
			horizon.setPosition(0, 22f, 0, 1);
		}else{
			mainColor.set(255/255.0f,255/255.0f,255/255.0f, 250/255.0f);
			stormColor.set(101/255.0f,106/255.0f,114/255.0f,190 /255.0f);
			dawnColor.set(248/255.0f,200/255.0f,174/255.0f,1.0f);
			dustColor.set(141/255.0f,146/255.0f,160/255.0f,250/255.0f);
			cloudLayerA.reset(cloudLayerA.particleCount, cloudLayerA.spawnSpread, cloudLayerA.fallSpeed, 5, 8, -0.030f, mainColor, 1.0f);
			cloudLayerB.reset(cloudLayerB.particleCount, cloudLayerB.spawnSpread, cloudLayerB.fallSpeed, 7, 10, -0.030f, stormColor, 1.0f);
			cloudLayerC.reset(cloudLayerC.particleCount, cloudLayerC.spawnSpread, cloudLayerC.fallSpeed, 7, 10, -0.430f, dustColor, 1.0f);
			cloudLayerD.reset(cloudLayerD.particleCount, cloudLayerD.spawnSpread, cloudLayerD.fallSpeed, -3, -6, -0.30f, dawnColor, 1.0f);
			currentColor=mainColor;
			skyDome.setup(R.raw.frontdc,R.raw.bottomdc,R.raw.topdc,R.raw.leftdc, R.raw.rightdc, R.raw.backdc, null);
			horizon.setPosition(0, 22f, 0, 55);
		}
		clearColor.setPosition(horizon.position.x, horizon.position.y,
				horizon.position.z, horizon.position.w);
	}

	/**
	 * The night palette is chosen like the day one. cloudPercent 0 clears rain, snow and thunder,
	 * and a remaining flag or a cloudPercent above 65 gives the overcast set, whose dome is tinted
	 * through dustColor. Otherwise the nc faces are used. weatherType 0 becomes the aircraft
	 * meshIndex on the next surface creation.
	 */
	public void applyNightState(int cloudPercent){
		rotationOffset=-10;
		weatherType=0;
		if(cloudPercent==0){
			rainOn=false;
			snowOn=false;
			thunderOn=false;
		}

		if(cloudPercent>65||rainOn||snowOn||thunderOn){
			mainColor.set(200/255.0f,200/255.0f,200/255.0f, 1.0f);
			stormColor.set(120/255.0f,120/255.0f,120/255.0f, 120/255.0f);
			dawnColor.set(128/255.0f,88/255.0f,89/255.0f,200/255.0f);
			dustColor.set(12/255.0f,12/255.0f,62/255.0f, 1.0f);
			fogColor.set(1.0f, 237/255.0f, 233/255.0f, 1.0f);
			// currentColor now refers to dawnColor, which is also passed as layer A's colour, so a
			// later set() on dawnColor changes currentColor too.
			currentColor=dawnColor;
			cloudLayerA.reset(cloudLayerA.particleCount, cloudLayerA.spawnSpread, cloudLayerA.fallSpeed, -5, -6, 0.73f, currentColor, 0.0f);
			cloudLayerB.reset(cloudLayerB.particleCount, cloudLayerB.spawnSpread, cloudLayerB.fallSpeed, -4, -6, 0.73f, dawnColor, 0.0f);
			cloudLayerC.reset(cloudLayerC.particleCount, cloudLayerC.spawnSpread, cloudLayerC.fallSpeed, 5, 8, 0.63f, dawnColor, 1.0f);
			rainSystem.reset(rainSystem.cloudCount, rainSystem.maxScale, rainSystem.drift, 3, -3, 0.23f, stormColor);
			pointSpriteSystem.reset(pointSpriteSystem.particleCount, pointSpriteSystem.spawnRange, pointSpriteSystem.spawnSpacing, 1, -6, -0.130f, stormColor);
			cloudLayerD.reset(cloudLayerD.particleCount, cloudLayerD.spawnSpread, cloudLayerD.fallSpeed, -3, -6, -0.030f, dustColor, 0.0f);
			fogColor.set(180/255.0f,134/255.0f,199/255.0f, 200/255.0f);
			skyDome.setup(R.raw.frontcl,R.raw.bottomcl,R.raw.topcl,R.raw.leftcl, R.raw.rightcl, R.raw.backcl, dustColor);
			horizon.setPosition(0, 30, 0, 1);
		}else{
			mainColor.set(240/255.0f,240/255.0f,240/255.0f, 240/255.0f);
			stormColor.set(215/255.0f,219/255.0f,239/255.0f, 190/255.0f);
			dawnColor.set(160/255.0f,142/255.0f,153/255.0f,10/255.0f);
			dustColor.set(47/255.0f,39/255.0f,34/255.0f, 250/255.0f);
			cloudLayerA.reset(cloudLayerA.particleCount, cloudLayerA.spawnSpread, cloudLayerA.fallSpeed, 5, 8, 0.63f, mainColor, 1.0f);
			cloudLayerB.reset(cloudLayerB.particleCount, cloudLayerB.spawnSpread, cloudLayerB.fallSpeed, 7, 10, 0.5f, stormColor, 1.0f);
			cloudLayerC.reset(cloudLayerC.particleCount, cloudLayerC.spawnSpread, cloudLayerC.fallSpeed, 7, 10, 1.0f, mainColor, 1.0f);
			cloudLayerD.reset(cloudLayerD.particleCount, cloudLayerD.spawnSpread, cloudLayerD.fallSpeed, -3, -6, 0.8f, stormColor, 1.0f);
			skyDome.setup(R.raw.frontnc,R.raw.bottomnc,R.raw.topnc,R.raw.leftnc, R.raw.rightnc, R.raw.backnc, null);
			horizon.setPosition(0, 30f, 0, 55);
			// On a clear night currentColor refers to stormColor, the pale blue-grey set just
			// above.
			currentColor=stormColor;
		}
		clearColor.setPosition(horizon.position.x, horizon.position.y, horizon.position.z, horizon.position.w);
	}

	/**
	 * The horizon and all four colours are set first, so both branches start from them, and
	 * rotationOffset is left untouched. The overcast case has a heavier storm variant at a
	 * cloudPercent of 80 or more. A clear evening picks between two looks on the sc faces by the
	 * stored sun times.
	 */
	public void applyEveningState(int cloudPercent){
		horizon.setPosition(0, 0, -5,55);
		weatherType=1;
		stormColor.set(50/255.0f,55/255.0f,57/255.0f,190/255.0f);
		mainColor.set(146/255.0f,132/255.0f,95/255.0f, 250/255.0f);
		dawnColor.set(248/255.0f,200/255.0f,174/255.0f,1.0f);
		dustColor.set(141/255.0f,146/255.0f,160/255.0f,250/255.0f);
		if(cloudPercent==0){
			rainOn=false;
			snowOn=false;
			thunderOn=false;
		}
		if(rainOn||snowOn||thunderOn||cloudPercent>65){
			stormColor.set(79/255.0f,97/255.0f,117/255.0f,1f);
			currentColor=mainColor;
			cloudLayerA.reset(cloudLayerA.particleCount, cloudLayerA.spawnSpread, cloudLayerA.fallSpeed, -5, -6, 0.43f, stormColor, 0.0f);
			cloudLayerB.reset(cloudLayerB.particleCount, cloudLayerB.spawnSpread, cloudLayerB.fallSpeed, -4, -6, -0.030f, mainColor, 0.0f);
			cloudLayerC.reset(cloudLayerC.particleCount, cloudLayerC.spawnSpread, cloudLayerC.fallSpeed, 5, 8, -0.130f, stormColor, 1.0f);
			cloudLayerD.reset(cloudLayerD.particleCount, cloudLayerD.spawnSpread, cloudLayerD.fallSpeed, -3, -6, -0.330f, dawnColor, 0.0f);
			rainSystem.reset(rainSystem.cloudCount, rainSystem.maxScale, rainSystem.drift, 3, -3, 0.23f, mainColor);
			pointSpriteSystem.reset(pointSpriteSystem.particleCount, pointSpriteSystem.spawnRange, pointSpriteSystem.spawnSpacing, 1, -6, -0.130f, mainColor);
			// At 80 or more every layer is reset again with storm colours, replacing the resets
			// just above, and the horizon moves to (0, 0, 5, 1). Below 80 the horizon stays at (0,
			// 0, -5, 55).
			if(cloudPercent>=80){
				currentColor=stormColor;
				cloudLayerA.reset(cloudLayerA.particleCount, cloudLayerA.spawnSpread, cloudLayerA.fallSpeed, -5, -6, 0.43f, currentColor, 0.0f);
				cloudLayerB.reset(cloudLayerB.particleCount, cloudLayerB.spawnSpread, cloudLayerB.fallSpeed, -4, -6, -0.030f, stormColor, 0.0f);
				cloudLayerC.reset(cloudLayerC.particleCount, cloudLayerC.spawnSpread, cloudLayerC.fallSpeed, 5, 8, -0.130f, stormColor, 1.0f);
				cloudLayerD.reset(cloudLayerD.particleCount, cloudLayerD.spawnSpread, cloudLayerD.fallSpeed, -3, -6, -0.330f, stormColor, 0.0f);
				fogColor.set(1.0f, 237/255.0f, 233/255.0f, 1.0f);
				rainSystem.reset(rainSystem.cloudCount, rainSystem.maxScale, rainSystem.drift, 3, -3, 0.43f, mainColor);
				pointSpriteSystem.reset(pointSpriteSystem.particleCount, pointSpriteSystem.spawnRange, pointSpriteSystem.spawnSpacing, 1, -6, -0.130f, stormColor);
				skyDome.setup(R.raw.frontcl, R.raw.bottomcl, R.raw.topcl, R.raw.leftcl, R.raw.rightcl, R.raw.backcl, stormColor);
				horizon.setPosition(0f, 0, 5f, 1);
			}else{
				skyDome.setup(R.raw.frontcl, R.raw.bottomcl, R.raw.topcl, R.raw.leftcl, R.raw.rightcl, R.raw.backcl, mainColor);
			}
		}else{
			// Reads the fields, since this method has no parameters with those names. Take sunrise
			// 06:00 and sunset 20:00 on the same day. At 21:00, 20:30 is at or after sunset and
			// 21:00 after sunrise, so this branch tints the dome with mainColor. At 05:00 both
			// times lie ahead by enough, so the same branch is used. At 19:50 neither clause
			// holds, so the else branch greys mainColor and draws the dome untinted.
			if((localTimeMillis() <= sunsetTime&&localTimeMillis() <= sunriseTime-hourMillis/2)||(localTimeMillis()-hourMillis/2 >= sunsetTime&&localTimeMillis() >= sunriseTime)){
				cloudLayerA.reset(cloudLayerA.particleCount, cloudLayerA.spawnSpread, cloudLayerA.fallSpeed, 5, 8, 0.530f, dawnColor, 0.0f);
				cloudLayerB.reset(cloudLayerB.particleCount, cloudLayerB.spawnSpread, cloudLayerB.fallSpeed, 7, 10, 0.430f, stormColor, 0.0f);
				cloudLayerC.reset(cloudLayerC.particleCount, cloudLayerC.spawnSpread, cloudLayerC.fallSpeed, 7, 10, 0.430f, stormColor, 1.0f);
				cloudLayerD.reset(cloudLayerD.particleCount, cloudLayerD.spawnSpread, cloudLayerD.fallSpeed, -3, -6, -0.430f, mainColor, 1.0f);
				// currentColor now aliases mainColor, so the colour it pointed to from an earlier
				// state keeps its own value.
				currentColor=mainColor;
				skyDome.setup(R.raw.frontsc, R.raw.bottomsc, R.raw.topsc, R.raw.leftsc, R.raw.rightsc, R.raw.backsc, mainColor);
			}else{
				// Overwrites the mainColor set at the top of this method.
				mainColor.set(200/255.0f,200/255.0f,200/255.0f, 250/255.0f);
				cloudLayerA.reset(cloudLayerA.particleCount, cloudLayerA.spawnSpread, cloudLayerA.fallSpeed, 5, 8, 0.530f, dawnColor, 0.0f);
				cloudLayerB.reset(cloudLayerB.particleCount, cloudLayerB.spawnSpread, cloudLayerB.fallSpeed, 7, 10, 0.430f, dawnColor, 0.0f);
				cloudLayerC.reset(cloudLayerC.particleCount, cloudLayerC.spawnSpread, cloudLayerC.fallSpeed, 7, 10, 0.430f, mainColor, 1.0f);
				cloudLayerD.reset(cloudLayerD.particleCount, cloudLayerD.spawnSpread, cloudLayerD.fallSpeed, -3, -6, -0.430f, mainColor, 1.0f);
				currentColor=mainColor;
				skyDome.setup(R.raw.frontsc, R.raw.bottomsc, R.raw.topsc, R.raw.leftsc, R.raw.rightsc, R.raw.backsc, null);
			}
		}
		clearColor.setPosition(horizon.position.x, horizon.position.y, horizon.position.z, horizon.position.w);
	}
	
	/**
	 * In time-based mode the sun times and cloudPercent pick the palette. Otherwise backgroundCode does.
	 * The sunriseTime and sunsetTime arguments are shadowed by fields, and unqualified uses below
	 * read the parameters.
	 */
	public void updateSky(int cloudPercent, int backgroundCode,  long sunriseTime, long sunsetTime) {
		if (timeBased) {
			this.cloudPercent = cloudPercent;
			// Location is refreshed only while the stored SunTimes.longitude is 0.
			if (SunTimes.longitude == 0 && SunTimes.longitude == 0) {
				SunTimes.updateLocation(context);
			}
			// The fields take fresh sun times, but the tests nested below this outer one read the
			// parameters. When onSurfaceCreated calls this method, the parameters are the field
			// values from before this refresh.
			this.sunriseTime = SunTimes.getSunriseMillis(context);
			this.sunsetTime = SunTimes.getSunsetMillis(context);
			// True when now is at or before both field times, or at or after both. With sunrise
			// 06:00 and sunset 20:00, 23:00 and 03:00 qualify and 12:00 does not.
			if ((localTimeMillis() <= this.sunsetTime && localTimeMillis() <= this.sunriseTime)
					|| (localTimeMillis() >= this.sunsetTime && localTimeMillis() >= this.sunriseTime)) {
				// Heavy cloud outside daylight. At exactly 65 this path is taken, but the apply
				// methods treat only values above 65 as overcast, so the chosen state uses its
				// clear palette.
				if (cloudPercent >= 65) {
					if (localTimeMillis() <= sunsetTime) {
						long now = localTimeMillis();
						// At least thirty minutes before sunrise, for example 05:00 with sunrise
						// 06:00, the night state applies. This path returns early, so clearColor
						// is copied here instead of at the end.
						if (hourMillis/2 + now <= sunriseTime) {
							applyNightState(cloudPercent);
							clearColor.setPosition(horizon.position.x, horizon.position.y, horizon.position.z, horizon.position.w);
							return;
						}
					}
					// Evening within thirty minutes after sunset, for example 20:15, or shortly
					// before sunrise, for example 05:45. Later hours such as 23:00 go to night.
					if (localTimeMillis()-hourMillis/2 < sunsetTime || localTimeMillis() < sunriseTime) {
						applyEveningState(cloudPercent);
					} else {
						applyNightState(cloudPercent);
					}
				} else if ((localTimeMillis() > sunsetTime || localTimeMillis()+hourMillis > sunriseTime)&&
						(localTimeMillis()-hourMillis < sunsetTime || localTimeMillis() < sunriseTime)) {
					// Reached on the lighter-cloud test, with sunrise 06:00 and sunset 20:00.
					// 20:30 qualifies because 19:30 is before sunset, and 05:30 qualifies because
					// 06:30 is past sunrise. 23:00 and 03:00 fail and fall to night, so the hour
					// after sunset and the hour before sunrise use the evening palette.
					applyEveningState(cloudPercent);
				} else {
					applyNightState(cloudPercent);
				}
			} else if ((localTimeMillis() > sunsetTime || localTimeMillis()-hourMillis/2 > sunriseTime)&&
					(localTimeMillis()-hourMillis/2 < sunsetTime || localTimeMillis() < sunriseTime)) {
				// Inside daylight the day state applies once more than thirty minutes have passed
				// since sunrise, for example 06:40 with sunrise 06:00. Up to 06:30 the evening
				// palette is used instead.
				applyDayState(cloudPercent);
			} else {
				applyEveningState(cloudPercent);
			}
		} else {
			// Fixed mode. Negative codes become 2, a clear day. Codes 0 and 4 give a clear
			// evening, and 1 and 5 a stormy evening at cloudPercent 100. Codes 2 and 3 give a
			// clear and an overcast day, and 6 and 7 a clear and an overcast night. Any other code
			// changes no palette, and calls with 0 also clear the weather flags.
			this.backgroundCode = backgroundCode;
			if (this.backgroundCode < 0) {
				this.backgroundCode = 2;
			}
			// Only 0 can make this test true, because negative codes were already replaced by 2.
			if (this.backgroundCode<=0) {
				applyEveningState(0);
			}
			if (this.backgroundCode==4) {
				applyEveningState(0);
			}
			if (this.backgroundCode==2) {
				applyDayState(0);
			}
			if (this.backgroundCode==3) {
				applyDayState(100);
			}
			if (this.backgroundCode==6) {
				applyNightState(0);
			}
			if (this.backgroundCode==7) {
				applyNightState(100);
			}
			if (this.backgroundCode==1) {
				applyEveningState(100);
			}
			if (this.backgroundCode==5) {
				applyEveningState(100);
			}
		}
		// Repeats the copy each apply method already made, so clearColor matches horizon on every
		// path that reaches here.
		clearColor.setPosition(horizon.position.x, horizon.position.y, horizon.position.z, horizon.position.w);
	}
	
	/**
	 * Each frame: the sky dome with depth, then blended clouds and lightning without depth, then the
	 * aircraft with depth, then rain on top. The mirrored branch repeats this with the scroll
	 * direction negated.
	 */
	@Override
	public void onDrawFrame(GL10 gl) {

			// LEQUAL with depth cleared to 1 lets fragments exactly at the far depth still pass
			// the test.
			GLES20.glEnable(GLES20.GL_DEPTH_TEST);
			GLES20.glDepthFunc(GLES20.GL_LEQUAL);
			GLES20.glClearDepthf(1f);
			GLES20.glClearColor(0, 0, 0, 0);
			
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT |
					GLES20.GL_DEPTH_BUFFER_BIT);
			
			// In the other branch every moving layer gets -scrollSpeed, and the airplane is drawn
			// after its propeller.
			if(mirrored==false){
				
				rotation=rotation+scrollSpeed;
				// Eases scrollSpeed toward 0.01 by 0.005 per frame, so a fling clamped at -0.30
				// takes 62 frames to return. A value such as 0.012 drops to 0.007 and is raised
				// back to 0.012 in the same frame, so a speed less than 0.005 above 0.01 stays
				// where it is.
				if(scrollSpeed>0.01){
					scrollSpeed=(float)(scrollSpeed-0.005);
				}
				if(scrollSpeed<0.01){
					scrollSpeed=(float)(scrollSpeed+0.005);
				}
				Matrix.setIdentityM(viewMatrix, 0);
				// Yaw about the y axis in degrees, made of the accumulated rotation, the state's
				// offset and 5 degrees per unit of camera x. For example, rotation 100 in the day
				// state at x 0 gives 130.
				Matrix.setRotateM(viewMatrix, 0,rotation+rotationOffset+camera.eyePosition.x*5,0, 1, 0);
				// Calculate matrix for sky dome
				Matrix.multiplyMM(modelView, 0, camera.computeViewMatrix(), 0, viewMatrix, 0);
				Matrix.multiplyMM(mvpMatrix, 0, projection, 0, modelView, 0);
				if (skyDome != null) {
				 skyDome.draw(this, viewMatrix, mvpMatrix, camera,lightningFlash);
				}
			
				// horizon is repositioned against the negated yaw, and clearColor is copied from
				// it before the aircraft render reads clearColor.
				horizon.updateTransform(this, camera, -rotation);
				clearColor.setPosition(horizon.position.x, horizon.position.y,
						horizon.position.z, horizon.position.w);
				 
				GLES20.glDisable(GLES20.GL_DEPTH_TEST);
				
				// ONE / ONE_MINUS_SRC_ALPHA assumes premultiplied colours. Layers are drawn back
				// to front, C, B, lightningA, D, A, because depth testing is off.
				GLES20.glBlendFunc(GLES20.GL_ONE,GLES20.GL_ONE_MINUS_SRC_ALPHA);
				GLES20.glEnable(GLES20.GL_BLEND);
				// Lightning C and B sit behind every cloud layer. Each draw is preceded by setting
				// cycles and pendingReset on every frame that thunder is on, with pendingReset
				// false for C and true for A and B.
				if(thunderOn){
					lightningC.cycles = 10;
					lightningC.pendingReset = false;
					lightningC.draw(this, 0,  scrollSpeed);
					
					lightningB.pendingReset = true;
					lightningB.cycles=10;
					lightningB.draw(this, 0,  scrollSpeed);
				}
				
				cloudLayerC.draw(scrollSpeed,camera, this,lightningFlash);
				cloudLayerB.draw(scrollSpeed,camera, this,lightningFlash);
				if(thunderOn){
					lightningA.pendingReset = true;
					lightningA.cycles=7;
					lightningA.draw(this, 0,  scrollSpeed);
				}
				
				cloudLayerD.draw(scrollSpeed,camera, this,lightningFlash);
				cloudLayerA.draw(scrollSpeed,camera,this,lightningFlash);
				GLES20.glDisable(GLES20.GL_BLEND);
				GLES20.glEnable(GLES20.GL_DEPTH_TEST);
				// The airplane is drawn with back-face culling disabled. The glider is drawn with
				// culling enabled, and culling is switched off again afterwards.
				if(airplaneEnabled&&aircraftName.equals("Airplane")){
					GLES20.glDisable(GLES20.GL_CULL_FACE);
					airplane.render(camera, this,clearColor,scrollSpeed,currentColor,lightningFlash,propellerEnabled);
					
					Matrix.setIdentityM(propellerMatrix, 0);
					
					// Multiplying the wing matrix by identity copies it, so the propeller inherits
					// the airplane's pose before its own offset and spin.
					Matrix.multiplyMM(propellerMatrix, 0,airplane.wingMatrix, 0, propellerMatrix, 0);
				    // Adds 1.333 degrees per frame and wraps to 0 on reaching 360, which happens
				    // on frame 271, so one turn takes that many frames. The angle advances even
				    // when propellerEnabled is false.
				    propellerAngle=propellerAngle+1.333f;
				    if(propellerAngle>=360){
				    	propellerAngle=0;
				    }
					// Shifts the quad by 0.145 in y and 3.8 in z of the wing frame, then spins it
					// about that frame's z axis.
					Matrix.translateM(propellerMatrix, 0,0,0.145f, 3.8f);
					
					Matrix.rotateM(propellerMatrix, 0, propellerAngle, 0, 0, 1f);
					// Camera view times propeller model, then projection on the left, the same
					// order as projection, view and model for the sky.
					Matrix.multiplyMM(mvpMatrix, 0, camera.computeViewMatrix(), 0, propellerMatrix, 0);
					Matrix.multiplyMM(mvpMatrix, 0, projection, 0, mvpMatrix, 0);
					// Depth testing is off so the propeller quad always draws over the airplane.
					GLES20.glDisable(GLES20.GL_DEPTH_TEST);
					
					GLES20.glEnable(GLES20.GL_BLEND);
					GLES20.glBlendFunc(GLES20.GL_ONE,GLES20.GL_ONE_MINUS_SRC_ALPHA);
					if(propellerEnabled){
						propeller.draw(propellerMatrix,mvpMatrix);
					}
					
					GLES20.glEnable(GLES20.GL_DEPTH_TEST);
					GLES20.glDisable(GLES20.GL_BLEND);
				}else if(airplaneEnabled){
					GLES20.glEnable(GLES20.GL_CULL_FACE);
					glider.render(camera,this,clearColor,scrollSpeed,currentColor,lightningFlash,propellerEnabled);
					GLES20.glDisable(GLES20.GL_CULL_FACE);
				}
				
				// Rain and snow are drawn last with depth off and the same blend, so they lie over
				// the aircraft.
				if(rainOn||snowOn){
					GLES20.glDisable(GLES20.GL_DEPTH_TEST);
					GLES20.glBlendFunc(GLES20.GL_ONE,GLES20.GL_ONE_MINUS_SRC_ALPHA);
					GLES20.glEnable(GLES20.GL_BLEND);
					if(rainOn){
						rainSystem.draw(scrollSpeed,camera,this,lightningFlash);
					}
					if(snowOn){
						pointSpriteSystem.draw(scrollSpeed,camera,this,lightningFlash);
					}
					GLES20.glDisable(GLES20.GL_BLEND);
					GLES20.glEnable(GLES20.GL_DEPTH_TEST);
				}

			}else{
			
				rotation=rotation+scrollSpeed;
				if(scrollSpeed>0.01){
					scrollSpeed=(float)(scrollSpeed-0.005);
				}
				if(scrollSpeed<0.01){
					scrollSpeed=(float)(scrollSpeed+0.005);
				}
				Matrix.setIdentityM(viewMatrix, 0);
				Matrix.setRotateM(viewMatrix, 0,rotationOffset+rotation+camera.eyePosition.x*5,0, 1, 0);
				// Calculate matrix for sky dome
				Matrix.multiplyMM(modelView, 0, camera.computeViewMatrix(), 0, viewMatrix, 0);
				Matrix.multiplyMM(mvpMatrix, 0, projection, 0, modelView, 0);
				if (skyDome != null) {
				 skyDome.draw(this, viewMatrix, mvpMatrix, camera,lightningFlash);
				}
			
				horizon.updateTransform(this, camera, -rotation);
				clearColor.setPosition(horizon.position.x, horizon.position.y,
						horizon.position.z, horizon.position.w);
				 
				GLES20.glDisable(GLES20.GL_DEPTH_TEST);
				
				GLES20.glBlendFunc(GLES20.GL_ONE,GLES20.GL_ONE_MINUS_SRC_ALPHA);
				GLES20.glEnable(GLES20.GL_BLEND);
				if(thunderOn){
					lightningC.cycles = 10;
					lightningC.pendingReset = false;
					lightningC.draw(this, 0, -scrollSpeed);
					lightningB.pendingReset = true;
					lightningB.cycles=10;
					lightningB.draw(this, 0,  -scrollSpeed);
				}
				
				cloudLayerC.draw(-scrollSpeed, camera, this,lightningFlash);
				cloudLayerB.draw(-scrollSpeed, camera, this,lightningFlash);
				if(thunderOn){
				lightningA.pendingReset = true;
				lightningA.cycles=7;
				lightningA.draw(this, 0,  -scrollSpeed);
				}

				cloudLayerD.draw(-scrollSpeed, camera, this,lightningFlash);
				cloudLayerA.draw(-scrollSpeed, camera, this,lightningFlash);
				GLES20.glDisable(GLES20.GL_BLEND);
				GLES20.glEnable(GLES20.GL_DEPTH_TEST);
				if (airplaneEnabled && aircraftName.equals("Airplane")) {
					GLES20.glDisable(GLES20.GL_CULL_FACE);

					Matrix.setIdentityM(propellerMatrix, 0);
					
					Matrix.multiplyMM(propellerMatrix, 0,airplane.wingMatrix, 0, propellerMatrix, 0);
				    propellerAngle=propellerAngle+1.333f;
				    if(propellerAngle>=360){
				    	propellerAngle=0;
				    }
						Matrix.translateM(propellerMatrix, 0,0,0.145f, 3.8f);
					
					Matrix.rotateM(propellerMatrix, 0, propellerAngle, 0, 0, 1f);
					Matrix.multiplyMM(mvpMatrix, 0, camera.computeViewMatrix(), 0, propellerMatrix, 0);
					Matrix.multiplyMM(mvpMatrix, 0, projection, 0, mvpMatrix, 0);
					
					GLES20.glDisable(GLES20.GL_DEPTH_TEST);
					
					GLES20.glEnable(GLES20.GL_BLEND);
					GLES20.glBlendFunc(GLES20.GL_ONE,GLES20.GL_ONE_MINUS_SRC_ALPHA);
					if(propellerEnabled){
						propeller.draw(propellerMatrix,mvpMatrix);	
					}
					
					GLES20.glEnable(GLES20.GL_DEPTH_TEST);
					GLES20.glDisable(GLES20.GL_BLEND);
					// In the mirrored branch the airplane is rendered after its propeller, not
					// before.
					airplane.render(camera, this,clearColor,-scrollSpeed,currentColor,lightningFlash,propellerEnabled);
				} else if (airplaneEnabled) {
					GLES20.glEnable(GLES20.GL_CULL_FACE);
					glider.render(camera,this,clearColor,-scrollSpeed,currentColor,lightningFlash,propellerEnabled);
					GLES20.glDisable(GLES20.GL_CULL_FACE);
				}

				if (rainOn || snowOn) {
					GLES20.glDisable(GLES20.GL_DEPTH_TEST);
					GLES20.glBlendFunc(GLES20.GL_ONE,GLES20.GL_ONE_MINUS_SRC_ALPHA);
					GLES20.glEnable(GLES20.GL_BLEND);
					if (rainOn) {
						rainSystem.draw(-scrollSpeed, camera, this,lightningFlash);
					}
					if (snowOn) {
						pointSpriteSystem.draw(-scrollSpeed, camera, this,lightningFlash);
					}
					GLES20.glDisable(GLES20.GL_BLEND);
					GLES20.glEnable(GLES20.GL_DEPTH_TEST);
				}
			}
			
			// Updated once per frame after all drawing, in both branches.
			camera.updateFrustum(this);
	}
	
	/**
	 * Rebuilds the GL side whenever a surface is created. It sets camera, aircraft and lightning
	 * depths for the chosen view, builds the propeller shader, loads the aircraft mesh and
	 * lightning sprites, applies the palette through updateSky, loads sky and cloud textures, and
	 * links the rain and snow programs. It dereferences airplane or glider according to
	 * aircraftName.
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {

		GLES20.glHint(GLES20.GL_GENERATE_MIPMAP_HINT, GLES20.GL_NICEST);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT |
				GLES20.GL_DEPTH_BUFFER_BIT);
		
		// Mirrored mode puts the camera, aircraft and lightning on the opposite z side, with the
		// same distances.
		if(mirrored==true){
			camera.eyePosition.z = -3;
		}else{
			camera.eyePosition.z = 3;
		}
		
		Matrix.multiplyMM(modelView, 0, camera.computeViewMatrix(), 0, viewMatrix, 0);
		if(aircraftName.equals("Airplane")){
		    propeller.createProgram(
					"uniform mat4 u_modelViewProjectionMatrix;uniform mat4 u_modelMatrix;attribute vec3 a_vertex;attribute vec2 a_texcoord;varying vec3 v_vertex;varying vec2 v_texcoord0;void main() {v_vertex=vec3(u_modelMatrix*vec4(a_vertex,1.0));v_texcoord0=a_texcoord;gl_Position = u_modelViewProjectionMatrix * vec4(a_vertex,1.0);}",
					"precision mediump float;uniform lowp sampler2D u_texture0;varying vec3 v_vertex;varying vec2 v_texcoord0;void main() {lowp vec4 textureColor0=texture2D(u_texture0, v_texcoord0);gl_FragColor= textureColor0;}");
		    propeller.texture.upload();	    
			// meshIndex takes the weatherType left by the previous updateSky call, because this
			// method calls updateSky only further down.
			airplane.meshIndex=weatherType;
			if(mirrored==true){
				airplane.position.z=12.3f;
			}else{
				airplane.position.z=-12.3f;
			}
			airplane.load();
		}else{
			glider.meshIndex=weatherType;
			// The glider loads before its z is set, while the airplane gets its z first.
			glider.load();
			if(mirrored==true){
				glider.position.z=10.3f;
			}else{
				glider.position.z=-10.3f;
			}
		}
		
		if(mirrored==true){
			lightningA.sprite.posZ=15f;
		}else{
			lightningA.sprite.posZ=-15f;
		}
		if(mirrored==true){
			lightningB.sprite.posZ=18f;
		}else{
			lightningB.sprite.posZ=-18f;
		}
		if(mirrored==true){
			lightningC.sprite.posZ=40f;
		}else{
			lightningC.sprite.posZ=-40f;
		}
		lightningA.load();
		lightningB.load();
		lightningC.load();
		
		// Called with the fields. In timeBased mode the nested tests therefore see the sun times
		// from the previous call, and in fixed mode the stored backgroundCode is applied again. It
		// runs before skyDome.loadTextures and the cloud loads, so the faces chosen through setup
		// are the ones loaded.
		updateSky(cloudPercent, backgroundCode ,sunriseTime, sunsetTime);
		skyDome.loadTextures();
		cloudLayerA.load();
		cloudLayerB.load();
		cloudLayerC.load();
		cloudLayerD.load();
		
		CloudLayer rains = rainSystem;
		
		if (rains.cloudTexture != null) {
			rains.cloudTexture.upload();
		}
		// A new GL program id is created and stored both on the layer and inside its ShaderProgram
		// before linking.
		rains.programId = GLES20.glCreateProgram();
		rains.program = new ShaderProgram(rains.programId);
		rains.program.program = rains.programId;
		// In the rain shader the texture's red channel doubles as alpha and u_color tints the
		// texel. u_arg fades it toward fully transparent: 0 keeps the texel and 1 removes it.
		rains.program.linkShaders("uniform mat4 u_modelViewProjectionMatrix;uniform mat4 u_modelMatrix;attribute vec3 a_vertex;attribute vec2 a_texcoord;varying vec3 v_vertex;varying vec2 v_texcoord0;void main() {v_vertex=vec3(u_modelMatrix*vec4(a_vertex,1.0));v_texcoord0=a_texcoord;gl_Position = u_modelViewProjectionMatrix * vec4(a_vertex,1.0);}",
				"precision mediump float;uniform lowp sampler2D u_texture0;uniform float u_arg;uniform vec4 u_color;varying vec3 v_vertex;varying vec2 v_texcoord0;void main() {lowp vec4 alpha = vec4(0,0,0,0); vec4 textureColor0=texture2D(u_texture0, v_texcoord0);textureColor0.a = textureColor0.r;gl_FragColor = mix( textureColor0*u_color,alpha, u_arg);}");
		PointSpriteSystem points = pointSpriteSystem;
		
		if (points.cloudTexture != null) {
				points.cloudTexture.upload();
		}
		points.programHandle = GLES20.glCreateProgram();
		points.shader = new ShaderProgram(points.programHandle);
		points.shader.program = points.programHandle;
		// Snow uses the same fragment logic on point sprites. Each vertex becomes a 15-pixel
		// point, and gl_PointCoord addresses the texture across it.
		points.shader.linkShaders("uniform mat4 u_modelViewProjectionMatrix;uniform mat4 u_modelMatrix;attribute vec3 a_vertex;void main() {vec3 v_vertex=vec3(u_modelMatrix*vec4(a_vertex,1.0));gl_PointSize = 15.0;gl_Position = u_modelViewProjectionMatrix * vec4(a_vertex,1.0);}",
	"precision mediump float;uniform lowp sampler2D u_texture0;uniform float u_arg;uniform vec4 u_color;varying vec3 v_vertex;void main() {lowp vec4 alpha = vec4(0,0,0,0); vec4 textureColor0=texture2D(u_texture0, gl_PointCoord);textureColor0.a = textureColor0.r;gl_FragColor = mix( textureColor0*u_color,alpha, u_arg);}");
	}
	
	/**
	 * Adds the calendar's zone and DST offsets and subtracts the zone's offset at the same
	 * instant. When these agree, for example 3,600,000 + 0 against 3,600,000, the result equals
	 * cal.getTimeInMillis().
	 */
	public final long localTimeMillis() {// Get current local time in Millis
		Calendar cal = Calendar.getInstance();
		TimeZone tz = cal.getTimeZone();
		long timeMillis = cal.getTimeInMillis();
		int offsetMillis = tz.getOffset(timeMillis);
		int rawOffset = cal.get(Calendar.ZONE_OFFSET);
		int dstOffset = cal.get(Calendar.DST_OFFSET);
		long overallOffset = dstOffset + rawOffset;
		return cal.getTimeInMillis() + overallOffset - offsetMillis;
	}
	
	/**
	 * Only ACTION_MOVE changes speed. Each pixel of movement subtracts 0.0006, so dragging 100
	 * pixels right lowers scrollSpeed by 0.06 and dragging left raises it, clamped to ±0.30.
	 * lastTouchX is stored for every action, so the first move after a press measures from the
	 * press point. The event is always reported as handled.
	 */
	public boolean onTouchEvent(MotionEvent e) {
		float x = e.getX();
		if (e.getAction() == MotionEvent.ACTION_MOVE) {
			float delta = x - lastTouchX;
			scrollSpeed = scrollSpeed-delta*0.0006f;
			if(scrollSpeed>=0.30f){
				scrollSpeed=0.30f;
			}
			if(scrollSpeed<=-0.30f){
				scrollSpeed=-0.30f;
			}
		}
		lastTouchX = x;
		return true;
	}
	
	/**
	 * Maps the setting to a slope passed to each existing aircraft's reset along with the camera.
	 * "standard", also accepted as "standart", gives 20.013144, "high" 15.013144 and "very high"
	 * 10.013144, and any other string gives 0. The argument must be non-null because equals is
	 * called on it, and aircraft not yet built are skipped.
	 */
	public void setCameraSlope(String slopeSetting) {
		float slope=0;
		if(slopeSetting.equals("standart")||slopeSetting.equals("standard")){
			slope=20.013144f;
		}
		if(slopeSetting.equals("high")){
			slope=15.013144f;
		}
		if(slopeSetting.equals("very high")){
			slope=10.013144f;
		}
		if(airplane!=null){
			airplane.reset(slope,camera);
		}
		if(glider!=null){
			glider.reset(slope,camera);
		}
	}
	
	/**
	 * Sets the viewport and a frustum whose shorter screen side spans ±0.055 at the near plane.
	 * For example, 1080x1920 gives aspect 0.5625 and a top of about 0.0978, while 1920x1080 gives
	 * a left of about -0.0978.
	 */
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		GLES20.glViewport(0, 0, width, height);
		float aspect = (float) width / height;
		
		if (width < height) {
			camera.frustumLeft = -0.055f;
			camera.frustumRight = 0.055f;
			camera.frustumTop = 0.055f/aspect;
			camera.frustumBottom = -0.055f/aspect;
		}
		else {
			camera.frustumLeft = -0.055f*aspect;
			camera.frustumRight = 0.055f*aspect;
			camera.frustumTop = 0.055f;
			camera.frustumBottom = -0.055f;
		}
		// The near plane is 0.1 and the far plane 150.
		Matrix.frustumM(projection, 0, camera.frustumLeft, camera.frustumRight,
				camera.frustumBottom, camera.frustumTop, 0.1f, 150f);
		// Refreshes the combined matrix from the current modelView so it matches the new
		// projection, then recomputes the camera's frustum.
		Matrix.multiplyMM(mvpMatrix, 0, projection, 0, modelView, 0);
		camera.updateFrustum(this);
	}
}
