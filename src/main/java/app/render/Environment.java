package app.render;

import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import java.io.InputStream;

/**
 * A texture loaded from a stream straight onto the GPU (sky faces, cloud packs): the bitmap is
 * freed as soon as it is uploaded.
 */
public class Environment extends Texture {

	/**
	 * The stream is not closed here; the caller closes it. Once upload returns, the bitmap is
	 * recycled, so upload cannot run again.
	 */
	public void load(InputStream is) {
		bitmap = BitmapFactory.decodeStream(is);
		upload();
		recycle();
	}

	public void release() {
		GLES20.glDeleteTextures(1, new int[] { textureId }, 0);
	}
}
