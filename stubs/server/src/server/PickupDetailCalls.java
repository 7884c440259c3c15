// Stand-in for the app's PHP backend (stubs/server): Pickup scheduling: pickup_details_new.php pickup_detail, addDetail, viewAllCoupon; check_pickup_pincode_new.php (form); address_vs.php.
package server;

final class PickupDetailCalls {
    private PickupDetailCalls() {
    }

    static void register(StandInServer server) {
    }
}
