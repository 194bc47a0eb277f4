/*
 * Holds one version-check reply, filled through setters; every field starts as 0, null or false
 * until set.
 */
package unnamed;

/**
 * The version-check reply: result code, message, apk download URL, version and whether the
 * update is forced.
 */
public class VersionInfo {
  /**
   * resultCode and message have setters but no getters in this class; other classes in the package
   * can read them as fields.
   */
  int resultCode = 0;
  String message = null;

  public String getDownloadUrl() {
    return downloadUrl;
  }

  public void setResultCode(int resultCode) {
    this.resultCode = resultCode;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public void setForceUpdate(boolean forceUpdate) {
    this.forceUpdate = forceUpdate;
  }

  String downloadUrl = null;
  String version = null;
  boolean forceUpdate = false;

  public String getVersion() {
    return version;
  }

  public void setDownloadUrl(String downloadUrl) {
    this.downloadUrl = downloadUrl;
  }

  public void setVersion(String version) {
    this.version = version;
  }

  public boolean isForceUpdate() {
    return forceUpdate;
  }
}
