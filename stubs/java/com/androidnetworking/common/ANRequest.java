// Stand-in for the Fast Android Networking library: a request run with HttpURLConnection on a background thread, answered on the main thread.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Unlike the library, which runs requests on a pool of threads, every request here waits its turn
 * on one shared background thread.
 */
public class ANRequest {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final String url;
    private final Map<String, String> campos;

    private ANRequest(String url, Map<String, String> campos) {
        this.url = url;
        this.campos = campos;
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        ejecutar(false, listener, null);
    }

    public void getAsJSONArray(final JSONArrayRequestListener listener) {
        ejecutar(true, null, listener);
    }

    private void ejecutar(final boolean arreglo, final JSONObjectRequestListener objeto, final JSONArrayRequestListener lista) {
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            Object resultado;
            try {
                String texto = leer();
                resultado = arreglo ? new JSONArray(texto) : new JSONObject(texto);
            } catch (Exception e) {
                resultado = new ANError(e);
            }
            final Object r = resultado;
            main.post(() -> {
                if (r instanceof ANError && arreglo) lista.onError((ANError) r);
                else if (r instanceof ANError) objeto.onError((ANError) r);
                else if (arreglo) lista.onResponse((JSONArray) r);
                else objeto.onResponse((JSONObject) r);
            });
        });
    }

    private String leer() throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(60000);
        c.setReadTimeout(60000);
        try {
            if (campos != null) {
                StringBuilder cuerpo = new StringBuilder();
                for (Map.Entry<String, String> e : campos.entrySet()) {
                    if (cuerpo.length() > 0) cuerpo.append('&');
                    cuerpo.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
                }
                c.setDoOutput(true);
                c.setRequestMethod("POST");
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(cuerpo.toString().getBytes("UTF-8"));
                }
            }
            int code = c.getResponseCode();
            // A status outside 2xx becomes an ANError that only wraps an IOException; the
            // library's ANError also gives the status code and error body.
            if (code / 100 != 2) throw new IOException("HTTP " + code + " " + url);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
            }
            return bytes.toString("UTF-8");
        } finally {
            c.disconnect();
        }
    }

    public static class Builder {
        private final String url;
        private final Map<String, String> campos;

        public Builder(String url, boolean post) {
            this.url = url;
            this.campos = post ? new LinkedHashMap<String, String>() : null;
        }

        /**
         * The tag is dropped, so unlike the library it can't be used to cancel the request.
         */
        public Builder setTag(Object tag) {
            return this;
        }

        /**
         * The priority is ignored here; the library uses it to order queued requests.
         */
        public Builder setPriority(Priority priority) {
            return this;
        }

        public Builder addBodyParameter(String key, String value) {
            campos.put(key, value);
            return this;
        }

        public ANRequest build() {
            return new ANRequest(url, campos);
        }
    }
}
