// Part of LocalBackend, the stand-in for the app's HTTP backend: one incoming request, with its
// parameters merged from the query string, a form or multipart body and a JSON body, and the user
// its access token belongs to.
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Call {

    /** The header the app's TokenInterceptor puts the access token in. */
    public static final String TOKEN_HEADER = "Yizhou-J-Token";

    public final String method;
    public final String path;
    public final Map<String, Object> params = new LinkedHashMap<>();
    public final HttpExchange exchange;
    final Store store;
    private Store.User user;
    private boolean userResolved;

    Call(HttpExchange exchange, Store store) throws IOException {
        this.exchange = exchange;
        this.store = store;
        this.method = exchange.getRequestMethod();
        this.path = exchange.getRequestURI().getRawPath();
        parseForm(exchange.getRequestURI().getRawQuery());
        byte[] body = readAll(exchange.getRequestBody());
        if (body.length > 0) {
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
            if (type.contains("json")) {
                Object json = Json.parse(new String(body, StandardCharsets.UTF_8));
                if (json instanceof Map) {
                    for (Map.Entry<?, ?> e : ((Map<?, ?>) json).entrySet()) {
                        params.put(String.valueOf(e.getKey()), e.getValue());
                    }
                }
            } else if (type.contains("multipart/form-data")) {
                parseMultipart(body, type);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private void parseForm(String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = decode(eq >= 0 ? pair.substring(0, eq) : pair);
            String value = eq >= 0 ? decode(pair.substring(eq + 1)) : "";
            params.put(key, value);
        }
    }

    /** Keeps the text fields of a multipart body; file parts are kept as their file name. */
    private void parseMultipart(byte[] body, String type) {
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            String value = part.substring(headerEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            if (file.find()) {
                // a file part is kept in the object store and the field becomes its URL
                java.util.regex.Matcher ct = java.util.regex.Pattern.compile("(?i)Content-Type:\\s*([^\\r\\n]+)").matcher(headers);
                String fileName = file.group(1).replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
                String stored = "/uploads/" + store.randomHex(8) + "/" + (fileName.isEmpty() ? "file" : fileName);
                store.objects.put(stored, new Object[]{ct.find() ? ct.group(1).trim() : "application/octet-stream",
                        value.getBytes(StandardCharsets.ISO_8859_1)});
                String host = exchange.getRequestHeaders().getFirst("Host");
                params.put(name.group(1), "http://" + (host == null ? "127.0.0.1" : host) + stored);
            } else {
                params.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** The parameter as text, "" when absent. */
    public String str(String name) {
        Object v = params.get(name);
        return v == null ? "" : v.toString().trim();
    }

    /** The parameter as text; answers BAD_PARAM when it is absent or blank. */
    public String required(String name) {
        String v = str(name);
        if (v.isEmpty()) {
            throw ApiError.badParam(name + " is empty");
        }
        return v;
    }

    /** The first non-empty of several parameter names (callers name the same thing differently). */
    public String first(String... names) {
        for (String n : names) {
            String v = str(n);
            if (!v.isEmpty()) {
                return v;
            }
        }
        return "";
    }

    public boolean has(String name) {
        return params.containsKey(name);
    }

    public int integer(String name, int fallback) {
        String v = str(name);
        if (v.isEmpty()) {
            return fallback;
        }
        try {
            return (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw ApiError.badParam(name + " is not a number");
        }
    }

    public long number(String name, long fallback) {
        String v = str(name);
        if (v.isEmpty()) {
            return fallback;
        }
        try {
            return (long) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw ApiError.badParam(name + " is not a number");
        }
    }

    public boolean bool(String name, boolean fallback) {
        String v = str(name).toLowerCase();
        if (v.isEmpty()) {
            return fallback;
        }
        return v.equals("true") || v.equals("1") || v.equals("on") || v.equals("yes") || v.equals("open") || v.equals("enable");
    }

    public String header(String name) {
        List<String> values = exchange.getRequestHeaders().get(name);
        return values == null || values.isEmpty() ? "" : values.get(0);
    }

    /** The caller's user, or null when the request carries no valid access token. */
    public Store.User userOrNull() {
        if (!userResolved) {
            userResolved = true;
            String token = header(TOKEN_HEADER);
            user = token.isEmpty() ? null : store.userForAccessToken(token, false);
        }
        return user;
    }

    /**
     * The caller's user; answers TOKEN_EXPIRED for an expired access token, TOKEN_INVALID when
     * there is none or it is unknown, and ACCOUNT_BANNED when its account is locked.
     */
    public Store.User user() {
        String token = header(TOKEN_HEADER);
        if (token.isEmpty()) {
            throw new ApiError(ApiError.TOKEN_INVALID, "not logged in");
        }
        Store.User u = store.userForAccessToken(token, true);
        if ("disable".equals(u.status)) {
            throw new ApiError(ApiError.ACCOUNT_BANNED, u.disableMessage.isEmpty() ? "账号已被封禁" : u.disableMessage);
        }
        user = u;
        userResolved = true;
        return u;
    }

    /**
     * A page of a list. The app's lists ask by "start"/"count", "offset"/"limit", or by page
     * number ("page"/"pageNum"/"pageNo", from 1) and "size"/"pageSize"/"num".
     */
    public <T> List<T> page(List<T> all) {
        int from = pageStart(all.size());
        return all.subList(from, Math.min(all.size(), from + pageSize()));
    }

    private int pageSize() {
        return Math.max(1, integer(firstName("count", "limit", "pageSize", "size", "num"), 20));
    }

    private int pageStart(int total) {
        int size = Math.max(1, integer(firstName("count", "limit", "pageSize", "size", "num"), 20));
        int from;
        String startName = firstName("start", "offset");
        if (startName != null) {
            from = Math.max(0, integer(startName, 0));
        } else {
            from = (Math.max(1, integer(firstName("page", "pageNum", "pageNo"), 1)) - 1) * size;
        }
        return Math.min(total, from);
    }

    /** A list answer: {list, total, hasMore, page:{start, count, total, hasMore}}. */
    public java.util.Map<String, Object> listAnswer(List<?> all) {
        List<?> items = page(all);
        int start = pageStart(all.size());
        boolean more = start + items.size() < all.size();
        return Json.obj("list", items, "total", all.size(), "hasMore", more, "hasNext", more,
                "page", Json.obj("start", start, "count", items.size(), "total", all.size(), "hasMore", more));
    }

    private String firstName(String... names) {
        for (String n : names) {
            if (!str(n).isEmpty()) {
                return n;
            }
        }
        return names[0].equals("start") ? null : names[0];
    }
}
