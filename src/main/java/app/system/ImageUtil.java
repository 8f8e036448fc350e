/*
 * Builds small grayscale fingerprints of image files and compares them. toGrayscalePixels decodes
 * a file at reduced size through decodeScaledBitmap, squeezes it to a reqSize square and maps each
 * pixel to a value from 0 to 127. countDifferentPixels then scores two such arrays by how far each
 * position differs beyond two thresholds.
 */
package app.system;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtil
{

	/**
	 * Returns 99999999 when the lengths differ. A difference above thresh2 counts 2, and one above
	 * thresh but not above thresh2 counts 1.
	 */
	public static int countDifferentPixels(int[] p1, int[] p2, int thresh, int thresh2)
	{
        if(p1.length != p2.length) {
            return 99999999;
        }
        int diffNum = 0;
        for(int i=0; i<p1.length; i++) {
             // With thresh 10 and thresh2 30, differences of 5, 20 and 40 score 0, 1 and 2, for a
             // total of 3.
             int diff = Math.abs( p1[i] - p2[i] );
             if(diff>thresh2) {
                 diffNum += 2;
             }
             else if(diff>thresh){
                 diffNum ++;
             }
        }
        return diffNum;
    }
    
    public static Bitmap decodeScaledBitmap(String fn, int reqSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only outWidth and outHeight, with no pixels, so the sample size can
        // be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fn, options);
        int width = options.outWidth;
        int height = options.outHeight;
        if (height > reqSize || width > reqSize) {
            // Integer division happens before Math.round, so the factor is truncated. For example,
            // a 3000x2000 file with reqSize 8 gives 3000 / 8 = 375.
            options.inSampleSize = Math.round(Math.max(width, height) / reqSize);
        } else {
            options.inSampleSize = 1;
        }

        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(fn, options);
    }
    
    /**
     * Returns one value per cell of a reqSize x reqSize grid, row-major. Any failure, such as an unreadable file, gives 64
     * zeros.
     */
    public static int[] toGrayscalePixels(String fn, int reqSize) {
        int[] res;
        try{
            // If decoding fails, the null bitmap makes createScaledBitmap throw, which lands in
            // the catch.
            Bitmap bitmap = Bitmap.createScaledBitmap(decodeScaledBitmap(fn, reqSize), reqSize, reqSize, true);
            
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            
            int pixels[] = new int[w * h];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            
            // weighted luminance, halved and capped at 128
            for(int i=0; i<h; i++) {
                for(int j=0; j<w; j++) {
                    int idx = i*w + j;
                    int px = pixels[idx];
                    // Red, green and blue are pulled from the ARGB int and weighted 0.30, 0.59 and
                    // 0.11. Pure white gives 255, which halves to 127.
                    int gray = (int)(((px & 0x00ff0000) >> 16) * 0.30 +
                                    ((px & 0x0000ff00) >> 8) * 0.59 +
                                    (px & 0x000000ff) * 0.11);
                    gray = gray >> 1;
                    if(gray > 128) {
                        pixels[idx] = 128;
                    }
                    else {
                        pixels[idx] = gray;
                    }
                }
            }
            
            res = pixels;
            
            if(bitmap!=null && !bitmap.isRecycled()) {
                bitmap.recycle();
                System.gc();
            }
        }
        catch(Exception e) {
            // 64 matches an 8x8 grid. For any other reqSize, the fallback length differs from a
            // real result, and countDifferentPixels then scores the pair as 99999999.
            return new int[64];
        }
        
        return res;
    }
    
}
