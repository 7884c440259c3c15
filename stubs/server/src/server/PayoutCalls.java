// Stand-in for the app's PHP backend (stubs/server): Payout: pickup_details_new.php paymentMode, sellConfirm, addUPI, addBank, orderDetail; the video upload.
package server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Payout modes, a user's bank and UPI details (user fields "bank_account", "upi_detail" and the bank's own
 * fields), an order's payout ("payment_mode_id", "payment_mode", "final_paid_amount" in order.info), the
 * parcel weight and video of a self-shipped order ("weight", "video_url") and its label ("label_img", "label_url").
 */
final class PayoutCalls {
    private static final String PHP = "pickup_details_new.php";

    private PayoutCalls() {
    }

    static void register(StandInServer server) {
        server.on(PHP, "paymentMode", req -> paymentMode(server));
        server.on(PHP, "addUPI", req -> addUpi(server, req));
        server.on(PHP, "sellConfirm", req -> sellConfirm(server, req));
        server.on(PHP, "uploadVideo", req -> uploadVideo(server, req));
        server.onQuery(PHP, req -> switch (req.type) {
            case "addBank" -> addBank(server, req);
            case "orderDetail" -> orderDetail(server, req);
            default -> Json.obj("msg", "Unknown type: " + req.type);
        });
    }

    private static Object paymentMode(StandInServer server) {
        List<String> remember = new ArrayList<>();
        for (Map<String, String> row : server.data.rows("remember_points")) {
            remember.add(row.get("text"));
        }
        return Json.obj("payment_modes", server.data.rows("payout_modes"), "remember_points", remember);
    }

    private static Object addUpi(StandInServer server, Request req) {
        Map<String, String> user = server.store.user(req);
        String upi = req.decoded("upi_id");
        if (user == null) {
            return Json.obj("message_bank", "Please login again");
        }
        if (upi == null || !upi.matches("[a-zA-Z0-9.\\-_]{2,256}@[a-zA-Z]{2,64}")) {
            return Json.obj("message_bank", "Invalid UPI id");
        }
        user.put("upi_detail", upi);
        return Json.obj("message_bank", "success");
    }

    /** Query form, values plain: bank_name, holder, account_no, ifsc, branch. */
    private static Object addBank(StandInServer server, Request req) {
        Map<String, String> user = server.store.user(req);
        String account = String.valueOf(req.field("account_no"));
        if (user == null) {
            return Json.obj("message_bank", "Please login again");
        }
        if (!account.matches("\\d{9,18}")) {
            return Json.obj("message_bank", "Account number is not valid");
        }
        if (!String.valueOf(req.field("ifsc")).matches("[A-Za-z]{4}0[A-Za-z0-9]{6}")) {
            return Json.obj("message_bank", "IFSC code is not valid");
        }
        for (String name : new String[]{"bank_name", "holder", "account_no", "ifsc", "branch"}) {
            user.put(name, req.field(name));
        }
        user.put("bank_account", "*".repeat(account.length() - 4) + account.substring(account.length() - 4));
        return Json.obj("message_bank", "success");
    }

    private static Object sellConfirm(StandInServer server, Request req) {
        Map<String, String> user = server.store.user(req);
        Store.Order order = order(server, user, req.decoded("order_id"));
        Map<String, String> mode = server.data.byId("payout_modes", req.decoded("payment_mode_id"));
        if (order == null || !order.status.equals("Pending")) {
            return Json.obj("msg_submit", "This order can not be confirmed");
        }
        if (mode == null) {
            return Json.obj("msg_submit", "Please select a valid payment mode");
        }
        if (mode.get("name").equals("Bank Account") && !onFile(user, "bank_account")) {
            return Json.obj("msg_submit", "Please add your bank account");
        }
        if (mode.get("name").contains("UPI") && !onFile(user, "upi_detail")) {
            return Json.obj("msg_submit", "Please add your UPI id");
        }
        double base = Double.parseDouble(info(order, String.valueOf(order.totalMoney()), "final_amount"));
        double paid = base * (1 + Double.parseDouble(mode.get("discount")) / 100);
        order.status = "Approved";
        PickupCalls.addHistory(order, "Approved");
        order.info.put("payment_mode_id", mode.get("id"));
        order.info.put("payment_mode", mode.get("name"));
        order.info.put("final_paid_amount", money(paid));
        return Json.obj("msg_submit", "success", "order_id", order.id, "sell_id", order.id,
                "total_books", String.valueOf(order.totalBooks()), "total_money", String.valueOf(order.totalMoney()),
                "total_points", String.valueOf(order.totalMoney()), "benefit", money(paid - order.totalMoney()),
                "final_paid_amount", money(paid), "pickup_dtae", info(order, "", "pickup_date", "drop_date"),
                "time_slot", info(order, "", "time_slot"), "customer_name", server.store.contactName(order),
                "customer_mobile", info(order, user.get("mobile"), "customer_mobile"), "address", order.info.getOrDefault("address", ""),
                "payment_mode", mode.get("name"), "label_url", info(order, "", "label_img"));
    }

