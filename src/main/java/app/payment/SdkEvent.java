package app.payment;

/**
 * SDK analytics events. Each constant carries the name used when the event is reported.
 */
public enum SdkEvent {
    /**
     * Its name is an empty string.
     */
    EMPTY(""),

    /**
     * Банкинг приложение найдено
     */
    BANK_APP_FOUND("BankAppFound"),

    /**
     * Банкинг приложение не найдено
     */
    NO_BANK_APP_FOUND("NoBankAppFound"),

    /**
     * Показана страница авторизации (проверка прав на работу с SDK)
     */
    AUTH_VIEW_APPEARED("AuthViewAppeared"),

    /**
     * Показана страница выбора карты для оплаты
     */
    PAY_VIEW_APPEARED("PayViewAppeared"),

    /**
     * Подтвержден способ оплаты клиентом
     */
    PAY_CONFIRMED_BY_USER("PayConfirmedByUser"),

    /**
     * Показана страница с возможностью привязки карты
     */
    CARD_VIEW_APPEARED("CardViewAppeared"),

    /**
     * SDK закрыто вручную пользователем
     */
    MANUALLY_CLOSED("ManuallyClosed"),

    /**
     * Оплата прошла успешно
     */
    SUCCESSFUL_PAYMENT("SuccessfulPayment"),

    /**
     * Оплата не прошла
     */
    UNSUCCESSFUL_PAYMENT("UnsuccessfulPayment"),

    /**
     * Проверка в банкинг приложении прошла успешно
     */
    BANK_APP_AUTH_SUCCESS("BankAppAuthSuccess"),

    /**
     * Проверка в банкинг приложении не прошла
     */
    BANK_APP_AUTH_FAILED("BankAppAuthFailed"),

    /**
     * Версия SDK
     */
    SDK_VERSION("SDKVersion"),

    /**
     * Отсутствуют необходимые разрешения
     */
    PERMISSIONS_NOT_GRANTED("PermissionsNotGranted"),

    /**
     * Reported when the required permissions are present.
     */
    PERMISSIONS_GRANTED("PermissionsGranted"),

    /**
     * Поступили повторные запросы при обработке платежа
     */
    PAYMENT_IN_PROCESSING("PaymentInProcessing"),

    /**
     * Отсутствует интернет соединение
     */
    NO_INTERNET_CONNECTION("NoInternetConnection"),

    /**
     * Сессия SDK успешно восстановлена
     */
    SESSION_SUCCESSFULLY_RESTORED("SessionSuccessfullyRestored"),

    /**
     * Время сессии истекло
     */
    SESSION_EXPIRED("SessionExpired"),

    /**
     * Проверка безопасности не пройдена
     */
    SECURITY_CHECK_FAILED("SecurityCheckFailed"),

    /**
     * Неизвестная ошибка
     */
    UNKNOWN_ERROR("UnknownException"),

    /**
     * Показа страница ЭДО
     */
    BNPL_VIEW_APPEARED("BnplViewAppeared"),
    /**
     * ЭДО подтверждено пользователем
     */
    BNPL_CONFIRMED_BY_USER("BnplConfirmedByUser"),

    /**
     * ЭДО отклонено пользователем
     */
    BNPL_DECLINED_BY_USER("BnplDeclinedByUser"),

    /**
     * Reported when the user confirms payment with BNPL.
     */
    PAY_WITH_BNPL_CONFIRMED_BY_USER("PayWithBnplConfirmedByUser"),

    /**
     * Reported when payment with BNPL fails.
     */
    PAY_WITH_BNPL_FAILED("PayWithBnplFailed"),

    /**
     * Error events, split by cause: not found, decoding failure or timeout.
     */
    ERROR_404("Error404"),

    DECODE_ERROR("DecodeError"),

    TIMEOUT_ERROR("TimeoutError"),

    /**
     * Events that mark calls into the SDK's public methods.
     */
    IS_READY_FOR_SPAY_SDK("IsReadyForSPaySdk"),

    GET_PAYMENT_TOKEN_DATA("GetPaymentTokenData"),

    /**
     * Нативное приложение начало оплату
     */
    PAY_DATA("PayData"),

    PAY_WITH_ORDER_ID_DATA("PayWithOrderIdData"),

    SETUP("Setup"),

    AUTHORIZATION_URI("AuthorizationUri"),

    PAY_WITH_BNPL_CONTRACT_VIEW("PayWithBnplContractView"),

    PAY_WITH_BNPL_AGREEMENT_VIEW("PayWithBnplAgreementView"),

    /**
     * The semicolon ends the constant list. New events must go before it.
     */
    GET_PAYMENT_TOKEN_DATA_ERROR("GetPaymentTokenDataError");

    public final String eventName;

    SdkEvent(final String eventName) {
        this.eventName = eventName;
    }
}
