/*
 * Single-method listener that receives one status string through updateLoginUser.
 */
package mobi.branelio.stimulushome.rest.interfaces;

public interface UpdateLoginUser {
    void updateLoginUser(String status);
}
