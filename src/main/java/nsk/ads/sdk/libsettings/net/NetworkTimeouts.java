/*
 * Collects connect, write and read timeouts, each with its own TimeUnit, through the nested
 * builder and flattens them into an Android Bundle of plain strings and ints. Builder setters
 * record a value and unit for one phase and return the builder for chaining. build passes the
 * builder to the constructor, which copies every field into a new Bundle once. The getter then
 * hands out that Bundle.
 */
package nsk.ads.sdk.libsettings.net;

import android.os.Bundle;

import java.util.concurrent.TimeUnit;

public class NetworkTimeouts {

    /**
     * Bundle keys. Each unit key stores the TimeUnit enum name, so a reader can restore the unit
     * with TimeUnit.valueOf.
     */
    private static final String TIME_UNIT_CONNECT = "timeUnitConnect";
    private static final String TIME_UNIT_WRITE = "timeUnitWrite";
    private static final String TIME_UNIT_READ = "timeUnitRead";
    private static final String CONNECT_TIMEOUT = "connectTimeout";
    private static final String WRITE_TIMEOUT = "writeTimeout";
    private static final String READ_TIMEOUT = "readTimeout";

    private final Bundle networkTimeouts;

    public static class Builder {

        /**
         * Every phase defaults to 10 seconds when its setter is never called.
         */
        private TimeUnit timeUnitConnect = TimeUnit.SECONDS;
        private TimeUnit timeUnitWrite = TimeUnit.SECONDS;
        private TimeUnit timeUnitRead = TimeUnit.SECONDS;

        private int connectTimeout = 10;
        private int writeTimeout = 10;
        private int readTimeout = 10;

        public Builder() {
        }

        /**
         * No range check is made, so zero or negative values are stored as given. A null unit
         * makes the constructor throw NullPointerException when it calls name().
         */
        public Builder setConnectTimeout(int timeout, TimeUnit unit) {
            this.connectTimeout = timeout;
            this.timeUnitConnect = unit;
            return this;
        }

        public Builder setWriteTimeout(int timeout, TimeUnit unit) {
            this.writeTimeout = timeout;
            this.timeUnitWrite = unit;
            return this;
        }

        public Builder setReadTimeOut(int timeout, TimeUnit unit) {
            this.readTimeout = timeout;
            this.timeUnitRead = unit;
            return this;
        }

        public NetworkTimeouts build() {
            return new NetworkTimeouts(this);
        }
    }

    public NetworkTimeouts(Builder builder) {
        this.networkTimeouts = new Bundle();

        // Example: setConnectTimeout(30, TimeUnit.MILLISECONDS) yields "timeUnitConnect" =
        // "MILLISECONDS" and "connectTimeout" = 30.
        this.networkTimeouts.putString(TIME_UNIT_CONNECT, builder.timeUnitConnect.name());
        this.networkTimeouts.putString(TIME_UNIT_WRITE, builder.timeUnitWrite.name());
        this.networkTimeouts.putString(TIME_UNIT_READ, builder.timeUnitRead.name());

        this.networkTimeouts.putInt(CONNECT_TIMEOUT, builder.connectTimeout);
        this.networkTimeouts.putInt(WRITE_TIMEOUT, builder.writeTimeout);
        this.networkTimeouts.putInt(READ_TIMEOUT, builder.readTimeout);
    }

    /**
     * Returns the same Bundle instance on each call, not a copy.
     */
    public Bundle getNetworkTimeoutsBundle() {
        return networkTimeouts;
    }

}
