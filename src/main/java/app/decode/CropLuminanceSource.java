/*
 * Exposes a rectangular window of a one-byte-per-pixel luminance buffer to ZXing without copying
 * the whole frame. Rows and the matrix are read from the shared array at offset (top + y) *
 * dataWidth + left. A grey ARGB thumbnail can be rendered by sampling every scale-th pixel. When
 * asked, the constructor mirrors the crop in place in the caller's array, so every later read sees
 * the mirrored pixels.
 */
package app.decode;

import com.google.zxing.LuminanceSource;

public class CropLuminanceSource
        extends LuminanceSource {

    /**
     * Sampling step for the thumbnail; with the default 2, a 640x480 crop renders as 320x240, one
     * pixel taken from every second column of every second row.
     */
    public int scale=2;
    public final byte[] data;
    public final int dataWidth;
    public final int dataHeight;
    public final int left;
    public final int top;

    public CropLuminanceSource(byte[] data, int dataWidth, int dataHeight, int left,
                               int top, int width, int height, boolean reverseHorizontal) {
        super(width, height);
        // Only the right and bottom edges are checked, e.g. left 100 plus width 600 in a 640-wide
        // buffer gives 700 and is rejected.
        if (left + width > dataWidth || top + height > dataHeight) {
            throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
        }
        this.data = data;
        this.dataWidth = dataWidth;
        this.dataHeight = dataHeight;
        this.left = left;
        this.top = top;
        if (reverseHorizontal) {
            reverseHorizontal(width, height);
        }
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        if (y < 0 || y >= getHeight()) {
            throw new IllegalArgumentException("Requested row is outside the image: " + y);
        }
        int width = getWidth();
        // A caller's row buffer is reused when it is long enough, otherwise a new one of exactly
        // the crop width is made.
        if (row == null || row.length < width) {
            row = new byte[width];
        }
        System.arraycopy(this.data, (this.top + y)*this.dataWidth + this.left, row, 0, width);
        return row;
    }

    @Override
    public byte[] getMatrix() {
        int width = getWidth();
        int height = getHeight();
        // When the crop covers the whole buffer the backing array itself is returned, so writes to
        // the result change this source.
        if (width == this.dataWidth && height == this.dataHeight) {
            return this.data;
        }
        int area = width * height;
        byte[] matrix = new byte[area];
        int inputOffset = (this.top) * this.dataWidth + this.left;
        // Full-width crops are contiguous rows, so one copy starting at row top is enough.
        if (width == this.dataWidth) {
            System.arraycopy(this.data, inputOffset, matrix, 0, area);
            return matrix;
        }
        for (int y = 0; y < height; y++) {
            int outputOffset = y * width;
            System.arraycopy(this.data, inputOffset, matrix, outputOffset, width);
            inputOffset += this.dataWidth;
        }
        return matrix;
    }

    public int getThumbnailHeight() {
        return getHeight() / scale;
    }

    public int getThumbnailWidth() {
        return getWidth() / scale;
    }

    public int[] renderThumbnail() {
        int width = getWidth() / scale;
        int height = getHeight() / scale;
        int[] data = new int[width * height];
        byte[] yuv = this.data;
        int inputOffset = this.top * this.dataWidth + this.left;
        for (int y = 0; y < height; y++) {
            int outputOffset = y * width;
            for (int x = 0; x < width; x++){
                int grey = yuv[inputOffset + x * scale] & 0xff;
                // Copying the byte into red, green and blue with opaque alpha gives a grey pixel;
                // grey 0x80 becomes 0xFF808080.
                data[outputOffset + x] = 0xFF000000 | (grey * 0x00010101);
            }
            // Advances scale source rows at once, so only every scale-th row is sampled.
            inputOffset += dataWidth * scale;
        }
        return data;
    }

    /**
     * Mirrors each crop row in place by swapping bytes from both ends toward the middle; for width
     * 5 the pairs (0,4) and (1,3) swap and the centre stays. Bytes outside the crop are untouched.
     */
    public final void reverseHorizontal(int width, int height) {
        byte[] yuvData = this.data;
        int rowStart = this.top * this.dataWidth + this.left;
        for (int y = 0; y < height; y++, rowStart += this.dataWidth) {
            int middle = rowStart + width / 2;
            int x1 = rowStart;
            int x2 = rowStart + width - 1;
            while (x1 < middle) {
                byte temp = yuvData[x1];
                yuvData[x1++] = yuvData[x2];
                yuvData[x2--] = temp;
            }
        }
    }

}
