/*
 * Launches external activities through implicit intents: a store page for a package, a file viewer
 * chosen by extension, and a plain-text share chooser. It also returns fixed payment link strings.
 * Launch failures are caught; the store and file launches show a short toast, while shareText
 * stays silent.
 */
package app.system;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.obvivik.R;

import java.io.File;
import java.util.HashMap;

public class IntentUtil {

    public static HashMap<String,String> mimeTypes = new HashMap<String,String>();

    static {
        mimeTypes.put("apk", "application/vnd.android.package-archive");
        mimeTypes.put("3gp", "video/*");
        mimeTypes.put("avi", "video/*");
        mimeTypes.put("m4u", "video/*");
        mimeTypes.put("m4v", "video/*");
        mimeTypes.put("mp4", "video/*");
        mimeTypes.put("mpg4", "video/*");
        mimeTypes.put("mp3", "audio/*");
        mimeTypes.put("m3u", "audio/*");
        mimeTypes.put("m4a", "audio/*");
        mimeTypes.put("m4b", "audio/*");
        mimeTypes.put("m4p", "audio/*");
        mimeTypes.put("ogg", "audio/*");
        mimeTypes.put("wmv", "video/*");
        mimeTypes.put("wma", "audio/*");
        mimeTypes.put("wav", "audio/*");
        mimeTypes.put("mpga", "audio/*");
    }

    public static void openPlayStore(Context context, String packageName) {
        try {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id="+packageName);
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
        catch(Exception e) {
            // The catch covers devices with no activity able to handle the https view intent.
            Toast.makeText(context, R.string.WLN_CANTOPEN, Toast.LENGTH_SHORT).show();
        }
    }

    public static void openFile( Context context, String fn)
    {
        String suffix = ClassNames.getSimpleName(fn);
        String mimetype = "*/*";
        if(mimeTypes.containsKey(suffix)) {
            mimetype = mimeTypes.get(suffix);
        }

        Uri uri = Uri.fromFile(new File(fn));
        try
        {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // Data and type are set together because setting either one alone clears the other on
            // an Intent.
            intent.setDataAndType(uri, mimetype);
            context.startActivity(intent);
        }
        catch (Exception e)
        {
            Toast.makeText(context, R.string.WLN_CANTOPEN_FILE, Toast.LENGTH_SHORT).show();
        }

    }

    public static void shareText(Context context, String title, String content) {

        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, content);
            intent.setType("text/plain");
            // createChooser wraps the intent so the user picks a target each time, with title as
            // the chooser heading.
            context.startActivity(Intent.createChooser(intent, title));
        }
        catch(Exception e) {

        }
    }

    /**
     * The three payment getters take no input and return constant strings.
     */
    public static String getAlipayUrl()
    {
        return "https://qr.alipay.com/PLACEHOLDER_PAYMENT_CODE";
    }

    public static String getWechatUrl() {
		return "wxp://PLACEHOLDER_PAYMENT_CODE";
	}

	public static String getPaypalUrl() {
		return "https://paypal.me/exampledev/5USD";
	}

}
