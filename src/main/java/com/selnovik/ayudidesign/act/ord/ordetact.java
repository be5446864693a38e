/*
 * Loads one order by the unique id from the intent and fills three text views from the parsed
 * Order: the order number, the total with its currency, and a payment method label. The request is
 * kept in strReq so that onStop can cancel it. A cancelled Volley request does not deliver its
 * answer to the listener.
 */
package com.selnovik.ayudidesign.act.ord;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.selnovik.ayudidesign.R;
import com.selnovik.ayudidesign.hlp.Utility;
import com.selnovik.ayudidesign.model.Order;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * The detail of the order given by Utility.EXTRA_SELECTED_ORDER_ID: its number, total and payment
 * method.
 */
public class ordetact extends AppCompatActivity {
    private static final String TAG = "ordetact";

    private StringRequest strReq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_ord_det);

        Map<String, String> params = new HashMap<>();
        params.put("unique_id", getIntent().getStringExtra(Utility.EXTRA_SELECTED_ORDER_ID));
        strReq = Utility.post(this, Utility.URL_ORDER_VIEW, TAG, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jObj) {
                // View code 1 is passed; the constructor reads the same fields for any view. The
                // total uses the default locale's grouping, so under Locale.US a total_price of
                // 1500000 with currency IDR reads as IDR 1,500,000. A payment_type of 1 picks the
                // seller label and 2 the direct label. Any other value, including 0 for a missing
                // field, picks the remaining label.
                Order order = new Order(jObj.optJSONObject("order"), 1);
                ((TextView) findViewById(R.id.order_number)).setText(order.unique_id);
                ((TextView) findViewById(R.id.total_payment)).setText(String.format(Locale.getDefault(), "%s %s", order.currency,
                        NumberFormat.getNumberInstance(Locale.getDefault()).format(order.total_price)));
                ((TextView) findViewById(R.id.payment_method_value)).setText(order.payment_type == 1 ? R.string.order_detail_payment_seller
                        : order.payment_type == 2 ? R.string.order_detail_payment_direct : R.string.order_detail_payment_jj);
            }
        });
    }

    @Override
    protected void onStop() {
        // strReq is null when Utility.post sent nothing, hence the check.
        if (strReq != null) {
            strReq.cancel();
        }
        super.onStop();
    }
}
