/*
 * Wraps an Apache HTTP entity so that writing its body reports the running byte total to a
 * ProgressListener. writeTo wraps the target stream in CountingOutputStream unless it already is
 * one, then lets the wrapped entity write through it. Each write adds its length to the total and
 * calls transferred with the cumulative count.
 */
package com.selrilin.sdk.entity;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

/**
 * <b>description</b>http请求上传时,监听进度
 */
public class ProgressOutHttpEntity extends HttpEntityWrapper {

    private final ProgressListener progressListener;

    public ProgressOutHttpEntity(final HttpEntity entity, final ProgressListener progressListener) {
        super(entity);
        this.progressListener = progressListener;
    }

    @Override
    public void writeTo(final OutputStream out) throws IOException {
        // Reusing a stream that is already counting keeps nested wrappers from counting the same
        // bytes twice.
        this.wrappedEntity.writeTo(out instanceof CountingOutputStream ? out : new CountingOutputStream(out,
                this.progressListener));
    }

    public static class CountingOutputStream extends FilterOutputStream {

        private final ProgressListener progressListener;
        /**
         * A long keeps totals above Integer.MAX_VALUE bytes from overflowing.
         */
        private long bytesWritten;

        CountingOutputStream(final OutputStream out, final ProgressListener listener) {
            super(out);
            this.progressListener = listener;
            this.bytesWritten = 0;
        }

        @Override
        public void write(final byte[] buffer, final int offset, final int length) throws IOException {
            // The array write is overridden because FilterOutputStream's own version writes byte
            // by byte. The count is reported only after the write succeeds and is cumulative:
            // writes of 4096 and then 100 bytes report 4096 and then 4196.
            out.write(buffer, offset, length);
            this.bytesWritten += length;
            this.progressListener.transferred(this.bytesWritten);
        }

        @Override
        public void write(final int oneByte) throws IOException {
            out.write(oneByte);
            this.bytesWritten++;
            this.progressListener.transferred(this.bytesWritten);
        }
    }
}
