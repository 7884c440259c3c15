// Stand-in for the app's PHP backend (stubs/server): Pickups: pickup_list_new.php, pickup_cancel.php, pickup_label_genrate.php, pickup_status.php, pickup_details_new.php pickup_date_reschedule and updatePaymentMode.
package server;

final class PickupCalls {
    private PickupCalls() {
    }

    static void register(StandInServer server) {
    }
}
