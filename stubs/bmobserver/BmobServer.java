/*
 * Stand-in for the Bmob cloud backend: a loopback HTTP server with in-memory tables, for tests
 * and the README's start. It answers the calls of the SDK stand-in (stubs/cn/bmob/v3), each a
 * POST to /8/<op> whose body is BmobNative.encryptByKey(JSON params) (for /8/files followed by
 * "&&" and the file's Base64), with BmobNative.encryptByKey of
 * {"result":{"code","message"},"data":{...}}; code 200 is success, any other is Bmob's error code.
 *   create        {"c","data":row}                 -> {"objectId","createdAt"}
 *   find          {"c","data":{"where","order","limit","skip","include","count"}}
 *                                                  -> {"results":[...]} or {"count":n}
 *   delete        {"c","data":{"objectId"}}        (101 when there is no such row)
 *   signup        {"c":"_User","data":user}        -> the user with its sessionToken
 *                 (301 bad email, 202 username taken, 203 email taken)
 *   login         {"data":{"username","password"}} -> the user with its sessionToken (101 wrong)
 *   reset         {"data":{"email"}}               (205 when no user has that email)
 *   email_verify  {"data":{"email"}}               marks the user's email verified, as clicking
 *                                                  the mailed link would (205 unknown email)
 *   files         {"filename"} + bytes             -> {"url","filename"}; GET <url> serves them
 * where: {"col": value} is equality (a pointer column matches a pointer or a plain objectId),
 * {"col":{"$in":[...]}} one of, {"col":{"$all":[words]}} a text column holding every word.
 * Rows come back without password and sessionToken; an included pointer comes back as the
 * whole row ("__type":"Object"), dotted paths ("data.duo") reach through included rows.
 */
package bmobserver;

import android.util.Base64;

