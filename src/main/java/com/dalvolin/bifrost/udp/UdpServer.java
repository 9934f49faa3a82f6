package com.dalvolin.bifrost.udp;

import com.dalvolin.bifrost.util.Logger;
import com.dalvolin.bifrost.util.Utils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.util.Arrays;

/**
 * The local end of the speed-up tunnel: a UDP socket on 127.0.0.1:{@link #PORT}. Each datagram an
 * app sends it is [4-byte IPv4 address][2-byte port][payload]; the payload goes out to that
 * address through UdpClient (over the cellular network when there is one). Answers come back to
 * the last local sender in the same form, headed by the address they came from.
 */
public class UdpServer {
    public static final int PORT = 19453;
    static final int HEADER = 6;
    private static final UdpServer INSTANCE = new UdpServer();

    public volatile boolean stopped = true;
    public volatile boolean ready;
    public Thread workerThread;

    private volatile DatagramSocket socket;
    private volatile SocketAddress lastLocalSender;

    public static UdpServer getInstance() {
        return INSTANCE;
    }

    public void release() {
        DatagramSocket s = socket;
        socket = null;
        if (s != null) {
            s.close();
        }
        lastLocalSender = null;
    }

    /** Hands an answer from the remote end back to the local app. */
    void reply(InetSocketAddress from, byte[] data, int length) {
        DatagramSocket s = socket;
        SocketAddress to = lastLocalSender;
        if (s == null || to == null || !(from.getAddress().getAddress().length == 4)) {
            return;
        }
        byte[] out = new byte[HEADER + length];
        System.arraycopy(from.getAddress().getAddress(), 0, out, 0, 4);
        out[4] = (byte) (from.getPort() >> 8);
        out[5] = (byte) from.getPort();
        System.arraycopy(data, 0, out, HEADER, length);
        try {
            s.send(new DatagramPacket(out, out.length, to));
        } catch (IOException e) {
            Logger.warn(Utils.getTag(), "reply failed: " + e.getMessage());
        }
    }

    public class Worker extends Thread {
        public Worker() {
            super("bifrost-udp-server");
        }

        @Override
        public void run() {
            try {
                DatagramSocket s = new DatagramSocket(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT));
                s.setSoTimeout(500);
                socket = s;
                byte[] buffer = new byte[64 * 1024];
                while (!stopped) {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    try {
                        s.receive(packet);
                    } catch (SocketTimeoutException timeout) {
                        continue;
                    }
                    if (packet.getLength() <= HEADER) {
                        continue;
                    }
                    lastLocalSender = packet.getSocketAddress();
                    InetAddress target = InetAddress.getByAddress(Arrays.copyOfRange(buffer, 0, 4));
                    int port = ((buffer[4] & 0xff) << 8) | (buffer[5] & 0xff);
                    UdpClient.getInstance().send(new InetSocketAddress(target, port),
                            Arrays.copyOfRange(buffer, HEADER, packet.getLength()));
                }
            } catch (IOException e) {
                if (!stopped) {
                    Logger.error(Utils.getTag(), "UdpSvr failed: " + Logger.stackTraceOf(e));
                }
            } finally {
                ready = false;
                release();
            }
        }
    }
}
