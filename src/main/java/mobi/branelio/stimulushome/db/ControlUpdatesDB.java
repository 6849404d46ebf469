/*
 * Reads and writes one stored date string per operation key in the control_actualizaciones table.
 * It uses a writable database obtained from DatabaseHelper when the object is built.
 * insertOrUpdate calls check to choose between updating the existing row and inserting a new one,
 * and get reads the date back, falling back to a fixed default string.
 */
package mobi.branelio.stimulushome.db;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class ControlUpdatesDB {
    // Database fields
    private static final String TABLE = ConstantsDB.CONTROL_ACTUALIZACIONES;
    private static final String WHERE_CLAUSE = ConstantsDB.CONTROL_ACTUALIZACIONES_OPERACION + " = ?";

    private final SQLiteDatabase db;

    public ControlUpdatesDB(Context context) {
        db = DatabaseHelper.getInstance(context).getWritableDatabase(
                "DB_PASSWORD_PLACEHOLDER");
    }

    /**
     * Counts the matching rows. If the query throws, the error is logged and false is returned, so
     * insertOrUpdate then takes the insert path.
     */
    public boolean check(int type) {
        int count = 0;
        try {
            String[] columns = new String[] { ConstantsDB.CONTROL_ACTUALIZACIONES_OPERACION };
            String whereArgs[] = new String[] {String.valueOf(type)};
            // Query
            Cursor cursor = db.query(TABLE, columns, WHERE_CLAUSE, whereArgs, null,
                    null, null);
            count = cursor.getCount();
            cursor.close();
        }catch (Exception e){
            Log.e("Control actualizaciones", "Error: " + e.getMessage());
        }
        // Return true if at least one row exists for the operation
        return count>0;

    }

    /**
     * The update rewrites the date on every row whose operacion equals type; the insert stores
     * type as an int value.
     */
    public void insertOrUpdate(int type, String fecha) {
        if(check(type)) {
            ContentValues values = new ContentValues();
            values.put(ConstantsDB.CONTROL_ACTUALIZACIONES_FECHA, fecha);
            db.update(TABLE, values, WHERE_CLAUSE, new String[] {String.valueOf(type)});
        } else {
            ContentValues values = new ContentValues();
            values.put(ConstantsDB.CONTROL_ACTUALIZACIONES_OPERACION, type);
            values.put(ConstantsDB.CONTROL_ACTUALIZACIONES_FECHA, fecha);
            db.insert(TABLE, null, values);
        }
    }

    public String get(int type) {
        String fecha = "20140101000000";
        try{
            String[] columns = new String[] { ConstantsDB.CONTROL_ACTUALIZACIONES_FECHA
            };
            String whereArgs[] = new String[] {String.valueOf(type)};
            // Query
            Cursor cursor = db.query(TABLE, columns, WHERE_CLAUSE, whereArgs, null,
                    null, null);
            // When no row matches, or the query throws, the fixed default string is returned
            // instead of null.
            cursor.moveToFirst();
            if(cursor.getCount()>0)
                fecha = cursor.getString(0);
            cursor.close();
        }catch(Exception e){
            Log.e("readControlActual.", e.getMessage());
            fecha = "20140101000000";
        }
        return fecha;
    }
}
