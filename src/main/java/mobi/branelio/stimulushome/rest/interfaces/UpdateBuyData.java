/*
 * Single-method listener that receives one status string through updateBuyData.
 */
package mobi.branelio.stimulushome.rest.interfaces;

public interface UpdateBuyData {
    void updateBuyData(String status);
}
