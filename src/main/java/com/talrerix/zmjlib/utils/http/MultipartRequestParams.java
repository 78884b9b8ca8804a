/*
 * Collects text fields and files in insertion order and writes them into a single
 * multipart/form-data body in memory. HttpRequest.uploadFile calls getBody with the same boundary
 * it puts in the Content-Type header. Text parts come before file parts, and each part starts with
 * "--" and the boundary. A final "--boundary--" line ends the body.
 */
package com.talrerix.zmjlib.utils.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Text fields and files of a multipart upload (HttpRequest.uploadFile).
 */
public class MultipartRequestParams {
    /**
     * LinkedHashMap keeps the order of the put calls; putting a key again replaces its value but
     * keeps its first place.
     */
    private Map<String, String> mTexts = new LinkedHashMap<>();
    private Map<String, File> mFiles = new LinkedHashMap<>();

    public void put(String key, String value) {
        mTexts.put(key, value);
    }

    public void put(String key, File file) {
        mFiles.put(key, file);
    }

    /**
     * The multipart/form-data body: one part per field, then one per file.
     */
    byte[] getBody(String boundary) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, String> text : mTexts.entrySet()) {
            // Each text part is a boundary line, a Content-Disposition header naming the field, a
            // blank line, the value and a CRLF.
            write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + text.getKey()
                    + "\"\r\n\r\n" + text.getValue() + "\r\n");
        }
        for (Map.Entry<String, File> file : mFiles.entrySet()) {
            write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getKey()
                    + "\"; filename=\"" + file.getValue().getName()
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
            // Each file's whole content is copied into the in-memory body, so the body's size is
            // the sum of all file sizes plus headers.
            FileInputStream in = new FileInputStream(file.getValue());
            try {
                byte[] buffer = new byte[8192];
                // The loop copies in 8 KB chunks until read returns −1 at end of file.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                // The file is closed even when reading throws; the IOException still goes on to
                // the caller, and uploadFile turns it into an error callback.
                in.close();
            }
            // A CRLF ends the file bytes before the next boundary line.
            write(out, "\r\n");
        }
        // The closing delimiter has "--" after the boundary, which marks the end of the body.
        write(out, "--" + boundary + "--\r\n");
        return out.toByteArray();
    }

    private void write(ByteArrayOutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }
}
