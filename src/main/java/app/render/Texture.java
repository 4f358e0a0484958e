package app.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * An image from res/raw decoded once; upload makes its GL texture on the GL thread, as often as
 * the context is made again, until recycle frees the bitmap.
 */
public class Texture {
	public Bitmap bitmap;
	public int textureId;

	public Texture() {
	}

	public Texture(Context context, int rawId) {
		InputStream is = context.getResources().openRawResource(rawId);
		bitmap = BitmapFactory.decodeStream(is);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void upload() {
		int[] ids = new int[1];
		// Each call makes a new texture name; textureId is overwritten with it, and the old one is
		// not deleted.
		GLES20.glGenTextures(1, ids, 0);
		textureId = ids[0];
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		// Edge clamping with linear filtering and no mipmaps also lets non-power-of-two images
		// work under GLES 2.0.
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
	}

	/**
	 * After recycle the bitmap is gone, so upload cannot run again for a new context.
	 */
	public void recycle() {
		if (bitmap != null)
			bitmap.recycle();
	}
}
