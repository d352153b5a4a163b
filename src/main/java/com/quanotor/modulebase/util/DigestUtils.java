/*
 * Static helpers that turn a 16-byte array into a UUID and compute the MD5 digest of a file's
 * contents.
 */
package com.quanotor.modulebase.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class DigestUtils {

    /**
     * Reads the array as two big-endian longs, which is the ByteBuffer default: bytes 0 to 7
     * become the most significant half and bytes 8 to 15 the least; null or any other length is
     * rejected.
     */
    public static UUID bytesToUuid(byte[] bs) {
        if (bs == null || bs.length != 16) {
            throw new IllegalArgumentException();
        }
        ByteBuffer bb = ByteBuffer.wrap(bs);
        long high = bb.getLong();
        long low = bb.getLong();
        return new UUID(high, low);
    }

    public static byte[] md5(File file) throws IOException {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {}

        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // Streams the file in 1 KB chunks so memory use stays fixed; only the count bytes
            // actually read each time are fed to the digest.
            byte[] buffer = new byte[1024];
            while (true) {
                int count = in.read(buffer);
                if (count == -1) {
                    break;
                }
                digest.update(buffer, 0, count);
            }
            return digest.digest();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignore) {}
            }
        }
    }
}
