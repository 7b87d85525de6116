// A plain stand-in for the phone's hardware codecs (H.264 and AAC), for Robolectric runs and tests on this machine.
package com.wg.vaxisVision.standin;

import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;
import java.nio.ByteBuffer;
import java.util.Arrays;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodec.CodecConfig;
import standin.DeviceServer.IPcm;

/**
 * Codecs registered with Robolectric's {@link ShadowMediaCodec}, by type, for
 * {@code MediaCodec.createDecoderByType/createEncoderByType}. ShadowMediaCodec clears its codecs
 * after every test (its resetter), so call {@link #register()} in each test (or in the start that
 * the tests run). How the shadow drives them (synchronous mode): every queueInputBuffer runs the
 * codec at once and makes exactly one output buffer, with the index of the input buffer, the
 * input's flags and presentation time, and size = the bytes written (0 when there is nothing to
 * give); that input buffer comes back only when the output buffer is released. The first
 * dequeueOutputBuffer returns INFO_OUTPUT_FORMAT_CHANGED; getOutputFormat() returns the live
 * output format, which these codecs update. One instance of each codec at a time: the shadow
 * shares one codec object per type, and configure() resets its state.
 *
 * <p>video/avc decoder: decodes H.264 whose slices are I slices of I_PCM macroblocks (the stream
 * of the stand-in device, standin.DeviceServer, and of the encoder below); Baseline SPS/PPS,
 * CAVLC. Input: Annex-B (one or more NALs, each after a 00 00 01 or 00 00 00 01 start code; a
 * buffer without start code is taken as one NAL). SPS and PPS give a 0-byte output. A slice that
 * completes a picture gives one frame: NV12 (COLOR_FormatYUV420SemiPlanar), width*height luma
 * bytes then width*height/2 bytes of interleaved U,V, no padding (stride = width, slice height =
 * height), cropped to the SPS's cropping window. Each SPS sets on the output format: width,
 * height, color-format 21, stride, slice-height, crop-left/top/right/bottom. Other coding
 * (non-PCM macroblocks, CABAC, interlace) gives a 0-byte output.
 *
 * <p>video/avc encoder: input frames of the configured width x height, NV12 (color-format 21,
 * the default) or I420 (color-format 19), width*height*3/2 bytes; output for each frame: Annex-B
 * SPS + PPS + IDR slice of I_PCM macroblocks (samples of 0 become 1). csd-0 (SPS) and csd-1
 * (PPS), with start codes, are put on the output format at configure.
 *
 * <p>audio/mp4a-latm: the stand-in AAC frame is not real AAC: it is 16-bit little-endian signed
 * PCM, interleaved stereo, 48 kHz (the device sends 320 sample pairs, 1280 bytes, a frame). The
 * decoder copies a frame to PCM (after dropping an ADTS header when the format has is-adts=1);
 * its output format has sample-rate, channel-count (from the configured format, else 48000 and
 * 2) and pcm-encoding 2 (16 bit). The encoder copies PCM into frames of that form; its output
 * format gets csd-0 (AudioSpecificConfig, AAC-LC, e.g. 11 90 for 48 kHz stereo).
 *
 * <p>Buffers: video input and output buffers hold {@code standin.codecVideoBufferBytes} bytes
 * (system property; default 3,200,000: an NV12 1920x1088 frame or its I_PCM picture); audio
 * 65,536 bytes. The shadow allocates 10 input and 10 output buffers per codec.
 */
public final class StandInCodecs {
    public static final int COLOR_NV12 = 21; // MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar
    public static final int COLOR_I420 = 19; // MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar
    static final int AUDIO_BUFFER = 65536;

    private StandInCodecs() { }

