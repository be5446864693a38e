/*
 * Robolectric tests that drive order ORD-1001 from the payment screen (ordcpact) to either the
 * detail screen (ordetact) or the confirm screen (ordconpayac). Each test checks that the tap
 * forwards the same order id in the intent extra, then checks what the next screen shows or
 * changes in `stub`. The recorded intent is only asserted on. Each test starts the target activity
 * itself with the same extra, because Robolectric's getNextStartedActivity records a started
 * intent without launching it.
 */
package com.selnovik.ayudidesign.act.ord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.selnovik.ayudidesign.R;
import com.selnovik.ayudidesign.StubTest;
import com.selnovik.ayudidesign.hlp.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderScreensTest extends StubTest {

    /** Taps the button on the payment screen of ORD-1001 and returns the screen it opens. */
    private Intent tap(int button) throws InterruptedException {
        ordcpact activity = start(ordcpact.class, Utility.EXTRA_SELECTED_ORDER_ID, "ORD-1001");
        // Waits until the total text is filled in, the sign that the order has loaded, before
        // tapping the button.
        waitFor(() -> !text(activity, R.id.total_payment).isEmpty());
        activity.findViewById(button).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("ORD-1001", next.getStringExtra(Utility.EXTRA_SELECTED_ORDER_ID));
        return next;
    }

    @Test
    public void detailShowsTheOrderFromTheServer() throws Exception {
        Intent next = tap(R.id.view_detail);
        assertEquals(ordetact.class.getName(), next.getComponent().getClassName());
        ordetact detail = start(ordetact.class, Utility.EXTRA_SELECTED_ORDER_ID, "ORD-1001");
        waitFor(() -> !text(detail, R.id.order_number).isEmpty());
        assertEquals("ORD-1001", text(detail, R.id.order_number));
        assertEquals("IDR 1,500,000", text(detail, R.id.total_payment));
        assertEquals("Bank transfer", text(detail, R.id.payment_method_value));
    }

    @Test
    public void confirmIsRecordedOnceThenRefused() throws Exception {
        Intent next = tap(R.id.button_confirm);
        assertEquals(ordconpayac.class.getName(), next.getComponent().getClassName());
        ordconpayac confirm = start(ordconpayac.class, Utility.EXTRA_SELECTED_ORDER_ID, "ORD-1001");
        assertEquals("ORD-1001", text(confirm, R.id.order_number));
        confirm.findViewById(R.id.button_confirm).performClick();
        // The confirm request runs asynchronously, so the test waits for the screen to finish
        // before checking the toast and the flag stored in `stub`.
        waitFor(confirm::isFinishing);
        assertEquals("Thank you, your payment confirmation is received", ShadowToast.getTextOfLatestToast());
        assertEquals(1, stub.orders.get("ORD-1001").get("payment_confirmed"));

        // A second confirm of the same order is refused: the toast carries the refusal and the
        // screen stays open instead of finishing.
        ordconpayac again = start(ordconpayac.class, Utility.EXTRA_SELECTED_ORDER_ID, "ORD-1001");
        again.findViewById(R.id.button_confirm).performClick();
        waitFor(() -> "The payment of this order is already confirmed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }
}
