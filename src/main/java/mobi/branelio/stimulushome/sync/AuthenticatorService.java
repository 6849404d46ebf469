package mobi.branelio.stimulushome.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hands the authenticator of the sync account to the system.
 */
public class AuthenticatorService extends Service {

    private Authenticator authenticator;

    @Override
    public void onCreate() {
        authenticator = new Authenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return authenticator.getIBinder();
    }
}
