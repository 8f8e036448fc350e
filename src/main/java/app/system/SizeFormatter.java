/*
 * Turns byte counts into short human-readable strings. formatBytes picks B, K, M or G by powers of
 * 1024. formatSizeParts returns the number and the unit (B, KB, MB or GB) separately, and
 * formatSize joins them. Both routes format the number through formatDecimal.
 */
package app.system;

import java.text.DecimalFormat;

public class SizeFormatter {

    public static String formatBytes(long bytes, int decimalN) {
        String str;
        if (bytes < 1024) {
            // Below 1024 the raw count is returned with no decimals, whatever decimalN is.
            return bytes + "B";
        }
        if (bytes < 1048576) {
            str = formatDecimal(bytes / 1024.0d, decimalN) + "K";
        } else if (bytes < 1073741824L) {
            str = formatDecimal(bytes / 1048576.0d, decimalN) + "M";
        } else {
            // 1.073741824E9 is 1024^3, so 3221225472 bytes with decimalN 1 gives "3.0G".
            str = formatDecimal(bytes / 1.073741824E9d, decimalN) + "G";
        }
        return str;
    }

    public static String[] formatSizeParts(long bytes, int decimalN) {
        String numPart;
        String unitPart;

        if(bytes < 1024) {
            numPart = bytes +"";
            unitPart = "B";
        }else if(bytes < 524288L) {
            numPart = formatDecimal( (float)bytes/1024.0F, decimalN );
            unitPart = "KB";
        }else if(bytes < 1073741824L) {
            // The shift by 10 drops the sub-kilobyte remainder before dividing to megabytes.
            numPart = formatDecimal( (float)(bytes>>10)/1024.0F, decimalN );
            unitPart = "MB";
        }else {
            numPart = formatDecimal( (float)(bytes>>20)/1024.0F, decimalN );
            unitPart = "GB";
        }

        return new String[]{numPart, unitPart};
    }

    public static String formatSize(long bytes, int decimalN) {
        String[] sizeParts = formatSizeParts(bytes, decimalN);
        return sizeParts[0]+sizeParts[1];
    }

    public static String formatDecimal(double d, int decimalN) {
        String result;

        try {
            switch (decimalN){
                case 0:
                    DecimalFormat df0 = new DecimalFormat("0");
                    result = df0.format(d);
                    break;
                case 1:
                    DecimalFormat df1 = new DecimalFormat("0.0");
                    result = df1.format(d);
                    break;
                case 2:
                    DecimalFormat df2 = new DecimalFormat("0.00");
                    result = df2.format(d);
                    break;
                // Any decimalN other than 0, 1 or 2, including negatives, gets three decimals.
                default:
                    DecimalFormat df3 = new DecimalFormat("0.000");
                    result = df3.format(d);
                    break;
            }
        }catch(Exception e) {
            // A formatting failure yields "0".
            result = "0";
        }

        return result;
    }
}
