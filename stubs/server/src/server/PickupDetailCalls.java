// Stand-in for the app's PHP backend (stubs/server): Pickup scheduling: pickup_details_new.php pickup_detail, addDetail, viewAllCoupon; check_pickup_pincode_new.php (form); address_vs.php.
package server;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The pickup details of a sell order (payouts, addresses, hubs, coupons), the pincode check that gives
 * the pickup dates, the booking of the pickup, and the user's address book. Service areas, hubs, coupons
 * and the pickup texts come from the data file's [pickup_areas], [hubs], [coupons] and [pickup] sections.
 */
final class PickupDetailCalls {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter SHOWN_DAY = DateTimeFormatter.ofPattern("EEE, d MMM", Locale.ENGLISH);
    private static final DateTimeFormatter COUPON_END = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    private final StandInServer server;
    private final Store store;

    private PickupDetailCalls(StandInServer server) {
        this.server = server;
        this.store = server.store;
    }

    static void register(StandInServer server) {
        PickupDetailCalls calls = new PickupDetailCalls(server);
        server.on("pickup_details_new.php", "pickup_detail", calls::pickupDetail);
        server.on("pickup_details_new.php", "addDetail", calls::addDetail);
        server.on("pickup_details_new.php", "viewAllCoupon", calls::viewAllCoupon);
        server.on("check_pickup_pincode_new.php", calls::checkPincode);
        server.on("address_vs.php", "view", calls::viewAddresses);
        server.on("address_vs.php", "add", calls::addAddress);
        server.on("address_vs.php", "delete", calls::deleteAddress);
        server.onQuery("address_vs.php", calls::editAddress);
    }

    /** The order's payouts, the pickup modes and every address with its hubs; without order_id the addresses alone. */
    private Object pickupDetail(Request request) {
        Map<String, String> user = store.user(request);
        if (user == null) {
            return Json.obj("msg", "Please login again");
        }
        List<Object> addresses = new ArrayList<>();
        Map<String, String> defaultAddress = null;
        for (Map<String, String> address : addressesOf(user.get("id"))) {
            List<Object> hubs = hubsFor(address);
            Map<String, Object> row = new LinkedHashMap<>(address);
            row.remove("user_id");
            row.put("full_address", fullAddress(address));
            row.put("alert", "");
            row.put("ask_hub", !hubs.isEmpty());
            row.put("hub_list", hubs);
            row.put("hub_pickup_date_limit", Integer.parseInt(pickupText("hub_pickup_date_limit")));
            addresses.add(row);
            if (address.get("default_address").equals("1")) {
                defaultAddress = address;
            }
        }
        if (request.field("order_id") == null) {
            return Json.obj("msg", "success", "all_address", addresses);
        }
        Store.Order order = bookableOrder(user, request.decoded("order_id"));
        if (order == null) {
            return Json.obj("msg", "Order not found");
        }
        int total = order.totalMoney();
        int benefit = Integer.parseInt(pickupText("self_drop_benefit"));
        boolean hubNear = defaultAddress != null && !hubsFor(defaultAddress).isEmpty();
        return Json.obj("msg", "success",
                "offer_avail", validCoupons(user, order).isEmpty() ? "0" : "1",
                "total_books", order.totalBooks(),
                "pickup_charge", "0",
                "default_address", defaultAddress == null ? "null" : fullAddress(defaultAddress),
                "address_id", defaultAddress == null ? "" : defaultAddress.get("id"),
                "order_id", Integer.parseInt(order.id),
                "bank_account", user.getOrDefault("bank_account", "0"),
                "upi_detail", user.getOrDefault("upi_detail", "0"),
                "lanvanex_title", pickupText("lanvanex_title"),
                "lanvanex_subtitle", pickupText("lanvanex_subtitle"),
                "self_drop_title", pickupText("self_drop_title"),
                "self_drop_subtitle", pickupText("self_drop_subtitle"),
                "note", hubNear ? pickupText("note") : "",
                "price_with_benifit", total + benefit,
                "benifit_price", benefit,
                "benifit_title", pickupText("benifit_title"),
                "total_money", String.valueOf(total),
                "all_address", addresses);
    }

