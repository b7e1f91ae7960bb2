// Stand-in for the TrueTime library (com.instacart:truetime-android is not served by Maven
// Central): the calls the phone app makes. initialize() asks the NTP host once (SNTP over UDP) and
// keeps the offset of its clock; now() is this device's clock corrected by that offset. The setting
// truetime.ntp.host names another host (the tests point it at this machine).
package com.instacart.library.truetime;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Date;

public class TrueTime {
    private static final long NTP_EPOCH_OFFSET_MS = 2208988800000L;
    private static volatile Long offsetMs;
    private String ntpHost = "pool.ntp.org";

    public static TrueTime build() {
        return new TrueTime();
    }

    public static boolean isInitialized() {
        return offsetMs != null;
    }

    /** The current time by the NTP host's clock; throws while not initialized. */
    public static Date now() {
        Long offset = offsetMs;
        if (offset == null) throw new IllegalStateException("TrueTime was not initialized");
        return new Date(System.currentTimeMillis() + offset);
    }

    public TrueTime withNtpHost(String host) {
        ntpHost = host;
        return this;
    }

    public void initialize() throws IOException {
        byte[] buffer = new byte[48];
        buffer[0] = 0x1B; // version 3, client mode
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(5000);
            InetAddress address = InetAddress.getByName(System.getProperty("truetime.ntp.host", ntpHost));
            socket.connect(address, 123);
            long sent = System.currentTimeMillis();
            socket.send(new DatagramPacket(buffer, buffer.length, address, 123));
            DatagramPacket answer = new DatagramPacket(buffer, buffer.length);
            socket.receive(answer);
            long received = System.currentTimeMillis();
            long serverTime = readTimestamp(buffer, 40);
            offsetMs = serverTime + (received - sent) / 2 - received;
        }
    }

    private static long readTimestamp(byte[] data, int at) {
        long seconds = 0;
        long fraction = 0;
        for (int i = 0; i < 4; i++) seconds = (seconds << 8) | (data[at + i] & 0xFF);
        for (int i = 4; i < 8; i++) fraction = (fraction << 8) | (data[at + i] & 0xFF);
        return seconds * 1000 + fraction * 1000 / 0x100000000L - NTP_EPOCH_OFFSET_MS;
    }
}
