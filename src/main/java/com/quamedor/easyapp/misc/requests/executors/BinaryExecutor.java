package com.quamedor.easyapp.misc.requests.executors;

/**
 * Delivers the response bytes as they came, e.g. an image to decode.
 */
public class BinaryExecutor extends AbstractExecutor<byte[], BinaryExecutor> {
    @Override
    protected byte[] convert(byte[] response) {
        return response;
    }
}