    /**
     * Books the pickup: the order becomes "Pending" and keeps in its info the address_id, address,
     * pincode, customer_name, customer_mobile, note, drop_type ("1" courier, "2" self drop), pickup_date
     * (courier), hub_id and drop_date (self drop), coupon_id, discount, benefit, total_money and
     * final_amount (total_money + benefit + discount); a first booking adds "Pickup booked" to its history.
     */
    private Object addDetail(Request request) {
        Map<String, String> user = store.user(request);
        Store.Order order = user == null ? null : bookableOrder(user, request.decoded("order_id"));
        String dropType = request.decoded("drop_type");
        Map<String, String> address = store.addresses.get(request.decoded("address_id"));
        if (order == null) {
            return booked("Order not found", "0");
        }
        if (address == null || !address.get("user_id").equals(user.get("id"))) {
            return booked("Please Add Pickup Address", "0");
        }
        int total = order.totalMoney();
        int benefit = 0;
        String pickupDate = request.decoded("pickup_date");
        String hubId = "";
        String dropDate = "";
        if ("2".equals(dropType)) {
            hubId = request.decoded("hub_id");
            dropDate = request.decoded("drop_date");
            if (hubsFor(address).stream().noneMatch(hub -> ((Map<?, ?>) hub).get("hub_id").equals(request.decoded("hub_id")))
                    || !isDay(dropDate)) {
                return booked("Please select a hub and a drop date", "0");
            }
            benefit = Integer.parseInt(pickupText("self_drop_benefit"));
            pickupDate = "";
        } else if (!"1".equals(dropType)) {
            return booked("Please select any pickup type", "0");
        }
        int discount = 0;
        String couponId = request.decoded("coupon_id");
        if (!couponId.isEmpty()) {
            Map<String, String> coupon = validCoupons(user, order).stream().filter(c -> c.get("id").equals(couponId)).findFirst().orElse(null);
            if (coupon == null || Integer.parseInt(coupon.get("min_sell")) > total) {
                return booked("This coupon can not be applied", "0");
            }
            discount = Integer.parseInt(coupon.get("discount"));
        }
        if (order.status.equals("open")) {
            PickupCalls.addHistory(order, "Pickup booked");
        }
        order.status = "Pending";
        order.info.put("pickup_generated_date", LocalDate.now().toString());
        order.info.put("address_id", address.get("id"));
        order.info.put("address", fullAddress(address));
        order.info.put("pincode", address.get("pincode"));
        order.info.put("customer_name", address.get("name"));
        order.info.put("customer_mobile", request.decoded("mobile").trim());
        order.info.put("note", request.decoded("note"));
        order.info.put("drop_type", dropType);
        order.info.put("pickup_date", pickupDate);
        order.info.put("hub_id", hubId);
        order.info.put("drop_date", dropDate);
        order.info.put("coupon_id", couponId);
        order.info.put("discount", String.valueOf(discount));
        order.info.put("benefit", String.valueOf(benefit));
        order.info.put("total_money", String.valueOf(total));
        order.info.put("final_amount", String.valueOf(total + benefit + discount));
        boolean video = total >= Integer.parseInt(pickupText("video_above"));
        return booked("success", video ? "1" : "0");
    }

    /** The addDetail reply: the app reads video_request even when msg is not "success". */
    private Object booked(String msg, String askVideo) {
        boolean ask = askVideo.equals("1");
        return Json.obj("msg", msg, "video_request", Json.obj("ask_video_request", askVideo,
                "video_sub_title", ask ? "Orders of Rs " + pickupText("video_above") + " or more need a short video of the packed books." : "",
                "video_title", ask ? "Record your parcel" : "",
                "video_icon", ""));
    }

