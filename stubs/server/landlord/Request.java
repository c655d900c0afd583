/*
 * Stand-in for the landlord's web services (see LandlordServer): one HTTP request as the app sends
 * it, with its query, form or multipart fields, uploaded files and cookies read.
 */
package landlord;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Request {

    /** An uploaded file: its file name and its bytes. */
    static class Upload {
        final String fileName;
        final byte[] data;

        Upload(String fileName, byte[] data) {
            this.fileName = fileName;
            this.data = data;
        }
    }

    final String method;
    final String path;
    /** The address of this server as the request reached it, such as http://localhost:8080. */
    final String base;
    final Map<String, String> cookies = new HashMap<>();
    final List<Upload> uploads = new ArrayList<>();
    private final Map<String, List<String>> fields = new LinkedHashMap<>();

    Request(HttpExchange exchange) throws IOException {
        method = exchange.getRequestMethod();
        path = exchange.getRequestURI().getRawPath();
        String host = exchange.getRequestHeaders().getFirst("Host");
        base = "http://" + (host != null ? host : "localhost:" + exchange.getLocalAddress().getPort());
        parseUrlEncoded(exchange.getRequestURI().getRawQuery());

        // The session cookie header may read "acceptCookie=1; null" before sign-in.
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            for (String pair : cookie.split(";")) {
                int equals = pair.indexOf('=');
                if (equals > 0)
                    cookies.put(pair.substring(0, equals).trim(), pair.substring(equals + 1).trim());
            }
        }

        byte[] body = readAll(exchange.getRequestBody());
        String type = String.valueOf(exchange.getRequestHeaders().get("Content-Type"));
        if (type.contains("multipart/form-data"))
            parseMultipart(body, type);
        else if (body.length > 0)
            parseUrlEncoded(new String(body, StandardCharsets.ISO_8859_1));
    }

    /** The first value of a field, or null. */
    String field(String name) {
        List<String> values = fields.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /** Every value of a field, in the order sent. */
    List<String> fields(String name) {
        List<String> values = fields.get(name);
        return values == null ? Collections.<String>emptyList() : values;
    }

    private void add(String name, String value) {
        List<String> values = fields.get(name);
        if (values == null)
            fields.put(name, values = new ArrayList<>());
        values.add(value);
    }

    private void parseUrlEncoded(String text) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty())
            return;
        for (String pair : text.split("&")) {
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            add(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    /**
     * Text parts become fields (UTF-8), parts with a file name become uploads. The boundary is
     * taken from the Content-Type header, or from the body's first line when the header lacks it.
     */
    private void parseMultipart(byte[] body, String type) {
        Matcher m = Pattern.compile("boundary=([^;\\],]+)").matcher(type);
        String boundary;
        if (m.find()) {
            boundary = "--" + m.group(1).trim();
        } else {
            int end = indexOf(body, "\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
            if (end < 0)
                return;
            boundary = new String(body, 0, end, StandardCharsets.ISO_8859_1);
        }
        byte[] delimiter = boundary.getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headersStart);
            if (next < 0 || headersStart >= body.length)
                break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (headersEnd < 0 || headersEnd > next)
                break;
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            int dataStart = headersEnd + 4;
            int dataEnd = next - 2; // the CRLF before the next delimiter
            byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, data, 0, data.length);

            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName != null)
                uploads.add(new Upload(fileName, data));
            else if (name != null)
                add(name, new String(data, StandardCharsets.UTF_8));
            start = next;
        }
    }

    private static String attribute(String headers, String attribute) {
        Matcher m = Pattern.compile("[; ]" + attribute + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++)
                if (data[i + j] != pattern[j])
                    continue outer;
            return i;
        }
        return -1;
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1)
            out.write(buffer, 0, count);
        return out.toByteArray();
    }
}
