/*
 * Declares the payment SDK's suspending API calls as seen from Java. Each method takes an
 * authorization string, usually a request body, and a Continuation, and returns Object, which
 * under Kotlin's coroutine convention is either the result or a suspension marker. Payment tokens,
 * card lists and session ids each come as a pair of calls, one keyed by purchase data and one by
 * order id. Order creation, a BNPL plan request and an info fetch complete the set. Every typed
 * result is wrapped in ContentResponse.
 */
package app.payment;

import kotlin.coroutines.Continuation;

import spay.sdk.domain.model.request.ListOfCardsWithOrderIdRequestBody;
import spay.sdk.domain.model.request.ListOfCardsWithPurchaseRequestBody;
import spay.sdk.domain.model.request.PaymentBnplPlanRequestBody;
import spay.sdk.domain.model.request.PaymentOrderRequestBody;
import spay.sdk.domain.model.request.PaymentTokenWithOrderIdRequestBody;
import spay.sdk.domain.model.request.PaymentTokenWithPurchaseRequestBody;
import spay.sdk.domain.model.request.SessionIdWithOrderIdRequestBody;
import spay.sdk.domain.model.request.SessionIdWithPurchaseRequestBody;
import spay.sdk.domain.model.response.ContentResponse;
import spay.sdk.domain.model.response.ListOfCardsResponseBody;
import spay.sdk.domain.model.response.PaymentOrderResponseBody;
import spay.sdk.domain.model.response.PaymentPlanBnplResponseBody;
import spay.sdk.domain.model.response.PaymentTokenResponseBody;
import spay.sdk.domain.model.response.SessionIdResponseBody;

public interface SpayApi {

	Object createPaymentOrder(
					String authorization,
					PaymentOrderRequestBody body,
					Continuation<? super ContentResponse<PaymentOrderResponseBody>> continuation
	);

	/**
	 * Unlike the others, this call takes no body and an untyped Continuation, so its result type
	 * is not fixed here.
	 */
	Object fetchInfo(
					String authorization,
					Continuation continuation
	);

	Object requestBnplPlan(
					String authorization,
					PaymentBnplPlanRequestBody body, Continuation<? super ContentResponse<PaymentPlanBnplResponseBody>> continuation
	);

	/**
	 * Both token calls resolve to the same PaymentTokenResponseBody; they differ only in the
	 * request body.
	 */
	Object requestPaymentTokenByPurchase(
					String authorization,
					PaymentTokenWithPurchaseRequestBody body,
					Continuation<? super ContentResponse<PaymentTokenResponseBody>> continuation
	);

	Object requestPaymentTokenByOrderId(
					String authorization,
					PaymentTokenWithOrderIdRequestBody body,
					Continuation<? super ContentResponse<PaymentTokenResponseBody>> continuation
	);

	/**
	 * Both card-list calls resolve to the same ListOfCardsResponseBody.
	 */
	Object listCardsByPurchase(
					String authorization,
					ListOfCardsWithPurchaseRequestBody body,
					Continuation<? super ContentResponse<ListOfCardsResponseBody>> continuation
	);

	Object listCardsByOrderId(
					String authorization,
					ListOfCardsWithOrderIdRequestBody body,
					Continuation<? super ContentResponse<ListOfCardsResponseBody>> continuation
	);

	/**
	 * Both session-id calls resolve to the same SessionIdResponseBody.
	 */
	Object requestSessionIdByPurchase(
					String authorization,
					SessionIdWithPurchaseRequestBody body,
					Continuation<? super ContentResponse<SessionIdResponseBody>> continuation
	);

	Object requestSessionIdByOrderId(
					String authorization,
					SessionIdWithOrderIdRequestBody body,
					Continuation<? super ContentResponse<SessionIdResponseBody>> continuation
	);
}
