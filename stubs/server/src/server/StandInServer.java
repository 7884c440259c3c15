// Stand-in for the app's PHP backend (stubs/server): serves each *.php call the app makes, state in memory.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class StandInServer {
    /** Seed data, relative to the repository root (the working directory of run.sh and of tests). */
    static final Path DATA_FILE = Path.of("stubs/server/data.txt");

    /** Answers one php call with the object or array to send as JSON. */
    interface Handler {
        Object handle(Request request) throws Exception;
    }

    private final HttpServer http;
    final Data data;
    /** The state of the backend; tests may set up what another screen would have made. */
    public final Store store;
    private final Map<String, Handler> routes = new HashMap<>();
    /** Last OTP sent to each mobile number, as the SMS gateway would deliver it. */
    private final Map<String, String> otps = new ConcurrentHashMap<>();
    private final Random random = new Random();
    /** Requests being answered, and when the last answer went out. */
    private final AtomicInteger answering = new AtomicInteger();
    private volatile long lastAnswer;
    /** While not 0, every call is answered with this HTTP status and no body, or, when -1, cut off unanswered as a lost connection is. */
    public volatile int failing;

    private StandInServer(int port) throws IOException {
        data = Data.load(DATA_FILE);
        store = new Store(data);
        on("dump_manadtory_update.php", this::mandatoryUpdate);
        on("sell_home.php", this::sellHome);
        on("files/", request -> store.files.get(request.path.substring("files/".length())));
        StartCalls.register(this);
        HomeCalls.register(this);
        SellCalls.register(this);
        PickupDetailCalls.register(this);
        PayoutCalls.register(this);
        PickupCalls.register(this);
        AccountCalls.register(this);
        ListCalls.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        start(port);
        System.out.println("Stand-in backend listening on http://localhost:" + port + "/");
    }

    public static StandInServer start(int port) throws IOException {
        StandInServer server = new StandInServer(port);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** Serves every call to this php file that has no handler for its type, or, for a path ending in "/", every path under it. */
    void on(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Serves the calls to this php file whose "type" is this one (see Request.type). */
    void on(String path, String type, Handler handler) {
        routes.put(path + "#" + type, handler);
    }

    /** Serves the calls to this php file whose fields come in the query string, before any other handler. */
    void onQuery(String path, Handler handler) {
        routes.put(path + "?", handler);
    }

    /** Sends a new random 4-digit OTP to the mobile number: logged, as the SMS gateway would deliver it. */
    String sendOtp(String mobile) {
        String otp = String.format("%04d", random.nextInt(10000));
        otps.put(mobile, otp);
        System.out.println("SMS to " + mobile + ": your OTP is " + otp);
        return otp;
    }

    /** The last OTP sent to this mobile number, or null if none was sent. */
    public String lastOtp(String mobile) {
        return otps.get(mobile);
    }

    /** Sets the latest and the lowest supported app version (versionCode) that dump_manadtory_update.php compares with. */
    public void setVersions(String latest, String lowest) {
        data.first("update").put("latest_version", latest);
        data.first("update").put("lowest_version", lowest);
    }

    /** Keeps the file under this name and answers the link at which it is served back (files/name). */
    String keep(Request request, String name, String contentType, byte[] bytes) {
        store.files.put(name, new Store.StoredFile(contentType, bytes));
        return "http://" + request.host + "/files/" + name;
    }

    /** True when no request is being answered and none has been for this long: a test waits for it before it ends. */
    public boolean quietFor(long millis) {
        return answering.get() == 0 && System.currentTimeMillis() - lastAnswer >= millis;
    }

    private void serve(HttpExchange exchange) throws IOException {
        answering.incrementAndGet();
        try {
            answer(exchange);
        } finally {
            lastAnswer = System.currentTimeMillis();
            answering.decrementAndGet();
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        if (failing != 0) {
            if (failing > 0) {
                exchange.sendResponseHeaders(failing, -1);
            }
            exchange.close();
            return;
        }
        int code = 200;
        Object reply;
        try {
            Request request = new Request(exchange);
            System.out.println(request.method + " /" + request.path + " " + request.type);
            Handler handler = request.query ? routes.get(request.path + "?") : null;
            if (handler == null) {
                handler = routes.getOrDefault(request.path + "#" + request.type, routes.get(request.path));
            }
            if (handler == null) {
                handler = routes.get(request.path.replaceFirst("/.*", "/"));
            }
            reply = handler == null ? null : handler.handle(request);
            if (reply == null) {
                code = 404;
                reply = Json.obj("msg", "Not found: " + request.path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            reply = Json.obj("msg", String.valueOf(e));
        }
        Store.StoredFile file = reply instanceof Store.StoredFile kept ? kept : null;
        byte[] body = file != null ? file.bytes() : Json.write(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", file != null ? file.contentType() : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Version gate of the splash screen; fields device_id, platform, app_version arrive plain. The latest version
     * answers "3", an older one from the lowest supported on "2" (optional update), an older one "1" (forced).
     */
    private Object mandatoryUpdate(Request request) {
        Map<String, String> update = data.first("update");
        int version = Integer.parseInt(request.field("app_version"));
        String status = version >= Integer.parseInt(update.get("latest_version")) ? "3"
                : version >= Integer.parseInt(update.get("lowest_version")) ? "2" : "1";
        return Json.obj("status", status, "heading", update.get("heading"),
                "sub_heading", update.get("sub_heading"));
    }

    /** Intro slides, home banners and home content cards, in one reply for both of HomeRepository's calls. */
    private Object sellHome(Request request) {
        return Json.obj("intro", data.rows("intro"), "banners", data.rows("banners"), "content", data.rows("content"));
    }
}
