// Stand-in for the app's PHP backend (stubs/server): Payout: pickup_details_new.php paymentMode, sellConfirm, addUPI, addBank, orderDetail; the video upload.
package server;

final class PayoutCalls {
    private PayoutCalls() {
    }

    static void register(StandInServer server) {
    }
}
