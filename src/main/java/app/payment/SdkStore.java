/*
 * Contract for shared session state that callers read and write mostly through getter and setter
 * pairs, with server responses kept wrapped in ContentResponse. The order screen data and the
 * custom params are also exposed as StateFlows, so observers can follow their latest values.
 * markResponseReceived takes a ResponseType value, and isProcessing reports a single boolean.
 */
package app.payment;

import java.util.List;
import java.util.Map;

import kotlinx.coroutines.flow.StateFlow;

import spay.sdk.domain.model.Scenarios;
import spay.sdk.domain.model.response.ContentResponse;
import spay.sdk.domain.model.response.ListOfCardsResponseBody;
import spay.sdk.domain.model.response.OrderScreenDataResponse;
import spay.sdk.domain.model.response.PaymentPlanBnplResponseBody;
import spay.sdk.domain.model.response.PaymentToolInfo;
import spay.sdk.domain.model.response.SessionIdResponseBody;

public interface SdkStore {

    String getSessionId();

    void setSessionId(String sessionId);

    boolean isSessionRestored();

    ContentResponse<SessionIdResponseBody> getSessionIdResponse();

    void setSessionIdResponse(ContentResponse<SessionIdResponseBody> response);

    List<PaymentToolInfo> getPaymentTools();

    ContentResponse<ListOfCardsResponseBody> getListOfCards();

    void setListOfCards(ContentResponse<ListOfCardsResponseBody> response);

    ContentResponse<PaymentPlanBnplResponseBody> getBnplPlan();

    void setBnplPlan(ContentResponse<PaymentPlanBnplResponseBody> response);

    void setOrderScreenData(OrderScreenDataResponse data);

    /**
     * A StateFlow always holds a current value, so a new collector receives the latest order
     * screen data at once.
     */
    StateFlow<OrderScreenDataResponse> observeOrderScreenData();

    String getMerchantId();

    String getOrderId();

    boolean isBnplEnabled();

    void setStatus(MerchantDataWithPurchase status);

    MerchantDataWithPurchase getStatus();

    void setCardInfo(OrderScreenRequestParams cardInfo);

    OrderScreenRequestParams getCardInfo();

    /**
     * Takes the same type as setCardInfo; the difference between the two is left to the
     * implementation.
     */
    void updateCardInfo(OrderScreenRequestParams cardInfo);

    OrderScreenRequestParams getSelectedCardInfo();

    void setCanRetry(boolean canRetry);

    /**
     * Returns a boxed Integer, which can be null, unlike the int that setRetryCount takes.
     */
    Integer getRetryCount();

    void setRetryCount(int retryCount);

    MerchantDataWithOrderId getPaymentMethod();

    void setPaymentMethod(MerchantDataWithOrderId paymentMethod);

    Scenarios getScenarios();

    void setCustomParams(final Map<String, String> map);

    /**
     * Same StateFlow rule as above: collectors start from the current map.
     */
    StateFlow<Map<String, String>> observeCustomParams();

    boolean isProcessing();

    void markResponseReceived(final ResponseType type);

    /**
     * Five constants in which ALL_RESPONSES and ALL are separate values, so a switch over this
     * type has to handle both.
     */
    enum ResponseType {
        SESSION_ID,
        LIST_OF_CARDS,
        BNPL_PLAN,
        ALL_RESPONSES,
        ALL
    }
}
