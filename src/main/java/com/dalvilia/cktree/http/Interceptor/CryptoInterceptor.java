/*
 * Encrypts outgoing request bodies and decrypts JSON responses for OkHttp calls. intercept reads
 * the a, c and t values from ParamParser's map and passes them to encryptRequest. It sends the
 * result down the chain, and only when CryptoConfig.needDecrypt(c) is true does it hand the
 * response to decryptResponse. Failures inside the encryption call and inside decryptResponse are
 * caught, and the untouched request or response is returned instead.
 */
package com.dalvilia.cktree.http.Interceptor;

import com.dalvilia.cktree.ext.ExtKt;
import com.dalvilia.cktree.http.helper.CatDecryptor;
import com.dalvilia.cktree.http.helper.CryptoConfig;
import com.dalvilia.cktree.http.helper.CryptoHelper;
import com.dalvilia.cktree.http.helper.ParamParser;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class CryptoInterceptor implements Interceptor {
    private static final String TAG = "###########";
    /**
     * 2 * 1024 * 1024 = 2,097,152 bytes; a response whose declared length exceeds this is passed
     * through still encrypted.
     */
    private static final long MAX_DECRYPT_SIZE = 2 * 1024 * 1024;// 解密大小不超过 2M。

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request req = chain.request();
        // 1. 参数解析
        Map<String, String> map = ParamParser.parse(req);
        // Map.get yields null for a missing key, so any of a, c and t can be null here; they are
        // passed on as they are.
        String a = map.get("a");
        String c = map.get("c");
        String t = map.get("t");
        ExtKt.loge(TAG, "参数解析 => c=" + c + " a=" + a + " t=" + t);
        Request newReq = encryptRequest(req, a, c, t);  // 2. 加密
        Response res = chain.proceed(newReq);
        if (!CryptoConfig.needDecrypt(c)) {
            ExtKt.loge(TAG, "不解密接口 c=" + c);
            return res;
        }
        // 3. 解密
        return decryptResponse(res, a, c, t);
    }

    /**
     * Returns req itself when there is no body or the body is multipart. Otherwise the whole body
     * is buffered in memory, decoded as text, encrypted, and placed in a rebuilt request with the
     * same content type.
     */
    private Request encryptRequest(Request req, String a, String c, String t) throws IOException {
        RequestBody oldBody = req.body();
        if (oldBody == null) return req;
        if (oldBody instanceof MultipartBody) return req; //Multipart 请求跳过加密。

        Buffer buffer = new Buffer();
        oldBody.writeTo(buffer);
        // UTF-8 is the fallback; a charset declared in the content type, such as application/json;
        // charset=GBK, overrides it.
        Charset charset = Charset.forName("UTF-8");
        MediaType contentType = oldBody.contentType();
        if (contentType != null && contentType.charset() != null) {
            charset = contentType.charset();
        }
        String original = buffer.readString(charset);
        try {
            ExtKt.loge(TAG, "参数---" + original);
            CryptoHelper helper = CryptoHelper.INSTANCE;
            String encrypted = helper.encrypt(original, c, a, t);
            RequestBody newBody = RequestBody.create(contentType, encrypted);
            // post() sets the method to POST with the encrypted body, keeping the URL and headers
            // of req.
            return req.newBuilder().post(newBody).build();
        } catch (Exception e) {
            e.printStackTrace();
            return req;
        }

    }

    /**
     * Passes the response through unchanged when it has no body, when its declared length is over
     * the limit, or when its media type is missing or not JSON.
     */
    private Response decryptResponse(Response response, String a, String c, String t) {
        try {
            ResponseBody body = response.body();
            if (body == null) return response;
            // 大于2M
            long contentLength = body.contentLength();
            if (contentLength > MAX_DECRYPT_SIZE) {
                return response;
            }
            // 只解密返回类型为 Json 格式的
            MediaType mediaType = body.contentType();
            if (mediaType == null) return response;
            String contentTypeStr = mediaType.toString();
            if (contentTypeStr.contains("application/json")) {
                // string() reads and closes the original body, which is why a new body built from
                // the decrypted text is put in its place.
                String content = body.string();
                ExtKt.loge(TAG, "接口返回加密的数据:\n" + content);
                String decrypted = tryDecrypt(content, a, c, t);
                ExtKt.loge(TAG, "解密:" + decrypted);
                ResponseBody newBody = ResponseBody.create(mediaType, decrypted);
                return response.newBuilder().body(newBody).build();
            }
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            return response;
        }
    }

    /**
     * Returns the decrypted text, or the content unchanged if CatDecryptor throws, so a reply that
     * is not encrypted still reaches the caller as it is.
     */
    private String tryDecrypt(String content, String a, String c, String t) {
        try {
            content = CatDecryptor.decrypt(content, c, a, t);
        } catch (Exception ignored) {
        }
        return content;
    }
}
