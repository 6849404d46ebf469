/*
 * Handles incoming Firebase Cloud Messaging data messages by switching on their "type" entry. Most
 * types carry a JSON "data" entry that Gson turns into a model object, which is then deleted from,
 * updated in or inserted into the matching local database class. Other types only show a
 * notification or change flags in the "preferences" SharedPreferences file, among them
 * "fullAccess", which FirebaseService reads when it decides on the free-user topics. Three helpers
 * build the notifications: a plain message that opens SplashActivity, a store-update notice, and a
 * link to a given URL.
 */
package mobi.branelio.stimulushome.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

import mobi.branelio.stimulushome.LoginActivity;
import mobi.branelio.stimulushome.MainActivity;
import mobi.branelio.stimulushome.R;
import mobi.branelio.stimulushome.SplashActivity;
import mobi.branelio.stimulushome.db.AdaptiveTrainingDB;
import mobi.branelio.stimulushome.db.ExerciseDB;
import mobi.branelio.stimulushome.db.PlanificationAdvancedDB;
import mobi.branelio.stimulushome.db.PlanningCenterDB;
import mobi.branelio.stimulushome.db.PlanningCenterDetailDB;
import mobi.branelio.stimulushome.db.PlanningDB;
import mobi.branelio.stimulushome.db.PlanningDetailDB;
import mobi.branelio.stimulushome.db.RetoDiarioDB;
import mobi.branelio.stimulushome.db.SessionDB;
import mobi.branelio.stimulushome.db.SessionDetailDB;
import mobi.branelio.stimulushome.db.UserAccountDB;
import mobi.branelio.stimulushome.db.UserDB;
import mobi.branelio.stimulushome.models.data.AdaptiveTrainingData;
import mobi.branelio.stimulushome.models.data.ExerciseData;
import mobi.branelio.stimulushome.models.data.PlanificationAdvancedData;
import mobi.branelio.stimulushome.models.data.PlanificationData;
import mobi.branelio.stimulushome.models.data.PlanificationDetailData;
import mobi.branelio.stimulushome.models.data.RetoDiarioData;
import mobi.branelio.stimulushome.models.data.SessionData;
import mobi.branelio.stimulushome.models.data.SessionDetailData;
import mobi.branelio.stimulushome.models.data.UserAccountData;
import mobi.branelio.stimulushome.models.data.UserData;
import mobi.branelio.stimulushome.models.gcm.UserLicense;

import net.sqlcipher.database.SQLiteDatabase;

public class NotificationsListenerService extends FirebaseMessagingService
{
	private static final String TAG = "NotListSrv";

