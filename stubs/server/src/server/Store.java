// Stand-in for the app's PHP backend (stubs/server): the state that the calls share, in memory.
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Users, sell orders and addresses, each a map of field names to values so that every call can keep what
 * it needs. Users start from the data file's [users] section; the token header is a user's id.
 */
final class Store {
    final Map<String, Map<String, String>> users = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    /** Address id → fields, among them "user_id". */
    final Map<String, Map<String, String>> addresses = new LinkedHashMap<>();
    private final Map<String, Integer> lastIds = new HashMap<>();

    Store(Data data) {
        for (Map<String, String> user : data.rows("users")) {
            users.put(user.get("id"), new LinkedHashMap<>(user));
            lastIds.merge("user", Integer.parseInt(user.get("id")), Math::max);
        }
    }

    /** A new id of this kind ("user", "order", "address", ...): 1, 2, 3, ... per kind. */
    synchronized String nextId(String kind) {
        return String.valueOf(lastIds.merge(kind, 1, Integer::sum));
    }

    /** The user whose id the token header holds, or null when logged out or unknown. */
    Map<String, String> user(Request request) {
        return request.token == null ? null : users.get(request.token);
    }

    Map<String, String> userByMobile(String mobile) {
        for (Map<String, String> user : users.values()) {
            if (user.get("mobile").equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    /** The user's open sell order (status "open"), made when create is true and there is none. */
    synchronized Order openOrder(String userId, boolean create) {
        for (Order order : orders.values()) {
            if (order.userId.equals(userId) && order.status.equals("open")) {
                return order;
            }
        }
        if (!create) {
            return null;
        }
        Order order = new Order(nextId("order"), userId);
        orders.put(order.id, order);
        return order;
    }

    /** A sell order and, once its pickup is booked, that pickup. */
    static final class Order {
        final String id;
        final String userId;
        /** "open" while books are added, then as its pickup goes: "Pending", "Approved", "Cancelled", ... */
        String status = "open";
        /** Book rows: the data file's book fields plus "id" (row id) and "quantity". */
        final List<Map<String, String>> books = new ArrayList<>();
        /** Everything else the calls keep: address, dates, payout mode, amounts, history. */
        final Map<String, String> info = new LinkedHashMap<>();

        Order(String id, String userId) {
            this.id = id;
            this.userId = userId;
        }
    }
}
