package mobi.branelio.stimulushome.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hands SyncAdapter to the system's sync manager. Not to be confused with
 * rest.services.SyncService, which talks to the backend.
 */
public class SyncAdapterService extends Service {

    private static final Object LOCK = new Object();
    private static SyncAdapter syncAdapter;

    @Override
    public void onCreate() {
        synchronized (LOCK) {
            if (syncAdapter == null) {
                syncAdapter = new SyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }
}
