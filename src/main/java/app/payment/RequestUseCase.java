package app.payment;

/**
 * Base class for a use case with a request parameter and a response.
 *
 * @param <PARAM> The type of the request parameter.
 * @param <RESPONSE> The type of the response result.
 */
public abstract class RequestUseCase<PARAM, RESPONSE> {
}
