// A small working replacement for the modified ASocket library (com.king.asocket), which is not served: only what connector/socket/WGSocket calls.
package com.king.asocket.tcp;

import com.king.asocket.ISocket;
import com.king.asocket.util.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;

/**
 * A TCP client: {@link #start()} connects on a thread of its own (connect timeout
 * {@link #setTimeout(int)}, default 10 s), reports onStarted, then reads: each read delivers the
 * bytes that were available as one message (no framing). End of stream reports onClosed; a failed
 * connect, read or write reports onException. {@link #close()} closes the socket, and reports
 * onClosed if it was connected.
 */
public class TCPClient implements ISocket {

    private static final int READ_BUFFER = 4096;

    private final String host;
    private final int port;
    private int timeout = 10_000;
    private volatile Socket socket;
    private volatile boolean open;
    private volatile boolean closed;
    private OnSocketStateListener stateListener;
    private OnMessageReceivedListener messageListener;

    public TCPClient(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /** Connect timeout in milliseconds. */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    @Override
    public synchronized void start() {
        if (socket != null || closed) return;
        Socket s = new Socket();
        socket = s;
        new Thread(() -> run(s), "TCPClient-" + host + ":" + port).start();
    }

    private void run(Socket s) {
        try {
            s.connect(new InetSocketAddress(host, port), timeout);
            synchronized (this) {
                if (closed) {
                    s.close();
                    return;
                }
                open = true;
            }
            if (stateListener != null) stateListener.onStarted();
            InputStream in = s.getInputStream();
            byte[] buffer = new byte[READ_BUFFER];
            int n;
            while ((n = in.read(buffer)) >= 0) {
                if (n > 0 && messageListener != null) messageListener.onMessageReceived(Arrays.copyOf(buffer, n));
            }
            if (closeSocket() && stateListener != null) stateListener.onClosed();
        } catch (IOException e) {
            if (closed) return;
            LogUtils.w("TCPClient " + host + ":" + port, e);
            closeSocket();
            if (stateListener != null) stateListener.onException(e);
        }
    }

    /** Closes the socket; true if it was open. */
    private synchronized boolean closeSocket() {
        boolean wasOpen = open;
        open = false;
        closed = true;
        try {
            if (socket != null) socket.close();
        } catch (IOException ignored) {
        }
        return wasOpen;
    }

    @Override
    public void close() {
        if (closeSocket() && stateListener != null) stateListener.onClosed();
    }

    @Override
    public void write(byte[] data) {
        Socket s = socket;
        if (s == null || !open) return;
        try {
            s.getOutputStream().write(data);
            s.getOutputStream().flush();
        } catch (IOException e) {
            if (closed) return;
            LogUtils.w("TCPClient write", e);
            closeSocket();
            if (stateListener != null) stateListener.onException(e);
        }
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
