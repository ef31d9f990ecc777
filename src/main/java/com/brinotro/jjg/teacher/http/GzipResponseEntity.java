/*
 * Presents a gzip-compressed response body as plain data by wrapping the inner stream in a
 * GZIPInputStream on each getContent call.
 */
package com.brinotro.jjg.teacher.http;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

final class GzipResponseEntity extends HttpEntityWrapper {

    public GzipResponseEntity(HttpEntity wrap) {
        super(wrap);
    }

    @Override
    public final InputStream getContent() throws IOException {
        InputStream in = this.wrappedEntity.getContent();
        InputStream result = null;

        try {
            // The GZIPInputStream constructor reads the gzip header, so a non-gzip body fails here
            // and the raw stream is closed before rethrowing.
            result = new GZIPInputStream(in);
        } catch (IOException e) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
            throw e;
        }

        return result;
    }

    @Override
    public final long getContentLength() {
        // -1 marks the length as unknown, since the inner entity's length counts compressed bytes.
        return -1L;
    }
}
