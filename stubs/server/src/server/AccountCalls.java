// Stand-in for the app's PHP backend (stubs/server): Account: user_profile.php (but updateToken), refer_earn.php, refer_earn_list.php.
package server;

final class AccountCalls {
    private AccountCalls() {
    }

    static void register(StandInServer server) {
    }
}
