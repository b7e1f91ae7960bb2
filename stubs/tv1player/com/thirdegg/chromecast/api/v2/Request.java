// Stand-in for the Chromecast sender library's request type (com.thirdegg.chromecast, not served
// by Maven Central): the members the live-channel player's cast requests implement.
package com.thirdegg.chromecast.api.v2;

public interface Request {
    Long getRequestId();

    void setRequestId(long requestId);
}
