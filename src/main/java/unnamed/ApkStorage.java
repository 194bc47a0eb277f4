/*
 * Prepares the update folder and an empty .apk file named after the argument, and keeps both in
 * static fields. When external storage is not mounted nothing changes, so the fields keep earlier
 * values or null.
 */
package unnamed;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class ApkStorage {

  public static File dir = null;
  public static File apkFile = null;

  public static void prepareApkFile(String filename) {

    String state = Environment.getExternalStorageState();
    if (Environment.MEDIA_MOUNTED.equals(state)) {
      dir = new File(AppConstants.updateDir);
      apkFile = new File(dir + "/" + filename + ".apk");
      if (!dir.exists()) {
        dir.mkdirs();
      }
      if (!apkFile.exists()) {
        try {
          apkFile.createNewFile();
        }
        catch (IOException e) {
          e.printStackTrace();
        }
      }
    }

  }

}