    /** The coupons the user can still apply. */
    private Object viewAllCoupon(Request request) {
        Map<String, String> user = store.user(request);
        return Json.obj("all_coupons", user == null ? new ArrayList<>() : validCoupons(user, null));
    }

    /** Coupons whose end date has not passed and that none of the user's other live orders used: each is good once. */
    private List<Map<String, String>> validCoupons(Map<String, String> user, Store.Order forOrder) {
        List<String> used = new ArrayList<>();
        for (Store.Order order : store.orders.values()) {
            if (order != forOrder && order.userId.equals(user.get("id")) && !order.status.equals("Cancelled")) {
                used.add(order.info.get("coupon_id"));
            }
        }
        List<Map<String, String>> coupons = new ArrayList<>();
        for (Map<String, String> coupon : server.data.rows("coupons")) {
            if (!used.contains(coupon.get("id")) && !LocalDate.parse(coupon.get("end_date"), COUPON_END).isBefore(LocalDate.now())) {
                coupons.add(coupon);
            }
        }
        return coupons;
    }

    /**
     * Courier service by pincode: "1" with the next pickup_days dates where the area's pickup_days is
     * above 0, "2" (no courier; the seller ships the parcel) where it is 0, "3" outside every area.
     */
    private Object checkPincode(Request request) {
        String pincode = request.decoded("pincode");
        String days = pickupDays(server.data, pincode);
        if (days == null) {
            return Json.obj("pincode_avail", "3", "msg", "Sorry, we do not pick up books from " + pincode + " yet. ");
        }
        if (days.equals("0")) {
            return Json.obj("pincode_avail", "2", "pickup_date_list", new ArrayList<>());
        }
        List<Object> dates = new ArrayList<>();
        for (int i = 1; i <= Integer.parseInt(days); i++) {
            LocalDate day = LocalDate.now().plusDays(i);
            dates.add(Json.obj("pickup_date", day.format(DAY), "show_pickup_date", day.format(SHOWN_DAY)));
        }
        return Json.obj("pincode_avail", "1", "pickup_date_list", dates);
    }

    /** The courier's pickup days for the pincode's area ("0": the seller ships), or null where it has none. */
    static String pickupDays(Data data, String pincode) {
        for (Map<String, String> area : data.rows("pickup_areas")) {
            if (pincode != null && pincode.startsWith(area.get("pincode_prefix"))) {
                return area.get("pickup_days");
            }
        }
        return null;
    }

    /** The address book, with id, pincode and default_address as numbers. */
    private Object viewAddresses(Request request) {
        Map<String, String> user = store.user(request);
        if (user == null) {
            return Json.obj("msg", "Please login again");
        }
        List<Object> book = new ArrayList<>();
        for (Map<String, String> address : addressesOf(user.get("id"))) {
            Map<String, Object> row = new LinkedHashMap<>(address);
            row.remove("user_id");
            for (String number : new String[]{"id", "pincode", "default_address"}) {
                row.put(number, Integer.parseInt(address.get(number)));
            }
            book.add(row);
        }
        return Json.obj("addressBook", book);
    }

    /** A new address from the encoded form; the user's first address becomes the default. */
    private Object addAddress(Request request) {
        Map<String, String> user = store.user(request);
        if (user == null) {
            return Json.obj("msg", "Please login again");
        }
        Map<String, String> address = new LinkedHashMap<>();
        address.put("id", store.nextId("address"));
        address.put("user_id", user.get("id"));
        copyFields(address, request, true);
        address.put("default_address", addressesOf(user.get("id")).isEmpty() ? "1" : "0");
        address.put("eta_date", "");
        store.addresses.put(address.get("id"), address);
        return Json.obj("msg", "added", "address_id", address.get("id"), "address", fullAddress(address),
                "pincode", address.get("pincode"));
    }

