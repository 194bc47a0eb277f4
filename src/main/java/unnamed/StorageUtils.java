package unnamed;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Helpers for querying external storage.
 */
public class StorageUtils {
	
	/**
	 * Checks if external storage is available for read and write
	 */
	public static boolean isExternalStorageMounted() {
	    String state = Environment.getExternalStorageState();
	    if (Environment.MEDIA_MOUNTED.equals(state)) {
	    	return true;
	    }
    	return false;
	}
	
    /**
     * Returns the number of bytes available on external storage
     */
    public static long getAvailableStorageBytes() {
    	// Returns -1 when external storage is not mounted.
    	long availableBlocks = -1;
    	
    	if (isExternalStorageMounted()) {
    		File subtingDir = Environment
    		.getExternalStorageDirectory();
	        StatFs externalStatFs = new StatFs(subtingDir.getPath());
	        // Widened to long before multiplying so large volumes do not overflow int.
	        availableBlocks = (long) externalStatFs.getBlockSize() * externalStatFs.getAvailableBlocks();
    	}

        return availableBlocks;
    }
    
}
