// A plain stand-in for the camera transmitter, for runs and tests on this machine (not the real device).
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;

/**
 * The device side of the app's device protocol (connector/socket), JDK 17 only.
 *
 * <p>TCP ({@code standin.devicePort}, default 8000, on 127.0.0.1): accepts the app's connection
 * (a new connection replaces the previous one), reads and counts the 35-byte heartbeats, and
 * replies once per connection, after the first heartbeat, with the 32-byte version frame
 * {@code FF 00 00 0E | 00000000 | device IP | phone IP | 06 | 01 | 00 04 | 01 00 00 01 |
 * 00000000 | AA 00 00 55} (version "1.0.01"); a version query (command type 0x86) is answered
 * with the same frame. While the connection is open it sends to the TCP peer's address:
 *
 * <p>Video, UDP {@code standin.videoPort} (default 8004): a real H.264 stream, Baseline profile
 * (constrained), {@code standin.videoWidth} x {@code standin.videoHeight} (default 320x240),
 * {@code standin.fps} (default 10) pictures a second. Every picture is one IDR slice whose
 * macroblocks are all I_PCM (mb_type ue(25), pcm alignment, 256 luma + 64 Cb + 64 Cr raw
 * samples), preceded by the SPS and the PPS (POC type 2, CAVLC, deblocking off, one slice per
 * picture, idr_pic_id = picture number mod 256). The picture: colour bars (white, yellow, cyan,
 * green, magenta, red, blue) over the top 3/4, a black box with a white core moving left to right
 * across the bars, and at the bottom a band of 16 cells that shows the picture number in binary
 * (MSB left, white = 1, black = 0). Packets: a 12-byte RTP header (V=2, no padding, extension or
 * CSRC, PT 96, M on the last packet of a picture, 90 kHz timestamp), then a NAL of up to 1448
 * bytes as it is, or FU-A fragments (indicator (nal[0]&0xE0)|28, header S/E|type, at most 1446
 * data bytes). Datagrams are at most 1460 bytes. The sequence number goes up by one per datagram,
 * except that a NAL whose fragments would cross 65535 -> 0 starts at 0 instead (the app sorts
 * fragments by sequence number without wrap handling).
 *
 * <p>Audio, UDP {@code standin.audioPort} (default 8002): one "AAC frame" per datagram, as
 * RTP header (PT 97, 48 kHz timestamp) + {@code 00 10} + AU header (n << 3, n = 7 + raw frame
 * length) + 7-byte ADTS header (MPEG-4, protection_absent=1, AAC-LC, 48 kHz, 2 channels,
 * frame length 7 + raw) + raw frame. The raw frame is the stand-in AAC form, not real AAC:
 * it is 16-bit little-endian signed PCM, interleaved stereo (L, R), 48 kHz, here 320 sample
 * pairs (1280 bytes, 6.67 ms) per frame, 150 frames a second. Left is a 440 Hz sine, right a
 * 660 Hz sine; their amplitudes rise from 0 to 80 % of full scale and fall back over 4 s, the
 * right one half a period after the left. The stand-in AAC decoder (StandInCodecs) turns such a
 * frame back into PCM by copying it.
 *
 * <p>Run: {@code java stubs/server/standin/DeviceServer.java [tcpPort]} (prints what it does).
 * Tests: {@link #start}, {@link #port}, {@link #stop}, {@link #heartbeats}, {@link #connected},
 * {@link #framesSent}, {@link #audioFramesSent}; set the properties before start; start is quiet
 * unless {@code standin.verbose=true}.
 */
public final class DeviceServer {
    public static final int SAMPLE_RATE = 48000, AUDIO_PAIRS_PER_FRAME = 320;
    static final int MAX_DATAGRAM = 1460, RTP_HEADER = 12, MAX_SINGLE_NAL = MAX_DATAGRAM - RTP_HEADER,
            MAX_FU_DATA = MAX_DATAGRAM - RTP_HEADER - 2;

    private final ServerSocket server;
    private final int videoPort, audioPort, width, height, fps;
    private final boolean verbose;
    private final AtomicInteger heartbeats = new AtomicInteger(), frames = new AtomicInteger(),
            audioFrames = new AtomicInteger();
    private volatile Session session;
    private volatile boolean running = true;

