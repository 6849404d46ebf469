/*
 * Single-method listener that receives one status string through updateResendMailActivationUser.
 */
package mobi.branelio.stimulushome.rest.interfaces;

public interface UpdateResendMailActivationUser {
    void updateResendMailActivationUser(String status);
}
