/*
 * Keeps the local account table cuenta_usuario, one row per mail, in the SQLCipher database
 * obtained from DatabaseHelper, and answers login and sync questions about it. check, getPassById
 * and logout tell whether an account exists, which password it stores and whether its logout flag
 * is set. insert, update, updateSession and the end-date methods write that row. emptyTables asks
 * checkUserAccountCount how many accounts are stored, and that count decides whether all non-guest
 * data is wiped or only one user's rows. checkPendingData adds up private per-table counts of rows
 * flagged pendiente = 1 to tell whether unsent data remains.
 */
package mobi.branelio.stimulushome.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import mobi.branelio.stimulushome.MainActivity;
import mobi.branelio.stimulushome.models.data.UserAccountData;
import mobi.branelio.stimulushome.models.gcm.UserLicense;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class UserAccountDB
{
	/**
	 * Every method in this class runs its SQL through this handle, which is opened for writing in
	 * the constructor.
	 */
	private final SQLiteDatabase				db;
	private static final String					TABLE			= "cuenta_usuario";
	/**
	 * Binds the mail as a parameter, so each lookup by account passes the mail as its only
	 * argument.
	 */
	private static final String					WHERE_CLAUSE	= "mail = ?";
	/**
	 * Kept only so updateEndDate(String) can read the shared preferences.
	 */
	private Context context;
	
	/**
	 * emptyTables appends a table name and an optional WHERE clause to this prefix.
	 */
	private static final String				EMPTY_TABLE = "DELETE FROM ";

	public UserAccountDB(Context context)
	{
		this.context = context;
		db = DatabaseHelper.getInstance(context).getWritableDatabase("DB_PASSPHRASE_PLACEHOLDER");
	}
	
	/**
	 * Returns true when at least one row has this mail. If enabledToLogin is true, it also
	 * requires that the row is not logged out. Errors are logged and give false.
	 */
	public boolean check(String mail, boolean enabledToLogin)
	{
		boolean encontrado = false;
		Cursor cursor = null;
		String[] campos = new String[] {
			"mail",
		};
		String[] args = new String[] {
			mail,
		};
		try
		{
			if (enabledToLogin)
			{
				// In SQL a NULL logout fails the != 1 test, so only rows with a non-null logout
				// other than 1 match. insert always writes 0.
				cursor = db.query(TABLE, campos, WHERE_CLAUSE + " AND logout != 1", args, null, null, null);
			}
			else
			{
				cursor = db.query(TABLE, campos, WHERE_CLAUSE, args, null, null, null);
			}
		
			encontrado = (cursor.getCount() > 0);
			
			cursor.close();
			// Nulling the reference stops the finally block from closing the cursor a second time.
			cursor = null;
		}
		catch(Exception e)
		{
			Log.e("UserAccountDB(check)", "Error: " + e.getMessage());
		}
		finally
		{
			if (cursor != null) cursor.close();
		}
		
		return encontrado;
	}	
	
	/**
	 * Writes a new account with logout 0, so check(mail, true) finds it at once. Errors are logged
	 * and not passed on to the caller.
	 */
	public void insert(UserAccountData userAccountData, String password)
	{
		try
		{
			ContentValues nuevoRegistro = new ContentValues();
			nuevoRegistro.put("mail", userAccountData.getIdUser());
			nuevoRegistro.put("pass", password);
			nuevoRegistro.put("fec_alta", userAccountData.getSignUpDate());
			nuevoRegistro.put("fec_ult_suscripcion", userAccountData.getLastSuscriptionDate());
			nuevoRegistro.put("fec_caducidad", userAccountData.getExpiredDate());
			nuevoRegistro.put("logout", 0);
			nuevoRegistro.put("id_dispositivo", userAccountData.getIdDevice());
			db.insert(TABLE, null, nuevoRegistro);
		}
		catch(Exception e)
		{
			Log.e("UserAccountDB", "Error: " + e.getMessage());
		}
	}	
	
	/**
	 * Rewrites the three date columns of the row whose mail is getIdUser(). The logout flag and
	 * the device id are left unchanged.
	 */
	public void update(UserAccountData userAccountData)
	{
		try
		{
			String[] args = new String[] {
				userAccountData.getIdUser(),
			};
			ContentValues valores = new ContentValues();
			valores.put("fec_alta", userAccountData.getSignUpDate());
			valores.put("fec_caducidad", userAccountData.getExpiredDate());
			valores.put("fec_ult_suscripcion", userAccountData.getLastSuscriptionDate());
			
			String pass = userAccountData.getPassword();
			// An empty password keeps the stored one, so a caller without a new password can still
			// refresh the dates.
			if (!"".equals(pass))
			{
				valores.put("pass", pass);
			}
			
			db.update(TABLE, valores, WHERE_CLAUSE, args);
		}
		catch(Exception e)
		{
			Log.e("UserAccountDB", "Error: " + e.getMessage());
		}
	}	
	
	/**
	 * Returns true only when the account's logout flag is 1. Query errors are thrown to the caller
	 * rather than caught here.
	 */
	public boolean logout(String mail)
	{
		String[] campos = new String[] {
			"mail",
		};
		String[] args = new String[] {
			mail,
		};

		Cursor cursor = db.query(TABLE, campos, "logout = 1 AND mail = ?", args, null, null, null);
		boolean logout = (cursor.getCount() > 0);
		cursor.close();
		cursor = null;
		
		return logout;
	}
	
	/**
	 * Builds the account from the first row for this mail. Empty or NULL date columns become "" so
	 * callers never see null dates.
	 */
	public UserAccountData getById(String idUser)
	{
		Cursor cursor = null;
		UserAccountData cuentaUsuario = new UserAccountData();
		String[] args = new String[] {
			idUser,
		};
		try
		{
			String[] campos = new String[] { "mail", "fec_alta", "fec_caducidad", "fec_ult_suscripcion", "logout", "id_dispositivo"};
			cursor = db.query(TABLE, campos, WHERE_CLAUSE, args, null, null, null);
			// If no row matches, reading the cursor fails, the error is logged and the object
			// comes back only partly filled.
			cursor.moveToFirst();
		
			cuentaUsuario.setIdUser(cursor.getString(0));
			if (cursor.getString(1) != null && !cursor.getString(1).equals(""))
			{
				cuentaUsuario.setSignUpDate(cursor.getString(1));
			}
			else
			{
				cuentaUsuario.setSignUpDate("");
			}
			
			if (cursor.getString(2) != null && !cursor.getString(2).equals(""))
			{
				cuentaUsuario.setExpiredDate(cursor.getString(2));
			}
			else
			{
				cuentaUsuario.setExpiredDate("");
			}
			
			if (cursor.getString(3) != null && !cursor.getString(3).equals(""))
			{
				cuentaUsuario.setLastSuscriptionDate(cursor.getString(3));
			}
			else
			{
				cuentaUsuario.setLastSuscriptionDate("");
			}
			
			// logout is read as text and parsed. A value that is not a number throws and ends in
			// the catch block.
			cuentaUsuario.setLogout(Integer.parseInt(cursor.getString(4)));
			cuentaUsuario.setIdDevice(cursor.getString(5));
			
			cursor.close();
			cursor = null;
		}
		catch(Exception e)
		{
			Log.e("CuentaUsuario", "" + e.getMessage());
		}
		finally
		{
			if (cursor != null) cursor.close();
		}
		
		return cuentaUsuario;
	}
	
	/**
	 * Returns "" when no row has this mail, otherwise the stored pass column.
	 */
	public String getPassById(String idUser)
	{
		String password = "";
		String[] campos = new String[] {
			"pass",
		};
		String[] args = new String[] {
				idUser,
		};
		
		Cursor cursor = db.query(TABLE, campos, WHERE_CLAUSE, args, null, null, null);
		cursor.moveToFirst();
		if (cursor.getCount() > 0)
		{
			password = cursor.getString(0);
		}
		
		cursor.close();
		
		return password;
	}
	
	/**
	 * Writes active straight into the logout column. A value of 1 makes logout(mail) true and
	 * check(mail, true) false.
	 */
	public void updateSession(int active, String idUser)
	{
		String[] args = new String[] {
			idUser,
		};
		ContentValues valores = new ContentValues();
		valores.put("logout", active);

		db.update(TABLE, valores, WHERE_CLAUSE, args);
	}
	
	public void updatePass(String idUser, String password)
	{
		String[] args = new String[] {
			idUser,
		};
		ContentValues valores = new ContentValues();

		valores.put("pass", password);
		
		db.update(TABLE, valores, WHERE_CLAUSE, args);
	}
	
	/**
	 * Se encarga de modificar la fecha de caducidad.
	 * 
	 * @param idStimulus
	 * @param newDate
	 */
	public long modifyEndDate(String idStimulus, String newDate)
	{
		// Returns the number of rows updated, which is 0 when no account has this mail.
		String[] clausulaParam = new String[] {idStimulus};
		ContentValues valores = new ContentValues();
		valores.put("fec_caducidad", newDate);

		return db.update(TABLE, valores, "mail=?", clausulaParam);
	}
	
	/**
	 * With at most one stored account, it clears every table of all non-guest data. Otherwise it
	 * deletes only the rows of the given user and device, and keeps cuenta_usuario,
	 * control_actualizaciones and entrenamiento_adaptativo.
	 */
	public void emptyTables(String idUser, String idDevice)
	{
	    // Example: a guest row plus one account gives a count of 2, so the per-user branch runs.
	    if (checkUserAccountCount() <= 1)
	    {
            db.execSQL(EMPTY_TABLE + "entrenamiento_adaptativo WHERE id_usuario != 0 AND id_dispositivo != 0");
            db.execSQL(EMPTY_TABLE + "control_actualizaciones");
            db.execSQL(EMPTY_TABLE + "usuario WHERE id_usuario != 0 AND id_dispositivo != 0");
            db.execSQL(EMPTY_TABLE + "planificacion");
            db.execSQL(EMPTY_TABLE + "detalle_planificacion");
            db.execSQL(EMPTY_TABLE + "planificacion_center");
            db.execSQL(EMPTY_TABLE + "detalle_planificacion_center");
            // detalle_sesion is cleared before sesion because its subqueries read sesion to choose
            // the rows to delete.
            db.execSQL(EMPTY_TABLE + "detalle_sesion " +
	           				 "WHERE detalle_sesion.id_sesion in " +
	           				 " (select sesion.id_sesion from sesion where sesion.id_usuario != '0' and sesion.id_usuario_dispositivo != '0') " +
	           				 " and detalle_sesion.id_sesion_dispositivo in " +
	           				 " (select sesion.id_sesion_dispositivo from sesion where sesion.id_usuario != '0' and sesion.id_usuario_dispositivo != '0')");
            db.execSQL(EMPTY_TABLE + "sesion WHERE id_usuario != 0 AND id_usuario_dispositivo != 0");
            // The guest account row survives the wipe.
            db.execSQL(EMPTY_TABLE + "cuenta_usuario WHERE mail != 'guest'");
	    }
	    else
	    {
	        Object[] args = new Object[] {idUser, idDevice};
	        db.execSQL(EMPTY_TABLE + "usuario WHERE id_usuario = ? AND id_dispositivo = ?", args);
	        db.execSQL(EMPTY_TABLE + "planificacion WHERE id_usuario = ? AND id_usuario_dispositivo = ?", args);
	        db.execSQL(EMPTY_TABLE + "detalle_planificacion WHERE id_usuario = ? AND id_usuario_dispositivo = ?", args);
	        db.execSQL(EMPTY_TABLE + "planificacion_center WHERE id_usuario = ? AND id_usuario_dispositivo = ?", args);
	        db.execSQL(EMPTY_TABLE + "detalle_planificacion_center WHERE id_usuario = ? AND id_usuario_dispositivo = ?", args);
	        // Each placeholder pair appears twice in the subqueries, so the user and device ids
	        // are bound twice, four values in all.
	        db.execSQL(EMPTY_TABLE + "detalle_sesion " +
       				 "WHERE detalle_sesion.id_sesion in " +
       				 " (select sesion.id_sesion from sesion where sesion.id_usuario = ? and sesion.id_usuario_dispositivo = ?) " +
       				 " and detalle_sesion.id_sesion_dispositivo in " +
       				 " (select sesion.id_sesion_dispositivo from sesion where sesion.id_usuario = ? and sesion.id_usuario_dispositivo = ?)",
       				 new Object[] {idUser, idDevice, idUser, idDevice});
	        db.execSQL(EMPTY_TABLE + "sesion WHERE id_usuario = ? AND id_usuario_dispositivo = ?", args);
	    }
	}
	
	/**
	 * SELECT 1 yields one row per stored account, so getCount is the number of accounts.
	 */
	public int checkUserAccountCount()
	{
	    Cursor cursor = db.rawQuery("SELECT 1 FROM cuenta_usuario", null);
	    cursor.moveToFirst();
	    int count = cursor.getCount();
	    
	    cursor.close();
	    
	    return count;
	}
	
	/**
	 * Se encarga de revisar si hay datos con información pendiente.
	 * 
	 * @param idUser Id del usuario.
	 * @param idDevice Id del dispositivo.
	 * 
	 * @return true si hay datos pendientes, false en caso contrario.
	 */
	public boolean checkPendingData(String idUser, String idDevice)
	{
	    // Example: pending counts of 0, 2, 0, 1 and 0 add up to 3, so the method returns true.
	    int itemsPending = 0;
	    
	    itemsPending += checkUserTable(idUser, idDevice);
        itemsPending += checkPlanificationTable(idUser, idDevice);
        itemsPending += checkPlanificationDetailTable(idUser, idDevice);
        // The two session checks ignore idUser and idDevice and filter on MainActivity.idDevice
        // instead.
        itemsPending += checkSessionTable();
        itemsPending += checkSessionDetailTable();
		
		return (itemsPending > 0);
	}
	
	/**
	 * Se encarga de actualizar la fecha de caducidad.
	 * 
	 * @param newDate Fecha nueva para actualizar.
	 */
	public void updateEndDate(String newDate)
	{
	    SharedPreferences preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);	
	    // The account mail is read from the idStimulus preference, with an empty string when that
	    // key is absent.
	    String[] param = new String[] {preferences.getString("idStimulus", "")};
	    ContentValues data = new ContentValues();
	    	
	    data.put("fec_caducidad", newDate);
	    db.update(TABLE, data, WHERE_CLAUSE, param);
	}
	
	/**
	 * Updates the end date only when both the id and the new date are non-empty. Otherwise nothing
	 * is written.
	 */
	public void updateEndDate(UserLicense userLicense)
	{
	    String idStimulus = userLicense.getIdStimulus();
	    String newDate = userLicense.getNewDate();
	    
	    if (!idStimulus.equals("")  && !newDate.equals(""))
	    {
    	    String[] param = new String[] {idStimulus};
    	    ContentValues data = new ContentValues();
    	    	
    	    data.put("fec_caducidad", newDate);
    	    db.update(TABLE, data, WHERE_CLAUSE, param);
	    }
	}
	
	/**
	 * Returns the number of pending usuario rows for this user and device. It gives 0 when there
	 * are none or the query fails.
	 */
	private int checkUserTable(String idUser, String idDevice)
    {
        Cursor cursor = null;
        String[] param = new String[] {idUser, idDevice};
        String query = "SELECT 1 FROM usuario WHERE pendiente = 1 AND id_usuario = ? AND id_dispositivo = ?";
        int count = 0;

        try
        {
            cursor = db.rawQuery(query, param);

            // When moveToFirst is false the result set is empty and count stays 0.
            if (cursor.moveToFirst())
            {
                count = cursor.getCount();
            }
            cursor.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            
            if(cursor != null)
            {
                cursor.close();
            }
        }

        return count;
    }
	
	private int checkPlanificationTable(String idUser, String idDevice)
    {
        Cursor cursor = null;
        String[] param = new String[] {idUser, idDevice};
        String query = "SELECT 1 FROM " +
                "planificacion " + 
                "WHERE pendiente = 1 AND " +
                "id_usuario = ? AND " +
                "id_usuario_dispositivo = ?";
        int count = 0;

        try
        {
            cursor = db.rawQuery(query, param);

            if (cursor.moveToFirst())
            {
                count = cursor.getCount();
            }
            cursor.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            
            if(cursor != null)
            {
                cursor.close();
            }
        }

        return count;
    }
	
	private int checkPlanificationDetailTable(String idUser, String idDevice)
    {
        Cursor cursor = null;
        String[] param = new String[] {idUser, idDevice};
        String query = "SELECT 1 FROM " +
                "detalle_planificacion " + 
                "WHERE pendiente = 1 AND " +
                "id_usuario = ? AND " +
                "id_usuario_dispositivo = ?";
        int count = 0;

        try
        {
            cursor = db.rawQuery(query, param);

            if (cursor.moveToFirst())
            {
                count = cursor.getCount();
            }
            cursor.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            
            if(cursor != null)
            {
                cursor.close();
            }
        }

        return count;
    }
	
	/**
	 * Counts pending sesion rows whose id_sesion_dispositivo equals the static
	 * MainActivity.idDevice.
	 */
	private int checkSessionTable()
	{
        Cursor cursor = null;
        String[] param = new String[] {MainActivity.idDevice};
        String query = "SELECT 1 FROM sesion WHERE pendiente = 1 AND id_sesion_dispositivo = ?";
        int count = 0;

        try
        {
            cursor = db.rawQuery(query, param);

            if (cursor.moveToFirst())
            {
                count = cursor.getCount();
            }
            cursor.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            
            if(cursor != null)
            {
                cursor.close();
            }
        }

        return count;
	}
	
	private int checkSessionDetailTable()
    {
        Cursor cursor = null;
        String[] param = new String[] {MainActivity.idDevice};
        // Pending session details are matched on id_ejecucion_dispositivo, again taken from
        // MainActivity.idDevice.
        String queryBase = "SELECT id_ejecucion FROM detalle_sesion WHERE pendiente = 1 AND id_ejecucion_dispositivo =? ";
        int pendingItemCount = 0;

        try
        {
            cursor = db.rawQuery(queryBase, param);

            if (cursor.moveToFirst())
            {
                pendingItemCount = cursor.getCount();
            }
            cursor.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            
            if(cursor != null)
            {
                cursor.close();                
            }
        }

        return pendingItemCount;
    }
}
