/*
 * Runs on an AsyncTask. doInBackground opens the URL passed as the first execute argument, reads
 * the body only on HTTP 200, and builds an ActModel when the JSON has an "id". Any other status, a
 * missing id, or any exception yields null. onPostExecute then runs on the main thread: null
 * becomes onTaskError and a model becomes onTaskComplete, so callers handle both outcomes through
 * the listener alone.
 */
package com.brirarel.utils;

import android.os.AsyncTask;

import com.brirarel.model.ActModel;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GETs the catalog version service and reads its {"id":N} reply.
 */
public class ServiceAsync extends AsyncTask<String, Void, ActModel> {

    public interface TaskComplete {
        void onTaskComplete(ActModel act);

        void onTaskError();
    }

    private final TaskComplete listener;

    public ServiceAsync(TaskComplete listener) {
        this.listener = listener;
    }

    @Override
    protected ActModel doInBackground(String... urls) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(urls[0]).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // A non-200 status returns before the body is read; the finally block still
            // disconnects.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            StringBuilder sb = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            String line;
            // Lines are joined without separators. This does not change the parsed JSON, because
            // JSON strings cannot hold raw newlines.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
            JSONObject json = new JSONObject(sb.toString());
            return json.has("id") ? new ActModel(json) : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(ActModel act) {
        if (act != null) {
            listener.onTaskComplete(act);
        } else {
            listener.onTaskError();
        }
    }
}
