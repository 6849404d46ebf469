/*
 * Single-method listener that receives one status string through updateUserLicense.
 */
package mobi.branelio.stimulushome.rest.interfaces;

public interface UpdateUserLicense {
    void updateUserLicense(String status);
}
