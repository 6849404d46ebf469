package mobi.branelio.stimulushome.services;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;

import mobi.branelio.stimulushome.R;
import mobi.branelio.stimulushome.db.UserAccountDB;
import mobi.branelio.stimulushome.models.DeviceRequest;
import mobi.branelio.stimulushome.models.data.UserAccountData;
import mobi.branelio.stimulushome.rest.RestTask;
import mobi.branelio.stimulushome.rest.interfaces.UpdateDevice;
import mobi.branelio.stimulushome.utils.FCMHelper;

public class FirebaseService extends FirebaseInstanceIdService implements UpdateDevice
{
	private final String TAG = "FirebaseService";

	/**
	 * Called if InstanceID token is updated. Note that this is called when the InstanceID token
	 * is initially generated so this is where you would retrieve the token.
	 */
	@Override
	public void onTokenRefresh()
	{
		// Get updated InstanceID token.
		String refreshedToken = FirebaseInstanceId.getInstance().getToken();
		Log.d(TAG, "Refreshed token: " + refreshedToken);

		// Clear previous storage of subscribed topics
		SharedPreferences preferences = FCMHelper.getFCMPreferences(this);
		// Both topic flags are reset first so that subscribeTopics treats the new token as
		// unsubscribed and subscribes it again. Topics followed by the old token do not carry
		// over.
		preferences.edit().putBoolean(getString(R.string.topic_general_subscribed), false).apply();
		preferences.edit().putBoolean(getString(R.string.topic_free_user_subscribed), false).apply();

		// Save in the file the new register id
		FCMHelper.setRegistrationId(this, refreshedToken);

		// Send the Instance ID token to the app server.
		sendRegistrationToServer(refreshedToken);

		try
		{
			// Subscription runs before unsubscription. Both read the same fullAccess flag, so at
			// most one of them touches the free-user topics in a single refresh.
			subscribeTopics(refreshedToken);
			unsubscribeTopics(refreshedToken);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Sends the new token to the server, together with the id to replace.
	 * @param token The new token.
	 */
	private void sendRegistrationToServer(String token)
	{
		SharedPreferences sharedPreferences = getSharedPreferences("preferences", MODE_PRIVATE);
		String userID = sharedPreferences.getString("idStimulus", "");
		UserAccountDB userAccountDB = new UserAccountDB(this);
		UserAccountData user = userAccountDB.getById(userID);
		// The callback is registered before the request is sent, so the result reaches
		// updateDevice(String) on this service.
		RestTask.getInstance(getApplicationContext()).setUpdateDevice(this);

		//Obtenemos el id que eliminamos del DeviceID para añadirlo como parámetro
		String idToDelete = FCMHelper.getRegistrationIdToDelete(getApplicationContext());
		DeviceRequest deviceRequest = new DeviceRequest();
		deviceRequest.setIdStimulus(user.getIdUser());
		deviceRequest.setPassStimulus(userAccountDB.getPassById(userID));
		deviceRequest.setTypeStimulus("0");
		deviceRequest.setDeviceID(token);
		deviceRequest.setDeviceType("2");
		deviceRequest.setDeviceIdToDelete(idToDelete);

		// If the package lookup fails, the version fields stay unset and the request is still
		// sent.
		try
		{
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			deviceRequest.setVersionName(packageInfo.versionName);
			deviceRequest.setVersionCode(packageInfo.versionCode);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}

		RestTask.getInstance(getApplicationContext()).updateDevice(deviceRequest);
	}

	/**
	 * General topics are subscribed for every account, and free-user topics only while fullAccess
	 * is false. Each pair is added once per stored flag, and the flag is set to true only after
	 * both subscribe calls are issued.
	 */
	private void subscribeTopics(String token) throws IOException
	{
		SharedPreferences fcmPreferences = FCMHelper.getFCMPreferences(this);
		FirebaseMessaging pubSub = FirebaseMessaging.getInstance();

		//Se suscribe al topic de General, para recibir notificaciones genereales que le llegarán a todo el mundo
		//Si todavía no se ha suscrito
		if(!fcmPreferences.getBoolean(getString(R.string.topic_general_subscribed), false))
		{
			String pushTopic = getString(R.string.topic_general);
			String pushHomeTopic = getString(R.string.topic_general_home);

			pubSub.subscribeToTopic(pushTopic);
			pubSub.subscribeToTopic(pushHomeTopic);

			Log.i("FCM", "el dispositivo" + token + " se ha suscrito a los siguientes topics : ");
			Log.i("FCM", pushTopic);
			Log.i("FCM", pushHomeTopic);

			fcmPreferences.edit().putBoolean(getString(R.string.topic_general_subscribed), true).apply();
		}

		//Si el usuario no tiene cuenta full y todavía no se ha suscririto
		boolean isFull = getSharedPreferences("preferences", MODE_PRIVATE).getBoolean("fullAccess",
				false);
		boolean subscribedFree = fcmPreferences.getBoolean(getString(R.string.topic_free_user_subscribed), false);
		if(!isFull && !subscribedFree)
		{
			String pushTopic = getString(R.string.topic_free_user);
			String pushHomeTopic = getString(R.string.topic_free_user_home);

			pubSub.subscribeToTopic(pushTopic);
			pubSub.subscribeToTopic(pushHomeTopic);

			Log.i("FCM", pushTopic);
			Log.i("FCM", pushHomeTopic);

			fcmPreferences.edit().putBoolean(getString(R.string.topic_free_user_subscribed), true).apply();
		}
	}

	/**
	 * Removes the free-user topics once the account has full access and the stored flag says they
	 * were subscribed, then clears that flag.
	 */
	private void unsubscribeTopics(String token) throws IOException
	{
		SharedPreferences fcmPreferences = FCMHelper.getFCMPreferences(this);
		FirebaseMessaging pubSub = FirebaseMessaging.getInstance();

		//Si tiene una cuenta full y estaba suscrito a la gratis se desuscribe
		boolean isFull = getSharedPreferences("preferences", MODE_PRIVATE).getBoolean("fullAccess",
				false);
		boolean subscribedFree = fcmPreferences.getBoolean(getString(R.string.topic_free_user_subscribed), false);
		if(isFull && subscribedFree)
		{
			String pushTopic = getString(R.string.topic_free_user);
			String pushHomeTopic = getString(R.string.topic_free_user_home);

			pubSub.unsubscribeFromTopic(pushTopic);
			pubSub.unsubscribeFromTopic(pushHomeTopic);

			Log.i("FCM", "el dispositivo" + token + " se ha dado de baja de los siguientes topics:");
			Log.i("FCM", pushTopic);
			Log.i("FCM", pushHomeTopic);

			fcmPreferences.edit().putBoolean(getString(R.string.topic_free_user_subscribed), false).apply();
		}
	}

	@Override
	public void updateDevice(String result)
	{
		switch(result)
		{
			// Only a successful update removes the stored old id. Any other result leaves it in
			// place.
			case "UPDATE_DEVICE_OK":
				//Eliminamos del fichero el registro anterior
				FCMHelper.deleteOldId(getApplicationContext());
				break;
		}
	}
}
