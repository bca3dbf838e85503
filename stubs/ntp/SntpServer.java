// Stand-in for a public NTP server, for runs and tests: a small SNTP server on loopback that
// answers with this machine's clock moved by a chosen offset.
package ntp;

import org.apache.commons.net.ntp.NtpV3Impl;
import org.apache.commons.net.ntp.NtpV3Packet;
import org.apache.commons.net.ntp.TimeStamp;

import java.io.Closeable;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public final class SntpServer implements Closeable {

    private final DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
    private final long offsetMillis;

    public SntpServer(long offsetMillis) throws IOException {
        this.offsetMillis = offsetMillis;
        Thread thread = new Thread(this::serve, "sntp-server");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * "host:port", the form that the system property startapp.ntp.server takes.
     */
    public String address() {
        return socket.getLocalAddress().getHostAddress() + ":" + socket.getLocalPort();
    }

    private void serve() {
        while (!socket.isClosed()) {
            try {
                DatagramPacket received = new DatagramPacket(new byte[48], 48);
                socket.receive(received);
                TimeStamp receiveTime = TimeStamp.getNtpTime(System.currentTimeMillis() + offsetMillis);
                NtpV3Impl request = new NtpV3Impl();
                request.setDatagramPacket(received);

                // Only mode, version, stratum and the times are set; a real server also fills in
                // precision, root delay, dispersion and reference id.
                NtpV3Impl reply = new NtpV3Impl();
                reply.setMode(NtpV3Packet.MODE_SERVER);
                reply.setVersion(NtpV3Packet.VERSION_3);
                reply.setStratum(1);
                reply.setOriginateTimeStamp(request.getTransmitTimeStamp());
                reply.setReferenceTime(receiveTime);
                reply.setReceiveTimeStamp(receiveTime);
                reply.setTransmitTime(TimeStamp.getNtpTime(System.currentTimeMillis() + offsetMillis));
                DatagramPacket answer = reply.getDatagramPacket();
                answer.setSocketAddress(received.getSocketAddress());
                socket.send(answer);
            } catch (IOException e) {
                // Closed, or one bad packet: the loop condition tells which.
            }
        }
    }

    @Override
    public void close() {
        socket.close();
    }
}
