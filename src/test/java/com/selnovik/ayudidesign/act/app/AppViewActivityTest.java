/*
 * Checks the app page against the stub's answer: the stored colour, the labels and icons of the
 * CTA rows, the intents and side effects of CTA taps, and the grid's images, closed badges and
 * taps. open waits until the list has rows and the grid has three cells, so every test starts
 * after the answer is bound. Taps are checked through the started activities that Robolectric
 * records. The item tap is followed by starting ItemViewActivity with the same extra.
 */
package com.selnovik.ayudidesign.act.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selnovik.ayudidesign.R;
import com.selnovik.ayudidesign.StubTest;
import com.selnovik.ayudidesign.act.item.ItemViewActivity;
import com.selnovik.ayudidesign.hlp.PrefManager;
import com.selnovik.ayudidesign.hlp.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppViewActivityTest extends StubTest {

    private AppViewActivity open() throws InterruptedException {
        AppViewActivity activity = Robolectric.buildActivity(AppViewActivity.class).setup().get();
        // Waiting for exactly three cells ties the test to the number of items in the stub's
        // answer.
        waitFor(() -> ((ListView) activity.findViewById(R.id.cta_list)).getChildCount() > 0
                && ((GridView) activity.findViewById(R.id.item_grid)).getChildCount() == 3);
        return activity;
    }

    /** The row the list binds at position; only the first ones fit on the screen. */
    private static View row(AppViewActivity activity, int position) {
        ListView list = activity.findViewById(R.id.cta_list);
        // Binding through the adapter with a null convertView builds a new row for any position,
        // including rows past the visible area that getChildAt would not return.
        return list.getAdapter().getView(position, null, list);
    }

    private static View cell(AppViewActivity activity, int position) {
        // getChildAt works here because open waited until all three cells were laid out.
        return ((GridView) activity.findViewById(R.id.item_grid)).getChildAt(position);
    }

    private static int icon(View row) {
        // Reads the resource id the drawable was created from, so the icon can be compared with
        // R.drawable constants.
        return shadowOf(((ImageView) row.findViewById(R.id.image)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void rowsShowTheLabelAndIconOfTheirType() throws Exception {
        AppViewActivity activity = open();
        // The stub's layout colour has reached the preferences, so getColorByPref returns it.
        assertEquals(Color.parseColor("#00796B"), Utility.getColorByPref(activity));
        assertEquals("Ask us on WhatsApp", ((TextView) row(activity, 0).findViewById(R.id.description)).getText().toString());
        assertEquals("WhatsApp", ((TextView) row(activity, 0).findViewById(R.id.call_text)).getText().toString());
        assertEquals(R.drawable.ic_wa, icon(row(activity, 0)));
        assertEquals("Top up", ((TextView) row(activity, 3).findViewById(R.id.call_text)).getText().toString());
        assertEquals(R.drawable.ic_topup_white, icon(row(activity, 3)));
        assertEquals(View.GONE, row(activity, 6).findViewById(R.id.cta_button_layout).getVisibility());
    }

    @Test
    public void ctaTapsStartTheirIntentGoBackAndSignOut() throws Exception {
        AppViewActivity activity = open();
        // Row 0 holds a type 0 CTA, so its tap builds the wa.me link with the phone number
        // appended.
        row(activity, 0).findViewById(R.id.cta_button_layout).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://wa.me/6281234567890", intent.getDataString());
        row(activity, 1).findViewById(R.id.cta_button_layout).performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        assertEquals("tel:0215550123", intent.getDataString());

        // Row 5 holds a sign-out CTA, which clears the stored token, and row 4 a go-back CTA,
        // which finishes the activity.
        row(activity, 5).findViewById(R.id.cta_button_layout).performClick();
        assertFalse(new PrefManager(activity).isLoggedIn());
        row(activity, 4).findViewById(R.id.cta_button_layout).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gridShowsImagesAndBadgeAndItemTapsOpenTheItemOrRunItsCta() throws Exception {
        AppViewActivity activity = open();
        // Glide loads images asynchronously, so the test waits for a bitmap in cell 0 before
        // checking the badges.
        waitFor(() -> ((ImageView) cell(activity, 0).findViewById(R.id.image)).getDrawable() instanceof BitmapDrawable);
        assertEquals(View.GONE, cell(activity, 0).findViewById(R.id.closed).getVisibility());
        assertEquals(View.VISIBLE, cell(activity, 1).findViewById(R.id.closed).getVisibility());

        // Cell 2's tap starts the same WhatsApp link as row 0 instead of opening the item screen.
        cell(activity, 2).performClick();
        assertEquals("https://wa.me/6281234567890", shadowOf(activity).getNextStartedActivity().getDataString());

        cell(activity, 0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ItemViewActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records the started intent, so the test starts the item screen itself
        // with the uid taken from that intent.
        ItemViewActivity item = start(ItemViewActivity.class, Utility.EXTRA_SELECTED_LIST_VIEW_ID,
                intent.getStringExtra(Utility.EXTRA_SELECTED_LIST_VIEW_ID));
        waitFor(() -> ((ImageView) item.findViewById(R.id.image)).getDrawable() instanceof BitmapDrawable);
        // The content comes from the item answer for the uid that was passed.
        assertEquals("Batik shirt, hand made", ((TextView) item.findViewById(R.id.content)).getText().toString());
    }
}
