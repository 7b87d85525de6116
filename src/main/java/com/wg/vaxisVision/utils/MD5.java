package com.wg.vaxisVision.utils;

import com.wg.vaxisVision.listener.OnMd5StringListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Lower-case hex md5: of a text (the verify value of the server calls) and of a file (filemd5 of an
 * upload).
 */
public class MD5 {

    public static String getMD5Code(String text) {
        return toHex(digest().digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Reads the whole file on the calling thread, so it is called off the main thread.
     */
    public static void getFileMD5(File file, OnMd5StringListener listener) {
        MessageDigest md = digest();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                md.update(buffer, 0, n);
            }
        } catch (IOException e) {
            listener.onFileNotFound();
            return;
        }
        listener.onMd5StringCallBack(toHex(md.digest()));
    }

    private static MessageDigest digest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
