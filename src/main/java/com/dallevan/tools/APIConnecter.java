/*
 * HTTP helper that sends a URL-encoded form by POST and reads the whole reply body as UTF-8 text,
 * turning any failure into null.
 */
package com.dallevan.tools;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Form POSTs to the school platform server.
 */
public class APIConnecter {

    /**
     * POSTs the names and values (name, value, name, value, ...) as a UTF-8 form and returns the
     * answer's text, or null when there is no answer or the status is not 2xx.
     */
    public String getStringByPOST(String url, String... namesAndValues) {
        try {
            StringBuilder form = new StringBuilder();
            // Arguments are read two at a time; an odd last name without a value is dropped, e.g.
            // ("a","1","b") sends only a=1.
            for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
                if (form.length() > 0) {
                    form.append('&');
                }
                // Names and values are both encoded, so "a b&c" is sent as a+b%26c; a null name or
                // value makes URLEncoder throw, which ends in null.
                form.append(URLEncoder.encode(namesAndValues[i], "UTF-8")).append('=')
                        .append(URLEncoder.encode(namesAndValues[i + 1], "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            // setDoOutput must be called before getOutputStream, which opens the request body.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            // getResponseCode waits for the status line, so it comes only after the body is
            // written and closed.
            int status = connection.getResponseCode();
            // Only 200 to 299 count as success; e.g. 304 or 500 return null, the same result as a
            // network failure, so callers cannot tell them apart.
            if (status < 200 || status > 299) {
                connection.disconnect();
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            in.close();
            connection.disconnect();
            return body.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
