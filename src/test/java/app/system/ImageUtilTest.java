/*
 * Checks the similar-photo rule end to end on generated PNGs. photo writes grey ramps, and diff
 * reduces two files to 8x8 grey grids and counts the differing cells under the thresholds 14 and
 * 80. The tests expect at most 6 for one picture at two sizes and more than 6 for the same ramp
 * turned a quarter. A second test checks that a tall picture is decoded scaled down to the
 * requested height.
 */
package app.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.graphics.Bitmap;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Job: similar photos; the rule that groups two photos (8x8 grey grids, at most 6 differing cells). */
@RunWith(RobolectricTestRunner.class)
public class ImageUtilTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Writes a size x size PNG: a grey ramp from black to white, left to right or top to bottom.
     * Robolectric's decoder takes a corner instead of subsampling, so photos stay under 16 px,
     * which ImageUtil decodes whole.
     */
    public static File photo(File file, int size, boolean leftToRight) throws Exception {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Integer division spreads 0 to 255 over the row: with size 15, column 7 gets
                // 7*255/14 = 127 and the last column exactly 255.
                int grey = (leftToRight ? x : y) * 255 / (size - 1);
                // The same value in the red, green and blue bytes gives a grey.
                image.setRGB(x, y, grey << 16 | grey << 8 | grey);
            }
        }
        file.getParentFile().mkdirs();
        ImageIO.write(image, "png", file);
        return file;
    }

    private static int diff(File a, File b) {
        return ImageUtil.countDifferentPixels(ImageUtil.toGrayscalePixels(a.getPath(), 8),
                ImageUtil.toGrayscalePixels(b.getPath(), 8), 14, 80);
    }

    @Test
    public void samePictureOtherSizeMatchesAndOtherPictureDoesNot() throws Exception {
        File big = photo(dir.newFile("big.png"), 15, true);
        File small = photo(dir.newFile("small.png"), 10, true);
        // Same size as big, but the ramp runs top to bottom, so the grid's cells differ everywhere
        // except along the diagonal.
        File other = photo(dir.newFile("other.png"), 15, false);
        // Each message carries the count, so a failing run shows how far it was from 6.
        assertTrue("same picture: " + diff(big, small), diff(big, small) <= 6);
        assertTrue("other picture: " + diff(big, other), diff(big, other) > 6);
    }

    @Test
    public void tallPhotoIsDecodedScaledDownByItsHeight() throws Exception {
        File tall = new File(dir.getRoot(), "tall.png");
        // A 4x40 black image: its width is already under 8, so only the height can show the
        // scaling.
        ImageIO.write(new BufferedImage(4, 40, BufferedImage.TYPE_INT_RGB), "png", tall);
        Bitmap bitmap = ImageUtil.decodeScaledBitmap(tall.getPath(), 8);
        assertEquals(8, bitmap.getHeight());
    }
}
