/*
 * Stand-in for FileUtilsNew, a Kotlin utility that no registry serves; Companion is its companion object.
 */
package com.youdao.kiddict.utils;

import java.io.File;

public class FileUtilsNew {
	public static final Companion Companion = new Companion();

	public static final class Companion {
		/** Whether a file exists at path. */
		public boolean isFileExists(String path) {
			return new File(path).isFile();
		}
	}
}
