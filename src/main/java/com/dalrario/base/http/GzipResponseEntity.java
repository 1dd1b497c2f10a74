/*
 * Wraps an HTTP entity so its content is read through gzip decompression; the length is reported
 * as -1, unknown, because the decompressed size is not known in advance.
 */
package com.dalrario.base.http;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

final class GzipResponseEntity extends HttpEntityWrapper {

    public GzipResponseEntity(HttpEntity wrapped) {
        super(wrapped);
    }

    @Override
    public InputStream getContent() throws IOException {
        return new GZIPInputStream(wrappedEntity.getContent());
    }

    @Override
    public long getContentLength() {
        return -1L;
    }

}
