/*
 * Single-method listener that receives one status string through updateForgetPassUser.
 */
package mobi.branelio.stimulushome.rest.interfaces;

public interface UpdateForgetPassUser {
    void updateForgetPassUser(String status);
}
