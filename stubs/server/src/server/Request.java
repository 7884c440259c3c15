// Stand-in for the app's PHP backend (stubs/server): one request, its fields read from query, form or multipart body.
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Request {
    final String method;
    final String path;
    /** Header "token": the user id, or the encoded "0" when logged out. */
    final String token;
    /** Header "Host", for absolute links back to the stand-in. */
    final String host;
    private final Map<String, String> fields = new HashMap<>();
    /** File parts of a multipart body, by part name. */
    final Map<String, byte[]> files = new HashMap<>();
    /** The call's "type": plain in a query string, encoded in a form (as the app sends each); "" if none. */
    final String type;
    /** True when the fields came in the query string (the app's hand-built GET forms). */
    final boolean query;

    Request(HttpExchange exchange) throws IOException {
        method = exchange.getRequestMethod();
        path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        token = exchange.getRequestHeaders().getFirst("token");
        host = exchange.getRequestHeaders().getFirst("Host");
        parse(exchange.getRequestURI().getRawQuery());
        query = !fields.isEmpty();
        String queryType = fields.get("type");
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8));
        } else if (contentType != null && contentType.startsWith("multipart/form-data")) {
            parseMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9));
        }
        type = queryType != null ? queryType : fields.containsKey("type") ? typeFromForm(fields.get("type")) : "";
    }

    /** Most forms encode "type"; a few send it plain, which does not decode to a plain word. */
    private static String typeFromForm(String value) {
        try {
            String decoded = new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8);
            return decoded.matches("[A-Za-z_]*") ? decoded : value;
        } catch (IllegalArgumentException e) {
            return value;
        }
    }

    /** Parts are split on the boundary; a part with a filename is a file, the others are fields. */
    private void parseMultipart(byte[] body, String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(boundary.replace("\"", "")))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4).replaceFirst("\r\n$", "");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                files.put(name.group(1), bytes);
            } else {
                fields.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private void parse(String pairs) {
        if (pairs == null || pairs.isEmpty()) {
            return;
        }
        for (String pair : pairs.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** A field as sent (query string or form body), or null if absent. */
    String field(String name) {
        return fields.get(name);
    }

    /** A field the app encodes: Base64 (NO_WRAP) of UTF-8 text, decoded; null if absent. */
    String decoded(String name) {
        String value = fields.get(name);
        return value == null ? null : new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8);
    }
}
