/*
 * Robolectric tests of the payment screen (ordcpact) for orders in `stub`. They cover how it shows
 * bank-transfer, pay-the-seller and direct-payment orders, what it copies to the clipboard, and
 * which toast it gives when signed out, offline or for an unknown order. They also check how
 * cancelling through the confirm dialog ends. open waits for the total to be filled so that
 * assertions run on loaded data, and clip reads the first item of the primary clip, which each
 * copy button replaces.
 */
package com.selnovik.ayudidesign.frg.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import org.robolectric.RuntimeEnvironment;

import com.selnovik.ayudidesign.R;
import com.selnovik.ayudidesign.StubTest;
import com.selnovik.ayudidesign.act.ord.ordcpact;
import com.selnovik.ayudidesign.hlp.PrefManager;
import com.selnovik.ayudidesign.hlp.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CheckPayFragmentTest extends StubTest {

    private ordcpact open(String uniqueId) throws InterruptedException {
        ordcpact activity = start(ordcpact.class, Utility.EXTRA_SELECTED_ORDER_ID, uniqueId);
        waitFor(() -> !text(activity, R.id.total_payment).isEmpty());
        return activity;
    }

    private static String clip(ordcpact activity) {
        return activity.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void showsBankTransferOrderAndCopiesTotalAndAccount() throws Exception {
        ordcpact activity = open("ORD-1001");
        assertEquals("Payment", text(activity, R.id.toolbar_title));
        assertEquals("IDR 1,500,000", text(activity, R.id.total_payment));
        assertEquals("Bank transfer", text(activity, R.id.payment_method_value));
        assertEquals("PT Ayudi Design", text(activity, R.id.payment_method_bca_account_name));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.payment_jj_layout).getVisibility());
        assertEquals("Pay within 2 days, before 2026-12-20, or the order is cancelled.", text(activity, R.id.warning));

        activity.findViewById(R.id.total_payment_copy).performClick();
        // The copied total is the plain number, without the currency or the thousands separators
        // shown on screen.
        assertEquals("1500000", clip(activity));
        assertEquals("Copied to the clipboard", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.bca_account_number_copy).performClick();
        assertEquals("1234567890", clip(activity));
    }

    @Test
    public void sellerAndDirectPaymentsShowTheirNoteInTheWebView() throws Exception {
        ordcpact seller = open("ORD-1002");
        assertEquals("Pay the seller through Ayudi Design", text(seller, R.id.payment_method_value));
        // The seller's note has its line break turned into <br /> before it is loaded as HTML into
        // the WebView.
        assertEquals("Pay at our store<br />Open 9 to 17",
                shadowOf((WebView) seller.findViewById(R.id.payment_seller_text)).getLastLoadDataWithBaseURL().data);
        // For this payment type the bank-transfer block and the cancel button are hidden.
        assertEquals(View.GONE, seller.findViewById(R.id.payment_jj_layout).getVisibility());
        assertEquals(View.GONE, seller.findViewById(R.id.button_cancel).getVisibility());

        ordcpact direct = open("ORD-1003");
        assertEquals("Direct payment", text(direct, R.id.payment_method_value));
        // A direct payment carries no note of its own, so the screen loads a fixed string resource
        // instead.
        assertEquals(direct.getString(R.string.order_detail_payment_direct_note),
                shadowOf((WebView) direct.findViewById(R.id.payment_seller_text)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void notSignedInOfflineAndUnknownOrderShowTheirMessage() throws Exception {
        // An id that `stub` does not hold is answered with the not-found message, which arrives
        // only after the request, hence the wait.
        start(ordcpact.class, Utility.EXTRA_SELECTED_ORDER_ID, "ORD-9999");
        waitFor(() -> "Order not found".equals(ShadowToast.getTextOfLatestToast()));

        new PrefManager(RuntimeEnvironment.getApplication()).setUserToken("");
        start(ordcpact.class, Utility.EXTRA_SELECTED_ORDER_ID, "ORD-1001");
        // Asserted right after start with no wait, so this toast must already be shown while the
        // screen starts.
        assertEquals("Please sign in first", ShadowToast.getTextOfLatestToast());

        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(null);
        // The token is still empty here, so the expected toast shows that a missing network is
        // reported ahead of a missing sign-in.
        start(ordcpact.class, Utility.EXTRA_SELECTED_ORDER_ID, "ORD-1001");
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Taps cancel and accepts the confirm dialog it opens through its positive button.
     */
    private static void cancelThroughDialog(ordcpact activity) {
        activity.findViewById(R.id.button_cancel).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void cancelClosesTheScreenAndTheServerCancelsTheOrder() throws Exception {
        ordcpact activity = open("ORD-1001");
        cancelThroughDialog(activity);
        waitFor(activity::isFinishing);
        assertEquals("The order is cancelled", ShadowToast.getTextOfLatestToast());
        assertEquals(1, stub.orders.get("ORD-1001").get("cancelled"));
    }

    @Test
    public void refusedCancelShowsTheMessageAndEnablesTheButtonAgain() throws Exception {
        ordcpact activity = open("ORD-1001");
        // Set after the screen has loaded, so the order still shows as cancellable but the cancel
        // request is refused.
        stub.orders.get("ORD-1001").put("cancelled", 1);
        cancelThroughDialog(activity);
        waitFor(() -> "This order can no longer be cancelled".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.findViewById(R.id.button_cancel).isEnabled());
        assertFalse(activity.isFinishing());
    }
}
