package android.matchclub.ru.matchtv.rest.model;

/**
 * A channel with its stream and offers.
 */
public class ChannelInfo extends BaseResponse {
    private Channel result;

    public Channel getResult() {
        return result;
    }
}
