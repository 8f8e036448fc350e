// Stands in for ZBar's net.sourceforge.zbar.ImageScanner (Android-only native code): scans the
// crop of a grey image through ZXing, for the symbologies enabled with setConfig.
package net.sourceforge.zbar;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class ImageScanner {
    /** ZBar symbology numbers and the ZXing formats they read. */
    static final int[] TYPES = {8, 9, 12, 13, 25, 34, 35, 38, 39, 57, 64, 93, 128};
    static final BarcodeFormat[] FORMATS = {BarcodeFormat.EAN_8, BarcodeFormat.UPC_E,
            BarcodeFormat.UPC_A, BarcodeFormat.EAN_13, BarcodeFormat.ITF, BarcodeFormat.RSS_14,
            BarcodeFormat.RSS_EXPANDED, BarcodeFormat.CODABAR, BarcodeFormat.CODE_39,
            BarcodeFormat.PDF_417, BarcodeFormat.QR_CODE, BarcodeFormat.CODE_93,
            BarcodeFormat.CODE_128};

    final boolean[] enabled = new boolean[TYPES.length];
    SymbolSet results = new SymbolSet();

    /** Only ENABLE (config 0) matters here; symbology 0 means all of them. */
    public void setConfig(int symbology, int config, int value) {
        for (int i = 0; i < TYPES.length && config == 0; i++) {
            if (symbology == 0 || symbology == TYPES[i]) {
                enabled[i] = value != 0;
            }
        }
    }

    /** Returns the number of codes found (0 or 1). */
    public int scanImage(Image image) {
        results = new SymbolSet();
        List<BarcodeFormat> formats = new ArrayList<>();
        for (int i = 0; i < TYPES.length; i++) {
            if (enabled[i]) {
                formats.add(FORMATS[i]);
            }
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            // ZXing's reader returns one code per decode, so this stub reports at most one symbol,
            // where ZBar reports every code it finds in the image.
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(image.data, image.width, image.height, image.cropX,
                            image.cropY, image.cropWidth, image.cropHeight, false))), hints);
            for (int i = 0; i < TYPES.length; i++) {
                if (FORMATS[i] == result.getBarcodeFormat()) {
                    results.symbols.add(new Symbol(TYPES[i], result.getText()));
                }
            }
        } catch (ReaderException | IllegalArgumentException e) {
        }
        return results.symbols.size();
    }

    public SymbolSet getResults() {
        return results;
    }
}
