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
public final class Store {
    public final Map<String, Map<String, String>> users = new LinkedHashMap<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    /** Each user's own books (user id → rows keyed as the reply's book fields), as sell_user_books.php keeps them. */
    public final Map<String, List<Map<String, String>>> myBooks = new LinkedHashMap<>();
    /** The files that calls keep (labels, photos, videos, covers), by name, served back under files/. */
    public final Map<String, StoredFile> files = new LinkedHashMap<>();
    /** Address id → fields, among them "user_id". */
    public final Map<String, Map<String, String>> addresses = new LinkedHashMap<>();
    private final Map<String, Integer> lastIds = new HashMap<>();

    private final Data data;

    Store(Data data) {
        this.data = data;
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

    /** The active user with this number: a deactivated account (active "0") is no longer found by it. */
    Map<String, String> userByMobile(String mobile) {
        for (Map<String, String> user : users.values()) {
            if (user.get("mobile").equals(mobile) && !"0".equals(user.get("active"))) {
                return user;
            }
        }
        return null;
    }

    /** The user's open sell order (status "open"), made when create is true and there is none. */
    public synchronized Order openOrder(String userId, boolean create) {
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

    /**
     * Adds one copy of a data-file book to the order as a BOOK ROW (fields id, proimagePtah, title, author_name,
     * publisher_name, isbn, binding, quantity, money, mrp, points); null when the data file lacks the ISBN.
     */
    public synchronized Map<String, String> addBook(Order order, String isbn) {
        for (Map<String, String> book : data.rows("books")) {
            if (book.get("isbn").equals(isbn)) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("id", nextId("book"));
                row.put("proimagePtah", HomeCalls.NO_COVER);
                row.put("title", book.get("title"));
                row.put("author_name", book.get("author"));
                row.put("publisher_name", book.get("publisher"));
                row.put("isbn", isbn);
                row.put("binding", book.get("binding"));
                row.put("quantity", "1");
                row.put("money", book.get("offer_price"));
                row.put("mrp", book.get("mrp"));
                row.put("points", book.get("offer_price"));
                order.books.add(row);
                return row;
            }
        }
        return null;
    }

    /** The name of the order's pickup contact: its address's contact once booked, else the account holder's. */
    String contactName(Order order) {
        return order.info.getOrDefault("customer_name", users.get(order.userId).get("name"));
    }

    /** A kept file: its content type and bytes. */
    public record StoredFile(String contentType, byte[] bytes) {
    }

    /** A sell order and, once its pickup is booked, that pickup. */
    public static final class Order {
        public final String id;
        public final String userId;
        /** "open" while books are added, then as its pickup goes: "Pending", "Approved", "Cancelled", ... */
        public String status = "open";
        /** Book rows: the data file's book fields plus "id" (row id) and "quantity". */
        public final List<Map<String, String>> books = new ArrayList<>();
        /** Everything else the calls keep: address, dates, payout mode, amounts, history. */
        public final Map<String, String> info = new LinkedHashMap<>();

        Order(String id, String userId) {
            this.id = id;
            this.userId = userId;
        }

        /** Copies in the order, summed over its book rows. */
        public int totalBooks() {
            return books.stream().mapToInt(b -> Integer.parseInt(b.get("quantity"))).sum();
        }

        /** The sell price of the order: each row's money times its quantity. */
        public int totalMoney() {
            return books.stream().mapToInt(b -> Integer.parseInt(b.get("money")) * Integer.parseInt(b.get("quantity"))).sum();
        }
    }

    /** Notification id → the statuses the app reported for it ("received", "clicked"), in order. */
    public final Map<String, List<String>> notifications = new LinkedHashMap<>();
    /** What pickup_faq.php sends: rows of faq_full (HTML) and faq_url (the page shown when faq_full is empty). */
    public final List<Map<String, String>> faq = new ArrayList<>();
}
