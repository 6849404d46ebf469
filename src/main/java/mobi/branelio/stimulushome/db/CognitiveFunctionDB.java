/*
 * Stores cognitive function rows (id and description) in the encrypted database and reads them
 * back. check, insert, update and delete each address a single id through WHERE_CLAUSE, so a
 * caller syncing one row calls check first and then insert or update. get treats each stored
 * description as a string resource name and builds a display list that starts with an all-areas
 * entry with id 0.
 */
package mobi.branelio.stimulushome.db;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

import mobi.branelio.stimulushome.R;
import mobi.branelio.stimulushome.models.CognitiveFunctionItem;
import mobi.branelio.stimulushome.models.data.CognitiveFunctionData;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class CognitiveFunctionDB {
	private final SQLiteDatabase db;
	
	private static final String DB_PASSWORD = "<DB_PASSWORD>";
	private static final String COLUMN_ID = "id_funcion";
	private static final String COLUMN_DESCRIPTION = "descripcion";
	
	private static final String TABLE = "funcion_cognitiva";
	private static final String WHERE_CLAUSE = "id_funcion=?";
	
	
	public CognitiveFunctionDB(Context context) {
		DatabaseHelper helper = DatabaseHelper.getInstance(context);
		db = helper.getWritableDatabase(DB_PASSWORD);
	}
	
	/**
	 * True when a row with this id exists. Query errors are logged and return false.
	 */
	public boolean check(CognitiveFunctionData data) {
    	  int count = 0;
    	  
    	  try {
    	    final String[] columns = { COLUMN_ID };
    	    final String[] whereArgs = { String.valueOf(data.getIdCognitiveFunction()) };
    	    final Cursor cursor = db.query(TABLE, columns, WHERE_CLAUSE, whereArgs, null, null, null);
    	    
    	    count = cursor.getCount();
    	    
    	    cursor.close();
    	  } catch (Exception e) {
    	    Log.e("check()", "Error: " + e.getMessage());
    	  }
    	  
    	  return count > 0;
    }
    
    public void insert(CognitiveFunctionData data) {
    	  final ContentValues values = new ContentValues();
    	  
    	  values.put(COLUMN_ID, data.getIdCognitiveFunction());
    	  values.put(COLUMN_DESCRIPTION, data.getDescription());
    	  
    	  db.insert(TABLE, null, values);
    }
    
    /**
     * Only the description changes; the id serves as the match key.
     */
    public void update(CognitiveFunctionData data) {
    	  final ContentValues values = new ContentValues();
    	  
    	  values.put(COLUMN_DESCRIPTION, data.getDescription());
    	  
    	  final String[] whereArgs = { String.valueOf(data.getIdCognitiveFunction()) };
    	  
    	  db.update(TABLE, values, WHERE_CLAUSE, whereArgs);
    }
    
    public void delete(CognitiveFunctionData data) {
    	  final String[] whereArgs = { String.valueOf(data.getIdCognitiveFunction()) };
    	  
    	  db.delete(TABLE, WHERE_CLAUSE, whereArgs);
    }
    
    /**
     * Each description is looked up as a string resource name. getIdentifier returns 0 for an
     * unknown name, getString then throws, and the catch returns the list built up to that point.
     * The all-areas entry is added only when the table has rows, so an empty table yields an empty
     * list.
     */
    public ArrayList<CognitiveFunctionItem> get(Context context) {
  	  ArrayList<CognitiveFunctionItem> cognitiveFunctionList = new ArrayList<CognitiveFunctionItem>();
  	  
  	  try {
  		  final String sql = "SELECT DISTINCT "
  			+"cf."+ COLUMN_ID +", "
  		  	+ "cf."+ COLUMN_DESCRIPTION +" "
  			+"FROM "+ TABLE +" cf";  		
  		  final Cursor cursor = db.rawQuery(sql, null);
  		  
  		  cursor.moveToFirst();
  		  
  		  if (cursor.getCount() > 0) {
  			  cognitiveFunctionList.add(new CognitiveFunctionItem(0,context.getResources().getString(R.string.todas_las_areas)));
  			  
  			  do {
    	    	int id = context.getResources().getIdentifier(cursor.getString(1), "string", context.getPackageName());
  				cognitiveFunctionList.add(new CognitiveFunctionItem(Integer.parseInt(cursor.getString(0)), context.getResources().getString(id)));
  			  } while (cursor.moveToNext());
  		  }
  		  
  		  cursor.close();
  	  } catch (Exception e) {
  	    Log.e("ReadAll", "Error: " + e.getMessage());
  	  }
  	  
  	  return cognitiveFunctionList;
    }
    
    /**
     * Always returns a new CognitiveFunctionData. When no row matches, its fields stay as the
     * default constructor set them; when several match, the values of the last row read remain.
     */
    public CognitiveFunctionData getById(int functionId) {
  	  CognitiveFunctionData cData = new CognitiveFunctionData();
  	  
  	  try {
  		  final String sql = "SELECT "
  			+"cf."+ COLUMN_ID 
  		  	+", cf."+ COLUMN_DESCRIPTION 
  			+" FROM "+ TABLE +" cf "
  			+"WHERE "+ COLUMN_ID + " = "+ String.valueOf(functionId);
  		  
  		  final Cursor cursor = db.rawQuery(sql, null);
  		  
  		  cursor.moveToFirst();
  		  
  		  if (cursor.getCount() > 0) {
  			  do {
  				cData.setIdCognitiveFunction(Integer.parseInt(cursor.getString(0)));
  				cData.setDescription(cursor.getString(1));
  			  } while (cursor.moveToNext());
  		  }
  		  
  		  cursor.close();
  	  } catch (Exception e) {
  	    Log.e("getById", "Error: " + e.getMessage());
  	  }
  	  
  	  return cData;
    }
    
    
}
