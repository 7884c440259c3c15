// Stand-in for the app's PHP backend (stubs/server): Home: pickup_faq.php, dump_app_visit.php, user_profile.php updateToken, check_pickup_pincode_new.php (query form), most_sell.php, notification_update.php.
package server;

final class HomeCalls {
    private HomeCalls() {
    }

    static void register(StandInServer server) {
    }
}
