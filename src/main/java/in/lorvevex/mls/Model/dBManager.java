/*
 * Wraps DatabaseHandler setup: open creates the handler and a writable database and returns this
 * for chaining. close uses that handler, so calling it before open throws NullPointerException.
 */
package in.lorvevex.mls.Model;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import in.lorvevex.mls.Handler.DatabaseHandler;

public class dBManager {
    private final Context context;
    private DatabaseHandler handler;
    private SQLiteDatabase database;

    public dBManager(Context c) {
        context = c;
    }
    public dBManager open() throws SQLException {
        handler = new DatabaseHandler(context);
        database = handler.getWritableDatabase();
        return this;
    }
    public void close() {
        handler.close();
    }


}
