/*
 * Maps a byte size to one of seven bucket codes using half-open ranges, so exactly 1,048,576 bytes
 * falls in the < 10M bucket, not < 1M. bucketOf also fills the shared label map on its first call,
 * so bucketLabels stays empty until some instance has classified a size.
 */
package app.model;

import java.util.HashMap;

public class SizeBuckets {
	public static HashMap<Integer, String> bucketLabels = new HashMap<Integer, String>();
	
	public int bucketOf(long size) {
		int bucket;
		if (size < 100 * 1024) {		// < 100k
			bucket = 10010;
		} else if (size < 1024 * 1024) {	// < 1MB
			bucket = 10020;
		} else if (size < 1024 * 1024 * 10) {	// < 10MB
			bucket = 10120;
		} else if (size < 1024 * 1024 * 50) {	// < 50MB
			bucket = 50120;
		} else if (size < 1024 * 1024 * 100) { // < 100MB
			bucket = 100120;
		} else if (size < 1024 * 1024 * 200) {	// < 200MB
			bucket = 200120;
		} else {							// >= 200MB
			bucket = 201120;
		}
		
		if (bucketLabels.size() == 0) {
			bucketLabels.put(10010, "< 100k");
			bucketLabels.put(10020, "< 1M");
			bucketLabels.put(10120, "< 10M");
			bucketLabels.put(50120, "< 50M");
			bucketLabels.put(100120, "< 100M");
			bucketLabels.put(200120, "< 200M");
			bucketLabels.put(201120, ">= 200M");
		}
		
		return bucket;
	}
}
