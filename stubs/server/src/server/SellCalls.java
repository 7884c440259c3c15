// Stand-in for the app's PHP backend (stubs/server): Sell orders: book_sell.php.
package server;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The sell order: ISBN look-ups that add books, quantities, removal of the whole order, bulk requests and
 * books added by hand. An empty order_id means the user's open order; the limits are the data file's
 * [sell_limits].
 */
final class SellCalls {
    private SellCalls() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
        Map<String, String> limits = server.data.first("sell_limits");
        int bookLimit = Integer.parseInt(limits.get("bulk_limit"));
        /* Books added by hand, by ISBN: what a later look-up of that ISBN offers as "other_detail". */
        Map<String, Map<String, String>> handAdded = new HashMap<>();

        server.on("book_sell.php", "checkIsbn", req -> {
            String isbn = req.decoded("isbn").trim();
            for (Map<String, String> rejected : server.data.rows("rejected_isbns")) {
                if (rejected.get("isbn").equals(isbn)) {
                    return Json.obj("reject_status", "1", "message_isbn", rejected.get("reason"));
                }
            }
            Store.Order order = order(store, req, req.decoded("order_id"), true);
            String message;
            if (order == null) {
                message = "Order not found";
            } else if (row(order, "isbn", isbn) != null) {
                message = "This book is already added";
            } else if (order.totalBooks() >= bookLimit) {
                message = "You can add up to " + bookLimit + " books to one order";
            } else if (store.addBook(order, isbn) != null) {
                message = "success";
                order.info.put("date", today());
            } else {
                Map<String, String> known = handAdded.get(isbn);
                return known == null ? Json.obj("reject_status", "0", "message_isbn", "error")
                        : Json.obj("reject_status", "0", "message_isbn", "other_detail", "data", List.of(known));
            }
            Map<String, Object> reply = order == null ? new LinkedHashMap<>() : summary(order, limits);
            reply.put("reject_status", "0");
            reply.put("message_isbn", message);
            return reply;
        });

        server.on("book_sell.php", "startSell", req -> {
            Store.Order order = order(store, req, req.decoded("order_id"), false);
            return order == null || order.books.isEmpty() ? Json.obj("message", "no data found") : summary(order, limits);
        });

        for (String type : List.of("addQuantity", "minusQuantity", "DeleteBook")) {
            server.on("book_sell.php", type, req -> {
                Store.Order order = order(store, req, req.decoded("order_id"), false);
                Map<String, String> row = order == null ? null : row(order, "id", req.decoded("id"));
                if (row == null) {
                    return Json.obj("message", "Book not found");
                }
                int quantity = Integer.parseInt(row.get("quantity")) + (type.equals("addQuantity") ? 1 : -1);
                if (type.equals("DeleteBook") || quantity == 0) {
                    order.books.remove(row);
                } else if (quantity > 0 && (!type.equals("addQuantity") || order.totalBooks() < bookLimit)) {
                    row.put("quantity", String.valueOf(quantity));
                }
                order.info.put("date", today());
                return summary(order, limits);
            });
        }

        server.on("book_sell.php", "deleteComplete", req -> {
            Store.Order order = order(store, req, req.decoded("id"), false);
            if (order == null || !order.status.equals("open")) {
                return Json.obj("delete_msg", "Order not found");
            }
            store.orders.remove(order.id);
            return Json.obj("delete_msg", "Deleted Successfully");
        });

        server.on("book_sell.php", "bulk_sell", req -> {
            Map<String, String> user = store.user(req);
            return Json.obj("bulk_sell_msg", "Thank you, " + user.get("name") + ". Your request #" + store.nextId("bulk")
                    + " to sell about " + req.decoded("estimate_num").trim() + " books from pincode "
                    + req.decoded("pincode").trim() + " is received. We will call you on " + user.get("mobile") + ".");
        });

        server.on("book_sell.php", "additionalIsbn", req -> {
            Store.Order order = order(store, req, req.decoded("order_id"), true);
            if (order == null) {
                return Json.obj("message_isbn", "Order not found");
            }
            String isbn = req.decoded("isbn").trim();
            String mrp = req.decoded("mrp").trim();
            Map<String, String> row = row(order, "isbn", isbn);
            if (row == null) {
                row = new LinkedHashMap<>();
                row.put("id", store.nextId("book"));
                row.put("proimagePtah", HomeCalls.NO_COVER);
                row.put("isbn", isbn);
                row.put("quantity", "1");
                order.books.add(row);
            }
            row.put("title", req.decoded("title").trim());
            row.put("author_name", req.decoded("author").trim());
            row.put("publisher_name", req.decoded("publisher").trim());
            row.put("binding", req.decoded("binding").trim());
            row.put("mrp", mrp);
            row.put("money", String.valueOf((int) (Double.parseDouble(mrp) * Integer.parseInt(limits.get("hand_added_percent")) / 100)));
            row.put("points", row.get("money"));
            if (req.files.containsKey("image")) {
                row.put("proimagePtah", server.keep(req, "cover_" + order.id + "_" + isbn + ".jpg", "image/jpeg", req.files.get("image")));
            }
            handAdded.put(isbn, new LinkedHashMap<>(Map.of("title", row.get("title"), "author_name", row.get("author_name"),
                    "proimagePtah", "", "publisher_name", row.get("publisher_name"), "money", mrp, "binding", row.get("binding"))));
            order.info.put("date", today());
            Map<String, Object> reply = summary(order, limits);
            reply.put("message_isbn", "success");
            return reply;
        });
    }

    /** The order by its id when given (the user's own only), else the user's open order. */
    private static Store.Order order(Store store, Request req, String orderId, boolean create) {
        String userId = store.user(req).get("id");
        if (orderId == null || orderId.isEmpty()) {
            return store.openOrder(userId, create);
        }
        Store.Order order = store.orders.get(orderId);
        return order != null && order.userId.equals(userId) ? order : null;
    }

    private static Map<String, String> row(Store.Order order, String key, String value) {
        return order.books.stream().filter(b -> b.get(key).equals(value)).findFirst().orElse(null);
    }

    private static String today() {
        return LocalDate.now().format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH));
    }

    /** The order's totals, limits and book rows, as every sell screen reads them. */
    private static Map<String, Object> summary(Store.Order order, Map<String, String> limits) {
        return Json.obj("message", "data found", "customer_id", order.userId, "order_id", order.id,
                "total_books", String.valueOf(order.totalBooks()), "total_money", String.valueOf(order.totalMoney()),
                "total_points", String.valueOf(order.totalMoney()), "date", order.info.getOrDefault("date", today()),
                "bulk_limit", limits.get("bulk_limit"), "bulk_msg", limits.get("bulk_msg"),
                "min_book_limit", limits.get("min_book_limit"), "min_limit_msg", limits.get("min_limit_msg"),
                "complete_list", order.books);
    }
}
