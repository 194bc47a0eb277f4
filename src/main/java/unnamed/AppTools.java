/*
 * Static helpers used across the app: alarm timing from a weekly mask, duration and size
 * formatting, MD5 hashing of streams and play URLs, bitmap shrinking, status-bar notifications,
 * creation and trimming of storage folders, and network checks. Alarm scheduling reads the saved
 * hour, minute and weekday mask, turns them into a wall-clock time through computeAlarmMillis and
 * WeekRepeat, and registers one wake-up broadcast. A lazily created shared instance supplies the
 * device model, OS level and app version used to build cache and log paths. Folder helpers swallow
 * their failures, so callers get no signal when a folder could not be made.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.widget.Toast;

import com.ximalaya.subting.android.service.LocalMediaService;
import com.ximalaya.subting.android.view.PlayerActivity;
import com.ximalaya.subting.android.view.TingMainActivity;
import com.ximalaya.subting.android.view.setting.AlarmReceiver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AppTools {

  /**
   * Created on the first getInstance call; it holds no state of its own.
   */
  private static AppTools instance = null;

  /**
   * Maps an option index to minutes: 1→10, 2→20, 3→30 and 4→60, while 0 and any other value give
   * 90.
   */
  public static int minutesForOption(int option) {
    switch (option) {
    case 1:
      return 10;
    case 2:
      return 20;
    case 3:
      return 30;
    case 4:
      return 60;
    case 0:
    default:
      return 90;
    }
  }

  /**
   * Returns epoch millis for the next alarm at alarmHour:alarmMinute with seconds zeroed. A time
   * at or before now moves to tomorrow first, and then the weekday mask may push it further.
   * Example: it is Monday 08:00, the alarm is 07:30 and only Wednesday is set, so the date moves
   * to Tuesday (index 1), daysUntilNext gives 1, and the result is Wednesday 07:30.
   */
  public static long computeAlarmMillis(int alarmHour, int alarmMinute,
      WeekRepeat weekRepeat) {
    final Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(System.currentTimeMillis());
    final int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
    final int currentMinute = calendar.get(Calendar.MINUTE);

    // An equal minute counts as already passed, so an alarm set for the current minute goes to
    // tomorrow.
    if ((alarmHour < currentHour) || (alarmHour == currentHour && alarmMinute <= currentMinute)) {
      calendar.add(Calendar.DAY_OF_YEAR, 1);
    }

    // The date is bumped before the time is overwritten, and adding to DAY_OF_YEAR also rolls the
    // year over at the end of December.
    calendar.set(Calendar.HOUR_OF_DAY, alarmHour);
    calendar.set(Calendar.MINUTE, alarmMinute);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);

    // -1 for an empty mask and 0 for an enabled day both keep the date, while a positive count
    // adds that many days.
    int daysUntilNext = weekRepeat.daysUntilNext(calendar);
    if (daysUntilNext > 0) {
      calendar.add(Calendar.DAY_OF_WEEK, daysUntilNext);
    }
    return calendar.getTimeInMillis();
  }

  /**
   * The style takes ProgressDialog style constants; the dialog is configured here but not shown.
   */
  public static ProgressDialog createProgressDialog(Context context,
      int style, boolean indeterminate, boolean cancellable) {
    final ProgressDialog progressDialog = new ProgressDialog(context);
    progressDialog.setProgressStyle(style);
    progressDialog.setIndeterminate(indeterminate);
    progressDialog.setCancelable(cancellable);
    return progressDialog;
  }

  /**
   * Creates the shared instance on the first call and returns that same one on every later call.
   */
  public static AppTools getInstance() {
    if (instance == null)
      instance = new AppTools();

    return instance;
  }

  /**
   * Formats seconds as HH:MM:SS from one hour up, MM:SS from one minute up, and otherwise 00:SS,
   * with each part padded to two digits. Examples: 3725 → 01:02:05, 3605 → 01:00:05, 75 → 01:15
   * and 7 → 00:07. Hours past 99 print with more digits.
   */
  public static String formatDuration(long seconds) {
    StringBuilder sb = new StringBuilder();
    if (seconds >= 3600) {
      int h = (int) (seconds / 3600);
      int rh = (int) (seconds % 3600);
      if (rh >= 60) {
        int m = rh / 60;
        int rm = rh % 60;
        sb.append(h < 10 ? "0" + h : "" + h).append(":")
            .append(m < 10 ? "0" + m : "" + m).append(":")
            .append(rm < 10 ? "0" + rm : "" + rm);
      } else {
        // With fewer than 60 seconds past the hour, the minutes are written as a literal 00
        // between hours and seconds.
        sb.append(h < 10 ? "0" + h : "" + h).append(":")
            .append(rh < 10 ? "00:0" + rh : "00:" + rh);
      }
    } else if (seconds >= 60) {
      int m = (int) (seconds / 60);
      int rm = (int) (seconds % 60);
      sb.append(m < 10 ? "0" + m : "" + m).append(":")
          .append(rm < 10 ? "0" + rm : "" + rm);
    } else {
      sb.append(seconds < 10 ? "00:0" + seconds : "00:" + seconds);
    }
    return sb.toString();
  }

  /**
   * 获取当前播放地址的md5
   */
  public static String playUrlHash(LocalMediaService mediaService) {
    // Stays null when the service or its URL is missing, or when the URL lacks the substring
    // "http".
    String hash = null;
    if (mediaService != null) {
      String playUrl = mediaService.getCurrentUrl();
      if (playUrl != null) {
        if (playUrl.contains("http")) {
          hash = md5Text(playUrl);
        }
      }
    }
    return hash;
  }

  /**
   * Reads the stream to its end in 8 KB chunks and returns the MD5 as lowercase hex; the stream is
   * not closed here. An IOException is rethrown unchecked, and a missing MD5 algorithm yields the
   * empty string.
   */
  public static String md5Stream(InputStream is) {
    String re = "";
    try {
      MessageDigest md = MessageDigest.getInstance("MD5");
      byte[] buffer = new byte[8192];
      int read = 0;
      // Stops once read returns 0 or -1.
      while ((read = is.read(buffer)) > 0) {
        md.update(buffer, 0, read);
      }
      re = toHex(md.digest());
      return re;
    } catch (IOException e) {
      throw new RuntimeException(e);
    } catch (NoSuchAlgorithmException e) {
    }
    return re;
  }

  public static String md5Text(String s) {
    if (s == null || "".equalsIgnoreCase(s))
      return "playUrl is null";
    // getBytes uses the platform default charset, so the hash is over those bytes.
    return md5Stream(new ByteArrayInputStream(s.getBytes()));
  }

  /**
   * 把字节转换成16进制字符串
   */
  public static String toHex(byte[] bytes) {
    // BigInteger with signum 1 reads the bytes as an unsigned number, and a width of two digits
    // per byte restores leading zeros, so a 16-byte MD5 always prints 32 characters.
    return String.format("%0" + (bytes.length << 1) + "x", new BigInteger(1,
        bytes));
  }

  /**
   * 浅拷贝List
   */
  public static List copyList(List l) {
    // Builds a new list holding the same element references; each element is cast to Track as it
    // is read.
    List copy = new ArrayList();
    for (Track o : (List<Track>) l) {
      copy.add(o);
    }
    return copy;
  }

  /**
   * Posts a notification that opens the main activity on its first tab. All three notification
   * helpers use id 1, so each one replaces whatever the others last showed.
   */
  public static void showMainNotification(Context context, String tickerText,
      String title, String text) {

    NotificationManager manager = (NotificationManager) (context
        .getSystemService(Context.NOTIFICATION_SERVICE));

    Notification notification = new Notification();

    notification.icon = 2130837641;
    notification.tickerText = tickerText;
    notification.when = System.currentTimeMillis();

    Intent intent = new Intent(context, TingMainActivity.class);
    // SINGLE_TOP reuses the activity when it is already on top instead of stacking a new one.
    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    intent.putExtra("tab_index", 0);
    intent.putExtra("soundsIndex", 0);
    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

    // Sound and vibration come from the system defaults, and AUTO_CANCEL removes the notification
    // once it is tapped.
    notification.defaults |= Notification.DEFAULT_SOUND;
    notification.defaults |= Notification.DEFAULT_VIBRATE;
    notification.flags |= Notification.FLAG_AUTO_CANCEL;

    notification.setLatestEventInfo(context, title, text, pendingIntent);
    manager.notify(1, notification);

  }

  // 目录超过指定大小时删除其中的文件
  public static void trimDirectory(String dir, int maxSize) {
    // Does nothing for a null or empty path or a negative limit. When FileUtil.getSize of the
    // folder exceeds maxSize, every direct child is deleted, not just enough to get under the
    // limit; File.delete fails on non-empty subfolders, so those stay.
    if (dir == null || "".equalsIgnoreCase(dir))
      return;

    if (maxSize < 0) {
      return;
    }

    File directory = new File(dir);

    if (FileUtil.getSize(directory) > maxSize) {
      if (directory.isDirectory()) {
        File[] files = directory.listFiles();
        for (int i = 0; i < files.length; i++)
          files[i].delete();
      }
    }
  }

  /**
   * 将bitmap转换成bit[] 格式图片缩放
   */
  public static byte[] compressBitmap(Bitmap bitmap) {
    // Encodes at JPEG quality 100, and if the result exceeds 32 KB, both sides shrink by
    // 1/sqrt(ratio) so the pixel count drops by about the ratio; the smaller bitmap is then
    // encoded again. Example: 128 KB gives a ratio of 4, which halves both width and height. The
    // second encoding is not checked against 32 KB.
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
    byte[] jpegBytes = baos.toByteArray();
    // Integer division happens before the conversion to double, so 33,791 bytes counts as 32 KB
    // and is left unscaled.
    double sizeKb = (jpegBytes.length / 1024);
    if (sizeKb > 32) {
      double ratio = sizeKb / 32;
      float scaleWidth = (float) ((float) (bitmap.getWidth()) / Math
          .sqrt(ratio));
      float scaleHeight = (float) ((float) (bitmap.getHeight()) / Math
          .sqrt(ratio));
      int width = bitmap.getWidth();
      int height = bitmap.getHeight();
      Matrix matrix = new Matrix();
      // scaleWidth/width simplifies to 1/sqrt(ratio), so both axes get the same factor.
      matrix.postScale(scaleWidth / width, scaleHeight / height);
      Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,
          true);
      // Reset discards the first encoding so that the buffer holds only the scaled image's bytes.
      baos.reset();
      scaled.compress(Bitmap.CompressFormat.JPEG, 100, baos);
      jpegBytes = baos.toByteArray();
      try {
        baos.close();
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      try {
        baos.close();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return jpegBytes;
  }

  /**
   * Converts bytes to megabytes with one decimal and an M suffix, e.g. 1,572,864 → 1.5M.
   */
  public static String formatMegabytes(long bytes) {
    return String.format("%.1f", ((double) bytes) / (1024 * 1024)) + "M";
  }

  /**
   * Works like the main notification but opens the player activity, with no extras.
   */
  public static void showPlayerNotification(Context context, String tickerText,
      String title, String text) {

    NotificationManager manager = (NotificationManager) (context
        .getSystemService(Context.NOTIFICATION_SERVICE));

    Notification notification = new Notification();

    notification.icon = 2130837641;
    notification.tickerText = tickerText;
    notification.when = System.currentTimeMillis();

    Intent intent = new Intent(context, PlayerActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

    notification.defaults |= Notification.DEFAULT_SOUND;
    notification.defaults |= Notification.DEFAULT_VIBRATE;
    notification.flags |= Notification.FLAG_AUTO_CANCEL;

    notification.setLatestEventInfo(context, title, text, pendingIntent);
    manager.notify(1, notification);

  }

  /**
   * File.mkdir creates only the last path element, so this works only when the parent already
   * exists; any failure is caught and ignored.
   */
  public static void ensureDirectory(String dir) {
    try {
      File file = new File(dir);
      if (!file.exists()) {
        boolean mkdir = file.mkdir();
        if (!mkdir)
          throw new Exception("目录不存在，创建失败！" + dir);
      }
    }
    catch (Exception e) {
    }
  }

  /**
   * Reads the hour, minute and weekday mask from the alarm_setting preferences, sets one
   * RTC_WAKEUP broadcast to the alarm receiver, and confirms with a toast.
   */
  public static void scheduleAlarm(Context context) {
    final AlarmManager am = (AlarmManager) context
        .getSystemService(Context.ALARM_SERVICE);

    SharedPreferences settings = context.getSharedPreferences("alarm_setting", Context.MODE_PRIVATE);
    Intent intent = new Intent(context, AlarmReceiver.class);
    intent.putExtra("intent_type", "wake_up");
    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
    // Cancelling first leaves at most one wake-up pending, and when no time is saved the method
    // leaves none.
    am.cancel(pendingIntent);
    // The -1 defaults mark an unset time, and mask 0 means no weekday limit, so the alarm goes to
    // the next occurrence of that time.
    int hour = settings.getInt("alarm_hour", -1);
    int minute = settings.getInt("alarm_minute", -1);
    int repeatDays = settings.getInt("repeat_week_days", 0);

    if (hour >= 0 && minute >= 0) {
      am.set(
          AlarmManager.RTC_WAKEUP,
          computeAlarmMillis(hour, minute,
              new WeekRepeat(repeatDays)), pendingIntent);
      Toast.makeText(context, "下一次闹钟设置成功", Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * The PendingIntent wraps an empty Intent with no target component.
   */
  public static void showGenericNotification(Context context,
      String tickerText, String title, String text) {

    NotificationManager manager = (NotificationManager) (context
        .getSystemService(Context.NOTIFICATION_SERVICE));

    Notification notification = new Notification();

    notification.icon = 2130837641;
    notification.tickerText = tickerText;
    notification.when = System.currentTimeMillis();
    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(), 0);

    notification.defaults |= Notification.DEFAULT_SOUND;
    notification.defaults |= Notification.DEFAULT_VIBRATE;
    notification.flags |= Notification.FLAG_AUTO_CANCEL;

    notification.setLatestEventInfo(context, title, text, pendingIntent);
    manager.notify(1, notification);

  }

  /**
   * Returns true whenever the file existed, whatever delete then does, and false only when nothing
   * is at the path.
   */
  public static boolean deleteFile(String filename) {

    Logger.debugIf("dl_download", "删除File：" + filename + "！", true);

    File file = new File(filename);

    if (file.exists())
      file.delete();
    else
      return false;

    return true;
  }

  /**
   * Builds <model>/Android-<sdk>/<versionName> from the shared instance; an unreadable version
   * leaves the last part empty.
   */
  public static String buildCachePath(Context context) {
    StringBuffer sb = new StringBuffer();
    sb.append(AppTools.getInstance().getDeviceModel()).append("/");
    sb.append(AppTools.getInstance().getOsVersion()).append("/");
    String appversion = AppTools.getInstance().getAppVersion(context);
    sb.append(appversion);
    return sb.toString();
  }

  /**
   * Ensures the base folder and then the error-log folder, and swallows any failure.
   */
  public static void ensureCacheDir() {
    try {
      ensureDirectory(AppConstants.subtingDir);
      File file = new File(AppConstants.errorLogDir);
      if (!file.exists()) {
        boolean mkdir = file.mkdir();
        if (!mkdir)
          throw new Exception("目录不存在，创建失败！"
              + AppConstants.playerCacheDir);
      }
    }
    catch (Exception e) {
    }
  }

  /**
   * errorLogDir is used as it is, with no separator added, giving errorLogDir +
   * exception_<model>_<version>.log.
   */
  public static String buildExceptionLogPath(Context context) {
    StringBuffer sb = new StringBuffer();
    sb.append(AppConstants.errorLogDir);
    sb.append("exception").append("_");
    sb.append(AppTools.getInstance().getDeviceModel()).append("_");
    sb.append(AppTools.getInstance().getAppVersion(context));
    sb.append(".log");
    return sb.toString();
  }

  /**
   * Creates the base folder and then each working folder in a fixed order, using single-level
   * mkdir. The first failure throws, which skips every later folder, and the inner handler catches
   * it silently; the outer Throwable handler only logs errors the inner one lets through.
   */
  public static void ensureAllDirectories() {
    try {
      try {
        ensureDirectory(AppConstants.subtingDir);
        File file = new File(AppConstants.downloadDir);
        if (!file.exists()) {
          boolean mkdir = file.mkdir();
          if (!mkdir)
            throw new Exception("目录不存在，创建失败！" + AppConstants.downloadDir);
        }
        file = new File(AppConstants.playerCacheDir);
        if (!file.exists()) {
          boolean mkdir = file.mkdir();
          if (!mkdir)
            throw new Exception("目录不存在，创建失败！"
                + AppConstants.playerCacheDir);
        }
        file = new File(AppConstants.errorLogDir);
        if (!file.exists()) {
          boolean mkdir = file.mkdir();
          if (!mkdir)
            throw new Exception("目录不存在，创建失败！" + AppConstants.errorLogDir);
        }
        file = new File(AppConstants.updateDir);
        if (!file.exists()) {
          boolean mkdir = file.mkdir();
          if (!mkdir)
            throw new Exception("目录不存在，创建失败！" + AppConstants.updateDir);
        }
        file = new File(AppConstants.filesDir);
        if (!file.exists()) {
          boolean mkdir = file.mkdir();
          if (!mkdir)
            throw new Exception("目录不存在，创建失败！" + AppConstants.filesDir);
        }
        file = new File(AppConstants.completeDir);
        if (!file.exists()) {
          boolean mkdir = file.mkdir();
          if (!mkdir)
            throw new Exception("目录不存在，创建失败！" + AppConstants.completeDir);
        }
        file = new File(AppConstants.incompleteDir);
        if (!file.exists()) {
          boolean mkdir = file.mkdir();
          if (!mkdir)
            throw new Exception("目录不存在，创建失败！"
                + AppConstants.incompleteDir);
        }
      }
      catch (Exception e) {
      }
    }
    catch (Throwable e) {
      Logger.debugIf("Tools_TAG", e.getMessage(), true);
    }
  }

  /**
   * 获取网络类型
   *
   * @return 若为Wifi连接，则返回1，若为其他连接，则返回0,什么都没连则返回-1
   */
  public static int getNetworkType(Context context) {
    ConnectivityManager connectMgr = (ConnectivityManager) context
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = connectMgr.getActiveNetworkInfo();
    // An active network that reports itself unavailable also counts as -1.
    if (info == null || !info.isAvailable()) {
      return -1;
    }

    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
      return 1;
    }
    return 0;
  }

  /**
   * 判断是否有可用网络
   */
  public boolean isNetworkConnected(Context context) {
    // This is an instance method, so callers go through getInstance. It needs the active network
    // to be both available and connected, and gives false when there is no active network.
    ConnectivityManager mConnMgr = (ConnectivityManager) context
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = mConnMgr.getActiveNetworkInfo();
    if (info != null && info.isAvailable()) {
      return info.isConnected();
    } else {
      return false;
    }
  }

  public String getDeviceModel() {
    return Build.MODEL;
  }

  /**
   * ComponentName(Context, String) takes its package from the context, so this reads the app's own
   * versionName, and the class string does not affect the lookup. Any exception is logged and
   * leaves the empty string.
   */
  public String getAppVersion(Context context) {
    String versionName = "";
    try {
      ComponentName comp = new ComponentName(context,
          "com.ximalaya.ting.android.controller");
      PackageInfo pinfo = context.getPackageManager().getPackageInfo(
          comp.getPackageName(), 0);
      versionName = pinfo.versionName;
    }
    catch (Exception e) {
      Logger.debugIf("Tools_TAG", e.toString(), true);
    }
    return versionName;
  }

  /**
   * Build.VERSION.SDK is the API level as a string, giving Android-<API level>.
   */
  public String getOsVersion() {
    return "Android-" + Build.VERSION.SDK;
  }
}
