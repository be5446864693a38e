/*
 * Shows one item fetched by the view uid passed in the intent. A single post returns the item; its
 * content fills the text view, and the first image name, appended to the item image address, is
 * loaded into the image view with Glide.
 */
package com.selnovik.ayudidesign.act.item;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Response;
import com.bumptech.glide.Glide;
import com.selnovik.ayudidesign.R;
import com.selnovik.ayudidesign.hlp.Utility;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * One item of the app page, given by Utility.EXTRA_SELECTED_LIST_VIEW_ID: its first image and
 * its content.
 */
public class ItemViewActivity extends AppCompatActivity {
    private static final String TAG = "ItemViewActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_item_view);

        Map<String, String> params = new HashMap<>();
        // The app page's grid starts this screen with this extra set to the tapped item's uid.
        params.put("view_uid", getIntent().getStringExtra(Utility.EXTRA_SELECTED_LIST_VIEW_ID));
        Utility.post(this, Utility.URL_ITEM_VIEW, TAG, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jObj) {
                JSONObject item = jObj.optJSONObject("item");
                ((TextView) findViewById(R.id.content)).setText(item.optString("content"));
                // Only images[0] is shown. Utility.defaultRequestOptions centre-crops the image
                // and shows the placeholder colour while loading and when loading fails.
                Glide.with(ItemViewActivity.this).load(Utility.URL_ITEM_IMAGE + item.optJSONArray("images").optString(0))
                        .apply(Utility.defaultRequestOptions()).into((ImageView) findViewById(R.id.image));
            }
        });
    }
}
