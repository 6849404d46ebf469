/*
 * Holds four string values fixed by its constructor. The class declares no getters or setters, so
 * nothing in it reads the fields back.
 */
package mobi.branelio.stimulushome.models.data;

public class BuyDataRequest {

    private String idStimulus;
    private String productId;
    private String orderId;
    private String purchaseToken;

    public BuyDataRequest(String idStimulus, String productId, String orderId, String purchaseToken) {
        this.idStimulus = idStimulus;
        this.productId = productId;
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
    }

}
