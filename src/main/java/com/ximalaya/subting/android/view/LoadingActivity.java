/*
 * Runs the launch screen: onCreate adds a home-screen shortcut once, inflates the layout and
 * starts LoadingTask. run(), the Runnable body, waits 1.5 seconds, then loads res/raw/appconfig
 * into app.cacheMap and ObjectRegistry and preloads cached content for the configured content
 * type. It then resets download tasks, opens TingMainActivity with that type and finishes. Static
 * helpers let other classes show the optional and forced upgrade dialogs and drive the download
 * progress dialog, which posts message 3 to the handler at 100%.
 */
package com.ximalaya.subting.android.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import unnamed.AlbumItemStore;
import unnamed.AlbumTrackDao;
import unnamed.AlbumTracks;
import unnamed.AnchorDatabase;
import unnamed.ApkDownloadClickListener;
import unnamed.DownloadDao;
import unnamed.HomepageCacheStore;
import unnamed.ListResult;
import unnamed.LoadingExitListener;
import unnamed.LoadingHandler;
import unnamed.LoadingTask;
import unnamed.ObjectRegistry;
import unnamed.RetryLoadingClickListener;
import unnamed.SoundInfoDao;
import unnamed.UpgradeClickListener;
import unnamed.UserResponse;
import com.ximalaya.subting.android.R;

public class LoadingActivity extends BaseActivity implements Runnable {
    /**
     * Content type from the config, 1 when unset; it picks the cache preload branch and goes to
     * TingMainActivity as the "type" extra.
     */
    int contentType = 1;

    public ProgressDialog progressDialog;

    public Thread loadingThread;

    /**
     * Receives message 3 when the upgrade download reaches 100%.
     */
    public final Handler handler = new LoadingHandler(this);

    /**
     * Prepends a string resource to the message; the forced-upgrade dialog uses the result as its
     * title.
     */
    private String getPrefixedMessage(String message) {
        String prefix = getResources().getString(2131296261);
        return prefix + message;
    }

