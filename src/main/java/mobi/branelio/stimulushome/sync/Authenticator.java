/*
 * Gives the system the authenticator it needs for the sync account. Each method either throws
 * UnsupportedOperationException or returns an empty answer, so the account can exist and be synced
 * but cannot be edited or authenticated through the system.
 */
package mobi.branelio.stimulushome.sync;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.content.Context;
import android.os.Bundle;

/**
 * The authenticator of the sync account. The app logs in through its own screens, so the account
 * only carries the sync and this authenticator offers nothing.
 */
public class Authenticator extends AbstractAccountAuthenticator {

    /**
     * Only passes the context to the base class. There is no state of its own.
     */
    public Authenticator(Context context) {
        super(context);
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        // Any request to edit the account type's settings fails with an exception.
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                             String[] requiredFeatures, Bundle options) {
        // Returns null instead of throwing, so a request to add an account gets no result and no
        // exception.
        return null;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
        // Also null, so a credential check asks nothing of the user and reports nothing back.
        return null;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
                               Bundle options) {
        // No tokens exist for this account, so any token request fails with an exception.
        throw new UnsupportedOperationException();
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        // Throws for every token type, because none is defined.
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                    Bundle options) {
        // There are no credentials to update, so the call throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
        // Every feature query throws, so callers cannot check features on this account.
        throw new UnsupportedOperationException();
    }
}