	@Override
	public void onMessageReceived(RemoteMessage message)
	{
		Log.d(TAG, "From: " + message.getFrom());

		// Only the data payload is read; a message with no data entries has an empty map and is
		// ignored.
		Map<String, String> data = message.getData();

		if(data.size() > 0)
		{
			String dataType = data.get("type");

			// A missing type, or one that matches no case, does nothing. SQLCipher's native
			// libraries are loaded before the switch so they are in place before any database
			// class below is used.
			if(dataType != null)
			{
				// Load the SQLCipher native libraries
				SQLiteDatabase.loadLibs(getApplicationContext());

				// Process the message
				switch(dataType)
				{
					// Shows the update notice only if the installed versionName is older than the
					// "newVersion" sent; a missing "newVersion" is ignored.
					case "updateApp":
						String newVersion = data.get("newVersion");
						if(newVersion != null)
						{
							try
							{
								PackageInfo packageInfo =
										getPackageManager().getPackageInfo(getPackageName(), 0);
								String currentVersion = packageInfo.versionName;

								// Versions are compared number by number, a missing part counting
								// as 0. The update notification is shown only when the installed
								// version comes before newVersion, as "1.9" does before "1.10".
								String[] current = currentVersion.split("\\.");
								String[] offered = newVersion.split("\\.");
								int order = 0;
								// Stops at the first differing part. For example, installed "1.9"
								// and offered "1.10.1": i=0 compares 1 with 1 (0), i=1 compares 9
								// with 10 (-1), so the loop ends with order -1. "2.0" against "2"
								// gives 0 at both steps, so no notice is shown.
								for(int i = 0; order == 0 && i < Math.max(current.length, offered.length); i++)
								{
									order = Integer.compare(i < current.length ? Integer.parseInt(current[i]) : 0,
											i < offered.length ? Integer.parseInt(offered[i]) : 0);
								}
								if(order < 0)
								{
									updateAppNotification();
								}
							}
							catch(Exception e)
							{
								// A part that is not a plain integer, such as "1.2-beta", makes
								// Integer.parseInt throw; the exception is caught here and no
								// notice is shown.
								e.printStackTrace();
							}
						}
						break;

					// Shows the "message" text through the generic notification, which opens
					// SplashActivity when tapped.
					case "promotion":
						String promotionMessage = data.get("message");
						Log.d(TAG, "Message: " + promotionMessage);
						sendNotification(promotionMessage);
						break;

					case "newFreeTaskSet":
						Gson newFreeTaskSetGson = new Gson();
						String newFreeTaskSet = data.get("exercises");
						// "exercises" is a JSON array of exercise id strings, for example
						// ["12","15"]; a missing entry makes Gson return null.
						String[] freeExercisesArray = newFreeTaskSetGson.fromJson(newFreeTaskSet,
								String[].class);

						SharedPreferences sharedPreferencesFreeExerc = getSharedPreferences("preferences",
								MODE_PRIVATE);

						// A null or empty list leaves the current free set, the test counter and
						// the daily-challenge flag untouched and shows no notification.
						if(freeExercisesArray != null && freeExercisesArray.length > 0)
						{
							ExerciseDB exerciseDB = new ExerciseDB(this);

							//Primero se bloquean todos los ejercicios.
							exerciseDB.lockFreeExercises();
							//Desbloqueamos los ejercicios del nuevo set
							for(String idExercise : freeExercisesArray)
							{
								// Unlocking has to come after lockFreeExercises, because the lock
								// step would otherwise re-lock the new set too. Afterwards only
								// the ids in the array stay unlocked.
								exerciseDB.unlockFreeTask(idExercise);
							}
							Log.d(TAG, "Se ha actualizado el set de ejercicios libres");

							//Ponemos a 0 las veces que ha ejecutado un test para que pueda
							// ejecutar un test más
							sharedPreferencesFreeExerc.edit().putInt("numTestExecuted",
									0).apply();

							//Ponemos a false el juego del reto diario porque le brindamos de nuevo
							// ejercicios
							sharedPreferencesFreeExerc.edit().putBoolean("dailyChallengeExecuted",
									false).apply();

							// Shown only after both preference resets have been queued, so the
							// user is told once the new set is usable.
							sendNotification(getString(R.string.notification_new_task_set));
						}
						break;

					// Both "url" and "message" come from the payload; openUrl turns them into a
					// notification rather than opening the link right away.
					case "openUrl":
						String url = data.get("url");
						String openUrlMessage = data.get("message");
						Log.d(TAG, "Message: " + openUrlMessage);
						openUrl(url, openUrlMessage);
						break;

					// Upserts the account: if check finds the id the row is updated, otherwise it
					// is inserted along with the password carried in the payload.
					case "useraccount":
						Gson gsonUserAccount = new Gson();
						String dataUserAccount = data.get("data");
						if(dataUserAccount != null)
						{
							Type type = new TypeToken<UserAccountData>()
							{
							}.getType();
							UserAccountData userAccountData =
									gsonUserAccount.fromJson(dataUserAccount, type);
							UserAccountDB userAccountDB = new UserAccountDB(this);
							if(userAccountDB.check(userAccountData.getIdUser(), false)) userAccountDB.update(userAccountData);
							else userAccountDB.insert(userAccountData,
									userAccountData.getPassword());
						}
						break;

					case "user":
						Gson gsonUser = new Gson();
						String dataUser = data.get("data");

						Type tUser = new TypeToken<UserData>()
						{
						}.getType();
						UserData userData = gsonUser.fromJson(dataUser, tUser);

						UserDB userDB = new UserDB(this);

						// For users the deletion flag is the string "1", while the other table
						// types below compare an int with 1.
						if(userData.getDeleted().equals("1")) userDB.delete(userData);
						else if(userDB.check(userData)) userDB.update(userData, "0");
						else userDB.insert(userData);
						break;

					// Same three-way rule as the other table types: deleted == 1 removes the row,
					// otherwise check decides between update and insert.
					case "planification":
						Gson gsonPlanification = new Gson();
						String dataPlanification = data.get("data");

						Type tPlanification = new TypeToken<PlanificationData>() {}.getType();
						PlanificationData planificationData =
								gsonPlanification.fromJson(dataPlanification, tPlanification);

						PlanningDB planningDB = new PlanningDB(this);

						if(planificationData.getDeleted() == 1) planningDB.delete(planificationData);
						else if(planningDB.check(planificationData)) planningDB.update(planificationData);
						else planningDB.insert(planificationData);
						break;

					case "planificationdetail":
						Gson gsonPlanificationDetail = new Gson();
						String dataPlanificationDetail = data.get("data");

						Type tPlanificationDetail = new TypeToken<PlanificationDetailData>() {}.getType();
						PlanificationDetailData planificationDetailData =
								gsonPlanificationDetail.fromJson(dataPlanificationDetail, tPlanificationDetail);

						PlanningDetailDB planningDetailDB = new PlanningDetailDB(this);

						if(planificationDetailData.getDeleted() == 1) planningDetailDB.delete(planificationDetailData);
						else if(planningDetailDB.check(planificationDetailData)) planningDetailDB.update(planificationDetailData);
						else planningDetailDB.insert(planificationDetailData);
						break;

					// Center plans use the same PlanificationData model as "planification" but are
					// written through PlanningCenterDB.
					case "planificationcenter":
						Gson gsonPlanificationCenter = new Gson();
						String dataPlanificationCenter = data.get("data");

						Type tPlanificationCenter = new TypeToken<PlanificationData>() {}.getType();
						PlanificationData planificationCenterData =
								gsonPlanificationCenter.fromJson(dataPlanificationCenter, tPlanificationCenter);

						PlanningCenterDB planningCenterDB = new PlanningCenterDB(this);

						if(planificationCenterData.getDeleted() == 1) planningCenterDB.delete(planificationCenterData);
						else
						{
							if(planningCenterDB.check(planificationCenterData))
							planningCenterDB.update(planificationCenterData);
							else planningCenterDB.insert(planificationCenterData);

							// The center's user id and device id are saved only when the plan is
							// not deleted; two separate edits each apply to the same "preferences"
							// file.
							getSharedPreferences("preferences", MODE_PRIVATE).edit().putInt("mngPlanningCenterUserId",
									planificationCenterData.getIdUsuario()).apply();

							getSharedPreferences("preferences", MODE_PRIVATE).edit().putInt("mngPlanningCenterDeviceId",
									planificationCenterData.getIdUsuarioDispositivo()).apply();
						}

						// Sits outside the if/else, so the "planification updated" notification
						// appears for deletions too.
						sendNotification(getString(R.string.notification_planification_updated));

						break;

					case "planificationdetailcenter":

						Gson gsonPlanificationDetailCenter = new Gson();
						String dataPlanificationDetailCenter = data.get("data");

						Type tPlanificationDetailCenter = new TypeToken<PlanificationDetailData>() {}.getType();
						PlanificationDetailData planificationDetailCenterData =
								gsonPlanificationDetailCenter.fromJson(dataPlanificationDetailCenter, tPlanificationDetailCenter);

						PlanningCenterDetailDB planningCenterDetailDB = new PlanningCenterDetailDB(this);

						if(planificationDetailCenterData.getDeleted() == 1) planningCenterDetailDB.delete(planificationDetailCenterData);
						else if(planningCenterDetailDB.check(planificationDetailCenterData)) planningCenterDetailDB.update(planificationDetailCenterData);
						else planningCenterDetailDB.insert(planificationDetailCenterData);

						break;

					// Uses the application context and the FromGCM update and insert variants,
					// unlike the other table types.
					case "planificationadvancedcenter":
						Gson gsonPlanificationAdvancedCenter = new Gson();
						String dataPlanificationAdvancedCenter = data.get("data");
						Type tPlanificationAdvanced = new TypeToken<PlanificationAdvancedData>()
						{
						}.getType();
						PlanificationAdvancedData planificationAdvancedData =
								gsonPlanificationAdvancedCenter.fromJson(dataPlanificationAdvancedCenter,
										tPlanificationAdvanced);
						PlanificationAdvancedDB planificationAdvancedDB = new PlanificationAdvancedDB(
								getApplicationContext());
						if(planificationAdvancedData.getDeleted() == 1) planificationAdvancedDB.delete(planificationAdvancedData);
						else if(planificationAdvancedDB.check(planificationAdvancedData)) planificationAdvancedDB.updateFromGCM(planificationAdvancedData);
						else planificationAdvancedDB.insertFromGCM(planificationAdvancedData);

						break;

					case "session":
						Gson gsonSession = new Gson();
						String dataSession = data.get("data");

						Type tSession = new TypeToken<SessionData>() {}.getType();
						SessionData sessionData = gsonSession.fromJson(dataSession, tSession);

						SessionDB sessionDB = new SessionDB(this);

						// Same delete/update/insert rule; new sessions are inserted with the extra
						// "0" argument.
						if(sessionData.getDeleted() == 1) sessionDB.delete(sessionData);
						else if(sessionDB.check(sessionData)) sessionDB.update(sessionData);
						else sessionDB.insert(sessionData, "0");
						break;

					case "sessiondetail":
						Gson gsonSessionDetail = new Gson();
						String dataSessionDetail = data.get("data");

						Type tSessionDetail = new TypeToken<SessionDetailData>() {}.getType();
						SessionDetailData sessionDetailData =
								gsonSessionDetail.fromJson(dataSessionDetail, tSessionDetail);

						SessionDetailDB sessionDetailDB = new SessionDetailDB(this);

						if(sessionDetailData.getDeleted() == 1) sessionDetailDB.delete(sessionDetailData);
						else if(sessionDetailDB.check(sessionDetailData)) sessionDetailDB.update(sessionDetailData);
						else sessionDetailDB.insert(sessionDetailData, "0");
						break;

					case "exercise":
						Gson gsonExercise = new Gson();
						String dataExercise = data.get("data");

						Type tExercise = new TypeToken<ExerciseData>() {}.getType();
						ExerciseData exerciseData = gsonExercise.fromJson(dataExercise, tExercise);

						ExerciseDB exerciseDB = new ExerciseDB(this);

						// Exercises are only deleted or updated here; an exercise that check does
						// not find is not inserted.
						if(exerciseData.getDeleted() == 1) exerciseDB.delete(exerciseData);
						else if(exerciseDB.check(exerciseData)) exerciseDB.update(exerciseData);
						break;

					case "changepassuser":
						Gson gsonUserChangePass = new Gson();
						String dataChangePassUser = data.get("data");

						Type tChangePassUser = new TypeToken<UserAccountData>() {}.getType();
						UserAccountData userAccountDataChangePass =
								gsonUserChangePass.fromJson(dataChangePassUser, tChangePassUser);

						UserAccountDB userAccountDBChangePass = new UserAccountDB(this);
						// Runs before the notification is built, using the user id from the
						// payload.
						userAccountDBChangePass.updateSession(1, userAccountDataChangePass.getIdUser());

						// The manager is stored in MainActivity's static field and then used from
						// that field to post the notification.
						MainActivity.notificationManager =
								(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

						Intent intentChangePass = new Intent(this, LoginActivity.class);
						intentChangePass.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
						// Request code 0 with FLAG_CANCEL_CURRENT cancels any matching earlier
						// pending intent, so the notification always carries a fresh one pointing
						// at LoginActivity.
						PendingIntent changePassIntent = PendingIntent.getActivity(this, 0,
								intentChangePass, PendingIntent.FLAG_CANCEL_CURRENT);

						NotificationCompat.Builder builderUser =
								new NotificationCompat.Builder(this).setSmallIcon(R.drawable.ic_action_bar_notification)
										.setContentTitle(getResources().getString(R.string.notification_change_pass_title))
										.setContentText(getResources().getString(R.string.notification_change_pass))
										.setTicker(getResources().getString(R.string.notification_change_pass_title))
										.setContentIntent(changePassIntent);

						builderUser.setAutoCancel(true);
						// Id 1 keeps this notification apart from the id 0 used by the other
						// helpers, so neither replaces the other.
						MainActivity.notificationManager.notify(1, builderUser.build());
						break;

					// Has no deletion path: checkAdaptiveDataFromServer only chooses between
					// update and insert.
					case "adaptivetraining":

						Gson gsonAdaptiveTraining = new Gson();
						String dataAdaptiveTraining = data.get("data");

						Type tAdaptiveTraining = new TypeToken<AdaptiveTrainingData>() {}.getType();
						AdaptiveTrainingData adaptiveTrainingData = gsonAdaptiveTraining.fromJson(dataAdaptiveTraining, tAdaptiveTraining);

						AdaptiveTrainingDB adaptiveTrainingDB = new AdaptiveTrainingDB(this);

						//Si el dato existe en BBDD se actualiza
						if(adaptiveTrainingDB.checkAdaptiveDataFromServer(adaptiveTrainingData))
							adaptiveTrainingDB.updateAdaptiveTrainingFromServer(adaptiveTrainingData);
						else adaptiveTrainingDB.insertAdaptiveTrainingFromServer(adaptiveTrainingData); //Si no se inserta

						break;

					case "dailychallenge":

						Gson gsonRetoDiario = new Gson();
						String dataRetoDiario = data.get("data");

						Type tRetoDiario = new TypeToken<RetoDiarioData>() {}.getType();
						// Daily challenges are always inserted, with no prior check as the other
						// types have.
						RetoDiarioData retoDiarioData = gsonRetoDiario.fromJson(dataRetoDiario, tRetoDiario);

						RetoDiarioDB retoDiarioDB = new RetoDiarioDB(this);

						//Este dato lo recibimos a través de GCM y en cuanto lo recibimos lo podemos mostrar
						retoDiarioData.setPendiente(0);

						retoDiarioDB.insert(retoDiarioData);

						break;

					case "userLicense":
						Gson gsonUserLicense = new Gson();
						String dataUserLicense = data.get("data");

						// The license payload passes to updateEndDate unchanged; the account it
						// targets is chosen inside UserAccountDB.
						Type tUserLicense = new TypeToken<UserLicense>() {}.getType();
						UserLicense userLicense = gsonUserLicense.fromJson(dataUserLicense,
								tUserLicense);

						UserAccountDB userAccountDBLicense = new UserAccountDB(this);
						userAccountDBLicense.updateEndDate(userLicense);

						break;

					case "activeUserAccount":
						// Marca la app como que tiene cuenta full
						SharedPreferences sharedPreferences =
								getApplicationContext().getSharedPreferences("preferences",
										MODE_PRIVATE);
						// Only changes the flag. FirebaseService reads it later when it subscribes
						// to or unsubscribes from the free-user topics; this case changes no
						// subscriptions itself.
						sharedPreferences.edit().putBoolean("fullAccess", true).apply();
						break;

					case "desactiveUserAccount":
						// Marca la app como que no tiene cuenta full
						SharedPreferences sPFullAccount =
								getApplicationContext().getSharedPreferences("preferences",
										MODE_PRIVATE);
						// Clearing the flag makes FirebaseService's subscribe step treat the
						// device as a free user the next time it runs.
						sPFullAccount.edit().putBoolean("fullAccess", false).apply();
						break;


				}
			}
		}
	}

	/**
	 * Create and show a simple notification containing the received message.
	 *
	 * @param message message received.
	 */
	private void sendNotification(String message)
	{
		Intent intent = new Intent(this, SplashActivity.class);
		// CLEAR_TOP means that if SplashActivity is already in the task, the activities above it
		// are closed instead of a second copy being stacked.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// FLAG_ONE_SHOT lets this pending intent be used only once; the notification also
		// auto-cancels on tap.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
				PendingIntent.FLAG_ONE_SHOT);

		Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		NotificationCompat.Builder notificationBuilder =
				new NotificationCompat.Builder(this).setSmallIcon(R.drawable.ic_action_bar_notification)
						.setContentTitle(getString(R.string.app_name))
						.setContentText(message)
						.setAutoCancel(true)
						.setSound(defaultSoundUri)
						.setContentIntent(pendingIntent);

		NotificationManager notificationManager =
				(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Id 0 is shared with updateAppNotification and openUrl, so each new notification from
		// these helpers replaces the one already shown.
		notificationManager.notify(0, notificationBuilder.build());
	}

	/**
	 * Show notification to update the app
	 */

	private void updateAppNotification()
	{
		// The store page link is built from this app's own package name, so it always points at
		// the running app's listing.
		Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
		Intent updateAppintent = new Intent(Intent.ACTION_VIEW, uri);

		// Flags 0 with request code 0 means an existing matching pending intent may be reused
		// rather than replaced.
		PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0,
				updateAppintent, 0);
		Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		NotificationCompat.Builder notificationBuilder =
				new NotificationCompat.Builder(this).setSmallIcon(R.drawable.ic_action_bar_notification)
						.setContentTitle(getString(R.string.app_name))
						.setContentText("Nueva versión disponible")
						.setAutoCancel(true)
						.setSound(defaultSoundUri)
						.setContentIntent(pendingIntent);

		NotificationManager notificationManager =
				(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(0, notificationBuilder.build());
	}

	/**
	 * Shows a notification with the given message; tapping it sends ACTION_VIEW for the URL to
	 * whichever installed app handles it.
	 */
	private void openUrl(String url, String message)
	{

		// The URL is parsed as it arrives, with no check on its scheme or form.
		Uri uri = Uri.parse(url);
		Intent openUrlintent = new Intent(Intent.ACTION_VIEW, uri);

		PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0,
				openUrlintent, 0);
		Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		NotificationCompat.Builder notificationBuilder =
				new NotificationCompat.Builder(this).setSmallIcon(R.drawable.ic_action_bar_notification)
						.setContentTitle(getString(R.string.app_name))
						.setContentText(message)
						.setAutoCancel(true)
						.setSound(defaultSoundUri)
						.setContentIntent(pendingIntent);

		NotificationManager notificationManager =
				(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(0, notificationBuilder.build());
	}
}
