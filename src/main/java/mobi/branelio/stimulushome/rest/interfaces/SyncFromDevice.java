/*
 * Receives the result code SyncService reports when a device sync finishes.
 */
package mobi.branelio.stimulushome.rest.interfaces;

public interface SyncFromDevice {
    void syncFromDevice(String status);
}
