/*
 * Manages the TCP control link to the device and two UDP receivers for media. Once the TCP client
 * starts, a heartbeat loop begins and UDP listeners on ports 8004 and 8002 pass video and audio
 * packets to the connector. Incoming TCP frames are scanned for version replies, which go to the
 * callback set by getVersionInfo. disConnect closes all three sockets so the next connect builds
 * fresh ones, and release drops the callbacks, handler and executor.
 */
package com.wg.vaxisVision.connector.socket

import android.os.Handler
import android.util.Log
import com.king.asocket.ASocket
import com.king.asocket.ISocket
import com.king.asocket.tcp.TCPClient
import com.king.asocket.udp.UDPServer
import com.king.asocket.util.LogUtils
import com.wg.vaxisVision.connector.AtomDeviceConnector
import com.wg.vaxisVision.connector.utils.ByteUtils
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal class WGSocket (
    connector: AtomDeviceConnector,
    var localAddress: String,
    var host: String = System.getProperty("vaxis.deviceHost", "192.168.1.213"),
    val port:  Int = 8000
) {
    private var connectCallback: ((Exception?) -> Unit)? = null
    private var disconnectCallback: (() -> Unit)? = null
    private var versionInfoCallback: ((String) -> Unit)? = null

    private val TAG = "com.wg.wgsocket.WGSocket"
    private var connector: AtomDeviceConnector? = connector

    private var connect_socket : ASocket? = null
    private var a_audio_socket : ASocket? = null
    private var a_video_socket : ASocket? = null
    private var connectCount : Int = 0

    init {
        LogUtils.setShowLog(false)
    }

    /**
     * Handler() binds to the Looper of the constructing thread, so this object must be created on
     * a thread that has one; heartbeat scheduling runs through it.
     */
    private var mHandler : Handler? = Handler()
    private var mExecutorService : ExecutorService? = Executors.newCachedThreadPool()

    /**
     * Callbacks are stored only when the socket is first built; a later call while connect_socket
     * exists just calls start again and keeps the earlier listeners.
     */
    internal fun connect(connectCallback: ((Exception?) -> Unit)? = null, disconnectCallback: (() -> Unit)? = null) {
        if (connect_socket == null) {
            this.connectCallback = connectCallback
            this.disconnectCallback = disconnectCallback
            connect_socket = ASocket(TCPClient(host, port).apply { setTimeout(3000) }).apply {
                setOnSocketStateListener(object : ISocket.OnSocketStateListener {
                    override fun onStarted() {
                        Log.i(TAG, "connect_socket 连接开始 ---->>>>")

                        // 开启心跳
                        mHandler?.post(mHeartRunnable)

                        // 开启监听
                        uDPServerVideoListener()
                        uDPServerAudioListener()
                        connectCallback?.invoke(null)
                    }

                    override fun onClosed() {
                        Log.i(TAG, "connect_socket 连接关闭")

                        // The caller is told first, then disConnect nulls the sockets so the next
                        // connect creates a new client.
                        disconnectCallback?.invoke()
                        // 关闭连接
                        disConnect()
                    }

                    override fun onException(e: Exception) {
                        Log.e(TAG, "connect_socket 连接报错 $e -- $localAddress")
                        // Connection errors reach the same callback as success, carrying the
                        // exception instead of null.
                        connectCallback?.invoke(e)
                    }
                })
                setOnMessageReceivedListener{
                    readAvailableBytes(it)
                }
            }
        }
        connect_socket?.start()
    }

    /// tcp 监听函数
    private fun readAvailableBytes(response: ByteArray?) {
        if (response != null && response.isNotEmpty()) {
            val s = ByteUtils.bytesToHexString(response)

            // 解析
            if (response.count() > 17) {
                // 版本查询
                val uType = response.get(16).toUShort()
                if (uType != WGCommandType.type1.rawValue) {
                    if (uType == WGCommandType.type3.rawValue) {
                        Log.i(TAG, "接收版本数据... $s");
                        val major = response.get(20).toInt()
                        val minor = response.get(21).toInt()
                        val busy = response.get(22).toInt()
                        val debug = response.get(23).toInt()
                        // Bytes 20 to 23 form the version, with the last two joined without a dot,
                        // so 1, 2, 3, 4 yields "1.2.34".
                        val version = "$major.$minor.${busy}${debug}"
                        versionInfoCallback?.invoke(version)
                    }
                }
            }
        } else {
            Log.i(TAG, "SocketClient: 接收数据为[]");
        }
    }

    internal fun getVersionInfo(callback: ((String) -> Unit)?) {
        // Each call replaces the previous callback, and a type3 reply goes to whichever is
        // current; with no connected socket the write is skipped and the callback never fires.
        versionInfoCallback = callback
        val packet = VersionInfoPacket(localAddress)
        sendEventPacket(packet)
        Log.i(TAG, "发送查询版本packet->: ${packet.description}")
    }

    private var onUdpSocketStateListener: ISocket.OnSocketStateListener = object : ISocket.OnSocketStateListener {
        override fun onStarted() {

        }

        override fun onClosed() {

        }

        override fun onException(e: java.lang.Exception) {
            Log.i(TAG, "udp 连接报错 $e")
        }
    }
    private fun uDPServerVideoListener(){
        try {
            a_video_socket = ASocket(UDPServer(8004))
            a_video_socket?.apply {
                setOnSocketStateListener(onUdpSocketStateListener)
                setOnMessageReceivedListener {
                    connector?.receiveH264DataStream(it)
                }
                start()

            }
        } catch (e: Exception) {
        }
    }

    private fun uDPServerAudioListener(){
        try {
            a_audio_socket = ASocket(UDPServer(8002))
            a_audio_socket?.apply {
                setOnSocketStateListener(onUdpSocketStateListener)
                setOnMessageReceivedListener {
                    connector?.receiveAccAudioDataStream(it)
                }
                start()
            }
        } catch (e: Exception) {
        }
    }

    /// 发送包到后台
    private fun sendEventPacket(packet: WGPacketable){
        // Sends the prebuilt fullData, so the packet must already have been parsed; nothing is
        // sent while connect_socket is null.
        connect_socket?.write(packet.fullData)
    }
    private fun sendHeartbeatPacket() {
        val packet = HeartbeatPacket(localAddress)
        sendEventPacket(packet)
    }

    private val mHeartRunnable = Runnable {
        keeplive()
    }

    private val disConnectRunnable = Runnable {
        disConnect()
    }

    private fun keeplive() {
        // The send runs on the executor, then the next run is posted 150 ms later, repeating until
        // disConnect removes the callback or release nulls the handler and executor.
        mExecutorService?.execute {
            try {
                sendHeartbeatPacket()
                mHandler?.postDelayed(mHeartRunnable, 150)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun disConnect() {
        try {
            Log.d(TAG, "正在执行断连: disConnect")
            mHandler?.removeCallbacks(mHeartRunnable)
            connect_socket?.close()
            a_video_socket?.close()
            a_audio_socket?.close()
            // Nulling the fields lets connect build a new TCP client on its next call.
            connect_socket = null
            a_video_socket = null
            a_audio_socket = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun release() {
        // Sockets are not closed here; afterwards keeplive and posting do nothing because they use
        // safe calls on the nulled fields.
        connectCallback = null
        disconnectCallback = null
        versionInfoCallback = null
        mExecutorService = null
        mHandler = null
    }
}
