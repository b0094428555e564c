/*
 * Compresses and decompresses bytes in the zlib format with java.util.zip, either as whole arrays
 * through Deflater and Inflater or as streams through their stream wrappers. The array methods
 * read through a 1 KB buffer until the engine reports it is finished, and they call end to free
 * the engine's native memory. Both array methods give back the input unchanged when an exception
 * occurs. The stream methods leave the caller's streams open.
 */
package com.calneza.fwlive.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

/**
 * ZLib 数据压缩、解压缩工具。
 *
 */
public class ZLibUtils {

    /**
     * 压缩数据。
     *
     * @param data 原始数据。
     * @return 压缩后的数据。
     */
    public static byte[] compress(byte[] data) {
        byte[] output = null;
        Deflater compresser = new Deflater();

        compresser.reset();
        compresser.setInput(data);
        // finish() must come before deflating so that the loop ends once all input has been
        // written out.
        compresser.finish();
        // The capacity starts at the input size as a guess; the stream grows if the output is
        // larger.
        ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length);
        try {
            byte[] buf = new byte[1024];
            while (!compresser.finished()) {
                int i = compresser.deflate(buf);
                bos.write(buf, 0, i);
            }
            output = bos.toByteArray();
        } catch (Exception e) {
            output = data;
            e.printStackTrace();
        } finally {
            try {
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        compresser.end();
        return output;
    }

    /**
     * 解压缩数据。
     *
     * @param data 压缩过的数据。
     * @return 解压缩后的数据。
     */
    public static byte[] decompress(byte[] data) {
        byte[] output = null;
        Inflater decompresser = new Inflater();
        decompresser.reset();
        decompresser.setInput(data);
        // Logged only when LogUtil.isDebug is set.
        LogUtil.e("length44===" + data.length);

        ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length);
        try {
            byte[] buf = new byte[1024];
            while (!decompresser.finished()) {
                int i = decompresser.inflate(buf);
                // Without this check, truncated input would make inflate return 0 forever and the
                // loop would never end. No output while more input is wanted means the data
                // stopped early.
                if (i == 0 && decompresser.needsInput() && !decompresser.finished()) {
                    throw new DataFormatException("数据不完整");
                }
                bos.write(buf, 0, i);
            }
            output = bos.toByteArray();
        } catch (Exception e) {
            // Malformed or truncated data raises DataFormatException, caught here, and the input is
            // returned as it was.
            output = data;
            e.printStackTrace();
        } finally {
            try {
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        decompresser.end();
        return output;
    }

    /**
     * 压缩数据。
     *
     * @param data   原始数据。
     * @param output 压缩后的数据。
     */
    public static void compress(byte[] data, OutputStream output) {
        DeflaterOutputStream dos = new DeflaterOutputStream(output);

        try {
            dos.write(data, 0, data.length);

            // finish writes the remaining compressed data and the trailer without closing the
            // caller's stream, which stays open for further writes.
            dos.finish();

            dos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解压缩数据。
     *
     * @param input 压缩过的数据。
     * @return 解压缩后的数据。
     */
    public static byte[] decompress(InputStream input) {
        InflaterInputStream inflaterInputStream = new InflaterInputStream(input);
        ByteArrayOutputStream swapStream = new ByteArrayOutputStream(1024);
        try {
            byte[] buff = new byte[1024];
            int rc = 0;
            // read returns -1 at the end, which ends the loop; on an IOException the bytes
            // inflated so far are still returned.
            while ((rc = inflaterInputStream.read(buff, 0, buff.length)) > 0) {
                swapStream.write(buff, 0, rc);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return swapStream.toByteArray();
    }
}
