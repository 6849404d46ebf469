/*
 * Single-method listener that receives one status string through updateSigninUser.
 */
package mobi.branelio.stimulushome.rest.interfaces;

public interface UpdateSigninUser {
    void updateSigninUser(String status);
}
