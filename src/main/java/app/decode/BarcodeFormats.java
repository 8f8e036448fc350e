/*
 * Each call returns a new EnumSet, so a caller can change its set without affecting the other scan
 * mode.
 */
package app.decode;

import com.google.zxing.BarcodeFormat;

import java.util.Collection;
import java.util.EnumSet;

/**
 * The format groups of the scan modes: primary for 1-D product and industrial codes, secondary
 * for QR codes.
 */
public class BarcodeFormats {

    public static Collection<BarcodeFormat> primaryFormats() {
        return EnumSet.of(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13,
                BarcodeFormat.EAN_8, BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED,
                BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128,
                BarcodeFormat.ITF, BarcodeFormat.CODABAR);
    }

    /**
     * Holds QR codes only; other 2-D formats are in neither group.
     */
    public static Collection<BarcodeFormat> secondaryFormats() {
        return EnumSet.of(BarcodeFormat.QR_CODE);
    }
}
