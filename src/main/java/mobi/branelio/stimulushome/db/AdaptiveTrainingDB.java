/*
 * Reads and writes adaptive training rows, keyed by user, device and exercise, in an encrypted
 * SQLCipher database opened through the shared DatabaseHelper. Local writes take level and trend
 * from SharedPreferences keyed by exercise id and tag each row with a pending flag. getPending
 * collects rows flagged "1", updateChangesById rewrites that flag, and the FromServer methods
 * store server rows with the flag set to "0". The two list readers join against the exercise
 * table, so each exercise gets a value, which defaults to 1 when the user and device have no row
 * for it.
 */
package mobi.branelio.stimulushome.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;

import mobi.branelio.stimulushome.MainActivity;
import mobi.branelio.stimulushome.StimulusHomeApplication;
import mobi.branelio.stimulushome.models.LevelData;
import mobi.branelio.stimulushome.models.data.AdaptiveTrainingData;
import mobi.branelio.stimulushome.utils.DateUtils;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class AdaptiveTrainingDB {
	private final SQLiteDatabase db;
	
	private static final String DB_PASSWORD = "<DB_PASSWORD>";
	/**
	 * Preferences file holding the per-exercise level and trend, under keys adaptativeLevel or
	 * adaptativeTrend followed by the exercise id. It is read with MODE_MULTI_PROCESS.
	 */
	private static final String SHARED_PREFERENCES = "SharedPreferencesCocos2dX";
	private static final String SYNC_AUTHORITY = StimulusHomeApplication.AUTHORITY;
	
	private static final String EXERCISE_TABLE = "ejercicio";
	private static final String COLUMN_USER_ID = "id_usuario";
	private static final String COLUMN_DEVICE_ID = "id_dispositivo";
	private static final String COLUMN_EXERCISE_ID = "id_ejercicio";
	private static final String COLUMN_EXECUTION_LEVEL = "nivel_ejercicio";
	private static final String COLUMN_ADAPTIVE_TENDENCY = "tendencia";
	private static final String COLUMN_DATE = "fecha";
	private static final String COLUMN_PENDING_SYNC = "pendiente";
	private static final String COLUMN_COGNITIVE_FUNCTION_ID = "id_funcion";
	private static final String COLUMN_NAME = "nombre";
	
	private static final String TABLE = "entrenamiento_adaptativo";
	/**
	 * Matches one row by user, device and exercise. Every caller passes whereArgs in exactly this
	 * order.
	 */
	private static final String WHERE_CLAUSE =
			COLUMN_USER_ID+" = ? "+
	        " AND " + COLUMN_DEVICE_ID + " = ? "+
	        " AND " +COLUMN_EXERCISE_ID + " = ? " ;
	
	
	
	private Context mContext;
	
	
	

	/**
	 * The database is opened writable once, here. The context is kept for the SharedPreferences
	 * reads and for DateUtils.getDate.
	 */
	public AdaptiveTrainingDB(Context context) {
		this.mContext = context;
		DatabaseHelper helper = DatabaseHelper.getInstance(context);
		db = helper.getWritableDatabase(DB_PASSWORD);
	}
	
	
	/**
	 * Ids and date come from aExerciseData, but level and trend come from SharedPreferences, each
	 * defaulting to 1 when the key is absent. For exercise id 7, the keys read are
	 * adaptativeLevel7 and adaptativeTrend7. Returns the new row id, or -1 when the insert fails;
	 * getExerciseLevelTrend checks for -1 before requesting a sync.
	 */
	public long insertExerciseData(AdaptiveTrainingData aExerciseData, String aPendienteSincronizacion) {
    	ContentValues values = new ContentValues();
		
	int executionLevel = mContext.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS).
    			    getInt("adaptativeLevel" + String.valueOf(aExerciseData.getIdEjercicio()), 1);
	int adaptiveTendency = mContext.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS).
			getInt("adaptativeTrend" +String.valueOf(aExerciseData.getIdEjercicio()), 1);
    	

	
		values.put(COLUMN_USER_ID, aExerciseData.getIdUsuario());
		values.put(COLUMN_DEVICE_ID, aExerciseData.getIdDispositivo());
		values.put(COLUMN_EXERCISE_ID, aExerciseData.getIdEjercicio());
		values.put(COLUMN_EXECUTION_LEVEL, executionLevel);
		values.put(COLUMN_ADAPTIVE_TENDENCY, adaptiveTendency);
		values.put(COLUMN_DATE, aExerciseData.getFecha());
		values.put(COLUMN_PENDING_SYNC, aPendienteSincronizacion);

		return db.insert(TABLE, null, values);
    }
    
    /**
     * Level and trend are read from SharedPreferences as in insertExerciseData, and the date is
     * the current DateUtils value rather than the date in aExerciseData. Returns the number of
     * rows changed, so 0 means no matching row existed; nothing is inserted in that case.
     */
    public int updateExerciseData(AdaptiveTrainingData aExerciseData, String aPendingSync) {
    	ContentValues values = new ContentValues();
		
    	int executionLevel = mContext.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS).
    	getInt("adaptativeLevel" +String.valueOf(aExerciseData.getIdEjercicio()), 1);
		int adaptiveTendency = mContext.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_MULTI_PROCESS).
				getInt("adaptativeTrend" +String.valueOf(aExerciseData.getIdEjercicio()), 1);

		
		values.put(COLUMN_EXECUTION_LEVEL, executionLevel);
		values.put(COLUMN_ADAPTIVE_TENDENCY, adaptiveTendency);
		values.put(COLUMN_DATE, DateUtils.getDate(mContext));
		values.put(COLUMN_PENDING_SYNC, aPendingSync);
		
		String[] whereArgs = new String[] {String.valueOf(aExerciseData.getIdUsuario()), String.valueOf(aExerciseData.getIdDispositivo()), String.valueOf(aExerciseData.getIdEjercicio())};

		return db.update(TABLE, values, WHERE_CLAUSE, whereArgs);
    }
    
    
    /**
     * Index 0 of the result holds -1, and each later entry is one exercise from the exercise
     * table, in the order GROUP BY returns them. Returns null when the query fails or the exercise
     * table is empty.
     */
    public int[] getAdaptiveLevelList(int userId, int deviceId)
    {

    	ArrayList<Integer> listadoNiveles = new ArrayList<Integer>();
    	int[] niveles = null;
    	try {
    		// The LEFT JOIN keeps exercises that have no row for this user and device, and IFNULL
    		// gives them level 1. avg merges duplicate rows and the cast truncates: levels 2 and 3
    		// average to 2.5 and become 2.
    		String query = "SELECT ex." + COLUMN_EXERCISE_ID +",  cast(avg(IFNULL (ea." + COLUMN_EXECUTION_LEVEL +",1)) as int) nivel " +
    		" FROM "+ EXERCISE_TABLE +" ex LEFT JOIN (SELECT " + COLUMN_EXERCISE_ID +", " + COLUMN_EXECUTION_LEVEL +
    		"  FROM "+ TABLE + "  WHERE " + COLUMN_USER_ID + " = "+ userId +
    		"  AND " + COLUMN_DEVICE_ID + " =  "+ deviceId +") ea " +
    				" ON (ex." + COLUMN_EXERCISE_ID+" = ea." + COLUMN_EXERCISE_ID+") GROUP BY ex. " + COLUMN_EXERCISE_ID; 
    				
    			final Cursor cursor = db.rawQuery(query, null);
    		cursor.moveToFirst();
    		if (cursor.getCount() > 0) {
    			// -1 occupies index 0 before the per-exercise values are appended.
    			listadoNiveles.add(-1); 
    			do {
    				listadoNiveles.add(cursor.getInt(1));
    			} while (cursor.moveToNext());
    		}

    		cursor.close();
    	} catch (Exception e) {
    		Log.e("Adaptive Training ", "Error: " + e.getMessage());
    	}
    	
    	
    	
    	if(listadoNiveles.size() > 0)
    	{
    		niveles = new int[listadoNiveles.size()];
    		
    		for (int i = 0; i < niveles.length; i++) {
    			niveles[i] = listadoNiveles.get(i);
			}
    	}

    	return niveles;
    }
    
    
    /**
     * Same layout and null result as getAdaptiveLevelList, but for trend, with missing rows
     * defaulting to 1. There is no avg here, so when several rows share an exercise, SQLite's
     * GROUP BY returns the trend from one of them.
     */
    public int[] getAdaptiveTrendList(int userId, int deviceId)
    {
    	
    	ArrayList<Integer> listadoTendencias = new ArrayList<Integer>();
    	int[] tendencias = null;
    	try {
    		
    		String query = "SELECT ex." + COLUMN_EXERCISE_ID +",  IFNULL (ea." + COLUMN_ADAPTIVE_TENDENCY +",1) nivel " +
    		" FROM "+ EXERCISE_TABLE +" ex LEFT JOIN (SELECT " + COLUMN_EXERCISE_ID +", " + COLUMN_ADAPTIVE_TENDENCY +
    		"  FROM " +TABLE + "  WHERE " + COLUMN_USER_ID + " = "+ userId +
    		"  AND " + COLUMN_DEVICE_ID + " =  "+ deviceId +") ea " +
    		" ON (ex." + COLUMN_EXERCISE_ID+" = ea." + COLUMN_EXERCISE_ID+") GROUP BY ex." + COLUMN_EXERCISE_ID; 
    		
    		
    		
    		final Cursor cursor = db.rawQuery(query, null);
    		cursor.moveToFirst();
    		if (cursor.getCount() > 0) {
    			listadoTendencias.add(-1);
    			do {
    				listadoTendencias.add(cursor.getInt(1));
    			} while (cursor.moveToNext());
    		}

    		cursor.close();
    	} catch (Exception e) {
    		Log.e("Adaptive Training ", "Error: " + e.getMessage());
    	}
    	
    	if(listadoTendencias.size() > 0)
    	{
    		tendencias = new int[listadoTendencias.size()];
    		
    		for (int i = 0; i < tendencias.length; i++) {
    			tendencias[i] = listadoTendencias.get(i);
			}
    	}

    	return tendencias;
    }
    
    
    /**
     * Result used when no row is found or the query fails: level 1, trend 0.
     */
    private class LevelTrend {
    	public int level, trend;
    	
    	public LevelTrend()
    	{
    		level = 1;
    		trend = 0;
    	}
    }
    
    /**
     * Returns the stored level and trend for one exercise. When no row exists, it inserts one with
     * pending flag "1" and, if the insert succeeds, requests a manual sync for
     * MainActivity.mAccount. The gameLevel and trend 0 set on aData are not what gets stored,
     * because insertExerciseData writes the SharedPreferences values. In that branch the returned
     * object keeps the defaults 1 and 0.
     */
    @SuppressWarnings("unused")
	private LevelTrend getExerciseLevelTrend(int userId,
      	          int deviceId, int exerciseId, int gameLevel) {

    	      LevelTrend levelTrend = new LevelTrend();
    	      try {
    	        final String[] columns = { COLUMN_EXECUTION_LEVEL,
    	            COLUMN_ADAPTIVE_TENDENCY };

    	        final String[] whereArgs = new String[] {
    	            String.valueOf(userId), String.valueOf(deviceId),
    	            String.valueOf(exerciseId) };

    	        final Cursor cursor = db.query(TABLE, columns, WHERE_CLAUSE,
    	            whereArgs, null, null, null);
    	        cursor.moveToFirst();

    	        if (cursor.getCount() > 0) {
    	          levelTrend.level = cursor.getInt(0);
    	          levelTrend.trend = cursor.getInt(1);
    	        } else {
    	          AdaptiveTrainingData aData = new AdaptiveTrainingData();
    	          aData.setIdUsuario(userId);
    	          aData.setIdDispositivo(deviceId);
    	          aData.setIdEjercicio(exerciseId);
    	          aData.setNivelEjercicio(gameLevel);
    	          aData.setTendencia(0);
    	          aData.setFecha(DateUtils.getDate(mContext));
    	          aData.setPendienteSincronizacion(1);

    	          if (insertExerciseData(aData, "1") != -1) {
    	            Bundle settingsBundle = new Bundle();
    	            settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL,
    	                true);
    	            ContentResolver.requestSync(MainActivity.mAccount,
    	                SYNC_AUTHORITY, settingsBundle);
    	          }
    	        }

    	        cursor.close();
    	      } catch (Exception e) {
    	        Log.e("Adaptive training ", "Error: " + e.getMessage());
    	      }

    	      return levelTrend;
    	    }
    
    
    /**
     * stamp is parsed before the try block, so a non-numeric stamp throws NumberFormatException to
     * the caller. A failing update is logged.
     */
    public void updateChangesById(String idUsuario, String deviceid, String ejercicioId, String stamp)
    {
   	 ContentValues values = new ContentValues();
   	 values.put(COLUMN_PENDING_SYNC, Integer.parseInt(stamp));
   	
   	 try {
			// Matching rows receive the parsed stamp as their pending flag. For example, stamp "0"
			// clears the flag, so getPending no longer returns the row.
			db.update(AdaptiveTrainingDB.TABLE, values, COLUMN_USER_ID + "=? AND " + COLUMN_DEVICE_ID + "=? AND "+COLUMN_EXERCISE_ID +"=?", new String[]{idUsuario,deviceid,ejercicioId});
		} catch (Exception e) {
			Log.e("AdaptiveTraining", "Error: " + e.getMessage());
		}
   }
    
    
    /**
     * Null entries are skipped. Each remaining entry updates the row that already exists for its
     * user, device and exercise, or is inserted otherwise. Both paths set the pending flag to 0.
     */
    public void insertAdaptiveTrainingListFromServer(ArrayList<AdaptiveTrainingData> adaptiveList)
    {
   	 db.beginTransaction();
   	 
   	 for (int i = 0; i < adaptiveList.size(); i++) {
        AdaptiveTrainingData adaptiveTraining = adaptiveList.get(i);
      
        if(adaptiveTraining != null)
     		{
     			if (checkAdaptiveDataFromServer(adaptiveTraining)) {
     				updateAdaptiveTrainingFromServer(adaptiveTraining);
     			} else {
     				insertAdaptiveTrainingFromServer(adaptiveTraining);
     			}
     		}
   	 }
   	 
   	 db.setTransactionSuccessful();
   	 db.endTransaction();
    }
    
    

    /**
     * True when at least one row matches user, device and exercise. A query failure is logged and
     * reads as false, which sends the caller down the insert path.
     */
    public boolean checkAdaptiveDataFromServer(AdaptiveTrainingData result) {
  	  int count = 0;
  	  try {

  	    final String[] columns = { COLUMN_USER_ID};
  	    final String[] whereArgs = {
  	    		String.valueOf(result.getIdUsuario()),
  	    		String.valueOf(result.getIdDispositivo()),
  	    		String.valueOf(result.getIdEjercicio())  };
  	    final Cursor cursor = db.query(TABLE, columns,
  	        WHERE_CLAUSE, whereArgs, null, null, null);
  	    count = cursor.getCount();

  	    cursor.close();
  	  } catch (Exception e) {
  	    Log.e("AdaptiveTraining ", "Error: " + e.getMessage());
  	  }

  	  return count > 0;
  	}   
    
    
    /**
     * Overwrites level, trend and date with the server values and clears the pending flag, so
     * getPending no longer picks the row up.
     */
    public void updateAdaptiveTrainingFromServer(AdaptiveTrainingData data) {
	    final ContentValues values = new ContentValues();
	   	values.put(COLUMN_EXECUTION_LEVEL, data.getNivelEjercicio());
	    values.put(COLUMN_ADAPTIVE_TENDENCY, data.getTendencia());
	    values.put(COLUMN_DATE, data.getFecha());
	    values.put(COLUMN_PENDING_SYNC, "0");

	    final String[] whereArgs = new String[] {
	    		String.valueOf(data.getIdUsuario()),
	    		String.valueOf(data.getIdDispositivo()),
	    		String.valueOf(data.getIdEjercicio())};

	    db.update(TABLE, values, WHERE_CLAUSE, whereArgs);
   }
    
    /**
     * The row is stored already marked as synced (pending 0), and the insert result is not
     * checked.
     */
    public void insertAdaptiveTrainingFromServer(AdaptiveTrainingData data) {
      	ContentValues values = new ContentValues();

    	values.put(COLUMN_USER_ID, data.getIdUsuario());
    	values.put(COLUMN_DEVICE_ID, data.getIdDispositivo());
    	values.put(COLUMN_EXERCISE_ID, data.getIdEjercicio());
    	values.put(COLUMN_EXECUTION_LEVEL, data.getNivelEjercicio());
    	values.put(COLUMN_ADAPTIVE_TENDENCY, data.getTendencia());
    	values.put(COLUMN_DATE, data.getFecha());
    	values.put(COLUMN_PENDING_SYNC, "0");
    	
    	db.insert(TABLE, null, values);
    	
    }
    
    /**
     * Collects the user and device's rows whose pending flag equals "1", returning null when there
     * are none or the query fails. The date column is not selected, so the returned objects carry
     * no date.
     */
    public AdaptiveTrainingData[] getPending(String userId, String deviceId) {

  	  AdaptiveTrainingData[] results = null;

  	  try {

  	    final String[] columns = { COLUMN_USER_ID, COLUMN_DEVICE_ID, COLUMN_EXERCISE_ID, COLUMN_EXECUTION_LEVEL, 
  	    		COLUMN_ADAPTIVE_TENDENCY, COLUMN_PENDING_SYNC };
  	    final String[] whereArgs = {"1", userId, deviceId };

  	    final Cursor cursor = db.query(TABLE, columns,
  	        "pendiente =? AND id_usuario =? AND id_dispositivo =? ", whereArgs, null, null, null);

  	    cursor.moveToFirst();

  	    // The array is sized before the loop. If a parseInt throws partway through, the error is
  	    // logged and the array is returned with the remaining slots null.
  	    if (cursor.getCount() > 0) {
  	    	results = new AdaptiveTrainingData[cursor.getCount()];
  	      
  	      int i = 0;

  	      	do {
  	      		final AdaptiveTrainingData aData = new AdaptiveTrainingData();

  	      		// Each column is read as text and parsed, so a null or non-numeric value throws
  	      		// NumberFormatException into the catch.
  	      		aData.setIdUsuario(Integer.parseInt(cursor.getString(0)));
  	      		aData.setIdDispositivo(Integer.parseInt(cursor.getString(1)));
  	      		aData.setIdEjercicio(Integer.parseInt(cursor.getString(2)));
  	      		aData.setNivelEjercicio(Integer.parseInt(cursor.getString(3)));
  	      		aData.setTendencia(Integer.parseInt(cursor.getString(4)));
  	      		aData.setPendienteSincronizacion(Integer.parseInt(cursor.getString(5)));

  	      		results[i++] = aData;

  	      } while (cursor.moveToNext());
  	      
  	    }

  	    cursor.close();
  	  } catch (Exception e) {
  	    Log.e("Read All Pendings", "Error: " + e.getMessage());
  	  }

  	  return results;

  	}
    
    /**
     * Returns one LevelData per stored row for the user and device, joined to its exercise. The
     * INNER JOIN drops rows whose exercise id is not in the exercise table, and an empty list
     * comes back when nothing matches. Unlike the other readers, this method does not catch
     * exceptions.
     */
    public ArrayList<LevelData> getLevelData(int userId, int deviceId)
    {
    	final ArrayList<LevelData> levelDataList = new ArrayList<LevelData>();
    	final String[] params = new String[] {String.valueOf(userId), String.valueOf(deviceId)};
    	String query = "SELECT "
			+"ea."+ COLUMN_EXERCISE_ID 
			+" ,ea."+ COLUMN_EXECUTION_LEVEL 
			+" ,e."+ COLUMN_COGNITIVE_FUNCTION_ID 
			+" ,e."+ COLUMN_NAME
			+" FROM "+ TABLE + " ea"
			+" INNER JOIN "+ EXERCISE_TABLE + " e"
			+" ON e."+ COLUMN_EXERCISE_ID + " = ea."+ COLUMN_EXERCISE_ID
			+" WHERE " + COLUMN_USER_ID + " = ? " 
			+" AND " + COLUMN_DEVICE_ID + " = ? ";
    			

		Log.v("query", query);
		Cursor cursor = db.rawQuery(query, params);

		if (cursor.moveToFirst()) {
			do {
				LevelData levelData = new LevelData();
				levelData.setExerciseId(cursor.getInt(0));
				levelData.setLevel(cursor.getInt(1));
				levelData.setFunctionId(cursor.getInt(2));
				levelData.setExerciseKey(cursor.getString(3));
				levelDataList.add(levelData);
			} while (cursor.moveToNext());
		}
		cursor.close();
		
    	return levelDataList;
    }
    
}
