// Stand-in for the app's PHP backend (stubs/server): Start and sign-in: user_sell_book.php (send OTP, verify, sign up).
package server;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * user_sell_book.php: login_form "login" with "active" sends an OTP, with "verifyby" signs a known number in;
 * login_form "signup_sell" makes a new user once the OTP sent to the number is given back.
 */
final class StartCalls {
    private StartCalls() {
    }

    static void register(StandInServer server) {
        server.on("user_sell_book.php", req -> {
            String mobile = req.decoded("user");
            if ("signup_sell".equals(req.decoded("login_form"))) {
                return signUp(server, req, mobile);
            }
            if (req.field("active") != null) {
                server.sendOtp(mobile);
                return Json.obj("error", "success", "msg", "OTP sent to " + mobile,
                        "is_registered", server.store.userByMobile(mobile) == null ? "0" : "1");
            }
            Map<String, String> user = server.store.userByMobile(mobile);
            if (!req.decoded("verifyby").equals(server.lastOtp(mobile))) {
                return Json.obj("error", "Incorrect OTP");
            }
            if (user == null) {
                return Json.obj("error", "No account for this number");
            }
            Map<String, Object> reply = new LinkedHashMap<>(user);
            reply.put("error", "success");
            reply.put("cartCount", cartCount(server, user.get("id")));
            return withSupport(server, reply);
        });
    }

    private static Object signUp(StandInServer server, Request req, String mobile) {
        if (!req.decoded("verifyby").equals(server.lastOtp(mobile))) {
            return Json.obj("error", "Incorrect OTP");
        }
        if (server.store.userByMobile(mobile) != null) {
            return Json.obj("error", "This number already has an account");
        }
        String referrer = req.decoded("r_code");
        if (!referrer.isEmpty() && !server.store.users.containsKey(referrer)) {
            return Json.obj("error", "Invalid referral code");
        }
        Map<String, String> user = new LinkedHashMap<>();
        user.put("id", server.store.nextId("user"));
        user.put("mobile", mobile);
        user.put("name", req.decoded("name"));
        user.put("email", req.decoded("email"));
        user.put("gender", "");
        user.put("dob", "");
        user.put("image", "");
        user.put("bc_link", "0");
        if (!referrer.isEmpty()) {
            user.put("parent_id", referrer);
            user.put("referred_on", LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy")));
        }
        server.store.users.put(user.get("id"), user);
        return withSupport(server, Json.obj("error", "success", "name", user.get("name"), "id", user.get("id"),
                "cartCount", cartCount(server, user.get("id"))));
    }

    /** Adds the support contacts (help_number, help_email) and whether deactivation is offered, as both sign-ins send them. */
    private static Map<String, Object> withSupport(StandInServer server, Map<String, Object> reply) {
        Map<String, String> support = server.data.first("support");
        reply.put("help_number", support.get("help_number"));
        reply.put("help_email", support.get("help_email"));
        reply.put("deactivation", support.get("deactivation"));
        return reply;
    }

    /** Copies in the user's open sell order. */
    private static int cartCount(StandInServer server, String userId) {
        Store.Order order = server.store.openOrder(userId, false);
        return order == null ? 0 : order.totalBooks();
    }
}
