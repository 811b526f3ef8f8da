/*
 * Compresses a whole byte array in memory with GZIP and returns the finished gzip stream as a new
 * array.
 */
package com.callevex.fast.sdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public class ByteUtils {

    /**
     * Packs the bytes with GZIP.
     */
    public static byte[] pack(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Closing the gzip stream at the end of this block writes its trailer, so the output is
        // read only after the block ends.
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(data);
        }
        return out.toByteArray();
    }
}
