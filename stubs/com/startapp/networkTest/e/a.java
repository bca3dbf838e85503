// Stand-in for the bundled SDK's NTP client: real SNTP over UDP through Apache Commons Net. The
// system property startapp.ntp.server ("host:port") points it at another server than the one asked.
package com.startapp.networkTest.e;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.NtpV3Packet;
import org.apache.commons.net.ntp.TimeInfo;

import java.io.IOException;
import java.net.InetAddress;
import java.time.Duration;

public class a {

    public static final String SERVER_SETTING = "startapp.ntp.server";

    private long time;

    /**
     * Asks the server for the time; says whether it answered.
     */
    public boolean a(String host) {
        String server = System.getProperty(SERVER_SETTING, host);
        int colon = server.lastIndexOf(':');
        int port = colon < 0 ? NtpV3Packet.NTP_PORT : Integer.parseInt(server.substring(colon + 1));
        NTPUDPClient client = new NTPUDPClient();
        client.setDefaultTimeout(Duration.ofSeconds(2));
        try {
            client.open();
            TimeInfo answer = client.getTime(InetAddress.getByName(colon < 0 ? server : server.substring(0, colon)), port);
            answer.computeDetails();
            time = answer.getReturnTime() + answer.getOffset();
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        } finally {
            client.close();
        }
    }

    /**
     * The server's time when its answer came, in millis.
     */
    public long a() {
        return time;
    }
}
