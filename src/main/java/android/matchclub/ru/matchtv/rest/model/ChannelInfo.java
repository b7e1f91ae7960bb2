package android.matchclub.ru.matchtv.rest.model;

/**
 * A channel with its stream and offers.
 */
public class ChannelInfo extends BaseResponse {
}
