/*
 * Single-method listener that receives one status string through updateLogout.
 */
package mobi.branelio.stimulushome.rest.interfaces;

public interface UpdateLogout {
    void updateLogout(String status);
}
