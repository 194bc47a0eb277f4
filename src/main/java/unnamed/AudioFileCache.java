/*
 * A process-wide map from URL string to AudioFile, created lazily under a lock, that
 * AudioFile.open uses to share one instance per URL.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public class AudioFileCache {

    private static volatile AudioFileCache instance;

    private final static Object lock = new Object();

    private ConcurrentHashMap files = null;

    private AudioFileCache() {

        files = new ConcurrentHashMap();
    }

    public static AudioFileCache getInstance() {

        // Every call takes the lock, so the instance is created exactly once; the inner return
        // only shortens the first call.
        synchronized (lock) {

            if (instance == null) {

                instance = new AudioFileCache();

                return instance;
            }

            return instance;
        }
    }

    public AudioFile get(final String key) {

        return (AudioFile) files.get(key);
    }

    /**
     * Keeps any existing entry, whereas put replaces it.
     */
    public void addIfAbsent(final String key, final AudioFile file) {

        files.putIfAbsent(key, file);
    }

    public void clear() {

        files.clear();
    }

    public void put(final String key, final AudioFile file) {

        files.put(key, file);
    }
}
