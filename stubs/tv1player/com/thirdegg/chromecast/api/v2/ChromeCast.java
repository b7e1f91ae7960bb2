// Stand-in for the Chromecast sender library's receiver device (com.thirdegg.chromecast, not
// served by Maven Central): its name, title and address.
package com.thirdegg.chromecast.api.v2;

public class ChromeCast {
    private final String name;
    private final String title;
    private final String address;

    public ChromeCast(String name, String title, String address) {
        this.name = name;
        this.title = title;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }
}
