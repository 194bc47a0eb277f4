package unnamed;

import java.io.File;

public class FileUtil {

	/**
	 * The byte size of a file, or of everything under a directory; 0 when it does not exist.
	 */
	public static long getSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		// listFiles gives null on an I/O error or without access. Such a directory adds 0.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getSize(child);
			}
		}
		return size;
	}
}
