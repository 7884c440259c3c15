// Stand-in for the app's PHP backend (stubs/server): Start and sign-in: user_sell_book.php (send OTP, verify, sign up).
package server;

final class StartCalls {
    private StartCalls() {
    }

    static void register(StandInServer server) {
    }
}
