/*
 * resolve turns a Uri into a file path, and loadScaled decodes the file at that path at a reduced
 * size.
 */
package app.load;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

// loads picked or stored images as bitmaps small enough for the screen and the decoders
public class BitmapLoader {

	// the file path behind a file or media-store Uri
	public static String resolve(Context context, Uri uri) {
		// A file Uri already carries the path, so the content resolver is skipped.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String[] columns = { MediaStore.Images.Media.DATA };
		// If the query fails or returns no row, the code falls through to the Uri's own path.
		try (Cursor cursor = context.getContentResolver().query(uri, columns, null, null, null)) {
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(0);
			}
		} catch (Exception e) {
		}
		return uri.getPath();
	}

	// decodes the image at path, sampled down by powers of two to fit maxW x maxH; null on failure
	public static Bitmap loadScaled(String path, int maxW, int maxH) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode reads only the image size, not the pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Example: 4000×3000 with a 1000×1000 limit: 4000/2 = 2000 and 4000/4 = 1000 both meet
		// 1000, so sample rises to 4; then 4000/8 = 500 and 3000/8 = 375 fall below it, so the
		// image decodes at 1000×750.
		while (options.outWidth / (sample * 2) >= maxW || options.outHeight / (sample * 2) >= maxH) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
