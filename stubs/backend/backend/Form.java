/*
 * The fields of one request to the stand-in backend, urlencoded or multipart, in arrival order with
 * repeats and empty values kept. A missing field reads as "".
 */
package backend;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Form {

    static class Part {
        final String name, value, type;
        final byte[] bytes;

        Part(String name, String value, String type, byte[] bytes) {
            this.name = name;
            this.value = value;
            this.type = type;
            this.bytes = bytes;
        }
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile("(?i)[;\\s]name=\"([^\"]*)\"");
    private static final Pattern TYPE = Pattern.compile("(?im)^content-type:\\s*([^;\\r\\n]+)");

    final boolean multipart;
    private final String contentType;
    private final List<Part> parts = new ArrayList<>();

    Form(String contentType) {
        this.contentType = contentType == null ? "" : contentType;
        multipart = this.contentType.toLowerCase().startsWith("multipart/");
    }

    void read(byte[] body) {
        if (multipart) readMultipart(body);
        else readUrlEncoded(body);
    }

    Part part(String name) {
        for (Part p : parts) {
            if (p.name.equals(name)) return p;
        }
        return null;
    }

    String get(String name) {
        Part p = part(name);
        return p == null ? "" : p.value;
    }

    String id(String name) {
        return get(name).trim();
    }

    List<String> all(String name) {
        List<String> values = new ArrayList<>();
        for (Part p : parts) {
            if (p.name.equals(name)) values.add(p.value);
        }
        return values;
    }

    private void readUrlEncoded(byte[] body) {
        for (String piece : new String(body, StandardCharsets.UTF_8).split("&")) {
            if (piece.isEmpty()) continue;
            int eq = piece.indexOf('=');
            String name = decode(eq < 0 ? piece : piece.substring(0, eq));
            parts.add(new Part(name, eq < 0 ? "" : decode(piece.substring(eq + 1)), "", null));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private void readMultipart(byte[] body) {
        Matcher b = BOUNDARY.matcher(contentType);
        if (!b.find()) return;
        byte[] delimiter = ("\r\n--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = {'\r', '\n', '\r', '\n'};
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        int pos = indexOf(data, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < data.length && data[start] == '-' && data[start + 1] == '-') break;
            int end = indexOf(data, headerEnd, start);
            int next = end < 0 ? -1 : indexOf(data, delimiter, end + 4);
            if (next < 0) break;
            String headers = new String(data, start, end - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(data, end + 4, next);
            Matcher n = NAME.matcher(headers);
            if (n.find()) {
                Matcher t = TYPE.matcher(headers);
                parts.add(new Part(n.group(1), new String(content, StandardCharsets.UTF_8),
                        t.find() ? t.group(1).trim() : "", content));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] target, int from) {
        outer:
        for (int i = from; i <= data.length - target.length; i++) {
            for (int j = 0; j < target.length; j++) {
                if (data[i + j] != target[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
