/*
 * Wraps an OkHttp RequestBody to report upload progress. writeTo routes the delegate's bytes
 * through a CountingSink, which adds up each chunk and reports the total against the delegate's
 * content length.
 */
package com.lanvanex.sell_used_book.dump.utility;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class CountingRequestBody extends RequestBody {

    public interface ProgressListener {
        void onProgress(long bytesWritten, long contentLength);
    }

    /**
     * The class is an inner class so it can reach the enclosing listener and contentLength.
     */
    public final class CountingSink extends ForwardingSink {
        private long bytesWritten = 0;

        public CountingSink(Sink sink) {
            super(sink);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            bytesWritten += byteCount;
            // contentLength is whatever the delegate reports, which OkHttp allows to be -1 when it
            // is unknown.
            listener.onProgress(bytesWritten, contentLength());
        }
    }

    private final RequestBody requestBody;

    private final ProgressListener listener;

    public CountingRequestBody(RequestBody requestBody, ProgressListener listener) {
        this.requestBody = requestBody;
        this.listener = listener;
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        BufferedSink bufferedSink = Okio.buffer(new CountingSink(sink));
        requestBody.writeTo(bufferedSink);

        // The flush is needed because, without it, bytes still held in the buffer would never pass
        // through the counting sink or reach the real sink.
        bufferedSink.flush();
    }
}
