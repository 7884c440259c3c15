// Stand-in for the app's PHP backend (stubs/server): Account: user_profile.php (but updateToken), refer_earn.php, refer_earn_list.php.
package server;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Profile changes, the account link, the profile photo, logout and deactivation, and referrals. Each user's
 * fields live in the user map: the profile fields, "bc_link", "pending_mobile" (awaiting its OTP), "active",
 * and for a referred user "parent_id" and "referred_on".
 */
final class AccountCalls {
    private static final String UPDATED = "Profile updated successfully!";
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    private AccountCalls() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
        server.on("user_profile.php", "update", req -> withUser(store, req, user -> update(server, req, user)));
        server.on("user_profile.php", "updateMobile", req -> withUser(store, req, user -> {
            String mobile = req.decoded("mobile");
            if (!mobile.equals(user.get("pending_mobile")) || !req.decoded("otp").equals(server.lastOtp(mobile))) {
                return Json.obj("msg", "Incorrect OTP");
            }
            user.put("mobile", mobile);
            return Json.obj("msg", "Mobile number updated", "mobile", mobile);
        }));
        server.on("user_profile.php", "add_img", req -> withUser(store, req, user -> {
            byte[] image = req.files.get("image");
            if (image != null) {
                user.put("image", server.keep(req, "profile_" + user.get("id") + "_" + store.nextId("photo") + ".jpg", "image/jpeg", image));
            }
            return Json.obj("image", user.getOrDefault("image", ""));
        }));
        server.on("user_profile.php", "logout", req -> Json.obj("msg", "Logged out"));
        server.on("user_profile.php", "deactivate", req -> withUser(store, req, user -> {
            user.put("active", "0");
            return Json.obj("msg", "deactivated");
        }));
        server.on("refer_earn.php", "view", req -> withUser(store, req, user -> referPage(server, user)));
        server.on("refer_earn.php", "add", req -> withUser(store, req, user -> addReferral(store, req, user)));
        server.on("refer_earn_list.php", req -> withUser(store, req, user -> Json.obj("error", "0", "data", vouchers(server, user))));
    }

    interface UserCall {
        Object handle(Map<String, String> user) throws Exception;
    }

    private static Object withUser(Store store, Request req, UserCall call) throws Exception {
        Map<String, String> user = store.user(req);
        return user == null ? Json.obj("error", "1", "msg", "User not found") : call.handle(user);
    }

    /** Sets the fields that came (the link-only form sends just sell_book_link); a new mobile waits for its OTP. */
    private static Object update(StandInServer server, Request req, Map<String, String> user) {
        String mobile = req.decoded("mobile");
        if (mobile != null && !mobile.equals(user.get("mobile"))) {
            if (server.store.userByMobile(mobile) != null) {
                return Json.obj("msg", "This mobile number is already registered");
            }
            user.put("pending_mobile", mobile);
            server.sendOtp(mobile);
        }
        for (String field : new String[]{"name", "email", "dob", "gender"}) {
            if (req.decoded(field) != null) {
                user.put(field, req.decoded(field));
            }
        }
        if (req.decoded("sell_book_link") != null) {
            user.put("bc_link", req.decoded("sell_book_link").equals("1") ? "1" : "0");
        }
        Map<String, Object> reply = Json.obj("msg", UPDATED, "name", user.get("name"), "email", user.get("email"),
                "bc_link", user.getOrDefault("bc_link", "0"), "dob", user.get("dob"), "gender", user.get("gender"));
        if (!user.getOrDefault("image", "").isEmpty()) {
            reply.put("image", user.get("image"));
        }
        return reply;
    }

    private static String referText(StandInServer server, String key) {
        for (Map<String, String> row : server.data.rows("refer")) {
            if (row.get("key").equals(key)) {
                return row.get("text");
            }
        }
        return "";
    }

    /** The friends who added the user's id; with earned, only those who have completed a pickup. */
    private static List<Map<String, String>> referredBy(Store store, Map<String, String> user, boolean earned) {
        List<Map<String, String>> friends = new ArrayList<>();
        for (Map<String, String> other : store.users.values()) {
            if (user.get("id").equals(other.get("parent_id")) && (!earned || store.orders.values().stream()
                    .anyMatch(o -> o.userId.equals(other.get("id")) && o.status.equals("Completed")))) {
                friends.add(other);
            }
        }
        return friends;
    }

    /** The page: how it works, FAQ, the friends who joined with the user's id and what they earned the user, and the share text. */
    private static Object referPage(StandInServer server, Map<String, String> user) {
        List<Object> steps = new ArrayList<>();
        for (Map<String, String> row : server.data.rows("refer")) {
            if (row.get("key").equals("how_it_works")) {
                steps.add(Json.obj("title", row.get("text"), "desc", "", "image", ""));
            }
        }
        int joined = referredBy(server.store, user, false).size();
        int earned = referredBy(server.store, user, true).size();
        String amount = referText(server, "refer_amount");
        return Json.obj("how_it_works", steps, "faq", server.data.rows("refer_faq"),
                "banner_img_work", referText(server, "banner_img_work"), "inputShow", !user.containsKey("parent_id"),
                "total_earn", String.valueOf(earned * Integer.parseInt(amount)), "total_friend_joined", String.valueOf(joined),
                "refer_amount", amount, "share_link", referText(server, "share_link") + " " + user.get("id"),
                "eran_term_short", referText(server, "eran_term_short"));
    }

    /** Records who referred the user: once, to another existing user. */
    private static Object addReferral(Store store, Request req, Map<String, String> user) {
        String parent = req.decoded("parent_id").trim();
        if (parent.equals(user.get("parent_id"))) {
            return Json.obj("error", "0", "msg", "Referral ID added");
        }
        if (user.containsKey("parent_id")) {
            return Json.obj("error", "1", "msg", "You have already added a referral ID");
        }
        if (parent.equals(user.get("id")) || !store.users.containsKey(parent)) {
            return Json.obj("error", "1", "msg", "Invalid referral ID");
        }
        user.put("parent_id", parent);
        user.put("referred_on", LocalDate.now().format(DATE));
        return Json.obj("error", "0", "msg", "Referral ID added");
    }

    /** One voucher of the referral amount per friend who joined with the user's id and completed a pickup, valid 90 days. */
    private static List<Object> vouchers(StandInServer server, Map<String, String> user) {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> friend : referredBy(server.store, user, true)) {
            LocalDate validity = LocalDate.parse(friend.getOrDefault("referred_on", LocalDate.now().format(DATE)), DATE).plusDays(90);
            list.add(Json.obj("voucher_code", "REF" + user.get("id") + "U" + friend.get("id"),
                    "validity", validity.format(DATE), "amount", referText(server, "refer_amount")));
        }
        return list;
    }
}
