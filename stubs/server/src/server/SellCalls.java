// Stand-in for the app's PHP backend (stubs/server): Sell orders: book_sell.php.
package server;

final class SellCalls {
    private SellCalls() {
    }

    static void register(StandInServer server) {
    }
}
