package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The one helper behind every DAO. getInstance counts a user, release gives one up, and
 * closeInstance gives one up and closes the database once nobody holds it; the helper opens it
 * again on the next use.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static DatabaseHelper instance;
	private static int users = 0;

	private DatabaseHelper(Context context) {
		// Version 1. onUpgrade runs the same table creation as onCreate.
		super(context, "subting.db", null, 1);
	}

	public static synchronized void init(Context context) {
		if (instance == null) {
			// The application context is kept, so the static instance holds no activity.
			instance = new DatabaseHelper(context.getApplicationContext());
		}
	}

	public static synchronized DatabaseHelper getInstance(Context context) {
		init(context);
		// Each getInstance must be matched by one release or closeInstance, or the count never
		// reaches zero and the database is never closed.
		users++;
		return instance;
	}

	public static synchronized void release() {
		// Extra releases leave the count at zero rather than negative.
		if (users > 0) {
			users--;
		}
	}

	public static synchronized void closeInstance() {
		release();
		if (users == 0 && instance != null) {
			instance.close();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		DatabaseTableCreator.createAllTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		DatabaseTableCreator.createAllTables(db);
	}
}
