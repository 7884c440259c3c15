// Stand-in for the app's PHP backend (stubs/server): Account lists: sell_user_books.php, pickup_earning.php.
package server;

final class ListCalls {
    private ListCalls() {
    }

    static void register(StandInServer server) {
    }
}
