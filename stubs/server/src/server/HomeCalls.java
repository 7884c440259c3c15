// Stand-in for the app's PHP backend (stubs/server): Home: pickup_faq.php, dump_app_visit.php, user_profile.php updateToken, check_pickup_pincode_new.php (query form), most_sell.php, notification_update.php.
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class HomeCalls {
    /** The books have no cover pictures: each is shown with the app's placeholder (Picasso refuses an empty path). */
    static final String NO_COVER = "android.resource://com.lanvanex.sell_used_book.dump/drawable/placeholder";
    private static final int PAGE = 10;

    private HomeCalls() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
        store.faq.addAll(server.data.rows("faq"));
        server.on("pickup_faq.php", request -> store.faq);
        server.on("dump_app_visit.php", request -> appVisit(store, request));
        server.on("user_profile.php", "updateToken", request -> updateToken(store, request));
        server.onQuery("check_pickup_pincode_new.php", request -> checkPincode(server.data, request.field("pincode")));
        server.on("most_sell.php", "best_sell", request -> bestSellers(server, request));
        server.on("notification_update.php", request -> {
            String id = request.decoded("notification_id");
            String status = request.decoded("status");
            synchronized (store.notifications) {
                store.notifications.computeIfAbsent(id, k -> new ArrayList<>()).add(status);
            }
            return Json.obj("msg", "success", "notification_id", id, "status", status);
        });
    }

    /** Counts the signed-in user's visits and keeps the device they came from. */
    private static Object appVisit(Store store, Request request) {
        Map<String, String> user = store.user(request);
        if (user == null) {
            return Json.obj("msg", "success");
        }
        int visits = Integer.parseInt(user.getOrDefault("app_visits", "0")) + 1;
        user.put("app_visits", String.valueOf(visits));
        user.put("device_id", request.field("device_id"));
        return Json.obj("msg", "success", "app_visits", String.valueOf(visits));
    }

    private static Object updateToken(Store store, Request request) {
        Map<String, String> user = store.user(request);
        if (user == null) {
            return Json.obj("msg", "User not found");
        }
        user.put("fcm_token", request.field("fcm_token"));
        user.put("device_id", request.field("device_id"));
        return Json.obj("msg", "Token updated", "fcm_token", user.get("fcm_token"));
    }

    /**
     * "1" where the courier picks up in the pincode's area (as the pickup details screen is told), "3" with a
     * message for another valid pincode, "2" for anything that is not a pincode.
     */
    static Map<String, Object> checkPincode(Data data, String pincode) {
        if (pincode == null || !pincode.matches("[1-9][0-9]{5}")) {
            return Json.obj("pincode_avail", "2", "msg", "Please enter a valid pincode");
        }
        String days = PickupDetailCalls.pickupDays(data, pincode);
        if (days != null && !days.equals("0")) {
            return Json.obj("pincode_avail", "1", "msg", "Pickup is available at " + pincode);
        }
        return Json.obj("pincode_avail", "3", "msg", "We do not pick up books at " + pincode + " yet.");
    }

    /** The data file's books, most copies sold first (cancelled orders left out), PAGE at a time from starting_id. */
    private static Object bestSellers(StandInServer server, Request request) {
        Map<String, Integer> sold = new HashMap<>();
        for (Store.Order order : server.store.orders.values()) {
            if (!order.status.equals("Cancelled")) {
                for (Map<String, String> book : order.books) {
                    sold.merge(book.get("isbn"), Integer.parseInt(book.get("quantity")), Integer::sum);
                }
            }
        }
        List<Map<String, String>> books = new ArrayList<>(server.data.rows("books"));
        books.sort((a, b) -> sold.getOrDefault(b.get("isbn"), 0) - sold.getOrDefault(a.get("isbn"), 0));
        String startingId = request.decoded("starting_id");
        int from = startingId == null || startingId.isEmpty() ? 0 : Integer.parseInt(startingId);
        List<Object> page = new ArrayList<>();
        for (Map<String, String> book : books.subList(Math.min(from, books.size()), Math.min(from + PAGE, books.size()))) {
            page.add(Json.obj("title", book.get("title"), "isbn", book.get("isbn"), "author_name", book.get("author"),
                    "publisher_name", book.get("publisher"), "img_url", NO_COVER, "mrp", book.get("mrp")));
        }
        return Json.obj("msg", "success", "data", page, "last_id", String.valueOf(from + page.size()));
    }
}
