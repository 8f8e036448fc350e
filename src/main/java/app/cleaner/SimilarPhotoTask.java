/*
 * Groups JPEG and PNG images from the media store that look alike, using a grayscale hash from
 * ImageUtil.toGrayscalePixels(path, 8). Each cursor row is handed to a pool job. The job builds a
 * PhotoItem, labels it with its modification date and calls the synchronized addPhoto. addPhoto
 * compares the hash with each earlier photo that matched nothing. On a match it publishes the new
 * photo under that group's id, and the group's first match also publishes the group's own photo.
 * onProgressUpdate adds every published node to the usage tree under its name, which is the
 * group's date.
 */
package app.cleaner;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import app.model.UsageNode;
import app.model.UsageTree;
import app.system.ImageUtil;
import app.task.PlainTask;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public class SimilarPhotoTask extends PlainTask {
	public UsageTree listener;
	public List<PhotoItem> groups = new ArrayList<>();
	public DateFormat dateFormat = DateFormat.getDateInstance(java.text.DateFormat.LONG, Locale.getDefault());
	/**
	 * Ids start at 1, and a groupId of 0 means no id has been assigned yet.
	 */
	public AtomicInteger nextGroupId = new AtomicInteger(1);
	public class PhotoItem {
		public String name;
		public int groupId;
		public String path;
		/**
		 * Set once the group's own photo has been published.
		 */
		public boolean grouped = false;
		public long size;
		public int[] hash;

		public PhotoItem(String name, String path, long size, int[] hash) {
			super();
			this.name = name;
			this.path = path;
			this.size = size;
			this.hash = hash;

		}
	}
	public SimilarPhotoTask(Context con, UsageTree lis) {
		super(con);
		listener = lis;
	}

	@Override
	public void markCancelled() {
		super.markCancelled();
		groups.clear();
		TaskPool.shutdown();
	}

	@Override
	public void onProgressUpdate(Object... values) {
		// publishFull can send two nodes, so every value from index 2 onward is treated as a node.
		for(int i=2;i<values.length;i++) {
			UsageNode rec = (UsageNode) values[i];
				listener.addRecord(rec, rec.name);
		}

		super.onProgressUpdate(values);
	}

	@Override
	public Void doInBackground(Object... params) {
		TaskPool.restart();
		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		String[] args = { "image/jpeg", "image/png" };
		Cursor c = context.getContentResolver().query(uri, null,
				"mime_type=? or mime_type=?", args,
				MediaStore.Images.ImageColumns.DATE_MODIFIED);
		// Without a cursor, the pool is still cancelled for this task before returning.
		if (c == null) {
			TaskPool.cancel(this);
			return null;
		}
		while (c.moveToNext()) {
			final String path = c.getString(c.getColumnIndex("_data"));
			TaskPool.submit(new Runnable(){

				@Override
				public void run() {
					try {
						File f = new File(path);
						// Checked inside each job, so jobs that start after a cancel skip their
						// work.
						if (f.exists() && f.isFile() &&(!isCancelled())) {
						PhotoItem item=new PhotoItem(f.getName(), f.getAbsolutePath(), f.length(), ImageUtil.toGrayscalePixels(path, 8));
						// The name becomes the photo's date label, and its group is shown under
						// that label.
						item.name = getDateFormat(SimilarPhotoTask.this).format(new Date(f.lastModified()));
						addPhotoOf(SimilarPhotoTask.this, item);
						}
					} catch(Exception e)
					{
					}
				}

			});
		}
		c.close();
		TaskPool.cancel(this);
		return null;
	}




	// Puts the photo into the first group whose hash differs in at most 6 cells, or starts a new group.
	public final synchronized void addPhoto(PhotoItem item) {
		for(int i=0;i<groups.size();i++) {
			PhotoItem group=groups.get(i);
			// Groups are tried in list order, so a photo joins the earliest match even if a later
			// group is closer.
			int diff=ImageUtil.countDifferentPixels(item.hash, group.hash, 14, 80);
			if(diff<=6) {
				if(group.groupId==0) {
					// getAndAdd gives out 1, 2, 3 and so on to groups in the order they are first
					// matched.
					group.groupId=nextGroupId.getAndAdd(1);
				}
				UsageNode photo=new UsageNode(item.name, item.path, item.size);
				photo.dayStart=group.groupId;
				// Each member takes the group's date label, so all members appear under the same
				// heading.
				photo.name=group.name;
				photo.stats.count=1;

				if(group.grouped) {
					publishIndexed(1, 0, photo);
				} else {
					group.grouped=true;
					UsageNode groupNode=new UsageNode(group.name, group.path, group.size);
					groupNode.dayStart=group.groupId;
					groupNode.stats.count=1;
					publishFull(1, 0, groupNode, photo);
				}

				return;
			}
		}
		// A photo that matches nothing becomes a group head, but it is published only when a later
		// photo matches it.
		groups.add(item);
	}


	// A copy for each caller: the pool threads format dates at the same time.
	public static DateFormat getDateFormat(SimilarPhotoTask t) {
		return (DateFormat) t.dateFormat.clone();
	}

	public static void addPhotoOf(SimilarPhotoTask t, PhotoItem item) {
		t.addPhoto(item);
	}

}
