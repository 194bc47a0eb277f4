/*
 * Holds app-wide constants: a debug flag, a log tag and folder paths under the external storage
 * root. Each path is computed once, when the class is first initialized, so a storage root that
 * changes later is not picked up.
 */
package unnamed;

import android.os.Environment;

public class AppConstants {
  

  public static final Boolean DEBUG = false;
  public static String appTag = "";
  
  /**
   * The class argument is ignored. "Example_app" has 11 characters, under the 23-character limit,
   * so it is always returned whole.
   */
  public static String getTagName(Class c) {
    int maxLogTagLength = 23;
    if ("Example_app".length() > maxLogTagLength) {
      return "Example_app".substring(0, maxLogTagLength);
    }
    return "Example_app";
  }
  
  public static final String tingDir = Environment
  .getExternalStorageDirectory().getPath() + "/ting/";
  
  /**
   * Uses only the last name segment of the storage root, not its full path, followed by
   * "/Android/data".
   */
  public static final String externalStorageName = Environment
  .getExternalStorageDirectory().getName() + "/Android/data";
    
  public static final String subtingDir = Environment
          .getExternalStorageDirectory().getPath() + "/subting/";
  
  public static final String playerCacheDir = Environment
          .getExternalStorageDirectory().getPath() + "/subting/player_caching/";
  
  public static final String errorLogDir = Environment
          .getExternalStorageDirectory().getPath() + "/subting/errorLog/";
  
  public static final String downloadDir = Environment
		  .getExternalStorageDirectory().getPath() + "/subting/download/";
  public static final String updateDir = Environment
		  .getExternalStorageDirectory().getPath() + "/subting/update/";
  
  /**
   * Built from playerCacheDir, so completeDir and incompleteDir below sit under the player cache
   * folder.
   */
  public static final String filesDir = AppConstants.playerCacheDir+"/files";
  public static final String completeDir = AppConstants.filesDir+"/complete";
  public static final String incompleteDir = AppConstants.filesDir+"/incomplete";
}