import cn.bmob.v3.helper.codec.ByteDecoder;
import cn.bmob.v3.request.BmobNative;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BmobServer implements HttpHandler {

    private final HttpServer http;
    private final Map<String, List<JSONObject>> tables = new HashMap<String, List<JSONObject>>();
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private long rows;

    private BmobServer(HttpServer http) {
        this.http = http;
    }

    public static BmobServer start() {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            BmobServer server = new BmobServer(http);
            http.createContext("/", server);
            http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** A Bmob error: its code and message go back in "result". */
    private static class Failure extends Exception {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        byte[] body = read(exchange.getRequestBody());
        byte[] answer;
        if ("GET".equals(exchange.getRequestMethod())) {
            answer = files.get(path);
            exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : answer.length);
        } else {
            JSONObject result = new JSONObject();
            JSONObject data = new JSONObject();
            try {
                String[] parts = ByteDecoder.decode(body).split("&&");
                JSONObject params = new JSONObject(BmobNative.decryptByKey(parts[0]));
                data = answer(path.substring(path.lastIndexOf('/') + 1), params, parts.length > 1 ? parts[1] : null);
                result.put("code", 200).put("message", "ok");
            } catch (Failure f) {
                put(result, "code", f.code);
                put(result, "message", f.getMessage());
            } catch (JSONException e) {
                put(result, "code", 9015);
                put(result, "message", e.toString());
            }
            JSONObject response = new JSONObject();
            put(response, "result", result);
            put(response, "data", data);
            answer = BmobNative.encryptByKey(response.toString()).getBytes("UTF-8");
            exchange.sendResponseHeaders(200, answer.length);
        }
        OutputStream out = exchange.getResponseBody();
        if (answer != null) {
            out.write(answer);
        }
        out.close();
    }

    private JSONObject answer(String op, JSONObject params, String file) throws JSONException, Failure {
        String table = params.optString("c");
        JSONObject data = params.optJSONObject("data");
        if (op.equals("create")) {
            JSONObject row = insert(table, data);
            return new JSONObject().put("objectId", row.get("objectId")).put("createdAt", row.get("createdAt"));
        } else if (op.equals("find")) {
            return find(table, data);
        } else if (op.equals("delete")) {
            if (!table(table).remove(row(table, "objectId", data.optString("objectId")))) {
                throw new Failure(101, "object not found for " + data.optString("objectId") + ".");
            }
            return new JSONObject();
        } else if (op.equals("signup")) {
            String email = data.optString("email", null);
            if (email != null && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw new Failure(301, "email Must be a valid email address");
            }
            if (row("_User", "username", data.optString("username")) != null) {
                throw new Failure(202, "username '" + data.optString("username") + "' already taken.");
            }
            if (email != null && row("_User", "email", email) != null) {
                throw new Failure(203, "email '" + email + "' already taken.");
            }
            data.put("emailVerified", false);
            data.put("sessionToken", UUID.randomUUID().toString().replace("-", ""));
            return user(insert("_User", data));
        } else if (op.equals("login")) {
            JSONObject user = row("_User", "username", data.optString("username"));
            if (user == null || !user.optString("password").equals(data.optString("password"))) {
                throw new Failure(101, "username or password incorrect.");
            }
            return user(user);
        } else if (op.equals("reset") || op.equals("email_verify")) {
            JSONObject user = row("_User", "email", data.optString("email"));
            if (user == null) {
                throw new Failure(205, "no user found with email '" + data.optString("email") + "'.");
            }
            if (op.equals("email_verify")) {
                user.put("emailVerified", true);
            }
            // For reset nothing is mailed or changed here, whereas the Bmob service emails the
            // user a link for setting a new password; only the 205 check for an unknown email is
            // kept.
            return new JSONObject().put("msg", "ok");
        } else if (op.equals("files")) {
            String name = params.optString("filename");
            String path;
            try {
                path = "/files/" + UUID.randomUUID().toString().replace("-", "") + "/" + URLEncoder.encode(name, "UTF-8");
            } catch (IOException e) {
                throw new JSONException(e.toString());
            }
            files.put(path, Base64.decode(file, Base64.NO_WRAP));
            return new JSONObject().put("url", url() + path).put("filename", name);
        }
        throw new Failure(404, "unknown operation " + op);
    }

    private JSONObject find(String table, JSONObject query) throws JSONException {
        List<JSONObject> found = new ArrayList<JSONObject>();
        JSONObject where = query.optJSONObject("where");
        for (JSONObject row : table(table)) {
            if (where == null || matches(row, where)) {
                found.add(row);
            }
        }
        if (query.optInt("count") == 1) {
            return new JSONObject().put("count", found.size());
        }
        String order = query.optString("order", "");
        final boolean descending = order.startsWith("-");
        final String key = descending ? order.substring(1) : order;
        Collections.sort(found, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                int c = key.isEmpty() ? 0 : compareValues(a.opt(key), b.opt(key));
                if (c == 0) {
                    c = Long.compare(a.optLong("_seq"), b.optLong("_seq"));
                }
                return descending ? -c : c;
            }
        });
        int skip = Math.min(query.optInt("skip"), found.size());
        int limit = query.has("limit") ? query.getInt("limit") : found.size();
        JSONArray results = new JSONArray();
        for (JSONObject row : found.subList(skip, Math.min(found.size(), skip + limit))) {
            JSONObject out = out(table, row);
            for (String path : query.optString("include").split(",")) {
                include(out, path.trim().split("\\."), 0);
            }
            results.put(out);
        }
        return new JSONObject().put("results", results);
    }

    private boolean matches(JSONObject row, JSONObject where) {
        for (java.util.Iterator<String> keys = where.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = row.opt(key);
            Object condition = where.opt(key);
            JSONObject operator = condition instanceof JSONObject ? (JSONObject) condition : null;
            if (operator != null && operator.has("$in")) {
                if (!contains(operator.optJSONArray("$in"), value)) {
                    return false;
                }
            } else if (operator != null && operator.has("$all")) {
                JSONArray words = operator.optJSONArray("$all");
                for (int i = 0; i < words.length(); i++) {
                    // Here $all is a substring test on a text value, so a column holding an array
                    // never matches; the Bmob service applies $all to array columns and matches
                    // rows whose array holds every given value.
                    if (!(value instanceof String) || !((String) value).contains(words.optString(i))) {
                        return false;
                    }
                }
            } else if (!same(value, condition)) {
                return false;
            }
        }
        return true;
    }

    private static boolean contains(JSONArray values, Object value) {
        for (int i = 0; i < values.length(); i++) {
            if (same(value, values.opt(i))) {
                return true;
            }
        }
        return false;
    }

    /** Equal values; a pointer stands for its objectId. */
    private static boolean same(Object value, Object condition) {
        if (value == null || value == JSONObject.NULL) {
            return false;
        }
        return idOf(value).equals(idOf(condition));
    }

    private static String idOf(Object value) {
        if (value instanceof JSONObject && "Pointer".equals(((JSONObject) value).optString("__type"))) {
            return ((JSONObject) value).optString("objectId");
        }
        return String.valueOf(value);
    }

    @SuppressWarnings("unchecked")
    private static int compareValues(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Comparable && a.getClass() == b.getClass()) {
            return ((Comparable<Object>) a).compareTo(b);
        }
        return a == null ? (b == null ? 0 : -1) : (b == null ? 1 : 0);
    }

    /** Replaces the pointer at path[i] with the row it points to, then goes on into that row. */
    private void include(JSONObject row, String[] path, int i) throws JSONException {
        Object value = row.opt(path[i]);
        if (!(value instanceof JSONObject)) {
            return;
        }
        JSONObject target = (JSONObject) value;
        if ("Pointer".equals(target.optString("__type"))) {
            String table = target.optString("className");
            JSONObject whole = row(table, "objectId", target.optString("objectId"));
            if (whole == null) {
                return;
            }
            target = out(table, whole).put("__type", "Object").put("className", table);
            row.put(path[i], target);
        }
        if (i + 1 < path.length) {
            include(target, path, i + 1);
        }
    }

    private JSONObject insert(String table, JSONObject data) throws JSONException {
        JSONObject row = new JSONObject(data.toString());
        row.put("objectId", UUID.randomUUID().toString().replace("-", "").substring(0, 10));
        row.put("createdAt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        row.put("_seq", ++rows);
        table(table).add(row);
        return row;
    }

    private List<JSONObject> table(String name) {
        List<JSONObject> table = tables.get(name);
        if (table == null) {
            table = new ArrayList<JSONObject>();
            tables.put(name, table);
        }
        return table;
    }

    private JSONObject row(String table, String key, String value) {
        for (JSONObject row : table(table)) {
            if (value != null && value.equals(row.optString(key, null))) {
                return row;
            }
        }
        return null;
    }

    /** A copy of the row as the server shows it. */
    private static JSONObject out(String table, JSONObject row) throws JSONException {
        JSONObject copy = new JSONObject(row.toString());
        copy.remove("_seq");
        if (table.equals("_User")) {
            copy.remove("password");
            copy.remove("sessionToken");
        }
        return copy;
    }

    /** The user as signup and login answer it: without the password, with the session token. */
    private static JSONObject user(JSONObject row) throws JSONException {
        return out("_User", row).put("sessionToken", row.getString("sessionToken"));
    }

    private static void put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
