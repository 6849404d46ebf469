/*
 * Receives the result code SyncService reports after a daily challenge request ends.
 */
package mobi.branelio.stimulushome.rest.interfaces;

public interface UpdateDailyChallenge {
    void syncDailyChallenge(String status);
}
