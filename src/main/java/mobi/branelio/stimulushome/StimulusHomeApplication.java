package mobi.branelio.stimulushome;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ContentResolver;

/**
 * Creates the account that background sync runs for before any screen, receiver or service of the
 * app can ask for a sync.
 */
public class StimulusHomeApplication extends Application {

    public static final String ACCOUNT_TYPE = "mobi.branelio.stimulushome";
    public static final String AUTHORITY = "mobi.branelio.stimulushome.provider";

    @Override
    public void onCreate() {
        super.onCreate();
        Account account = new Account(getString(R.string.app_name), ACCOUNT_TYPE);
        // False when the account exists already, which is as good.
        if (AccountManager.get(this).addAccountExplicitly(account, null, null)) {
            ContentResolver.setIsSyncable(account, AUTHORITY, 1);
        }
        MainActivity.mAccount = account;
    }
}
