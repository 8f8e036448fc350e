// Stands in for ZBar's net.sourceforge.zbar.Image (Android-only native code): a frame of grey
// "Y800" bytes or ARGB "RGB4" ints, with the crop to scan.
package net.sourceforge.zbar;

public class Image {
    final int width;
    final int height;
    byte[] data;
    int[] pixels;
    int cropX, cropY, cropWidth, cropHeight;

    public Image(int width, int height, String format) {
        this.width = width;
        this.height = height;
        setCrop(0, 0, width, height);
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setData(int[] data) {
        this.pixels = data;
    }

    public void setCrop(int x, int y, int width, int height) {
        cropX = x;
        cropY = y;
        cropWidth = width;
        cropHeight = height;
    }

    /** ARGB pixels to grey bytes; "Y800" is the one target asked for. */
    public Image convert(String format) {
        // The format argument is ignored: the grey bytes always come from the int pixels, whereas
        // ZBar converts from whatever format the image holds.
        Image grey = new Image(width, height, format);
        grey.data = new byte[width * height];
        for (int i = 0; i < grey.data.length; i++) {
            int c = pixels[i];
            grey.data[i] = (byte) ((((c >> 16) & 0xff) * 299 + ((c >> 8) & 0xff) * 587 + (c & 0xff) * 114) / 1000);
        }
        return grey;
    }
}
