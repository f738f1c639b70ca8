/*
 * Wraps an OkHttp response body so that reading its bytes reports progress to a listener. Content
 * type and length are passed through to the wrapped body. source() lazily builds one buffered
 * source over the ForwardingSource from wrapSource. That source's read adds each chunk to a
 * running total and hands it, with the wrapped body's content length, to the listener. Because the
 * buffered source is cached, every read through this body goes through the same counter.
 */
package com.calvalio.progurad;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final ResponseBody responseBody;
    public final ProgressListener progressListener;
    /**
     * Null until the first source() call, then reused for every later call.
     */
    public BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
        this.responseBody = responseBody;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        // As in each override here, a supported patch proxy result is returned instead of
        // delegating to the wrapped body.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11402, new Class[0],
                MediaType.class);
        if (result.isSupported) {
            return (MediaType) result.result;
        }
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11403, new Class[0],
                long.class);
        if (result.isSupported) {
            return (Long) result.result;
        }
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11404, new Class[0],
                BufferedSource.class);
        if (result.isSupported) {
            return (BufferedSource) result.result;
        }
        // Without this cache a second source() call would wrap a new ForwardingSource whose
        // counter restarts at zero.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
        }
        return bufferedSource;
    }

    public final Source wrapSource(Source source) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 11405,
                new Class[]{Source.class}, Source.class);
        if (result.isSupported) {
            return (Source) result.result;
        }
        return new ForwardingSource(source) {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Bytes read so far through this wrapper, starting at zero.
            public long totalBytesRead = 0;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{sink, new Long(byteCount)}, this,
                        changeQuickRedirect, false, 11406, new Class[]{Buffer.class, long.class}, long.class);
                if (result.isSupported) {
                    return (Long) result.result;
                }
                long bytesRead = super.read(sink, byteCount);
                // Okio returns -1 at end of stream, so that value is not added; reads of 8192,
                // 8192, 1000 and then -1 give totals 8192, 16384, 17384 and 17384.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                // A null listener is allowed and reading continues without reports; the
                // end-of-stream read also reports, with the total unchanged, and the length may be
                // -1 when the wrapped body does not know it.
                if (progressListener != null) {
                    // 报告已读取字节数与总长度
                    progressListener.onProgress(totalBytesRead, responseBody.contentLength());
                }
                return bytesRead;
            }
        };
    }
}
