/*
 * Reads and writes the usuario table of the same SQLCipher database. Each user profile there is
 * keyed by the pair id_usuario and id_dispositivo and is linked to an account through
 * mail_cuenta_usuario. check, insert, update and delete each find a row by that pair. The
 * pendiente column marks rows waiting to be synchronised: update sets it to the value given,
 * getPendingByIdUserAccount collects the rows where it is 1, and updateChangesById resets it to 0.
 * getByIdUserAccount loads a profile linked to an account.
 */
package mobi.branelio.stimulushome.db;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import mobi.branelio.stimulushome.models.data.UserData;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class UserDB
{
	private final SQLiteDatabase	db;
	private static final String	TABLE	= "usuario";
	/**
	 * Arguments must be given in this order, the user id first and the device id second.
	 */
	private static final String	WHERE_CLAUSE	= "id_usuario=? AND id_dispositivo=?";

	public UserDB(Context context)
	{
		this.db = DatabaseHelper.getInstance(context).getWritableDatabase("DB_PASSPHRASE_PLACEHOLDER");
	}

	/**
	 * Returns true when a row exists for the user's id pair. Errors are logged and give false.
	 */
	public boolean check(UserData user)
	{
		int filas = 0;
		Cursor cursor = null;
		String[] campos = new String[] {
			"id_usuario",
			"id_dispositivo", };
		String[] args = new String[] {
			user.getIdUser(),
			user.getIdDevice(),
		};
		try
		{
			cursor = db.query(TABLE, campos, WHERE_CLAUSE, args, null, null, null);
			filas = cursor.getCount();
			cursor.close();
			cursor = null;
		}
		catch (Exception e)
		{
			Log.e("User", "Error: " + e.getMessage());
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}

		return filas > 0;
	}

	/**
	 * Returns -1 without writing when either id is rejected. Otherwise it returns the result of
	 * db.insert, which is also -1 when the insert fails.
	 */
	public long insert(UserData user)
	{
		long insertedId = -1L;
		// An id is rejected when it is null, empty or a single space. For example, " " is
		// rejected, but "  " with two spaces passes.
		if ((user.getIdUser() != null && !user.getIdUser().equals("") && !user.getIdUser().equals(" ")) &&
        			(user.getIdDevice() != null && !user.getIdDevice().equals("") && !user.getIdDevice().equals(" ")))
		{
			ContentValues nuevoRegistro = new ContentValues();
			nuevoRegistro.put("id_usuario", user.getIdUser());
			nuevoRegistro.put("id_dispositivo", user.getIdDevice());
			nuevoRegistro.put("nombre", user.getName());
			nuevoRegistro.put("apellidos", user.getSurname());
			nuevoRegistro.put("fecha_nacimiento", user.getBornDate());
			nuevoRegistro.put("sexo", user.getSex());
			nuevoRegistro.put("estado_civil", user.getMaritalStatus());
			nuevoRegistro.put("profesion", user.getJob());
			nuevoRegistro.put("nivel_estudios", user.getEducationalLevel());
			nuevoRegistro.put("direccion", user.getAddress());
			nuevoRegistro.put("poblacion", user.getCity());
			nuevoRegistro.put("cp", user.getPostalCode());
			nuevoRegistro.put("provincia", user.getRegion());
			nuevoRegistro.put("fecha_alta", user.getRegisterDate());
			nuevoRegistro.put("fecha_baja", user.getUnregisterDate());
			nuevoRegistro.put("persona_contacto", user.getContactPerson());
			nuevoRegistro.put("telefono_persona_contacto", user.getPhoneContactPerson());
			nuevoRegistro.put("nif", user.getNif());
			nuevoRegistro.put("id_centro", user.getIdCenter());
			nuevoRegistro.put("cuenta_stimulus", user.getStimulusAccount());
			nuevoRegistro.put("codigo_licencia", user.getLicenseCode());
			// When the account mail is empty, the column is left out, so it takes whatever value
			// the table gives it.
			if(!user.getIdUserAccount().equals("")){
				nuevoRegistro.put("mail_cuenta_usuario",user.getIdUserAccount());
			}
			nuevoRegistro.put("pendiente", user.getPendiente());
			insertedId = db.insert(TABLE, null, nuevoRegistro);
		}
		return insertedId;
	}

	/**
	 * Returns the number of rows changed. The ids, fecha_alta, fecha_baja and foto are never
	 * rewritten. pendiente is stored as the string the caller passes.
	 */
	public int update(UserData user, String pendiente)
	{
		ContentValues valores = new ContentValues();
		valores.put("nombre", user.getName());
		valores.put("apellidos", user.getSurname());
		valores.put("fecha_nacimiento", user.getBornDate());
		valores.put("sexo", user.getSex());
		valores.put("estado_civil", user.getMaritalStatus());
		valores.put("profesion", user.getJob());
		valores.put("nivel_estudios", user.getEducationalLevel());
		valores.put("direccion", user.getAddress());
		valores.put("poblacion", user.getCity());
		valores.put("cp", user.getPostalCode());
		valores.put("provincia", user.getRegion());
		valores.put("persona_contacto", user.getContactPerson());
		valores.put("telefono_persona_contacto", user.getPhoneContactPerson());
		valores.put("nif", user.getNif());
		valores.put("id_centro", user.getIdCenter());
		valores.put("cuenta_stimulus", user.getStimulusAccount());
		valores.put("codigo_licencia", user.getLicenseCode());
		// An empty account mail keeps the link already stored.
		if(!user.getIdUserAccount().equals("")){
			valores.put("mail_cuenta_usuario",user.getIdUserAccount());
		}
		valores.put("pendiente", pendiente);
		String[] args = new String[] {
				user.getIdUser(),
				user.getIdDevice(),
		};
		return db.update(TABLE, valores, WHERE_CLAUSE, args);
	}

	/**
	 * Removes the row matching both ids. Nothing happens when no row matches.
	 */
	public void delete(UserData user)
	{
		String[] args = new String[] {
				user.getIdUser(),
				user.getIdDevice(),
		};
		db.delete(TABLE, WHERE_CLAUSE, args);
	}

	/**
	 * Se encarga de cargar los datos del usuario activo.
	 * @param idUserAccount Cuenta de acceso del usuario activo.
	 * @return Objeto con los datos del usuario.
	 */
	public UserData getByIdUserAccount(String idUserAccount)
	{
		Cursor cursor = null;
		int usersCount = 0;
		UserData user = new UserData();
		String[] args = new String[] {
			idUserAccount,
		};

		try
		{
			String[] campos = new String[] {
				"id_usuario",
				"id_dispositivo",
				"nombre",
				"apellidos",
				"fecha_nacimiento",
				"sexo",
				"estado_civil",
				"profesion",
				"nivel_estudios",
				"direccion",
				"poblacion",
				"cp",
				"provincia",
				"fecha_alta",
				"fecha_baja",
				"persona_contacto",
				"telefono_persona_contacto",
				"nif",
				"id_centro",
				"cuenta_stimulus",
				"codigo_licencia",
			};

			// Sorting by name and then surname without regard to case fixes which linked profile
			// is read last.
			cursor = db.query(TABLE, campos, "mail_cuenta_usuario=?", args, null, null,
					"nombre COLLATE NOCASE ASC, apellidos COLLATE NOCASE ASC");
			cursor.moveToFirst();
			usersCount = cursor.getCount();

			// Hay al menos un usuario.
			if (usersCount > 0)
			{
				// Each row overwrites the same object, so the result holds the last row in sort
				// order. For example, with profiles Ana and Bea, Bea is returned.
				do
				{

					user.setIdUser(cursor.getString(0));
					user.setIdDevice(cursor.getString(1));
					user.setName(cursor.getString(2));
					user.setSurname(cursor.getString(3));
					user.setBornDate(cursor.getString(4));
					user.setSex(cursor.getString(5));
					user.setMaritalStatus(cursor.getString(6));
					user.setJob(cursor.getString(7));
					user.setEducationalLevel(cursor.getString(8));
					user.setAddress(cursor.getString(9));
					user.setCity(cursor.getString(10));
					user.setPostalCode(cursor.getString(11));
					user.setRegion(cursor.getString(12));
					user.setRegisterDate(cursor.getString(13));
					user.setUnregisterDate(cursor.getString(14));
					user.setContactPerson(cursor.getString(15));
					user.setPhoneContactPerson(cursor.getString(16));
					user.setNif(cursor.getString(17));
					user.setIdCenter(cursor.getString(18));
					user.setStimulusAccount(cursor.getString(19));
					user.setLicenseCode(cursor.getString(20));

				} while (cursor.moveToNext());
			}
			else
			{
				// Returns null when the account has no profiles. On an exception the object as
				// filled so far is returned.
				user = null;
			}

			cursor.close();
			cursor = null;
		}
		catch (Exception e)
		{
			Log.e("ReadAll", "Error: " + e.getMessage());
		}
		finally
		{
			if (cursor != null) cursor.close();
		}

		return user;
	}

	/**
	 * Marks the row as synchronised (pendiente 0), stores the license code and clears foto to "".
	 * Update errors are logged.
	 */
	public void updateChangesById(String idUser, String idDevice, String licenseCode)
	{
		String[] args = new String[] {
			idUser,
			idDevice,
		};

		ContentValues valores = new ContentValues();
		valores.put("pendiente", 0);
		valores.put("codigo_licencia", licenseCode);
		valores.put("foto", "");

		// Errors are only logged, so the caller cannot tell whether the row was reset.
		try
		{
			db.update(TABLE, valores, WHERE_CLAUSE, args);
		}
		catch (Exception e)
		{
			Log.e("User", "Error: " + e.getMessage());
		}
	}

	/**
	 * Se encarga de cargar todos los usuarios que se han modificado y
	 * son pendientes de sincronizar.
	 * @param idUserAccount Cuenta de acceso del usuario.
	 * @return Array con todos los datos de los usuarios modificados.
	 */
	public UserData[] getPendingByIdUserAccount(String idUserAccount)
	{
		Cursor cursor;
		UserData[] users = null;
		int usersCount = 0;
		UserData user = null;
		// The flag is bound as the text "1", together with the account mail, in the where clause.
		String pending = "1";
		int index = 0;
		String[] args = new String[] {
			pending,
			idUserAccount,
		};

		try
		{
			String[] campos = new String[] {
				"id_usuario",
				"id_dispositivo",
				"nombre",
				"apellidos",
				"fecha_nacimiento",
				"sexo",
				"estado_civil",
				"profesion",
				"nivel_estudios",
				"direccion",
				"poblacion",
				"cp",
				"provincia",
				"fecha_alta",
				"fecha_baja",
				"persona_contacto",
				"telefono_persona_contacto",
				"nif",
				"id_centro",
				"cuenta_stimulus",
				"codigo_licencia",
				"pendiente",
			};

			cursor = db.query(TABLE, campos, "pendiente=? AND mail_cuenta_usuario=?", args, null, null, null);
			cursor.moveToFirst();
			usersCount = cursor.getCount();

			if (usersCount > 0)
			{
				// The array is sized to the row count, and index fills it in cursor order.
				users = new UserData[cursor.getCount()];
				do
				{
					user = new UserData();
					user.setIdUser(cursor.getString(0));
					user.setIdDevice(cursor.getString(1));
					user.setName(cursor.getString(2));
					user.setSurname(cursor.getString(3));
					user.setBornDate(cursor.getString(4));
					user.setSex(cursor.getString(5));
					user.setMaritalStatus(cursor.getString(6));
					user.setJob(cursor.getString(7));
					user.setEducationalLevel(cursor.getString(8));
					user.setAddress(cursor.getString(9));
					user.setCity(cursor.getString(10));
					user.setPostalCode(cursor.getString(11));
					user.setRegion(cursor.getString(12));
					user.setRegisterDate(cursor.getString(13));
					user.setUnregisterDate(cursor.getString(14));
					user.setContactPerson(cursor.getString(15));
					user.setPhoneContactPerson(cursor.getString(16));
					user.setNif(cursor.getString(17));
					user.setIdCenter(cursor.getString(18));
					user.setStimulusAccount(cursor.getString(19));
					user.setLicenseCode(cursor.getString(20));
					// Imagen no requerida
					user.setPendiente(cursor.getString(21));

					users[index] = user;
					index++;

				} while (cursor.moveToNext());
			}
			else
			{
				// The method returns null both when no rows are pending and when the query throws.
				users = null;
			}

			cursor.close();
			cursor = null;
		}
		catch (Exception e)
		{
			Log.e("ReadAllPending", "Error: " + e.getMessage());
		}

		return users;
	}
}
