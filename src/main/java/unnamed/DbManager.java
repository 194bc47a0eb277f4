/*
 * Holds one process-wide SQLiteDatabase and closes it on demand, resetting the open counter to
 * zero.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.atomic.AtomicInteger;

public class DbManager {

    private static volatile SQLiteDatabase database;
    private static Object lock = new Object();
    private static AtomicInteger openCount = new AtomicInteger(0);

    public static void close() {
        // The unlocked test skips the lock when nothing is open, and the re-test under the lock
        // stops two threads from both closing. Being volatile makes the nulled field visible to
        // other threads.
        if (null != database && database.isOpen()) {
            synchronized (lock) {
                if (database != null && database.isOpen()) {
                    database.close();
                    database = null;
                    openCount.set(0);
                }
            }
        }
    }
}
