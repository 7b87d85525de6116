// A small working replacement for the modified ASocket library (com.king.asocket), which is not served: only what connector/socket/WGSocket calls.
package com.king.asocket.udp;

import com.king.asocket.ISocket;
import com.king.asocket.util.LogUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.Arrays;

/**
 * A UDP server: {@link #start()} binds the port on all interfaces at once (a bind failure is
 * reported as onException) and receives on a thread of its own, each datagram one message, read
 * into a 1460-byte buffer (a longer datagram is cut to 1460 bytes). {@link #close()} unbinds the
 * port and reports onClosed. {@link #write(byte[])} has no peer to send to and does nothing.
 */
public class UDPServer implements ISocket {

    private static final int RECEIVE_BUFFER = 1460;

    private final int port;
    private volatile DatagramSocket socket;
    private OnSocketStateListener stateListener;
    private OnMessageReceivedListener messageListener;

    public UDPServer(int port) {
        this.port = port;
    }

    @Override
    public synchronized void start() {
        if (socket != null) return;
        DatagramSocket s;
        try {
            s = new DatagramSocket(port);
        } catch (SocketException e) {
            LogUtils.w("UDPServer " + port, e);
            if (stateListener != null) stateListener.onException(e);
            return;
        }
        socket = s;
        if (stateListener != null) stateListener.onStarted();
        new Thread(() -> receive(s), "UDPServer-" + port).start();
    }

    private void receive(DatagramSocket s) {
        byte[] buffer = new byte[RECEIVE_BUFFER];
        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
        while (!s.isClosed()) {
            try {
                packet.setLength(buffer.length);
                s.receive(packet);
                if (messageListener != null) messageListener.onMessageReceived(Arrays.copyOf(buffer, packet.getLength()));
            } catch (IOException e) {
                if (s.isClosed()) return;
                LogUtils.w("UDPServer " + port, e);
                if (stateListener != null) stateListener.onException(e);
            }
        }
    }

    @Override
    public synchronized void close() {
        DatagramSocket s = socket;
        if (s == null || s.isClosed()) return;
        s.close();
        if (stateListener != null) stateListener.onClosed();
    }

    @Override
    public void write(byte[] data) {
    }

    @Override
    public void setOnSocketStateListener(OnSocketStateListener listener) {
        stateListener = listener;
    }

    @Override
    public void setOnMessageReceivedListener(OnMessageReceivedListener listener) {
        messageListener = listener;
    }
}