    /** Registers the four codecs with ShadowMediaCodec; call it in each test, before creating codecs. */
    public static void register() {
        int video = Integer.getInteger("standin.codecVideoBufferBytes", 3_200_000);
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, new CodecConfig(video, video, new AvcDecoder()));
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, new CodecConfig(video, video, new AvcEncoder()));
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_AUDIO_AAC, new CodecConfig(AUDIO_BUFFER, AUDIO_BUFFER, new AacDecoder()));
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, new CodecConfig(AUDIO_BUFFER, AUDIO_BUFFER, new AacEncoder()));
    }

    static int intOr(MediaFormat f, String key, int dflt) {
        try {
            return f != null && f.containsKey(key) ? f.getInteger(key) : dflt;
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    static byte[] bytes(ByteBuffer in) {
        byte[] b = new byte[in.remaining()];
        in.get(b);
        return b;
    }

    static byte[] withStartCode(byte[] nal) {
        byte[] b = new byte[nal.length + 4];
        b[3] = 1;
        System.arraycopy(nal, 0, b, 4, nal.length);
        return b;
    }

    /** H.264 decoder for I_PCM pictures, to NV12. */
    static final class AvcDecoder implements CodecConfig.Codec {
        private MediaFormat format;
        private boolean haveSps, havePps, bottomFieldPicOrder, deblockingControl, redundantPicCnt;
        private int mbw, mbh, cropL, cropR, cropT, cropB, log2MaxFrameNum, pocType, log2MaxPocLsb;
        private boolean deltaPicOrderAlwaysZero;
        private byte[] luma = new byte[0], chroma = new byte[0]; // whole macroblocks; chroma as NV12
        private boolean warned;

        @Override
        public synchronized void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
            this.format = format;
            haveSps = havePps = warned = false;
            if (format != null) format.setInteger(MediaFormat.KEY_COLOR_FORMAT, COLOR_NV12);
        }

        @Override
        public synchronized void process(ByteBuffer in, ByteBuffer out) {
            byte[] data = bytes(in);
            int i = startCode(data, 0);
            if (i < 0) {
                nal(data, 0, data.length, out);
                return;
            }
            while (i >= 0) {
                int s = i + (data[i + 2] == 1 ? 3 : 4);
                int next = startCode(data, s);
                int e = next < 0 ? data.length : next;
                while (e > s && data[e - 1] == 0) e--; // trailing_zero_8bits
                nal(data, s, e, out);
                i = next;
            }
        }

        /** Index of the next 00 00 01 or 00 00 00 01 at or after from, or -1. */
        static int startCode(byte[] d, int from) {
            for (int i = from; i + 2 < d.length; i++) {
                if (d[i] == 0 && d[i + 1] == 0) {
                    if (d[i + 2] == 1) return i;
                    if (d[i + 2] == 0 && i + 3 < d.length && d[i + 3] == 1) return i;
                }
            }
            return -1;
        }

        private void nal(byte[] d, int s, int e, ByteBuffer out) {
            if (e <= s) return;
            int type = d[s] & 0x1F, refIdc = (d[s] >> 5) & 3;
            Reader r = new Reader(d, s + 1, e);
            try {
                if (type == 7) sps(r);
                else if (type == 8) pps(r);
                else if ((type == 5 || type == 1) && haveSps && havePps) slice(r, type == 5, refIdc, out);
            } catch (RuntimeException ex) {
                if (!warned) {
                    warned = true;
                    System.err.println("StandInCodecs: video/avc decoder skips a NAL of type " + type + ": " + ex);
                }
            }
        }

        private void sps(Reader r) {
            int profile = r.u(8);
            r.u(16);                                     // constraint flags, level_idc
            r.ue();                                      // seq_parameter_set_id
            if (profile == 100 || profile == 110 || profile == 122 || profile == 244 || profile == 44
                    || profile == 83 || profile == 86 || profile == 118 || profile == 128) {
                if (r.ue() != 1) throw new IllegalStateException("chroma format is not 4:2:0");
                if (r.ue() != 0 || r.ue() != 0) throw new IllegalStateException("bit depth is not 8");
                r.u(1);
                if (r.u(1) != 0) throw new IllegalStateException("scaling matrices");
            }
            log2MaxFrameNum = r.ue() + 4;
            pocType = r.ue();
            if (pocType == 0) {
                log2MaxPocLsb = r.ue() + 4;
            } else if (pocType == 1) {
                deltaPicOrderAlwaysZero = r.u(1) == 1;
                r.se();
                r.se();
                for (int n = r.ue(); n > 0; n--) r.se();
            }
            r.ue();                                      // max_num_ref_frames
            r.u(1);                                      // gaps_in_frame_num_value_allowed_flag
            mbw = r.ue() + 1;
            mbh = r.ue() + 1;
            if (r.u(1) != 1) throw new IllegalStateException("interlaced");
            r.u(1);                                      // direct_8x8_inference_flag
            cropL = cropR = cropT = cropB = 0;
            if (r.u(1) == 1) {
                cropL = r.ue() * 2; cropR = r.ue() * 2; cropT = r.ue() * 2; cropB = r.ue() * 2;
            }
            if (luma.length != mbw * mbh * 256) {
                luma = new byte[mbw * mbh * 256];
                chroma = new byte[mbw * mbh * 128];
            }
            haveSps = true;
            int w = width(), h = height();
            if (format != null) {
                format.setInteger(MediaFormat.KEY_WIDTH, w);
                format.setInteger(MediaFormat.KEY_HEIGHT, h);
                format.setInteger(MediaFormat.KEY_COLOR_FORMAT, COLOR_NV12);
                format.setInteger("stride", w);
                format.setInteger("slice-height", h);
                format.setInteger("crop-left", 0);
                format.setInteger("crop-top", 0);
                format.setInteger("crop-right", w - 1);
                format.setInteger("crop-bottom", h - 1);
            }
        }

        int width() { return mbw * 16 - cropL - cropR; }

        int height() { return mbh * 16 - cropT - cropB; }

        private void pps(Reader r) {
            r.ue();
            r.ue();
            if (r.u(1) != 0) throw new IllegalStateException("CABAC");
            bottomFieldPicOrder = r.u(1) == 1;
            if (r.ue() != 0) throw new IllegalStateException("slice groups");
            r.ue();
            r.ue();
            r.u(3);                                      // weighted_pred_flag, weighted_bipred_idc
            r.se();
            r.se();
            r.se();
            deblockingControl = r.u(1) == 1;
            r.u(1);
            redundantPicCnt = r.u(1) == 1;
            havePps = true;
        }

        private void slice(Reader r, boolean idr, int refIdc, ByteBuffer out) {
            int mb = r.ue();
            int sliceType = r.ue() % 5;
            if (sliceType != 2) throw new IllegalStateException("not an I slice");
            r.ue();                                      // pic_parameter_set_id
            r.u(log2MaxFrameNum);                        // frame_num
            if (idr) r.ue();                             // idr_pic_id
            if (pocType == 0) {
                r.u(log2MaxPocLsb);
                if (bottomFieldPicOrder) r.se();
            } else if (pocType == 1 && !deltaPicOrderAlwaysZero) {
                r.se();
                if (bottomFieldPicOrder) r.se();
            }
            if (redundantPicCnt) r.ue();
            if (refIdc != 0) {
                if (idr) {
                    r.u(2);
                } else if (r.u(1) == 1) {
                    int op;
                    do {
                        op = r.ue();
                        if (op == 1 || op == 3) r.ue();
                        if (op == 2) r.ue();
                        if (op == 3 || op == 6) r.ue();
                        if (op == 4) r.ue();
                    } while (op != 0);
                }
            }
            r.se();                                      // slice_qp_delta
            if (deblockingControl && r.ue() != 1) {
                r.se();
                r.se();
            }
            int total = mbw * mbh;
            while (mb < total) {
                if (r.ue() != 25) throw new IllegalStateException("macroblock " + mb + " is not I_PCM");
                r.align();
                int mx = mb % mbw, my = mb / mbw, lw = mbw * 16, cw = mbw * 16;
                for (int j = 0; j < 16; j++) r.bytes(luma, (my * 16 + j) * lw + mx * 16, 16, 1);
                for (int plane = 0; plane < 2; plane++) {
                    for (int j = 0; j < 8; j++) r.bytes(chroma, (my * 8 + j) * cw + mx * 16 + plane, 8, 2);
                }
                mb++;
                if (!r.moreData()) break;
            }
            if (mb == total) emit(out);
        }

        private void emit(ByteBuffer out) {
            int w = width(), h = height(), lw = mbw * 16;
            if (out.remaining() < w * h * 3 / 2) {
                throw new IllegalStateException("a " + w + "x" + h + " frame does not fit the output buffer");
            }
            for (int j = 0; j < h; j++) out.put(luma, (cropT + j) * lw + cropL, w);
            for (int j = 0; j < h / 2; j++) out.put(chroma, (cropT / 2 + j) * lw + cropL, w);
        }
    }

    /** H.264 encoder: NV12 or I420 frames to SPS + PPS + an IDR slice of I_PCM macroblocks. */
    static final class AvcEncoder implements CodecConfig.Codec {
        private int width, height, colorFormat, frames;
        private byte[] sps, pps;

        @Override
        public synchronized void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
            width = Math.max(2, intOr(format, MediaFormat.KEY_WIDTH, 320));
            height = Math.max(2, intOr(format, MediaFormat.KEY_HEIGHT, 240));
            colorFormat = intOr(format, MediaFormat.KEY_COLOR_FORMAT, COLOR_NV12);
            frames = 0;
            sps = IPcm.sps(width, height);
            pps = IPcm.pps();
            if (format != null) {
                format.setByteBuffer("csd-0", ByteBuffer.wrap(withStartCode(sps)));
                format.setByteBuffer("csd-1", ByteBuffer.wrap(withStartCode(pps)));
            }
        }

        @Override
        public synchronized void process(ByteBuffer in, ByteBuffer out) {
            if (sps == null) onConfigured(null, null, null, 0);
            if (!in.hasRemaining()) return;              // e.g. an end-of-stream buffer
            int w = width, h = height, ySize = w * h, cSize = ((w + 1) / 2) * ((h + 1) / 2);
            byte[] f = Arrays.copyOf(bytes(in), ySize + 2 * cSize); // a short frame is padded with 0 (then 1)
            byte[] y = Arrays.copyOf(f, ySize);
            boolean nv12 = colorFormat != COLOR_I420;
            byte[] u = Arrays.copyOfRange(f, ySize, ySize + (nv12 ? 2 * cSize : cSize));
            byte[] v = nv12 ? null : Arrays.copyOfRange(f, ySize + cSize, ySize + 2 * cSize);
            out.put(withStartCode(sps)).put(withStartCode(pps))
                    .put(withStartCode(IPcm.idr(y, u, v, w, h, nv12, frames++ & 0xFF)));
        }
    }

    /** Stand-in AAC decoder: a stand-in AAC frame (s16le stereo PCM) to PCM. */
    static final class AacDecoder implements CodecConfig.Codec {
        private boolean adts;

        @Override
        public synchronized void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
            adts = intOr(format, MediaFormat.KEY_IS_ADTS, 0) == 1;
            if (format != null) {
                format.setInteger(MediaFormat.KEY_SAMPLE_RATE, intOr(format, MediaFormat.KEY_SAMPLE_RATE, 48000));
                format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, intOr(format, MediaFormat.KEY_CHANNEL_COUNT, 2));
                format.setInteger(MediaFormat.KEY_PCM_ENCODING, 2);
            }
        }

        @Override
        public synchronized void process(ByteBuffer in, ByteBuffer out) {
            if (adts && in.remaining() >= 7 && (in.get(in.position()) & 0xFF) == 0xFF
                    && (in.get(in.position() + 1) & 0xF0) == 0xF0) {
                in.position(in.position() + ((in.get(in.position() + 1) & 1) == 1 ? 7 : 9));
            }
            out.put(in);
        }
    }

    /** Stand-in AAC encoder: PCM to stand-in AAC frames (the same bytes). */
    static final class AacEncoder implements CodecConfig.Codec {
        @Override
        public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
            if (format == null) return;
            int rate = intOr(format, MediaFormat.KEY_SAMPLE_RATE, 48000), ch = intOr(format, MediaFormat.KEY_CHANNEL_COUNT, 2);
            int[] rates = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};
            int sf = 3;
            for (int i = 0; i < rates.length; i++) if (rates[i] == rate) sf = i;
            int asc = (2 << 11) | (sf << 7) | ((ch & 15) << 3); // AAC-LC, frequency index, channels
            format.setByteBuffer("csd-0", ByteBuffer.wrap(new byte[] {(byte) (asc >> 8), (byte) asc}));
        }

        @Override
        public void process(ByteBuffer in, ByteBuffer out) {
            out.put(in);
        }
    }

    /** RBSP bit reader over a NAL's payload; skips emulation prevention bytes (00 00 03). */
    static final class Reader {
        private final byte[] d;
        private final int end, lastOne; // lastOne: bit position of the rbsp_stop_one_bit
        private int pos, bitPos, cur; // pos: next byte; bitPos: bits used of cur (8 = none left)

        Reader(byte[] data, int start, int end) {
            byte[] rbsp = new byte[end - start];
            int n = 0, z = 0;
            for (int i = start; i < end; i++) {
                int b = data[i] & 0xFF;
                if (z >= 2 && b == 3) { z = 0; continue; }
                rbsp[n++] = (byte) b;
                z = b == 0 ? z + 1 : 0;
            }
            d = rbsp;
            this.end = n;
            int last = n - 1;
            while (last >= 0 && d[last] == 0) last--;
            lastOne = last < 0 ? 0 : last * 8 + 7 - Integer.numberOfTrailingZeros(d[last] & 0xFF);
            bitPos = 8;
        }

        private int bitIndex() { return pos * 8 - (8 - bitPos); }

        int bit() {
            if (bitPos == 8) {
                if (pos >= end) throw new IllegalStateException("NAL ends early");
                cur = d[pos++] & 0xFF;
                bitPos = 0;
            }
            return (cur >> (7 - bitPos++)) & 1;
        }

        int u(int n) {
            int v = 0;
            for (int i = 0; i < n; i++) v = (v << 1) | bit();
            return v;
        }

        int ue() {
            int zeros = 0;
            while (bit() == 0) if (++zeros > 31) throw new IllegalStateException("bad exp-Golomb code");
            return (int) ((1L << zeros) - 1 + u(zeros));
        }

        int se() {
            int k = ue();
            return (k & 1) == 1 ? (k + 1) / 2 : -(k / 2);
        }

        void align() { bitPos = 8; }

        /** Copies n aligned bytes to dst[off], dst[off+step], ... */
        void bytes(byte[] dst, int off, int n, int step) {
            if (pos + n > end) throw new IllegalStateException("NAL ends early");
            for (int i = 0; i < n; i++) dst[off + i * step] = d[pos++];
        }

        boolean moreData() { return bitIndex() < lastOne; }
    }
}
