/*
 * Shows the order number from the intent and, on each tap of the confirm button, posts that number
 * to the confirm-payment address. When the answer has no error, the server's message is shown as a
 * long toast and the screen closes. When the answer has an error, Utility.post shows the error
 * toast and the screen stays open.
 */
package com.selnovik.ayudidesign.act.ord;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Response;
import com.selnovik.ayudidesign.R;
import com.selnovik.ayudidesign.hlp.Utility;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Confirms to the server that the order given by Utility.EXTRA_SELECTED_ORDER_ID has been paid.
 */
public class ordconpayac extends AppCompatActivity {
    private static final String TAG = "ordconpayac";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_ord_con_pay);

        // Final so the click listener can capture it; the same id is both displayed and sent.
        final String unique_id = getIntent().getStringExtra(Utility.EXTRA_SELECTED_ORDER_ID);
        ((TextView) findViewById(R.id.order_number)).setText(unique_id);

        findViewById(R.id.button_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new map is built on every tap, because Utility.post adds the token and
                // language fields into the map it is given.
                Map<String, String> params = new HashMap<>();
                params.put("unique_id", unique_id);
                Utility.post(ordconpayac.this, Utility.URL_ORDER_CONFIRM_PAYMENT, TAG, params, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jObj) {
                        Toast.makeText(ordconpayac.this, jObj.optString("message"), Toast.LENGTH_LONG).show();
                        // The screen closes only after a successful answer, so when the device is
                        // offline, the user is signed out or the server returns an error, the
                        // screen stays open and the button can be tapped again.
                        finish();
                    }
                });
            }
        });
    }
}
