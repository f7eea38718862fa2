/*
 * Keeps bitmaps as JPEG files under a cache folder on external storage, at a URL-derived path
 * ending in ".cach". Creating an instance trims the cache first: ensureFreeSpace walks the folder
 * through listAllFiles and, when it is over the size or free-space limits, deletes the oldest
 * files in CacheFileComparator order. saveBitmap writes entries. getCachedPath checks that an
 * entry still decodes and refreshes its modified time so it survives longer. clearCache removes
 * the whole folder tree. Every path comes from toCacheFileName, so all calls for one URL meet at
 * the same file.
 */
package com.daltarix;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class ImageFileCache {
	private static final String CACHE_DIR_NAME = "soutiImgCach";
	private static final int MB = 1048576;
	private static final int MIN_FREE_SPACE = 10;
	private static final String MSG_FILE_NOT_FOUND_EXCETPION = "FileNotFoundException";
	private static final String MSG_IMAGE_CACHE_MANAGER = "ImageFileCache";
	private static final String MSG_IO_EXCETPION = "IOException";
	/**
	 * Fraction of the listed files taken, oldest first, in one trim.
	 */
	private static final double REMOVE_SPACE_RATE = 0.4;
	/**
	 * Cap on the bytes held by .cach files: 10 * MB.
	 */
	private static final int SPACE_LIMIT = 10485760;

	public ImageFileCache() {
		ensureFreeSpace(getCacheDirectory());
	}

	private int getAvailableMegabytes() {
		StatFs statFs = new StatFs(Environment.getExternalStorageDirectory()
				.getPath());
		// Multiplied as double because the int product can overflow: 2,000,000 blocks of 4096
		// bytes is about 8.2e9 bytes, which divides to 7812 MB.
		double size = (double) statFs.getAvailableBlocks()
				* statFs.getBlockSize();
		return (int) (size / MB);
	}

	private String getCacheDirectory() {
		return getSdCardPath() + "/" + CACHE_DIR_NAME;
	}

	private String getSdCardPath() {
		File file = null;

		// When storage is not mounted, this gives an empty string instead of a path.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			file = Environment.getExternalStorageDirectory();
		}

		if (file != null)
			return file.toString();
		else
			return "";
	}

	private boolean ensureFreeSpace(String cacheDirName) {
		boolean freeSpace = false;
		File file = new File(cacheDirName);
		File[] limitFiles = listAllFiles(file);
		// A missing or unlistable cache folder counts as having room, and nothing is deleted.
		if (limitFiles == null) {
			freeSpace = true;
		} else {
			// With storage unmounted, no trimming happens and the result stays false.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) // 获取SD卡挂载状态是否就绪。
			{
				int currentSpace = 0;
				for (int i = 0; i < limitFiles.length; i++) /* 计算已用空间。 */
				{
					// Only names containing .cach count toward the used space.
					if (limitFiles[i].getName().contains(".cach")) {
						currentSpace += limitFiles[i].length();
					}
				}

				if (currentSpace > SPACE_LIMIT
						|| MIN_FREE_SPACE > getAvailableMegabytes()) {
					// The count comes from all listed files, non-.cach ones included: 25 files
					// give (int)(25 * 0.4 + 1) = 11 of the oldest slots.
					int removeCacheSize = (int) (limitFiles.length * REMOVE_SPACE_RATE + 1);
					Arrays.sort(limitFiles, new CacheFileComparator(this));// 按文件修改日期进行升序排序。
					// Slots that hold non-.cach files are passed over, not replaced, so fewer than
					// removeCacheSize files may be deleted.
					for (int i = 0; i < removeCacheSize && i < limitFiles.length; i++) {
						if (limitFiles[i].getName().contains(".cach")) {
							limitFiles[i].delete();// 删除修改日期较早的文件。
						}
					}
				}
				// Tested after any deletion; with exactly 10 MB free the result is false.
				if (getAvailableMegabytes() > MIN_FREE_SPACE)
				{
					freeSpace = true;
				}
			}
		}
		return freeSpace;
	}

	// 缓存文件按网址分在子目录里，逐层列出其中所有文件
	private File[] listAllFiles(File dir) {
		File[] files = dir.listFiles();
		if (files == null)
			return null;
		ArrayList<File> all = new ArrayList<File>();
		for (File f : files) {
			File[] inner = f.isDirectory() ? listAllFiles(f) : new File[] { f };
			if (inner != null)
				all.addAll(Arrays.asList(inner));
		}
		return all.toArray(new File[all.size()]);
	}

	private String toCacheFileName(String url) {
		// Only the text after the last "://" is kept, so http and https forms of one address map
		// to the same file.
		String[] s = url.split("://");
		// The -1 limit keeps trailing empty segments, so a URL ending in "/" gives a name ending
		// in "/.cach".
		String[] segments = s[s.length - 1].split("/", -1);
		StringBuilder name = new StringBuilder();
		for (int i = 0; i < segments.length; i++) {
			if (segments[i].equals(".."))
				continue;
			if (name.length() > 0)
				name.append("/");
			name.append(segments[i]);
		}
		String fileName = name.toString() + ".cach";
		return fileName;
	}

	public String saveBitmap(Bitmap bitmap, String url) {
		String filename = null;
		if (bitmap != null) {
			// Needs at least 10 MB free; otherwise nothing is written and null is returned.
			if (MIN_FREE_SPACE <= getAvailableMegabytes()) {
				filename = toCacheFileName(url);
				String cachePath = getCacheDirectory();
				File file = new File(cachePath + "/" + filename);
				if (!file.getParentFile().exists()) {
					file.getParentFile().mkdirs();
				}
				// Write errors are only logged, and the file name is still returned.
				try {
					file.createNewFile();
					FileOutputStream fileOutputStream = new FileOutputStream(
							file);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
							fileOutputStream);
					fileOutputStream.flush();
					fileOutputStream.close();
				} catch (FileNotFoundException e) {
					Log.w(MSG_IMAGE_CACHE_MANAGER, MSG_FILE_NOT_FOUND_EXCETPION);
				} catch (IOException e) {
					Log.w(MSG_IMAGE_CACHE_MANAGER, MSG_IO_EXCETPION);
				}
			}
		}
		// This name is relative to the cache folder, unlike the full path that getCachedPath
		// returns.
		return filename;
	}

	public String getCachedPath(String url) {
		String path = getCacheDirectory() +"/"+ toCacheFileName(url);
		File file = new File(path);
		if (file.exists()){
			// The whole file is decoded to check that it is a readable image; the bitmap itself is
			// then discarded.
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			if (bitmap != null){
				// Touching the file moves it later in CacheFileComparator order, so
				// ensureFreeSpace deletes it after staler entries.
				updateLastModified(path);
				return path;
			}
			else
				file.delete();//删除文件。
		}
		// Null both for a missing file and for one deleted because it would not decode.
		return null;
	}

	public void clearCache() {
		try {
			// With flag true, the cache folder itself is removed once it is empty.
			deleteFiles(getCacheDirectory(), true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void deleteFiles(String filePath, boolean flag) {  
	    File fil = new File(filePath);  
	    // Children go first so that the directory is already empty when its own delete is tried.
	    if (fil.isDirectory()) {  
	        File[] fs = fil.listFiles();  
	        for (int i = 0; i < fs.length; i++) {  
	        	deleteFiles(fs[i].getAbsolutePath(), true);  
	        }  
	    }  
	    // The flag only decides whether filePath itself is deleted; everything beneath it is
	    // always deleted with true.
	    if (flag) {  
	        if (!fil.isDirectory()) {  
	            fil.delete();  
	        } else if (fil.listFiles().length == 0) {  
	            fil.delete();  
	        }  
	    }  
	} 
	
	/**
	 * Builds the same path that saveBitmap writes to and creates its parent folders, but neither
	 * creates the file nor checks free space.
	 */
	public String getCacheFilePath(String url){
		String filename = toCacheFileName(url);
		String cachePath = getCacheDirectory();
		File file = new File(cachePath + "/" + filename);
		if (!file.getParentFile().exists())
			file.getParentFile().mkdirs(); 
		return cachePath + "/" + filename;
	}
	
	public void updateLastModified(String filePath){
		File file = new File(filePath);
		// CacheFileComparator sorts on this time.
		file.setLastModified(System.currentTimeMillis());
	}
}
