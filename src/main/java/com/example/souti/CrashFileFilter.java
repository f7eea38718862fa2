/*
 * Accepts only file names ending in ".cr", which is the extension CrashHandler gives its saved
 * reports.
 */
package com.example.souti;

import java.io.File;
import java.io.FilenameFilter;

class CrashFileFilter implements FilenameFilter {
	CrashFileFilter(CrashHandler owner) {
		this.owner = owner;
	}
	
	final CrashHandler owner;

	public boolean accept(File dir, String name) {
		return name.endsWith(".cr");
	} 
}
