/*
 * Robolectric tests for choosing a payment type on the payment screen of ORD-1004, an order whose
 * data in `stub` allows its payment method to change. The pick overloads wait for the three-row
 * list and click one row. The tests then check one of two outcomes: the choice reached `stub` and
 * the screen restarted with the new method, or a refusal or missing sign-in left the order shown
 * with a message.
 */
package com.selnovik.ayudidesign.frg.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.selnovik.ayudidesign.R;
import com.selnovik.ayudidesign.StubTest;
import com.selnovik.ayudidesign.act.ord.ordcpact;
import com.selnovik.ayudidesign.hlp.PrefManager;
import com.selnovik.ayudidesign.hlp.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaymentTypeFragmentTest extends StubTest {

    /** Opens an order whose payment may change, waits for the picker, and picks the type at position. */
    private ordcpact pick(int position) throws InterruptedException {
        return pick(start(ordcpact.class, Utility.EXTRA_SELECTED_ORDER_ID, "ORD-1004"), position);
    }

    private static ordcpact pick(ordcpact activity, int position) throws InterruptedException {
        // The list may not exist until the picker is shown, so the null check comes first; 3 is
        // the number of payment types listed for the order's supplier.
        waitFor(() -> activity.findViewById(R.id.list) != null && ((ListView) activity.findViewById(R.id.list)).getChildCount() == 3);
        shadowOf((ListView) activity.findViewById(R.id.list)).performItemClick(position);
        return activity;
    }

    @Test
    public void pickedTypeIsSentAndThePaymentScreenOpensAnewWithIt() throws Exception {
        ordcpact activity = pick(2);
        waitFor(activity::isFinishing);
        // Position 2 is the third listed type, whose id is 13, so 13 is what the change stored.
        assertEquals(13, stub.orders.get("ORD-1004").get("payment_type_id"));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ordcpact.class.getName(), next.getComponent().getClassName());
        ordcpact fresh = start(ordcpact.class, Utility.EXTRA_SELECTED_ORDER_ID, next.getStringExtra(Utility.EXTRA_SELECTED_ORDER_ID));
        waitFor(() -> "Direct payment".equals(text(fresh, R.id.payment_method_value)));
        // Once changed, the order no longer allows another change, so the change button is hidden.
        assertEquals(View.GONE, fresh.findViewById(R.id.change_payment).getVisibility());
    }

    @Test
    public void refusedOrUnsentChangeShowsTheMessageAndTheOrderAgain() throws Exception {
        // Marking the order cancelled makes the change request refused.
        stub.orders.get("ORD-1004").put("cancelled", 1);
        ordcpact activity = pick(1);
        waitFor(() -> "The payment method of this order can't be changed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_layout).getVisibility());
        assertEquals("IDR 1,500,000", text(activity, R.id.total_payment));
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.change_payment).performClick();
        // Runs pending main-thread work so the picker opened by the change button is in place
        // before the token is cleared.
        shadowOf(Looper.getMainLooper()).idle();
        new PrefManager(activity).setUserToken("");
        pick(activity, 2);
        waitFor(() -> "Please sign in first".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_layout).getVisibility());
        assertEquals("IDR 1,500,000", text(activity, R.id.total_payment));
    }
}
