// Part of the backend stand-in: reads the first file part of a multipart/form-data body.
package com.welbebex.backend;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

final class Multipart {

    private Multipart() {
    }

    static byte[] firstFile(byte[] body, String contentType) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf("\r\n\r\n", text.indexOf("filename="));
        if (start < 0) return null;
        int end = text.indexOf("\r\n" + boundary, start + 4);
        return Arrays.copyOfRange(body, start + 4, end < 0 ? body.length : end);
    }
}
