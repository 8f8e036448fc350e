/*
 * Maps file extensions, stored lowercase and without the dot, to integer type codes, and maps each
 * type code to an icon resource id; the static initializer fills all of them once. The image,
 * audio and video sets repeat the matching extensionTypes keys for plain membership tests, while
 * extensionTypes also covers archive, app, document, ppt and text extensions. Lookups are
 * case-sensitive, and an extension missing from extensionTypes gives null rather than
 * TYPE_UNKNOWN, so falling back to the unknown icon is left to the caller.
 */
package app.cleaner.scan;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.HashSet;

public class FileTypes {
    /**
     * Only these five extensions count as images; an upper-case extension such as PNG matches only
     * if the caller lowercases it first.
     */
    public static final HashSet<String> imageExtensions = new HashSet<String>();
    public static final HashSet<String> audioExtensions = new HashSet<String>();
    public static final HashSet<String> videoExtensions = new HashSet<String>();

    /**
     * Values are the TYPE_ constants below; get on an unlisted key returns null, which would throw
     * if unboxed straight to int.
     */
    public static final HashMap<String, Integer> extensionTypes = new HashMap<>();
    /**
     * Holds one entry for each of the twelve TYPE_ constants; it is not final, so the whole array
     * can be swapped out.
     */
    public static SparseArray<Integer> typeIcons = new SparseArray<Integer>();

    static {
        // Image extensions
        imageExtensions.add("bmp");
        imageExtensions.add("png");
        imageExtensions.add("jpg");
        imageExtensions.add("jpeg");
        imageExtensions.add("gif");

        // Audio extensions
        audioExtensions.add("mp3");
        audioExtensions.add("m4a");
        audioExtensions.add("amr");
        audioExtensions.add("wma");

        // Video extensions
        videoExtensions.add("3gp");
        videoExtensions.add("avi");
        videoExtensions.add("flash");
        videoExtensions.add("flv");
        videoExtensions.add("mkv");
        videoExtensions.add("mov");
        videoExtensions.add("mp4");
        videoExtensions.add("rm");
        videoExtensions.add("rmvb");

        // File type map
        extensionTypes.put("bmp", FileTypes.TYPE_IMAGE);
		extensionTypes.put("png", FileTypes.TYPE_IMAGE);
		extensionTypes.put("jpg", FileTypes.TYPE_IMAGE);
		extensionTypes.put("jpeg", FileTypes.TYPE_IMAGE);
		extensionTypes.put("gif", FileTypes.TYPE_IMAGE);
		
		extensionTypes.put("3gp", FileTypes.TYPE_VIDEO);
		extensionTypes.put("avi", FileTypes.TYPE_VIDEO);
		extensionTypes.put("flash", FileTypes.TYPE_VIDEO);
		extensionTypes.put("flv", FileTypes.TYPE_VIDEO);
		extensionTypes.put("mkv", FileTypes.TYPE_VIDEO);
		extensionTypes.put("mov", FileTypes.TYPE_VIDEO);
		extensionTypes.put("mp4", FileTypes.TYPE_VIDEO);
		extensionTypes.put("rm", FileTypes.TYPE_VIDEO);
		extensionTypes.put("rmvb", FileTypes.TYPE_VIDEO);
		
		extensionTypes.put("mp3", FileTypes.TYPE_AUDIO);
		extensionTypes.put("m4a", FileTypes.TYPE_AUDIO);
		extensionTypes.put("amr", FileTypes.TYPE_AUDIO);
		extensionTypes.put("wma", FileTypes.TYPE_AUDIO);

        // Archive, app, document, ppt and text types exist only in this map, not in any of the
        // extension sets.
        extensionTypes.put("zip", FileTypes.TYPE_ARCHIVE);
		extensionTypes.put("tar", FileTypes.TYPE_ARCHIVE);
		
		extensionTypes.put("apk", FileTypes.TYPE_APP);
		
		extensionTypes.put("pdf", FileTypes.TYPE_DOCUMENT);
        extensionTypes.put("ppt", FileTypes.TYPE_PPT);
		extensionTypes.put("txt", FileTypes.TYPE_TXT);
		
		// Drawable resource ids of the icon for each type
		typeIcons.put(FileTypes.TYPE_UNKNOWN, 2131558411);
		typeIcons.put(FileTypes.TYPE_FOLDER, 2131558404);
		typeIcons.put(FileTypes.TYPE_FOLDER_APK, 2131558405);
		typeIcons.put(FileTypes.TYPE_FOLDER_SDCARD, 2131558406);
		typeIcons.put(FileTypes.TYPE_IMAGE, 2131558407);
		typeIcons.put(FileTypes.TYPE_VIDEO, 2131558412);
		typeIcons.put(FileTypes.TYPE_AUDIO, 2131558403);
		typeIcons.put(FileTypes.TYPE_ARCHIVE, 2131558413);
		typeIcons.put(FileTypes.TYPE_APP, 2131558402);
		typeIcons.put(FileTypes.TYPE_DOCUMENT, 2131558408);
		typeIcons.put(FileTypes.TYPE_PPT, 2131558409);
		typeIcons.put(FileTypes.TYPE_TXT, 2131558410); 
    }
	
	/**
	 * These are compile-time constants, so the static block above can use them although they are
	 * declared later. File codes are multiples of ten, while folder and unknown codes run from 0
	 * to 3, so the two kinds never collide as typeIcons keys.
	 */
	public static final int TYPE_IMAGE = 10;
	public static final int TYPE_VIDEO = 30;
	public static final int TYPE_AUDIO = 40;
	public static final int TYPE_ARCHIVE = 50;
	public static final int TYPE_APP = 60;
	public static final int TYPE_DOCUMENT = 70;
	public static final int TYPE_PPT = 80;
	public static final int TYPE_TXT = 90;
	
	public static final int TYPE_FOLDER_SDCARD = 3;
	public static final int TYPE_FOLDER_APK = 2;
	public static final int TYPE_FOLDER = 1;
	public static final int TYPE_UNKNOWN = 0;
}