    /** Multipart: type, order_id, weight, page (encoded), the device fields, and the video as file part "image". */
    private static Object uploadVideo(StandInServer server, Request req) {
        Store.Order order = order(server, server.store.user(req), req.decoded("order_id"));
        String weight = req.decoded("weight");
        if (order == null) {
            return Json.obj("msg", "Order not found");
        }
        if (weight == null || !weight.matches("\\d+(\\.\\d+)?") || Double.parseDouble(weight) <= 0) {
            return Json.obj("msg", "Please enter a valid weight");
        }
        byte[] video = req.files.get("image");
        order.info.put("weight", weight);
        if (video != null) {
            order.info.put("video_url", server.keep(req, "video_" + order.id + ".mp4", "video/mp4", video));
        }
        label(server, req, order);
        return Json.obj("msg", "success", "label_img", order.info.get("label_img"));
    }

    private static Object orderDetail(StandInServer server, Request req) {
        Map<String, String> user = server.store.user(req);
        Store.Order order = order(server, user, req.field("order_id"));
        if (order == null) {
            return Json.obj("msg", "Order not found");
        }
        return Json.obj("msg", "data", "weight", info(order, "0", "weight"), "sell_id", order.id,
                "total_books", String.valueOf(order.totalBooks()), "total_money", String.valueOf(order.totalMoney()),
                "customer_name", server.store.contactName(order), "shipping_address", order.info.getOrDefault("address", ""));
    }

    /** The user's order with this id, or null. */
    private static Store.Order order(StandInServer server, Map<String, String> user, String id) {
        Store.Order order = id == null ? null : server.store.orders.get(id);
        return user == null || order == null || !order.userId.equals(user.get("id")) ? null : order;
    }

    private static boolean onFile(Map<String, String> user, String key) {
        String value = user.get(key);
        return value != null && !value.isEmpty() && !value.equals("0");
    }

    /** The first of these order.info fields that is set, else the default. */
    private static String info(Store.Order order, String fallback, String... keys) {
        for (String key : keys) {
            String value = order.info.get(key);
            if (value != null && !value.isEmpty()) {
                return value;
            }
        }
        return fallback;
    }

    /**
     * Makes the order's shipping label, one page from the pickup contact to the order's hub (else the first), and
     * sets its link as both "label_img" (Instructions, the confirmation) and "label_url" (the pickup's Download).
     */
    static String label(StandInServer server, Request req, Store.Order order) {
        Map<String, String> hub = server.data.byId("hubs", order.info.get("hub_id"));
        if (hub == null) {
            hub = server.data.rows("hubs").get(0);
        }
        String weight = order.info.containsKey("weight") ? ", " + order.info.get("weight") + " kg" : "";
        String html = "<h3>Order " + order.id + "</h3><p><b>To:</b> " + hub.get("name") + ", " + hub.get("address")
                + ", " + hub.get("city") + " " + hub.get("pincode") + "</p><p><b>From:</b> " + server.store.contactName(order) + ", "
                + order.info.getOrDefault("address", "") + "</p><p>" + order.totalBooks() + " books" + weight + "</p>";
        String link = server.keep(req, "label_" + order.id + ".html", "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        order.info.put("label_img", link);
        order.info.put("label_url", link);
        return link;
    }

    private static String money(double amount) {
        return amount == Math.rint(amount) ? String.valueOf((long) amount) : String.format("%.2f", amount);
    }
}
