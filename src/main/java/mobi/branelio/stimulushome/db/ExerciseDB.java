/*
 * Reads and writes rows of the ejercicio table in an encrypted SQLCipher database, converting each
 * row to or from an ExerciseData. Check, update and delete pick a row by the pair of exercise id
 * and function id through WHERE_CLAUSE, while getExerciseDataById and unlockFreeTask match on the
 * exercise id alone. All methods share the one database handle taken at construction. The read
 * methods catch any exception, log it and return whatever they had built by then, while the write
 * methods let exceptions reach the caller.
 */
package mobi.branelio.stimulushome.db;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

import mobi.branelio.stimulushome.models.data.ExerciseData;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class ExerciseDB {

    private static final String TABLE = "ejercicio";
    /**
     * Two placeholders, bound in order to the exercise id and then the function id; every
     * whereArgs array in this class is built in that order.
     */
    private static final String WHERE_CLAUSE = "id_ejercicio=? AND id_funcion=?";
    private final SQLiteDatabase db;

    /**
     * Gets the handle from the shared helper singleton; this class never closes it.
     */
    public ExerciseDB(Context context) {
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        db = dbHelper.getWritableDatabase("<DATABASE_PASSWORD>");
    }

    /**
     * Uses a handle the caller has already opened, skipping the helper.
     */
    public ExerciseDB(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Only the row count is read. When a query error is caught, cont stays 0 and the method
     * returns false, the same answer as for a missing row.
     */
    public boolean check(ExerciseData exerciseData){
        int cont = 0;
        try{
            String[] fields = {"id_ejercicio"};
            String whereArgs[] = {
                    String.valueOf(exerciseData.getIdExercise()),
                    String.valueOf(exerciseData.getIdFunction())
            };
            Cursor c = db.query(TABLE, fields, WHERE_CLAUSE, whereArgs, null, null, null);
            cont = c.getCount();
            c.close();
        }catch (Exception ex) {
            Log.e("Exercise ", ex.getMessage());
        }

        return cont > 0;
    }

    /**
     * Writes all eight columns and returns the row id that the library's insert gives back. No
     * existence test is made here, so the table's own constraints decide what happens to a second
     * row with the same ids.
     */
    public long insert(ExerciseData exerciseData) {
        ContentValues values = new ContentValues();
        values.put("id_ejercicio", exerciseData.getIdExercise());
        values.put("id_funcion", exerciseData.getIdFunction());
        values.put("nombre", exerciseData.getName());
        values.put("descripcion", exerciseData.getDescription());
        values.put("investigacion", exerciseData.getInvestigation());
        values.put("activo", exerciseData.getActive());
        values.put("acceso_completo", exerciseData.getFullAccess());
        values.put("write_reading", exerciseData.getWriteReading());
        return db.insert(TABLE,null,values);
    }

    /**
     * Rewrites the six non-key columns of the row that matches both ids, leaving the ids
     * unchanged. The affected-row count is discarded, so a missing row goes unnoticed.
     */
    public void update(ExerciseData exerciseData){
        ContentValues values = new ContentValues();
        values.put("nombre", exerciseData.getName());
        values.put("descripcion", exerciseData.getDescription());
        values.put("investigacion", exerciseData.getInvestigation());
        values.put("activo", exerciseData.getActive());
        values.put("acceso_completo", exerciseData.getFullAccess());
        values.put("write_reading", exerciseData.getWriteReading());

        String whereArgs[] = {
                String.valueOf(exerciseData.getIdExercise()),
                String.valueOf(exerciseData.getIdFunction())
        };

        db.update(TABLE, values, WHERE_CLAUSE, whereArgs);
    }

    /**
     * Removes rows that match both ids; when nothing matches, nothing happens and nothing is
     * reported.
     */
    public void delete(ExerciseData exerciseData){
        String[] whereArgs = {
                String.valueOf(exerciseData.getIdExercise()),
                String.valueOf(exerciseData.getIdFunction())
        };
        db.delete(TABLE, WHERE_CLAUSE, whereArgs);
    }

    /**
     * With idFunction "0", every active exercise whose acceso_completo is at least the bound value
     * is returned, and that value is "1" when fullAccess is true and "0" otherwise. Any other
     * idFunction ignores fullAccess and returns that function's active exercises. Rows come out
     * with the highest acceso_completo first. The method returns null, not an empty array, when no
     * row matches or the query fails.
     */
    public ExerciseData [] getByCognitiveFunction(String idFunction, boolean fullAccess){
        ExerciseData[] exer = null;
        try{
            String cAccess = fullAccess ? "1" : "0";

            String[] fields = {"id_ejercicio", "id_funcion", "nombre", "descripcion", "investigacion", "activo", "acceso_completo", "write_reading"};
            Cursor c;
            // A null idFunction throws here inside the try, so the method logs the error and
            // returns null.
            if (idFunction.equals("0")) {
                String whereClause = "activo=? AND acceso_completo >= ?";
                String[] whereArgs = { "1", cAccess };
                String orderClause = "acceso_completo desc";
                c = db.query(TABLE, fields, whereClause, whereArgs, null, null, orderClause);
            } else {
                String whereClause = "id_funcion=? AND activo=?";
                String[] whereArgs = { idFunction, "1" };
                String orderClause = "acceso_completo desc";
                c = db.query(TABLE, fields, whereClause, whereArgs, null, null, orderClause);
            }
            int k = 0;
            c.moveToFirst();
            if (c.getCount() > 0) {
                // The array is sized to the row count, so k, which starts at 0, fills each slot
                // once, one per row.
                exer = new ExerciseData[c.getCount()];    // tamaño array excercises
                do {
                    ExerciseData tempExc = new ExerciseData();

                    // Columns are read by position, in the order of fields. A NULL in a numeric
                    // column makes parseInt throw, and because exer has already been allocated,
                    // the caller then gets an array whose remaining slots are null.
                    tempExc.setIdExercise(Integer.parseInt(c.getString(0)));
                    tempExc.setIdFunction(Integer.parseInt(c.getString(1)));
                    tempExc.setName(c.getString(2));
                    tempExc.setDescription(c.getString(3));
                    tempExc.setInvestigation(Integer.parseInt(c.getString(4)));
                    tempExc.setActive(Integer.parseInt(c.getString(5)));
                    tempExc.setFullAccess(Integer.parseInt(c.getString(6)));
                    tempExc.setWriteReading(Integer.parseInt(c.getString(7)));

                    exer[k] = tempExc;
                    k++;
                } while(c.moveToNext());
            }
            c.close();

        } catch (Exception ex) {
            Log.e("getByCognitiveF.()", "Error: " + ex.getMessage());
        }

        return exer;
    }

    /**
     * With idFunction 0, every active exercise is returned whatever its acceso_completo. Otherwise
     * only the active exercises of that function are returned. The list is never null. It is empty
     * when nothing matches, and after an error it holds only the rows read before the failure.
     */
    public ArrayList<ExerciseData> getByCognitiveFunction(int idFunction){
        ArrayList<ExerciseData> exercises = new ArrayList<ExerciseData>();
        try{
            String[] fields = {"id_ejercicio", "id_funcion", "nombre", "descripcion", "investigacion", "activo", "acceso_completo", "write_reading"};
            Cursor c;
            if (idFunction == 0) {
                String whereClause = "activo=?";
                String[] whereArgs = { "1" };
                String orderClause = "acceso_completo desc";
                c = db.query(TABLE, fields, whereClause, whereArgs, null, null, orderClause);
            } else {
                String whereClause = "id_funcion=? AND activo=?";
                String[] whereArgs = { String.valueOf(idFunction), "1" };
                String orderClause = "acceso_completo desc";
                c = db.query(TABLE, fields, whereClause, whereArgs, null, null, orderClause);
            }
            c.moveToFirst();
            if(c.getCount() > 0){
                do{
                    ExerciseData tempExc = new ExerciseData();

                    tempExc.setIdExercise(Integer.parseInt(c.getString(0)));
                    tempExc.setIdFunction(Integer.parseInt(c.getString(1)));
                    tempExc.setName(c.getString(2));
                    tempExc.setDescription(c.getString(3));
                    tempExc.setInvestigation(Integer.parseInt(c.getString(4)));
                    tempExc.setActive(Integer.parseInt(c.getString(5)));
                    tempExc.setFullAccess(Integer.parseInt(c.getString(6)));
                    tempExc.setWriteReading(Integer.parseInt(c.getString(7)));

                    exercises.add(tempExc);

                }while(c.moveToNext());
            }
            c.close();

        }catch(Exception ex){
            Log.e("getByCognitiveF.()", "Error: " + ex.getMessage());
        }

        return exercises;
    }

    /**
     * Matches on the exercise id alone. If several rows share that id under different functions,
     * each pass of the loop overwrites the same object, so the values of the last row win. With no
     * match, a blank ExerciseData holding default fields comes back, which cannot be told apart
     * from an error.
     */
    public ExerciseData getExerciseDataById(int idExercise){
        ExerciseData exercise = new ExerciseData();
        try{
            String[] fields = {"id_ejercicio", "id_funcion", "nombre", "descripcion", "investigacion", "activo", "acceso_completo", "write_reading"};
            String whereClause = "id_ejercicio=?";
            String[] whereArgs = { String.valueOf(idExercise) };

            Cursor c;

            c = db.query(TABLE, fields, whereClause, whereArgs, null, null, null);
            c.moveToFirst();
            if(c.getCount() > 0){
                do{
                    exercise.setIdExercise(Integer.parseInt(c.getString(0)));
                    exercise.setIdFunction(Integer.parseInt(c.getString(1)));
                    exercise.setName(c.getString(2));
                    exercise.setDescription(c.getString(3));
                    exercise.setInvestigation(Integer.parseInt(c.getString(4)));
                    exercise.setActive(Integer.parseInt(c.getString(5)));
                    exercise.setFullAccess(Integer.parseInt(c.getString(6)));
                    exercise.setWriteReading(Integer.parseInt(c.getString(7)));

                }while(c.moveToNext());
            }
            c.close();

        }catch(Exception ex){
            Log.e("getByCognitiveF.()", "Error: " + ex.getMessage());
        }

        return exercise;
    }

    /**
     * Returns active rows with acceso_completo equal to 1. The values are written into the SQL
     * itself, so there are no arguments, and with no ORDER BY the rows come back in whatever order
     * SQLite returns them.
     */
    public ArrayList<ExerciseData> getFreeExercises(){
        ArrayList<ExerciseData> exercises = new ArrayList<ExerciseData>();
        try{
            String[] fields = {"id_ejercicio", "id_funcion", "nombre", "descripcion", "investigacion", "activo", "acceso_completo", "write_reading"};
            String whereClause = "activo= 1 AND acceso_completo= 1 ";
            String[] whereArgs = null;

            Cursor c;

            c = db.query(TABLE, fields, whereClause, whereArgs, null, null, null);
            c.moveToFirst();
            if(c.getCount() > 0){
                do{
                    ExerciseData exercise = new ExerciseData();
                    exercise.setIdExercise(Integer.parseInt(c.getString(0)));
                    exercise.setIdFunction(Integer.parseInt(c.getString(1)));
                    exercise.setName(c.getString(2));
                    exercise.setDescription(c.getString(3));
                    exercise.setInvestigation(Integer.parseInt(c.getString(4)));
                    exercise.setActive(Integer.parseInt(c.getString(5)));
                    exercise.setFullAccess(Integer.parseInt(c.getString(6)));
                    exercise.setWriteReading(Integer.parseInt(c.getString(7)));

                    exercises.add(exercise);
                }while(c.moveToNext());
            }
            c.close();

        }catch(Exception ex){
            Log.e("getByCognitiveF.()", "Error: " + ex.getMessage());
        }

        return exercises;
    }

    /**
     * With no where clause, acceso_completo is set to 0 on every row of the table, not just the
     * free ones.
     */
    public void lockFreeExercises(){
        ContentValues values = new ContentValues();
        values.put("acceso_completo", 0);// acceso bloqueado

        db.update(TABLE, values, null, null);

    }


    /**
     * The id is bound as text and matches every row with that exercise id, across all its
     * functions, setting each of them back to 1.
     */
    public void unlockFreeTask(String idExercise){
        ContentValues values = new ContentValues();
        values.put("acceso_completo", 1);// acceso desbloqueado
        String[] whereArgs = {idExercise};

        db.update(TABLE, values, "id_ejercicio = ?", whereArgs);
    }


    }
