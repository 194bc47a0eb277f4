/*
 * Mutable record for one audio track: metadata from the server, two play URLs at 32k and 64k
 * quality, and download progress fields written by the download code. getDownloadPercent works out
 * a percentage from the byte counts. getPlayPath chooses between a fully downloaded local file and
 * a streaming URL. The other methods are plain getters and setters that check nothing.
 */
package unnamed;

import java.io.File;

public class Track {
    public long albumId;
    public long createdAt;
    public String msg;
    public String playUrl32;
    /**
     * DownloadManager queues the track only when playUrl64 is non-empty, and its MD5 also names
     * the local file.
     */
    public String playUrl64;
    public int playtimes;
    public int ret;
    public String title;
    public long trackId;
    public int status;
    public long duration;
    public String coverSmall;
    public String coverLarge;
    public String audioPath;
    public String downloadDir;

    public int orderNum;
    public long mp3size_32;
    public long mp3size_64;
    public String fileName;
    public String albumTitle;

    /**
     * fileSize is the total in bytes and downloaded is the number of bytes received so far; both
     * feed getDownloadPercent and getPlayPath.
     */
    public long fileSize;
    public long downloaded;

    public int downloadPercent;
    public boolean isPlaying = false;
    /**
     * volatile, so a status written by a download thread is seen by threads that read it.
     */
    public volatile int downloadStatus;

    /**
     * Starts true, and only setNeedRequest changes it.
     */
    public boolean isNeedRequest = true;

    public int _download_id;

    public long getAlbumId() {
        return this.albumId;
    }

    public String getAudioPath() {
        return this.audioPath;
    }

    public String getCoverLarge() {
        return this.coverLarge;
    }

    public String getCoverSmall() {
        return this.coverSmall;
    }

    public long getCreatedAt() {
        return this.createdAt;
    }

    public String getDownloadDir() {
        return this.downloadDir;
    }

    public int getDownloadPercent() {
        // With a positive fileSize the percent is recomputed and stored, multiplying before
        // dividing so small ratios don't truncate to 0: 3,000,000 of 12,000,000 bytes gives
        // 300,000,000 / 12,000,000 = 25. With fileSize 0 the last stored value is returned.
        if (fileSize > 0) downloadPercent = (int) (downloaded * 100L / fileSize);
        return downloadPercent;
    }

    public int getDownloadStatus() {
        return this.downloadStatus;
    }

    public long getDownloaded() {
        return this.downloaded;
    }

    public long getDuration() {
        return this.duration;
    }

    public long getFileSize() {
        return this.fileSize;
    }

    public long getMp3size_32() {
        return this.mp3size_32;
    }

    public long getMp3size_64() {
        return this.mp3size_64;
    }

    public String getMsg() {
        return this.msg;
    }

    public int getOrderNum() {
        return this.orderNum;
    }

    /**
     * Local files are checked only when downloaded has reached a nonzero fileSize. Each file is
     * named downloadDir followed by the MD5 of its URL, so downloadDir must end in a separator. A
     * finished download with neither file present streams the 64k URL. Otherwise quality 1 streams
     * 64k and any other value streams 32k; e.g. 4000 of 5000 bytes with quality 2 returns
     * playUrl32.
     */
    public String getPlayPath(int quality) {
        Logger.debugIf("d_notice", "[getPlayPath]: " + get_download_id() + ", " + getTitle() + ", " + getTrackId()
                + ", " + getDownloadDir() + ", " + getPlayUrl32() + ", " + getPlayUrl64(), true);
        // Fully downloaded: prefer the local 64k file, then the 32k file, else stream
        if (getFileSize() != 0 && getDownloaded() != 0 && getDownloaded() >= getFileSize()) {
            String path64 = getDownloadDir() + AppTools.md5Text(getPlayUrl64());
            String path32 = getDownloadDir() + AppTools.md5Text(getPlayUrl32());
            File file64 = new File(path64);
            File file32 = new File(path32);
            if (file64.exists()) {
                return path64;
            } else if (file32.exists()) {
                return path32;
            } else {
                return getPlayUrl64();
            }
        } else {
            if (1 == quality) {
                return getPlayUrl64();
            } else {
                return getPlayUrl32();
            }
        }
    }

    public String getPlayUrl32() {
        return this.playUrl32;
    }

    public String getPlayUrl64() {
        return this.playUrl64;
    }

    public int getPlaytimes() {
        return this.playtimes;
    }

    public int getRet() {
        return this.ret;
    }

    public String getTitle() {
        return this.title;
    }

    public long getTrackId() {
        return this.trackId;
    }

    public int get_download_id() {
        return this._download_id;
    }

    public boolean isNeedRequest() {
        return this.isNeedRequest;
    }

    public boolean isPlaying() {
        return this.isPlaying;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public void setCoverLarge(String coverLarge) {
        this.coverLarge = coverLarge;
    }

    public void setCoverSmall(String coverSmall) {
        this.coverSmall = coverSmall;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setDownloadDir(String downloadDir) {
        this.downloadDir = downloadDir;
    }

    public void setDownloadPercent(int downloadPercent) {
        this.downloadPercent = downloadPercent;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setDownloaded(long downloaded) {
        this.downloaded = downloaded;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setMp3size_32(long mp3size_32) {
        this.mp3size_32 = mp3size_32;
    }

    public void setMp3size_64(long mp3size_64) {
        this.mp3size_64 = mp3size_64;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNeedRequest(boolean isNeedRequest) {
        this.isNeedRequest = isNeedRequest;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public void setPlayUrl32(String playUrl32) {
        this.playUrl32 = playUrl32;
    }

    public void setPlayUrl64(String playUrl64) {
        this.playUrl64 = playUrl64;
    }

    public void setPlaying(boolean status) {
        this.isPlaying = status;
    }

    public void setPlaytimes(int plays) {
        this.playtimes = plays;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTrackId(long trackId) {
        this.trackId = trackId;
    }

    public void set_download_id(int download_id) {
        this._download_id = download_id;
    }
}