    private void setDownloadProgress(int progress) {
        // Ignores values outside 0..100 and any call made before the dialog exists.
        if (this.progressDialog != null && progress >= 0 && progress <= 100) {
            this.progressDialog.setProgress(progress);
            if (100 == progress) {
                this.handler.sendEmptyMessage(3);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        createShortcut();
        setContentView(R.layout.loading_ting);
        new LoadingTask(this).execute();// 利用AsyncTask加载内容
    }

    @Override
    public void run() {
        try {
            // An interrupt only cuts the wait short; loading continues either way.
            Thread.sleep(1500L);
        } catch (InterruptedException e) {
        }

        // Config must be loaded before TingMainActivity starts, since the contentType read here
        // becomes its "type" extra.
        loadAppConfig();

        initSettings();

        Intent toMain = new Intent(this, TingMainActivity.class);
        toMain.putExtra("type", contentType);
        overridePendingTransition(0, 0);
        this.startActivity(toMain);
        finish();
    }

    /** run() reads the config on a background thread: the toast is shown on the UI thread. */
    private void showConfigError() {
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(LoadingActivity.this, "读取配置文件出错", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void initSettings() {
        new DownloadDao(this).resetTasks();
    }

    /**
     * Reads res/raw/appconfig as JSON into app.cacheMap and ObjectRegistry. On read or
     * parse failure a toast is shown and defaults remain: id "1", type 1, empty title.
     */
    private void loadAppConfig() {
        String appid = "1";
        String googleKey = "";
        String configFileText = "";
        String title = "";

        try {
            int resId = R.raw.appconfig;

            BufferedInputStream inputStream = new BufferedInputStream(
                    getResources().openRawResource(resId));
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

            int c;
            byte buffer[] = new byte[1024];
            // Copies the raw resource in 1 KB chunks until read returns -1; toString decodes with
            // the platform default charset.
            while ((c = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, c);
            }

            configFileText = outputStream.toString();
            inputStream.close();
            outputStream.close();
        } catch (IOException e) {
            // On failure configFileText stays empty, so parsing below is skipped and the defaults
            // are kept.
            showConfigError();
        }

        if (!"".equals(configFileText)) {
            try {
                JSONTokener jsonTokener = new JSONTokener(configFileText);
                JSONObject appConfig = new JSONObject(jsonTokener);
                // getInt and getString throw on a missing key, and values read before the failure
                // are kept. Example: content_type present but id missing keeps the file's type
                // with appid "1".
                contentType = appConfig.getInt("content_type"); // type值
                appid = appConfig.getString("id");
                googleKey = appConfig.getString("googlead_android_key");
                title = appConfig.getString("title");
            } catch (JSONException e) {
                showConfigError();
                title = "";
            }

        }

        app.cacheMap.put("appid", appid);
        app.cacheMap.put("type", contentType);
        ObjectRegistry registry = ObjectRegistry.getInstance();

        // Both branches store the key in app.cacheMap and the registry; a missing or empty key is
        // first replaced by a placeholder. DownloadSoundsActivity reads it from app.cacheMap.
        if (googleKey == null || "".equals(googleKey)) {
            googleKey = "YOUR_ADMOB_PUBLISHER_ID";
            app.cacheMap.put("googlead_key", googleKey);
            registry.put("googlead_key", googleKey);
        } else {
            app.cacheMap.put("googlead_key", googleKey);
            registry.put("googlead_key", googleKey);
        }

        app.cacheMap.put("title", title);
        registry.put("appid", appid);
        registry.put("type", Integer.valueOf(contentType));
        // Preloads saved data for the content type; values other than 1, 2 and 3 preload nothing.
        if (contentType == 1) {
            // 查询数据库
            AnchorDatabase anchorDatabase = new AnchorDatabase(this);
            ListResult result = anchorDatabase.queryAnchors(appid);
            anchorDatabase.close();
            // The anchor list is cached only when it has entries.
            if (result != null && result.list != null && result.list.size() > 0) {
                app.cacheMap.put("anchorList", result);
            }

        } else if (contentType == 2) {
            HomepageCacheStore cacheStore = new HomepageCacheStore(this);
            AlbumItemStore albumStore = new AlbumItemStore(this);
            UserResponse homepage = cacheStore.queryHomepage(appid);
            List albums = albumStore.queryByAppId(appid);
            // The homepage is cached only when it has a nickname and the album list is non-empty.
            if (homepage.nickname != null && albums.size() > 0) {
                homepage.list = albums;
                app.cacheMap.put("homePage", homepage);
            }
            cacheStore.close();
            albumStore.close();
        } else if (contentType == 3) {
            AlbumTrackDao albumDao = new AlbumTrackDao(this);
            SoundInfoDao trackDao = new SoundInfoDao(this);

            AlbumTracks tracks = new AlbumTracks();
            tracks.album = albumDao.queryTrack(appid);

            List sounds = trackDao.loadByAppId(appid);
            // The tracks are cached only when the album has a nickname, and updatedAt is taken
            // from the album's albumId.
            if (tracks.album.nickname != null) {
                tracks.updatedAt = tracks.album.albumId;
                tracks.tracks = sounds;
                app.cacheMap.put("albumTracks", tracks);
            }
            albumDao.close();
            trackDao.close();
        }

    }

    private void createShortcut() {
        SharedPreferences prefs = getSharedPreferences("about_shortIcon", MODE_PRIVATE);
        // The preference flag limits the shortcut broadcast to one send until the preference is
        // cleared; it is set after sending, whatever the launcher does.
        if (prefs.getBoolean("isCreatedShortcut", false)) {
            return;
        }

        Intent shortcut = new Intent(
                "com.android.launcher.action.INSTALL_SHORTCUT");
        Intent startTingIntent = new Intent("android.intent.action.MAIN");
        startTingIntent.addCategory("android.intent.category.LAUNCHER");
        startTingIntent.setComponent(new ComponentName(getPackageName(),
                getPackageName() + ".LoadingActivity"));
        startTingIntent.setClass(this.getApplicationContext(),
                LoadingActivity.class);
        startTingIntent.setAction("android.intent.action.MAIN");
        startTingIntent.addCategory("android.intent.category.LAUNCHER");
        startTingIntent
                .setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        shortcut.putExtra("android.intent.extra.shortcut.INTENT",
                startTingIntent);

        // If the label lookup throws, the shortcut name stays null.
        String title = null;
        try {
            final PackageManager pm = getPackageManager();
            title = pm.getApplicationLabel(
                    pm.getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA)).toString();
        } catch (Exception e) {
        }

        shortcut.putExtra("android.intent.extra.shortcut.NAME", title);
        // The duplicate extra asks the launcher not to add a second copy.
        shortcut.putExtra("duplicate", false);
        Parcelable iconResource = Intent.ShortcutIconResource
                .fromContext(getApplicationContext(), R.drawable.subtingicon_48);
        shortcut.putExtra("android.intent.extra.shortcut.ICON_RESOURCE",
                iconResource);
        sendBroadcast(shortcut);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isCreatedShortcut", true);
        editor.commit();
    }

    private void createDownloadDialog() {

        this.progressDialog = new ProgressDialog(this);
        this.progressDialog
                .setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        this.progressDialog.setTitle("软件升级");
        this.progressDialog.setMessage("正在为您下载最新版本的听海...");
        this.progressDialog.setIndeterminate(false);
        // Determinate and non-cancelable, so the bar shows 0..100 and stays until closed from
        // code.
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
    }

    private void showNewVersionDialog(String newVersion, String url) {
        // The title is the resource prefix plus the version, the same text getPrefixedMessage
        // builds; it and the url go to the download listener.
        String title = getResources().getString(2131296261);
        title = title + newVersion;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String message = "听海" + newVersion + "版已经发布,快去体验新功能吧.";
        builder.setTitle("软件升级")
                .setMessage(message)
                .setPositiveButton("升级新版",
                        new ApkDownloadClickListener(this, title, url))
                .setNegativeButton("下次再说",
                        new RetryLoadingClickListener(this));
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void showForceUpgradeDialog(String newVersion, String url) {
        String title = getPrefixedMessage(newVersion);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Unlike the optional dialog, the negative choice here is an exit listener rather than a
        // retry.
        builder.setTitle("软件升级")
                .setMessage("当前版本太旧了,无法正常使用听海,请升级.")
                .setPositiveButton("好",
                        new UpgradeClickListener(this, title, url))
                .setNegativeButton("退出",
                        new LoadingExitListener(
                                this));
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Static wrappers let other classes reach these private dialog and progress methods.
     */
    public static void showDownloadDialog(LoadingActivity loadActivity) {
        loadActivity.createDownloadDialog();
    }

    public static void onProgressUpdate(LoadingActivity loadActivity, int progress) {
        loadActivity.setDownloadProgress(progress);
    }

    public static void showNewVersionDialogFor(LoadingActivity loadActivity,
            String newVersionDisplay, String newVersionUrl) {
        loadActivity.showNewVersionDialog(newVersionDisplay, newVersionUrl);
    }

    public static void showForceUpgradeDialogFor(LoadingActivity loadActivity,
            String newVersionDisplay, String newVersionUrl) {
        loadActivity.showForceUpgradeDialog(newVersionDisplay, newVersionUrl);
    }

}
