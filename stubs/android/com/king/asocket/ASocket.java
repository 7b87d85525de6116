// A small working replacement for the modified ASocket library (com.king.asocket), which is not served: only what connector/socket/WGSocket calls.
package com.king.asocket;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Runs an {@link ISocket} for Android code: start and close may be called from any thread, writes
 * go out on a HandlerThread of its own, and every state and message callback is posted to the
 * main looper, in the order the socket reported them.
 */
public class ASocket implements ISocket {

    private final ISocket socket;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private HandlerThread writeThread;
    private Handler writeHandler;
    private OnSocketStateListener stateListener;
    private OnMessageReceivedListener messageListener;

    public ASocket(ISocket socket) {
        this.socket = socket;
        socket.setOnSocketStateListener(new OnSocketStateListener() {
            @Override
            public void onStarted() {
                mainHandler.post(() -> {
                    if (stateListener != null) stateListener.onStarted();
                });
            }

            @Override
            public void onClosed() {
                mainHandler.post(() -> {
                    if (stateListener != null) stateListener.onClosed();
                });
            }

            @Override
            public void onException(Exception e) {
                mainHandler.post(() -> {
                    if (stateListener != null) stateListener.onException(e);
                });
            }
        });
        socket.setOnMessageReceivedListener(data -> mainHandler.post(() -> {
            if (messageListener != null) messageListener.onMessageReceived(data);
        }));
    }

    @Override
    public synchronized void start() {
        if (writeThread == null) {
            writeThread = new HandlerThread("ASocket-write");
            writeThread.start();
            writeHandler = new Handler(writeThread.getLooper());
        }
        socket.start();
    }

    @Override
    public synchronized void close() {
        socket.close();
        if (writeThread != null) {
            writeThread.quit();
            writeThread = null;
            writeHandler = null;
        }
    }

    @Override
    public synchronized void write(byte[] data) {
        if (writeHandler != null) writeHandler.post(() -> socket.write(data));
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