    /** EditAddress's query-string form (plain values). */
    private Object editAddress(Request request) {
        Map<String, String> user = store.user(request);
        Map<String, String> address = store.addresses.get(request.field("id"));
        if (!"edit".equals(request.type) || user == null || address == null || !address.get("user_id").equals(user.get("id"))) {
            return Json.obj("msg", "Address not found");
        }
        copyFields(address, request, false);
        return Json.obj("msg", "Address updated successfully", "address_id", address.get("id"),
                "address", fullAddress(address), "pincode", address.get("pincode"));
    }

    /** Deletes one of the user's addresses; when it was the default, the next one becomes the default. */
    private Object deleteAddress(Request request) {
        Map<String, String> user = store.user(request);
        Map<String, String> address = store.addresses.get(request.decoded("address_id"));
        if (user == null || address == null || !address.get("user_id").equals(user.get("id"))) {
            return Json.obj("msg", "Address not found");
        }
        store.addresses.remove(address.get("id"));
        List<Map<String, String>> left = addressesOf(user.get("id"));
        if (address.get("default_address").equals("1") && !left.isEmpty()) {
            left.get(0).put("default_address", "1");
        }
        return Json.obj("msg", "Address deleted successfully");
    }

    private static void copyFields(Map<String, String> address, Request request, boolean encoded) {
        address.put("type", value(request, "address_type", encoded));
        for (String name : new String[]{"name", "address_line1", "address_line2", "landmark", "pincode", "city",
                "state", "phone", "latitude", "longitude"}) {
            address.put(name, value(request, name, encoded));
        }
    }

    private static String value(Request request, String name, boolean encoded) {
        String value = encoded ? request.decoded(name) : request.field(name);
        return value == null ? "" : value.trim();
    }

    private List<Map<String, String>> addressesOf(String userId) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> address : store.addresses.values()) {
            if (address.get("user_id").equals(userId)) {
                list.add(address);
            }
        }
        return list;
    }

    private static String fullAddress(Map<String, String> a) {
        return a.get("address_line1") + ", " + a.get("address_line2") + ", " + a.get("landmark") + ", "
                + a.get("city") + ", " + a.get("state") + " - " + a.get("pincode");
    }

    /** The hubs in the address's city, with the distance from it when the address has coordinates. */
    private List<Object> hubsFor(Map<String, String> address) {
        List<Object> hubs = new ArrayList<>();
        for (Map<String, String> hub : server.data.rows("hubs")) {
            if (hub.get("city").equalsIgnoreCase(address.get("city"))) {
                hubs.add(Json.obj("hub_id", hub.get("id"), "hub_name", hub.get("name"),
                        "hub_address", hub.get("address"), "hub_distance", distance(address, hub)));
            }
        }
        return hubs;
    }

    private static String distance(Map<String, String> address, Map<String, String> hub) {
        try {
            double lat1 = Math.toRadians(Double.parseDouble(address.get("latitude")));
            double lat2 = Math.toRadians(Double.parseDouble(hub.get("latitude")));
            double dLat = lat2 - lat1;
            double dLng = Math.toRadians(Double.parseDouble(hub.get("longitude")) - Double.parseDouble(address.get("longitude")));
            double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
            return String.format(Locale.ENGLISH, "%.1f km", 2 * 6371 * Math.asin(Math.sqrt(h)));
        } catch (NumberFormatException | NullPointerException e) {
            return "";
        }
    }

    /** The user's order open for booking: by id, or the open one when the id is empty. */
    private Store.Order bookableOrder(Map<String, String> user, String orderId) {
        Store.Order order = orderId == null || orderId.isEmpty() ? store.openOrder(user.get("id"), false) : store.orders.get(orderId);
        if (order == null || !order.userId.equals(user.get("id")) || order.books.isEmpty()
                || !(order.status.equals("open") || order.status.equals("Pending"))) {
            return null;
        }
        return order;
    }

    private static boolean isDay(String text) {
        try {
            LocalDate.parse(text, DAY);
            return true;
        } catch (DateTimeParseException | NullPointerException e) {
            return false;
        }
    }

    private String pickupText(String column) {
        return server.data.first("pickup").get(column);
    }
}
