package com.lanvanex.sell_used_book.dump.utility;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Volley request with a multipart/form-data body: the getParams() entries as text parts, then the
 * getByteData() entries as file parts. A part with no content is left out, and the request still
 * goes out when there is no file at all. The raw response is handed to the listener.
 */
public class VolleyMultipartRequest extends Request<NetworkResponse> {
    private static final String twoHyphens = "--";
    private static final String lineEnd = "\r\n";
    private final String boundary = "apiclient-" + System.currentTimeMillis();

    private final Response.Listener<NetworkResponse> mListener;

    public VolleyMultipartRequest(int method, String url, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mListener = listener;
        // Uploads take longer than Volley's default timeout, and a retried POST would upload twice.
        setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * File parts by part name. Subclasses override it; none by default.
     */
    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        return null;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        Map<String, String> params = getParams();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                write(bos, twoHyphens + boundary + lineEnd);
                write(bos, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + lineEnd);
                write(bos, lineEnd);
                write(bos, (entry.getValue() == null ? "" : entry.getValue()) + lineEnd);
            }
        }
        Map<String, DataPart> data = getByteData();
        if (data != null) {
            for (Map.Entry<String, DataPart> entry : data.entrySet()) {
                DataPart part = entry.getValue();
                if (part == null || part.content == null) {
                    continue;
                }
                write(bos, twoHyphens + boundary + lineEnd);
                write(bos, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\"" + part.fileName + "\"" + lineEnd);
                if (part.type != null && !part.type.isEmpty()) {
                    write(bos, "Content-Type: " + part.type + lineEnd);
                }
                write(bos, lineEnd);
                bos.write(part.content, 0, part.content.length);
                write(bos, lineEnd);
            }
        }
        write(bos, twoHyphens + boundary + twoHyphens + lineEnd);
        return bos.toByteArray();
    }

    private static void write(ByteArrayOutputStream bos, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        bos.write(bytes, 0, bytes.length);
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        mListener.onResponse(response);
    }

    /**
     * One file part: its file name, bytes and content type.
     */
    public static class DataPart {
        private final String fileName;
        private final byte[] content;
        private final String type;

        public DataPart(String fileName, byte[] content, String type) {
            this.fileName = fileName;
            this.content = content;
            this.type = type;
        }
    }
}
