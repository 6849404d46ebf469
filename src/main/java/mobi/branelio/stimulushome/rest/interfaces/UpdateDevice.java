/*
 * Single-method listener that receives one status string through updateDevice.
 */
package mobi.branelio.stimulushome.rest.interfaces;

public interface UpdateDevice {
    void updateDevice(String status);
}