    private DeviceServer(int tcpPort, boolean verbose) throws IOException {
        this.verbose = verbose;
        videoPort = Integer.getInteger("standin.videoPort", 8004);
        audioPort = Integer.getInteger("standin.audioPort", 8002);
        width = Integer.getInteger("standin.videoWidth", 320);
        height = Integer.getInteger("standin.videoHeight", 240);
        fps = Math.max(1, Integer.getInteger("standin.fps", 10));
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), tcpPort));
        Thread t = new Thread(this::acceptLoop, "standin-device-accept");
        t.setDaemon(true);
        t.start();
        log("listening on 127.0.0.1:" + port() + "; video " + width + "x" + height + " @" + fps
                + " fps to UDP " + videoPort + ", audio to UDP " + audioPort);
    }

    /** Starts listening on 127.0.0.1:tcpPort (0 = a free port, see {@link #port()}). */
    public static DeviceServer start(int tcpPort) {
        try {
            return new DeviceServer(tcpPort, Boolean.getBoolean("standin.verbose"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The TCP port listened on. */
    public int port() { return server.getLocalPort(); }

    /** Heartbeats read, over all connections. */
    public int heartbeats() { return heartbeats.get(); }

    /** Whether an app connection is open. */
    public boolean connected() { Session s = session; return s != null && s.open; }

    /** Pictures (SPS + PPS + IDR) sent, over all connections. */
    public int framesSent() { return frames.get(); }

    /** Audio frames sent, over all connections. */
    public int audioFramesSent() { return audioFrames.get(); }

    /** Closes the connection and the listening socket; the senders stop. */
    public void stop() {
        running = false;
        try { server.close(); } catch (IOException ignored) { }
        Session s = session;
        if (s != null) s.close();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("standin.devicePort", 8000);
        DeviceServer d = new DeviceServer(port, true);
        Runtime.getRuntime().addShutdownHook(new Thread(d::stop));
        while (d.running) Thread.sleep(1000);
    }

    private void log(String s) { if (verbose) System.out.println("[device] " + s); }

    private void acceptLoop() {
        while (running) {
            try {
                Socket s = server.accept();
                Session old = session;
                if (old != null) { log("new connection replaces the old one"); old.close(); }
                Session n = new Session(s);
                session = n;
                Thread t = new Thread(n::readLoop, "standin-device-tcp");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (running) log("accept failed: " + e);
            }
        }
    }

    /** One app connection: reads heartbeats, and sends video and audio to the peer while open. */
    private final class Session {
        final Socket sock;
        final InetAddress peer;
        final DatagramSocket udp;
        volatile boolean open = true;
        boolean versionSent;

        Session(Socket sock) throws IOException {
            this.sock = sock;
            peer = sock.getInetAddress();
            udp = new DatagramSocket();
            log("connected: " + sock.getRemoteSocketAddress() + "; sending to " + peer.getHostAddress());
            thread(this::videoLoop, "standin-device-video");
            thread(this::audioLoop, "standin-device-audio");
        }

        void thread(Runnable r, String name) {
            Thread t = new Thread(r, name);
            t.setDaemon(true);
            t.start();
        }

        synchronized void close() {
            if (!open) return;
            open = false;
            try { sock.close(); } catch (IOException ignored) { }
            udp.close();
            log("connection closed; " + heartbeats() + " heartbeats, " + framesSent() + " pictures, "
                    + audioFramesSent() + " audio frames sent so far");
        }

        void readLoop() {
            byte[] pending = new byte[0];
            byte[] buf = new byte[4096];
            try (InputStream in = sock.getInputStream()) {
                int n;
                while (open && (n = in.read(buf)) >= 0) {
                    pending = Arrays.copyOf(pending, pending.length + n);
                    System.arraycopy(buf, 0, pending, pending.length - n, n);
                    pending = takeFrames(pending);
                }
            } catch (IOException e) {
                if (open) log("read: " + e);
            }
            close();
        }

        /** Takes the complete frames (FF 00 00 0E ... AA 00 00 55) off the front; returns the rest. */
        byte[] takeFrames(byte[] b) throws IOException {
            int start = 0;
            while (true) {
                int h = indexOf(b, start, 0xFF, 0x00, 0x00, 0x0E);
                if (h < 0) return Arrays.copyOfRange(b, Math.max(start, b.length - 3), b.length);
                int t = indexOf(b, h + 20, 0xAA, 0x00, 0x00, 0x55);
                if (t < 0) {
                    byte[] rest = Arrays.copyOfRange(b, h, b.length);
                    return rest.length > 65536 ? new byte[0] : rest;
                }
                int type = b[h + 16] & 0xFF;
                if (type == 0x01) {
                    int c = heartbeats.incrementAndGet();
                    if (c == 1 || c % 100 == 0) log("heartbeat #" + c);
                    if (!versionSent) sendVersion();
                } else if (type == 0x86) {
                    log("version query");
                    sendVersion();
                } else {
                    log("frame of command type " + Integer.toHexString(type) + " ignored");
                }
                start = t + 4;
            }
        }

        void sendVersion() throws IOException {
            versionSent = true;
            byte[] f = new byte[32];
            f[0] = (byte) 0xFF; f[3] = 0x0E;
            System.arraycopy(ipv4(sock.getLocalAddress()), 0, f, 8, 4);
            System.arraycopy(ipv4(peer), 0, f, 12, 4);
            f[16] = 0x06; f[17] = 0x01; f[18] = 0x00; f[19] = 0x04;
            f[20] = 1; f[21] = 0; f[22] = 0; f[23] = 1;
            f[28] = (byte) 0xAA; f[31] = 0x55;
            OutputStream out = sock.getOutputStream();
            synchronized (this) { out.write(f); out.flush(); }
            log("version frame sent (1.0.01)");
        }

        void send(byte[] d, int len, int port) {
            try {
                udp.send(new DatagramPacket(d, len, peer, port));
            } catch (IOException e) {
                if (open) log("udp send to " + port + ": " + e);
            }
        }

        void videoLoop() {
            byte[] sps = IPcm.sps(width, height), pps = IPcm.pps();
            Picture pic = new Picture(width, height);
            int seq = 0, n = 0;
            long t0 = System.nanoTime();
            byte[] dg = new byte[MAX_DATAGRAM];
            while (open && running) {
                pic.draw(n);
                byte[] idr = IPcm.idr(pic.y, pic.u, pic.v, width, height, false, n & 0xFF);
                int ts = (int) ((long) n * 90000 / fps);
                byte[][] nals = {sps, pps, idr};
                int sentInPicture = 0;
                for (int k = 0; k < nals.length && open; k++) {
                    byte[] nal = nals[k];
                    boolean lastNal = k == nals.length - 1;
                    if (nal.length <= MAX_SINGLE_NAL) {
                        rtp(dg, seq, ts, 0x11223344, 96, lastNal);
                        System.arraycopy(nal, 0, dg, RTP_HEADER, nal.length);
                        send(dg, RTP_HEADER + nal.length, videoPort);
                        seq = (seq + 1) & 0xFFFF;
                        sentInPicture++;
                        continue;
                    }
                    int count = (nal.length - 1 + MAX_FU_DATA - 1) / MAX_FU_DATA;
                    if (seq + count - 1 > 0xFFFF) seq = 0;
                    for (int i = 0, off = 1; i < count && open; i++, off += MAX_FU_DATA) {
                        int len = Math.min(MAX_FU_DATA, nal.length - off);
                        boolean s = i == 0, e = i == count - 1;
                        rtp(dg, seq, ts, 0x11223344, 96, lastNal && e);
                        dg[RTP_HEADER] = (byte) ((nal[0] & 0xE0) | 28);
                        dg[RTP_HEADER + 1] = (byte) ((s ? 0x80 : 0) | (e ? 0x40 : 0) | (nal[0] & 0x1F));
                        System.arraycopy(nal, off, dg, RTP_HEADER + 2, len);
                        send(dg, RTP_HEADER + 2 + len, videoPort);
                        seq = (seq + 1) & 0xFFFF;
                        // spread a picture's datagrams a little so that the receiver's buffer keeps up
                        if (++sentInPicture % 10 == 0) LockSupport.parkNanos(1_000_000);
                    }
                }
                if (!open) break;
                int c = frames.incrementAndGet();
                if (c == 1 || c % 50 == 0) log("picture #" + n + " sent (" + idr.length + "-byte IDR, " + sentInPicture + " datagrams)");
                n++;
                sleepUntil(t0 + (long) n * 1_000_000_000L / fps);
            }
        }

        void audioLoop() {
            byte[] dg = new byte[MAX_DATAGRAM];
            int raw = AUDIO_PAIRS_PER_FRAME * 4, seq = 0;
            long t0 = System.nanoTime(), sample = 0;
            while (open && running) {
                long due = (System.nanoTime() - t0) * SAMPLE_RATE / 1_000_000_000L;
                while (open && sample <= due) {
                    rtp(dg, seq, (int) sample, 0x55667788, 97, true);
                    int p = RTP_HEADER;
                    int au = 7 + raw;
                    dg[p++] = 0x00; dg[p++] = 0x10;
                    dg[p++] = (byte) (au >> 5); dg[p++] = (byte) (au << 3);
                    adts(dg, p, au);
                    p += 7;
                    for (int i = 0; i < AUDIO_PAIRS_PER_FRAME; i++, sample++) {
                        p = putS16(dg, p, sampleAt(sample, false));
                        p = putS16(dg, p, sampleAt(sample, true));
                    }
                    send(dg, p, audioPort);
                    seq = (seq + 1) & 0xFFFF;
                    int c = audioFrames.incrementAndGet();
                    if (c == 1 || c % 1500 == 0) log("audio frame #" + c + " sent");
                }
                LockSupport.parkNanos(5_000_000);
            }
        }
    }

    /** The stand-in audio signal: sample k (48 kHz) of the left or right channel. */
    public static short sampleAt(long k, boolean right) {
        double t = k / (double) SAMPLE_RATE;
        double env = 0.5 - 0.5 * Math.cos(2 * Math.PI * (t / 4.0 + (right ? 0.5 : 0)));
        double f = right ? 660 : 440;
        return (short) Math.round(0.8 * 32767 * env * Math.sin(2 * Math.PI * f * t));
    }

    static int putS16(byte[] d, int p, short s) {
        d[p] = (byte) s;
        d[p + 1] = (byte) (s >> 8);
        return p + 2;
    }

    /** 7-byte ADTS header: MPEG-4, protection_absent=1, AAC-LC, 48 kHz (index 3), 2 channels. */
    static void adts(byte[] d, int p, int frameLength) {
        int profile = 1, sf = 3, ch = 2;
        d[p] = (byte) 0xFF;
        d[p + 1] = (byte) 0xF1;
        d[p + 2] = (byte) ((profile << 6) | (sf << 2) | (ch >> 2));
        d[p + 3] = (byte) (((ch & 3) << 6) | ((frameLength >> 11) & 3));
        d[p + 4] = (byte) (frameLength >> 3);
        d[p + 5] = (byte) (((frameLength & 7) << 5) | 0x1F);
        d[p + 6] = (byte) 0xFC;
    }

    static void rtp(byte[] d, int seq, int ts, int ssrc, int pt, boolean marker) {
        d[0] = (byte) 0x80;
        d[1] = (byte) ((marker ? 0x80 : 0) | pt);
        d[2] = (byte) (seq >> 8); d[3] = (byte) seq;
        d[4] = (byte) (ts >> 24); d[5] = (byte) (ts >> 16); d[6] = (byte) (ts >> 8); d[7] = (byte) ts;
        d[8] = (byte) (ssrc >> 24); d[9] = (byte) (ssrc >> 16); d[10] = (byte) (ssrc >> 8); d[11] = (byte) ssrc;
    }

    static byte[] ipv4(InetAddress a) {
        return a instanceof Inet4Address ? a.getAddress() : new byte[4];
    }

    static int indexOf(byte[] b, int from, int... pat) {
        outer:
        for (int i = Math.max(0, from); i + pat.length <= b.length; i++) {
            for (int j = 0; j < pat.length; j++) if ((b[i + j] & 0xFF) != pat[j]) continue outer;
            return i;
        }
        return -1;
    }

    static void sleepUntil(long deadline) {
        long d;
        while ((d = deadline - System.nanoTime()) > 0) LockSupport.parkNanos(d);
    }

    /** The test picture, in I420 planes (RGB to BT.601 limited-range YUV; chroma from each 2x2 block's top-left pixel). */
    public static final class Picture {
        static final int[][] BARS = {{255, 255, 255}, {255, 255, 0}, {0, 255, 255}, {0, 255, 0},
                {255, 0, 255}, {255, 0, 0}, {0, 0, 255}};
        static final int[] BLACK = {0, 0, 0};
        public final int w, h;
        public final byte[] y, u, v;

        public Picture(int w, int h) {
            this.w = w; this.h = h;
            y = new byte[w * h];
            u = new byte[((w + 1) / 2) * ((h + 1) / 2)];
            v = new byte[u.length];
        }

        /** The top of the counter band; the band has 16 cells of w/16 pixels. */
        public static int bandTop(int h) { return h * 3 / 4; }

        /** The RGB colour of pixel (x, y) in picture n. */
        public static int[] rgb(int x, int y, int n, int w, int h) {
            if (y >= bandTop(h)) {
                int cell = x * 16 / w;
                return ((n >> (15 - cell)) & 1) != 0 ? BARS[0] : BLACK;
            }
            int box = Math.max(8, h / 5), span = Math.max(1, w - box);
            int bx = (n * 4) % (2 * span);
            if (bx > span) bx = 2 * span - bx;
            int by = (bandTop(h) - box) / 2;
            if (x >= bx && x < bx + box && y >= by && y < by + box) {
                boolean core = x >= bx + box / 4 && x < bx + box * 3 / 4 && y >= by + box / 4 && y < by + box * 3 / 4;
                return core ? BARS[0] : BLACK;
            }
            return BARS[Math.min(6, x * 7 / w)];
        }

        public void draw(int n) {
            int cw = (w + 1) / 2;
            for (int j = 0; j < h; j++) {
                for (int i = 0; i < w; i++) {
                    int[] c = rgb(i, j, n, w, h);
                    y[j * w + i] = (byte) clamp((66 * c[0] + 129 * c[1] + 25 * c[2] + 128 >> 8) + 16);
                    if ((i & 1) == 0 && (j & 1) == 0) {
                        int k = (j / 2) * cw + i / 2;
                        u[k] = (byte) clamp((-38 * c[0] - 74 * c[1] + 112 * c[2] + 128 >> 8) + 128);
                        v[k] = (byte) clamp((112 * c[0] - 94 * c[1] - 18 * c[2] + 128 >> 8) + 128);
                    }
                }
            }
        }

        static int clamp(int x) { return Math.max(0, Math.min(255, x)); }
    }

    /**
     * H.264 writer for I_PCM pictures: SPS (Baseline), PPS (CAVLC) and IDR slices whose macroblocks
     * are all I_PCM. NALs are returned without start code, with emulation prevention applied.
     */
    public static final class IPcm {
        private byte[] buf = new byte[1024];
        private int len, cur, nbits;

        void bit(int b) {
            cur = (cur << 1) | (b & 1);
            if (++nbits == 8) { put(cur); cur = 0; nbits = 0; }
        }

        void put(int b) {
            if (len == buf.length) buf = Arrays.copyOf(buf, buf.length * 2);
            buf[len++] = (byte) b;
        }

        void u(int n, int v) { for (int i = n - 1; i >= 0; i--) bit(v >>> i); }

        void ue(int v) {
            int x = v + 1, size = 32 - Integer.numberOfLeadingZeros(x);
            u(size - 1, 0);
            u(size, x);
        }

        void se(int v) { ue(v <= 0 ? -2 * v : 2 * v - 1); }

        void align() { while (nbits != 0) bit(0); }

        void trailing() { bit(1); align(); }

        /** The NAL: header byte, then the RBSP with emulation prevention bytes. */
        byte[] nal(int header) {
            byte[] out = new byte[1 + len + len / 2 + 1];
            int o = 0, zeros = 0;
            out[o++] = (byte) header;
            for (int i = 0; i < len; i++) {
                int b = buf[i] & 0xFF;
                if (zeros >= 2 && b <= 3) { out[o++] = 3; zeros = 0; }
                out[o++] = (byte) b;
                zeros = b == 0 ? zeros + 1 : 0;
            }
            return Arrays.copyOf(out, o);
        }

        public static byte[] sps(int w, int h) {
            int mbw = (w + 15) / 16, mbh = (h + 15) / 16;
            IPcm b = new IPcm();
            b.u(8, 66);                      // profile_idc: Baseline
            b.u(8, 0xC0);                    // constraint_set0/1 (constrained Baseline)
            b.u(8, mbw * mbh <= 8192 ? 40 : 51); // level_idc
            b.ue(0);                         // seq_parameter_set_id
            b.ue(0);                         // log2_max_frame_num_minus4
            b.ue(2);                         // pic_order_cnt_type
            b.ue(1);                         // max_num_ref_frames
            b.u(1, 0);                       // gaps_in_frame_num_value_allowed_flag
            b.ue(mbw - 1);                   // pic_width_in_mbs_minus1
            b.ue(mbh - 1);                   // pic_height_in_map_units_minus1
            b.u(1, 1);                       // frame_mbs_only_flag
            b.u(1, 1);                       // direct_8x8_inference_flag
            int cr = (mbw * 16 - w) / 2, cb = (mbh * 16 - h) / 2;
            if (cr > 0 || cb > 0) { b.u(1, 1); b.ue(0); b.ue(cr); b.ue(0); b.ue(cb); } else b.u(1, 0);
            b.u(1, 0);                       // vui_parameters_present_flag
            b.trailing();
            return b.nal(0x67);
        }

        public static byte[] pps() {
            IPcm b = new IPcm();
            b.ue(0); b.ue(0);                // pic/seq_parameter_set_id
            b.u(1, 0);                       // entropy_coding_mode_flag: CAVLC
            b.u(1, 0);                       // bottom_field_pic_order_in_frame_present_flag
            b.ue(0);                         // num_slice_groups_minus1
            b.ue(0); b.ue(0);                // num_ref_idx_l0/l1_default_active_minus1
            b.u(1, 0); b.u(2, 0);            // weighted_pred_flag, weighted_bipred_idc
            b.se(0); b.se(0); b.se(0);       // pic_init_qp/qs_minus26, chroma_qp_index_offset
            b.u(1, 1);                       // deblocking_filter_control_present_flag
            b.u(1, 0); b.u(1, 0);            // constrained_intra_pred, redundant_pic_cnt_present
            b.trailing();
            return b.nal(0x68);
        }

        /**
         * One IDR slice of I_PCM macroblocks from a w x h picture: luma plane y (stride w), chroma
         * either I420 (u, v, stride (w+1)/2) or, if nv12, interleaved UV in u (stride 2*((w+1)/2)).
         * Samples outside the picture repeat the edge; samples are kept at 1..255.
         */
        public static byte[] idr(byte[] y, byte[] u, byte[] v, int w, int h, boolean nv12, int idrPicId) {
            int mbw = (w + 15) / 16, mbh = (h + 15) / 16, cw = (w + 1) / 2, ch = (h + 1) / 2;
            IPcm b = new IPcm();
            b.buf = new byte[mbw * mbh * 386 + 64];
            b.ue(0);                         // first_mb_in_slice
            b.ue(7);                         // slice_type: I (all slices)
            b.ue(0);                         // pic_parameter_set_id
            b.u(4, 0);                       // frame_num
            b.ue(idrPicId);                  // idr_pic_id
            b.u(1, 0); b.u(1, 0);            // no_output_of_prior_pics, long_term_reference
            b.se(0);                         // slice_qp_delta
            b.ue(1);                         // disable_deblocking_filter_idc
            for (int my = 0; my < mbh; my++) {
                for (int mx = 0; mx < mbw; mx++) {
                    b.ue(25);                // mb_type I_PCM
                    b.align();               // pcm_alignment_zero_bit
                    for (int j = 0; j < 16; j++) {
                        int row = Math.min(h - 1, my * 16 + j) * w;
                        for (int i = 0; i < 16; i++) b.put(pcm(y, row + Math.min(w - 1, mx * 16 + i)));
                    }
                    for (int plane = 0; plane < 2; plane++) {
                        for (int j = 0; j < 8; j++) {
                            int cy = Math.min(ch - 1, my * 8 + j);
                            for (int i = 0; i < 8; i++) {
                                int cx = Math.min(cw - 1, mx * 8 + i);
                                b.put(nv12 ? pcm(u, cy * cw * 2 + cx * 2 + plane) : pcm(plane == 0 ? u : v, cy * cw + cx));
                            }
                        }
                    }
                }
            }
            b.trailing();
            return b.nal(0x65);
        }

        static int pcm(byte[] p, int i) {
            int s = i < p.length ? p[i] & 0xFF : 128;
            return s == 0 ? 1 : s;
        }
    }
}
