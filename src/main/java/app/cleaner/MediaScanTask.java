/*
 * Lists the device's JPEG and PNG images from the media store in order of modification date. Each
 * file that still exists is reported to a usage tree and grouped by day. The file path comes from
 * the _data column. A missing file is skipped, and an error on a row skips only that row.
 * onProgressUpdate formats the node's dayStart as a long date in the default locale and uses it as
 * the group label.
 */
package app.cleaner;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import app.model.UsageNode;
import app.model.UsageTree;
import app.task.PlainTask;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public class MediaScanTask extends PlainTask {
	public UsageTree listener;
	public DateFormat dateFormat = DateFormat.getDateInstance(java.text.DateFormat.LONG, Locale.getDefault());

	public MediaScanTask(Context con, UsageTree listener) {
		super(con);
		this.listener = listener;
	}

	@Override
	public void onProgressUpdate(Object... values) {
			if(values.length==3) {
			UsageNode rec = (UsageNode) values[2];
				listener.addRecord(rec, dateFormat.format(new Date(rec.dayStart)));
			}

		super.onProgressUpdate(values);
	}

	@Override
	public Void doInBackground(Object... params) {
		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		String[] args = { "image/jpeg", "image/png" };
		Cursor c = context.getContentResolver().query(uri, null,
				"mime_type=? or mime_type=?", args,
				MediaStore.Images.ImageColumns.DATE_MODIFIED);
		if (c != null) {
			while (c.moveToNext()) {
				// Cancelling ends the loop, but the cursor is still closed below.
				if (isCancelled())
					break;
				try {
					String p = c.getString(c.getColumnIndex("_data"));
					File f = new File(p);
					if (f.exists() && f.isFile()) {
						UsageNode photo=new UsageNode(f.getName(), f.getPath(), f.length());
						// dayStart is later read as milliseconds by new Date in onProgressUpdate.
						photo.toDayStart(f.lastModified());
						photo.stats.count=1;
						publishIndexed(1, 0, photo);
					}
				} catch(Exception e){
				}
			}
			c.close();
		}
		// Marks the task cancelled once every row has been read.
		markCancelled();
		return null;
	}

	
}
