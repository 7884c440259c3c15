// Stand-in for the app's PHP backend (stubs/server): Pickups: pickup_list_new.php, pickup_cancel.php, pickup_label_genrate.php, pickup_status.php, pickup_details_new.php pickup_date_reschedule and updatePaymentMode.
package server;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A booked pickup is an order past "open". Its order.info keeps, besides what booking left there (address,
 * pickup_date, time_slot, payment_mode, drop_type, hub_id, drop_date, ...), the "history" (lines
 * "time|status"), the "checklist" (done step ids, comma separated), the "parcel_photo" (the link of the kept
 * photo) and the "label_url".
 */
final class PickupCalls {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("dd MMM yyyy, hh:mm a");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-M-d");

    private PickupCalls() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
        server.on("pickup_list_new.php", req -> {
            List<Object> rows = new ArrayList<>();
            for (Store.Order o : store.orders.values()) {
                if (o.userId.equals(req.token) && !o.status.equals("open")) {
                    rows.add(0, row(server, o));
                }
            }
            return rows;
        });
        server.on("pickup_list_new.php", "detail", req -> {
            Store.Order o = pickup(store, req);
            return o == null ? List.of() : List.of(detail(server, o));
        });
        server.on("pickup_cancel.php", req -> {
            Store.Order o = pickup(store, req);
            if (o == null || !active(o)) {
                return Json.obj("msg", "This pickup can not be cancelled");
            }
            String reason = req.decoded("reason");
            if (server.data.byId("cancel_reasons", reason) == null) {
                return Json.obj("msg", "Please select a reason");
            }
            o.status = "Cancelled";
            o.info.put("cancel_reason", reason);
            o.info.put("cancel_comment", req.decoded("additional"));
            addHistory(o, "Cancelled");
            return Json.obj("msg", "Cancelled successfully");
        });
        server.on("pickup_cancel.php", "back_to_sell", req -> {
            Store.Order o = pickup(store, req);
            if (o == null || !active(o)) {
                return Json.obj("msg", "This pickup can not be changed");
            }
            Store.Order open = store.openOrder(o.userId, false);
            if (open != null) {
                o.books.addAll(open.books);
                store.orders.remove(open.id);
            }
            o.status = "open";
            addHistory(o, "Back to sell");
            return Json.obj("msg", "Back To Sell");
        });
        server.on("pickup_label_genrate.php", req -> {
            Store.Order o = pickup(store, req);
            if (o == null || !active(o)) {
                return Json.obj("msg", "Label not generated", "error", "This pickup is not active.");
            }
            return Json.obj("label_url", PayoutCalls.label(server, req, o));
        });
        server.on("pickup_status.php", req -> {
            Store.Order o = pickup(store, req);
            String step = req.decoded("status_id");
            if (o == null || !o.status.equals("Approved") || !"1".equals(allowFill(server, o).get(step))) {
                return Json.obj("msg", "Please complete previous step first.");
            }
            if (server.data.rows("pickup_checklist").stream().anyMatch(r -> r.get("id").equals(step) && r.get("text").contains("parcel photo"))
                    && !o.info.containsKey("parcel_photo")) {
                return Json.obj("msg", "Please upload the parcel photo first.");
            }
            o.info.merge("checklist", step, (a, b) -> a + "," + b);
            return Json.obj("msg", "Status updated");
        });
        server.on("pickup_status.php", "upload_image", req -> {
            Store.Order o = pickup(store, req);
            byte[] img = req.files.get("img");
            if (o == null || img == null || img.length == 0) {
                return Json.obj("msg", "Please upload the parcel photo");
            }
            o.info.put("parcel_photo", server.keep(req, "parcel_" + o.id + ".jpg", "image/jpeg", img));
            return Json.obj("msg", "Image uploaded", "img_url", o.info.get("parcel_photo"));
        });
        server.on("pickup_details_new.php", "pickup_date_reschedule", req -> {
            Store.Order o = pickup(store, req);
            if (o == null || !active(o)) {
                return Json.obj("msg", "This pickup can not be rescheduled");
            }
            LocalDate tomorrow = LocalDate.now().plusDays(1);
            LocalDate date;
            try {
                date = req.decoded("new_date").isEmpty() ? tomorrow : LocalDate.parse(req.decoded("new_date"), DAY);
            } catch (DateTimeParseException e) {
                return Json.obj("msg", "Please choose a valid date");
            }
            if (date.isBefore(tomorrow) || date.isAfter(LocalDate.now().plusMonths(1))) {
                return Json.obj("msg", "Please choose a date within a month from tomorrow");
            }
            o.info.put("pickup_date", date.toString());
            addHistory(o, "Pickup rescheduled to " + date);
            return Json.obj("msg", "Pickup rescheduled to " + date);
        });
        server.on("pickup_details_new.php", "updatePaymentMode", req -> {
            Store.Order o = pickup(store, req);
            Map<String, String> mode = server.data.byId("payout_modes", req.decoded("payment_mode_id"));
            if (o == null || !o.status.equals("Approved") || mode == null) {
                return Json.obj("message_bank", "Payment mode not updated");
            }
            o.info.put("payment_mode", mode.get("name"));
            o.info.put("payment_mode_id", mode.get("id"));
            return Json.obj("message_bank", "Payment mode updated to " + mode.get("name"));
        });
    }

    /** The user's booked pickup named by the encoded order_id, or null. */
    private static Store.Order pickup(Store store, Request req) {
        Store.Order o = store.orders.get(req.decoded("order_id"));
        return o == null || !o.userId.equals(req.token) || o.status.equals("open") ? null : o;
    }

    private static boolean active(Store.Order o) {
        return o.status.equals("Pending") || o.status.equals("Approved");
    }

    static void addHistory(Store.Order o, String status) {
        o.info.merge("history", LocalDateTime.now().format(TIME) + "|" + status, (a, b) -> a + "\n" + b);
    }

    /** Checklist step id → allow_fill: done steps and the first open one "1", later ones "0". */
    private static Map<String, String> allowFill(StandInServer server, Store.Order o) {
        List<String> done = Arrays.asList(o.info.getOrDefault("checklist", "").split(","));
        Map<String, String> allow = new LinkedHashMap<>();
        boolean open = true;
        for (Map<String, String> step : server.data.rows("pickup_checklist")) {
            allow.put(step.get("id"), open ? "1" : "0");
            open &= done.contains(step.get("id"));
        }
        return allow;
    }

    /** A row of the pickups list. */
    private static Map<String, Object> row(StandInServer server, Store.Order o) {
        Map<String, String> user = server.store.users.get(o.userId);
        String label = o.info.getOrDefault("label_url", "");
        return Json.obj("customer_name", server.store.contactName(o),
                "customer_mobile", o.info.getOrDefault("customer_mobile", user.get("mobile")),
                "total_books", String.valueOf(o.totalBooks()), "total_money", String.valueOf(o.totalMoney()),
                "total_points", String.valueOf(o.totalMoney()), "sell_id", "SB" + o.id,
                "pickup_date", o.info.getOrDefault("pickup_date", ""), "time_slot", o.info.getOrDefault("time_slot", ""),
                "status", o.status, "pickup_generated_date", o.info.getOrDefault("pickup_generated_date", LocalDate.now().toString()),
                "order_id", o.id, "address", o.info.getOrDefault("address", ""), "customer_id", o.userId,
                "payment_mode", o.info.getOrDefault("payment_mode", ""), "label_url", label,
                "pickup_label", active(o) ? "0" : "1");
    }

    /** One pickup in full, as its detail screen reads it. */
    private static Map<String, Object> detail(StandInServer server, Store.Order o) {
        Map<String, Object> d = row(server, o);
        Map<String, String> user = server.store.users.get(o.userId);
        Map<String, String> texts = new LinkedHashMap<>();
        server.data.rows("pickup_texts").forEach(t -> texts.put(t.get("key"), t.get("text")));
        boolean approved = o.status.equals("Approved");
        d.put("payment_txt", o.info.getOrDefault("payment_txt", ""));
        d.put("guidelines", texts.get("guidelines"));
        d.put("saved_txt", o.info.getOrDefault("saved_txt", ""));
        d.put("pickup_charge", o.info.getOrDefault("pickup_charge", ""));
        List<Object> checklist = new ArrayList<>();
        if (approved) {
            Map<String, String> allow = allowFill(server, o);
            List<String> done = Arrays.asList(o.info.getOrDefault("checklist", "").split(","));
            for (Map<String, String> step : server.data.rows("pickup_checklist")) {
                boolean fill = done.contains(step.get("id"));
                checklist.add(Json.obj("status_id", step.get("id"), "status_text", step.get("text"),
                        "status_fill", fill ? "1" : "0", "allow_fill", allow.get(step.get("id")),
                        "img_url", fill && step.get("text").contains("parcel photo") ? o.info.getOrDefault("parcel_photo", "") : ""));
            }
        }
        d.put("customer_pickup_status", checklist);
        d.put("customer_pickup_status_txt", approved ? texts.get("checklist_txt") : "");
        List<Object> history = new ArrayList<>();
        for (String line : o.info.getOrDefault("history", "").split("\n")) {
            if (!line.isEmpty()) {
                history.add(Json.obj("time", line.substring(0, line.indexOf('|')), "status", line.substring(line.indexOf('|') + 1)));
            }
        }
        d.put("history", history);
        d.put("account_number", user.getOrDefault("bank_account", ""));
        d.put("upi_id", user.getOrDefault("upi_detail", ""));
        d.put("bank_status", user.getOrDefault("bank_account", "").isEmpty() ? "0" : "1");
        d.put("upi_status", user.getOrDefault("upi_detail", "").isEmpty() ? "0" : "1");
        d.put("drop_type", o.info.getOrDefault("drop_type", "1"));
        Map<String, String> hub = server.data.byId("hubs", o.info.get("hub_id"));
        d.put("drop_detail", hub == null ? null : Json.obj("hub_name", hub.get("name"), "hub_address", hub.get("address"),
                "hub_latitude", hub.get("latitude"), "hub_longitude", hub.get("longitude"),
                "drop_date", o.info.getOrDefault("drop_date", "")));
        d.put("cancel_txt", active(o) ? "Cancel Pickup" : "");
        d.put("reschedule_btn", active(o) ? "1" : "0");
        d.put("pickup_more", "");
        d.put("reschedule_calendar", o.info.getOrDefault("reschedule_calendar", "1"));
        d.put("cancel_reason", server.data.rows("cancel_reasons"));
        if (!o.books.isEmpty()) {
            List<Object> books = new ArrayList<>();
            for (Map<String, String> b : o.books) {
                Map<String, Object> book = new LinkedHashMap<>(b);
                book.putIfAbsent("new_money", "0");
                book.putIfAbsent("price_change_reason", "");
                books.add(book);
            }
            d.put("book_list", books);
        }
        List<String> points = new ArrayList<>();
        server.data.rows("remember_points").forEach(p -> points.add(p.get("text")));
        d.put("remember_points", points);
        if (o.info.containsKey("video_url")) {
            d.put("order_video", Json.obj("video_title", texts.get("video_title"), "video_sub_title", texts.get("video_sub_title"),
                    "videoUrl", o.info.get("video_url"), "videoPreview", o.info.getOrDefault("video_preview", "")));
        }
        return d;
    }
}
