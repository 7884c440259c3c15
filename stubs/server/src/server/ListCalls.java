// Stand-in for the app's PHP backend (stubs/server): Account lists: sell_user_books.php, pickup_earning.php.
package server;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class ListCalls {
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);

    private ListCalls() {
    }

    static void register(StandInServer server) {
        server.on("sell_user_books.php", request -> myBooks(server, request));
        server.on("sell_user_books.php", "additionalIsbn", request -> addBook(server, request));
        server.on("sell_user_books.php", "notify", request -> notifyChoice(server, request));
        server.on("pickup_earning.php", request -> earnings(server, request));
    }

    /** Adds a book to the user's books, "Added by you", with a new productId. */
    public static synchronized Map<String, String> addBook(Store store, String userId, String isbn, String title, String author,
                                                           String publisher, String binding, String mrp) {
        Map<String, String> book = new LinkedHashMap<>();
        book.put("productId", store.nextId("my_book"));
        book.put("bookIsbn", isbn);
        book.put("bookTitle", title);
        book.put("bookAuthor", author);
        book.put("bookPublisher", publisher);
        book.put("binding", binding);
        book.put("mrp", mrp);
        book.put("bookImage", "");
        book.put("sourceTxt", "Added by you");
        book.put("notifiedDate", "");
        store.myBooks.computeIfAbsent(userId, id -> new ArrayList<>()).add(book);
        return book;
    }

    /** The user's books and the notify choices; the app sends no type for this call. */
    private static Object myBooks(StandInServer server, Request request) {
        Map<String, String> user = server.store.user(request);
        List<Map<String, String>> choices = new ArrayList<>();
        for (Map<String, String> row : server.data.rows("notify_list")) {
            choices.add(Map.of("id", row.get("id"), "name", row.get("name")));
        }
        return Json.obj("data", user == null ? List.of() : server.store.myBooks.getOrDefault(user.get("id"), List.of()),
                "notify_list", choices);
    }

    private static Object addBook(StandInServer server, Request request) {
        Map<String, String> user = server.store.user(request);
        String isbn = request.decoded("isbn");
        String message;
        if (user == null) {
            message = "Please login again";
        } else if (server.store.myBooks.getOrDefault(user.get("id"), List.of()).stream().anyMatch(b -> b.get("bookIsbn").equals(isbn))) {
            message = "This book is already in your books";
        } else {
            Map<String, String> book = addBook(server.store, user.get("id"), isbn, request.decoded("title"), request.decoded("author"),
                    request.decoded("publisher"), request.decoded("binding"), request.decoded("mrp"));
            byte[] image = request.files.get("image");
            if (image != null && image.length > 0) {
                book.put("bookImage", server.keep(request, "my_book_" + book.get("productId") + ".jpg", "image/jpeg", image));
            }
            message = "success";
        }
        return Json.obj("response_msg", Json.obj("message_isbn", message));
    }

    /** Sets the book's notifiedDate to today plus the chosen number of days. */
    private static Object notifyChoice(StandInServer server, Request request) {
        Map<String, String> user = server.store.user(request);
        String productId = request.decoded("product_id");
        Map<String, String> book = user == null ? null : server.store.myBooks.getOrDefault(user.get("id"), List.of()).stream()
                .filter(b -> b.get("productId").equals(productId)).findFirst().orElse(null);
        Map<String, String> choice = server.data.byId("notify_list", request.decoded("notify_id"));
        if (book == null || choice == null) {
            return Json.obj("msg", "Something is wrong");
        }
        book.put("notifiedDate", LocalDate.now().plusDays(Integer.parseInt(choice.get("days"))).format(DATE));
        return Json.obj("msg", "We will notify you by " + book.get("notifiedDate"));
    }

    /** One row per pickup of the user that is past "open": amount, payout mode, status, payment date and history. */
    private static Object earnings(StandInServer server, Request request) {
        Map<String, String> user = server.store.user(request);
        List<Object> rows = new ArrayList<>();
        for (Store.Order order : server.store.orders.values()) {
            if (user == null || !order.userId.equals(user.get("id")) || order.status.equals("open")) {
                continue;
            }
            Map<String, String> info = order.info;
            String paid = info.getOrDefault("payment_time", "");
            String status = order.status.equals("Cancelled") ? "Cancelled" : paid.isEmpty() ? "Payment pending" : "Payment done";
            rows.add(Json.obj("sell_id", info.getOrDefault("sell_id", order.id),
                    "total_money", info.getOrDefault("final_paid_amount", String.valueOf(order.totalMoney())),
                    "pickup_generated_date", info.getOrDefault("pickup_generated_date", ""),
                    "payment_mode", info.getOrDefault("payment_mode", ""),
                    "payment_status", status, "payment_time", paid, "status_history", history(order, paid)));
        }
        return Json.obj("data", rows);
    }

    private static String history(Store.Order order, String paid) {
        List<String> lines = new ArrayList<>();
        lines.add(("Pickup booked " + order.info.getOrDefault("pickup_generated_date", "")).trim());
        if (order.status.equals("Cancelled")) {
            lines.add("Pickup cancelled");
        } else if (!order.status.equals("Pending")) {
            lines.add(("Payout confirmed " + order.info.getOrDefault("payment_mode", "")).trim());
        }
        if (order.status.equals("Completed")) {
            lines.add("Books received");
        }
        if (!paid.isEmpty()) {
            lines.add("Payment done on " + paid);
        }
        return String.join("\n", lines);
    }
}
