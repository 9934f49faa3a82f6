/*
 * Singleton owning the outbound UDP socket of the tunnel. Its Worker thread opens the socket,
 * binds it to ConnectivityReceiver's cellular network when one is held at that moment, and loops
 * receiving answers that it passes to UdpServer.reply, while send() uses the same socket from
 * UdpServer's thread. stopped must be set to false before the worker starts, or the loop exits at
 * once.
 */
package com.dalvolin.bifrost.udp;

import android.net.Network;

import com.dalvolin.bifrost.receiver.ConnectivityReceiver;
import com.dalvolin.bifrost.util.Logger;
import com.dalvolin.bifrost.util.Utils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;

/**
 * The outgoing end of the speed-up tunnel: sends what UdpServer receives locally to its target,
 * through a socket bound to the cellular network when ConnectivityReceiver holds one (otherwise
 * the default network), and passes the answers back to UdpServer.
 */
public class UdpClient {
    private static final UdpClient INSTANCE = new UdpClient();

    public volatile boolean stopped = true;
    public Thread workerThread;

    private volatile DatagramSocket socket;

    public static UdpClient getInstance() {
        return INSTANCE;
    }

    /**
     * Drops the payload silently while no socket is open, before the worker has set one up or
     * after release(); a send error is logged, not thrown.
     */
    void send(InetSocketAddress target, byte[] payload) {
        DatagramSocket s = socket;
        if (s == null) {
            return;
        }
        try {
            s.send(new DatagramPacket(payload, payload.length, target));
        } catch (IOException e) {
            Logger.warn(Utils.getTag(), "send failed: " + e.getMessage());
        }
    }

    /**
     * Clears the field before closing so send() stops using the socket; closing also makes a
     * blocked receive throw, which the worker logs only while stopped is false.
     */
    public void release() {
        DatagramSocket s = socket;
        socket = null;
        if (s != null) {
            s.close();
        }
    }

    public class Worker extends Thread {
        public Worker() {
            super("bifrost-udp-client");
        }

        @Override
        public void run() {
            try {
                DatagramSocket s = new DatagramSocket();
                // The network is read once here, so a cellular network that appears or is lost
                // later does not rebind this socket.
                Network mobile = ConnectivityReceiver.getInstance().mobileNetwork;
                if (mobile != null) {
                    try {
                        mobile.bindSocket(s);
                        Logger.info(Utils.getTag(), "UdpClt bound to the mobile network");
                    } catch (IOException e) {
                        Logger.warn(Utils.getTag(), "UdpClt stays on the default network: " + e.getMessage());
                    }
                }
                // The 500 ms timeout lets the loop check stopped at least twice a second even when
                // no answer arrives.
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
                    UdpServer.getInstance().reply((InetSocketAddress) packet.getSocketAddress(), buffer, packet.getLength());
                }
            } catch (IOException e) {
                if (!stopped) {
                    Logger.error(Utils.getTag(), "UdpClt failed: " + Logger.stackTraceOf(e));
                }
            } finally {
                release();
            }
        }
    }
}
