/*
 * Extends Apache's DefaultHttpClient with helpers that turn a request into an entity, a
 * decompressed stream, text, a JSON object or a Bitmap. Each helper builds on a lower one:
 * executeForEntity rejects any status but 200, executeForContent unwraps gzip or deflate bodies
 * from that entity, executeForString reads the stream into text, and the JSON helper parses that
 * text. The Bitmap helpers decode the raw entity content instead. The "HTTP <code>" message of the
 * status failure is what BSGameAuthOperation parses into its error codes.
 */
package com.obratix.android.uo.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class EasyHttpClient extends DefaultHttpClient {
    public static ChangeQuickRedirect changeQuickRedirect;

    public EasyHttpClient(ClientConnectionManager conman, HttpParams params) {
        super(conman, params);
    }

    /**
     * The caller owns the returned stream and must close it; executeForString does so in its
     * finally block.
     */
    public InputStream executeForContent(HttpRequestBase request) throws IOException, HttpException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 2569,
                new Class[]{HttpRequestBase.class}, InputStream.class);
        if (result.isSupported) {
            return (InputStream) result.result;
        }
        HttpEntity entity = executeForEntity(request);
        InputStream input = entity.getContent();

        // 按响应的压缩方式解压内容
        Header encoding = entity.getContentEncoding();
        // When the header is absent, empty or names any other encoding, the content is returned as
        // received.
        if (encoding != null) {
            String encodingString = encoding.getValue();
            if (!TextUtils.isEmpty(encodingString)) {
                if (encodingString.equalsIgnoreCase("deflate")) {
                    // The Inflater is created with nowrap set, so the body is read as raw deflate
                    // data without a zlib header.
                    input = new InflaterInputStream(input, new Inflater(true));
                } else if (encodingString.equalsIgnoreCase("gzip")) {
                    input = new GZIPInputStream(input);
                }
            }
        }

        return input;
    }


    public HttpEntity executeForEntity(HttpRequestBase request) throws IOException, HttpException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 2568,
                new Class[]{HttpRequestBase.class}, HttpEntity.class);
        if (result.isSupported) {
            return (HttpEntity) result.result;
        }
        HttpResponse response = execute(request);

        // Only exactly 200 succeeds. Any other code, such as 204 or 404, throws an HttpException
        // whose message is "HTTP " followed by the code.
        if (response.getStatusLine().getStatusCode() != 200) {
            throw new HttpException("HTTP " + response.getStatusLine().getStatusCode());
        }
        return response.getEntity();
    }

    public void executeForNothing(HttpRequestBase request) throws IOException {
        if (PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 2570,
                new Class[]{HttpRequestBase.class}, void.class).isSupported) {
            return;
        }
        // The response is discarded without reading its status or body.
        execute(request);
    }

    public String executeForString(HttpRequestBase request) throws IOException, HttpException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 2571,
                new Class[]{HttpRequestBase.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        InputStream stream = executeForContent(request);
        BufferedReader reader = null;
        try {
            // InputStreamReader here decodes with the platform default charset.
            reader = new BufferedReader(new InputStreamReader(stream));
            StringBuilder returnValue = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops each line terminator and a '\n' is appended in its place, so
                // "a\r\nb" yields "a\nb\n" and any non-empty body ends with a newline.
                returnValue.append(line).append('\n');
            }

            return returnValue.toString();
        } finally {
            // Both are closed whether reading completes or throws; closing the reader also closes
            // the stream it wraps.
            IOUtils.closeQuietly(reader);
            IOUtils.closeQuietly(stream);
        }
    }


    public JSONObject executeGetForJSONObject(String url) throws IOException, HttpException, JSONException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 2572,
                new Class[]{String.class}, JSONObject.class);
        if (result.isSupported) {
            return (JSONObject) result.result;
        }
        return executeGetForJSONObject(new HttpGet(url));
    }

    public JSONObject executeGetForJSONObject(HttpRequestBase request) throws IOException, HttpException, JSONException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 2573,
                new Class[]{HttpRequestBase.class}, JSONObject.class);
        if (result.isSupported) {
            return (JSONObject) result.result;
        }
        String entity = executeForString(request);

        // An empty body is reported as a JSONException rather than parsed.
        if (TextUtils.isEmpty(entity))
            throw new JSONException("empty response");

        try {
            // nextValue reads only the first value, so a top-level array, string or number is
            // rejected below. A NumberFormatException is rewrapped so callers need only catch
            // JSONException.
            Object obj = new JSONTokener(entity).nextValue();
            if (obj instanceof JSONObject) {
                return (JSONObject) obj;
            } else
                throw new JSONException("failed to parse response");
        } catch (NumberFormatException e) {
            throw new JSONException("NumberFormatException " + e.getMessage());
        }
    }


    public Bitmap executeGetForBitmap(HttpRequestBase request) throws IOException, HttpException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 2574,
                new Class[]{HttpRequestBase.class}, Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        InputStream is = null;
        // Unlike executeForContent, no Content-Encoding handling is applied to the image bytes.
        HttpEntity httpEntity = executeForEntity(request);
        is = httpEntity.getContent();
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds false, decodeStream returns pixels rather than only the
            // size. decodeStream returns null when the data cannot be decoded.
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeStream(is, null, options);
        } finally {
            if (is != null) {
                is.close();
            }
        }
    }

    public Bitmap executeGetForBitmap(String url) throws IOException, HttpException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 2575,
                new Class[]{String.class}, Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        return executeGetForBitmap(new HttpGet(url));
    }

}
