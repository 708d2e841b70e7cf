package com.quamedor.easyapp.misc.requests.executors;

import java.io.File;
import java.io.IOException;

/**
 * Delivers the response as UTF-8 text.
 */
public class StringExecutor extends AbstractExecutor<String, StringExecutor> {
    /**
     * Sends the file as a multipart part named fieldName next to the body fields of the request
     * set before; the next request(...) drops it.
     */
    public StringExecutor upload(String fieldName, String mimeType, File file) {
        mUploadName = fieldName;
        mUploadType = mimeType;
        mUploadFile = file;
        return this;
    }

    @Override
    protected String convert(byte[] response) throws IOException {
        return new String(response, "UTF-8");
    }
}
