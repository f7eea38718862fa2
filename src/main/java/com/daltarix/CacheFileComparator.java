/*
 * Orders files by last-modified time, oldest first, so ImageFileCache.ensureFreeSpace deletes the
 * least recently written or touched cache files first.
 */
package com.daltarix;

import java.io.File;
import java.util.Comparator;

class CacheFileComparator implements Comparator {
	final ImageFileCache cache;

	CacheFileComparator(ImageFileCache imagefilecache) {
		cache = imagefilecache;
	}

	public int compareByModified(File f1, File f2) {
		// Gives -1 when f1 is older, 0 for equal times and 1 when f1 is newer.
		return f1.lastModified() <= f2.lastModified() ? f1.lastModified() != f2
				.lastModified() ? -1 : 0 : 1;
	}

	public int compare(Object obj, Object obj1) {
		return compareByModified((File) obj, (File) obj1);
	}
}
