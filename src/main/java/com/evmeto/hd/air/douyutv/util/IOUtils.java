/*
 * Helpers for closing sockets, readers and streams without throwing, and for copying bytes between
 * memory and files in 4096-byte chunks. The close methods accept null and print any error rather
 * than propagate it, which lets the copy methods call them from catch and finally blocks.
 */
package com.evmeto.hd.air.douyutv.util;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.Socket;

/**
 * 关于文件读写的帮助类
 */
public class IOUtils {
    /**
     * 关闭Socket，释放内存
     *
     * @param socket Socket 实例
     */
    public static void closeSocket(Socket socket) {
        try {
            // Sockets that are already closed are skipped, and null is accepted.
            if (socket != null && !socket.isClosed()) {
                socket.close();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭Reader，释放内存
     *
     * @param reader Reader 实例
     */
    public static void closeReader(Reader reader) {
        if (reader != null) {
            try {
                reader.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 关闭输入流，释放内存
     *
     * @param stream InputStream 实例
     */
    public static void closeInputStream(InputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 关闭输出流，释放内存
     *
     * @param stream OutputStream 实例
     */
    public static void closeOutputStream(OutputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 将数据以文件的形式写入到硬盘
     *
     * @param data 程序自身需要写到硬盘的数据
     * @param file 程序需要写到硬盘上的文件
     */
    public static void writeBytesToFile(byte[] data, File file) {
        FileOutputStream output = null;
        try {
            // Missing parent directories are created first; a file with no parent path makes
            // getParentFile return null, which ends in the catch below.
            file.getParentFile().mkdirs();
            output = new FileOutputStream(file);
            BufferedInputStream input = new BufferedInputStream(new ByteArrayInputStream(data));
            byte[] buffer = new byte[4096];

            while (true) {
                int read = input.read(buffer);
                if (read == -1) {
                    // Flush and close happen only at end of data; on an earlier failure the catch
                    // block closes just the output stream.
                    output.flush();
                    output.close();
                    input.close();
                    break;
                }

                output.write(buffer, 0, read);
            }
        } catch (Throwable e) {
            // Errors are printed and not reported, so the caller cannot tell whether the file was
            // fully written.
            e.printStackTrace();
            closeOutputStream(output);
        }

    }

    /**
     * 将流内容以字节数组的形式返回,并以4k的空间缓冲
     *
     * @param stream 输入流
     */
    public static byte[] readStreamBytes(InputStream stream) throws IOException {
        byte[] empty = new byte[0];
        BufferedInputStream input = new BufferedInputStream(stream);
        ByteArrayOutputStream output = new ByteArrayOutputStream();

        byte[] result;
        try {
            byte[] buffer = new byte[4096];

            while (true) {

                int read = input.read(buffer);
                if (read == -1) {
                    output.flush();
                    result = output.toByteArray();
                    break;
                }

                output.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // IO errors reach the caller, but the finally block still closes both streams first.
            throw e;
        } catch (Throwable e) {
            e.printStackTrace();
            // Any other throwable, such as OutOfMemoryError, gives an empty array instead of a
            // partial result.
            result = empty;
        } finally {
            // Closing the buffered wrapper also closes the caller's stream, so it cannot be read
            // again after this call.
            closeInputStream(input);
            closeOutputStream(output);
        }
        return result;
    }
}
