// A small working replacement for the modified ASocket library (com.king.asocket), which is not served: only what connector/socket/WGSocket calls.
package com.king.asocket;

/**
 * A socket that {@link ASocket} drives: {@link #start()} opens it and starts receiving on a thread
 * of its own, {@link #write(byte[])} sends, {@link #close()} closes it. The listeners are called on
 * that socket's threads; {@link ASocket} hands them on to the main looper.
 */
public interface ISocket {

    void start();

    void close();

    void write(byte[] data);

    void setOnSocketStateListener(OnSocketStateListener listener);

    void setOnMessageReceivedListener(OnMessageReceivedListener listener);

    interface OnSocketStateListener {
        /** The socket is open (TCP: connected; UDP: bound). */
        void onStarted();

        /** An open socket was closed: by the peer (TCP end of stream) or by {@link ISocket#close()}. */
        void onClosed();

        /** Opening, receiving or sending failed. */
        void onException(Exception e);
    }

    interface OnMessageReceivedListener {
        /** One chunk: the bytes one TCP read gave, or one UDP datagram. */
        void onMessageReceived(byte[] data);
    }
}
