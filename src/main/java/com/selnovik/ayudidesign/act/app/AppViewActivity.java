/*
 * Fetches the app page from the server once, when the screen is created, and builds two views from
 * that one answer: the call-to-action list and the item grid. The response listener first stores
 * the page's layout colour and icon flag through PrefManager. It then parses the ctas and items
 * arrays into CTAButton and Item objects and hands them to the two adapters. Both adapters receive
 * the same StringRequest held in strReq. Volley delivers responses on the main thread, so strReq
 * is already assigned when the listener runs.
 */
package com.selnovik.ayudidesign.act.app;

import android.os.Bundle;
import android.widget.GridView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.selnovik.ayudidesign.R;
import com.selnovik.ayudidesign.adpt.app.AppCTAListAdapter;
import com.selnovik.ayudidesign.adpt.app.AppListGridAdapter;
import com.selnovik.ayudidesign.hlp.PrefManager;
import com.selnovik.ayudidesign.hlp.Utility;
import com.selnovik.ayudidesign.model.App;
import com.selnovik.ayudidesign.model.CTAButton;
import com.selnovik.ayudidesign.model.Item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app page of R.string.app_view_uid: its call-to-action rows and its item grid. It keeps the
 * page's colours in the preferences for every screen.
 */
public class AppViewActivity extends AppCompatActivity {
    private static final String TAG = "AppViewActivity";

    /**
     * Null when Utility.post sent nothing because the device was offline or no token was stored;
     * in that case no listener runs and no adapter is built.
     */
    private StringRequest strReq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_app_view);

        Map<String, String> params = new HashMap<>();
        // The view uid comes from a string resource, so the page shown is fixed by the build
        // rather than by the intent.
        params.put("view_uid", getString(R.string.app_view_uid));
        strReq = Utility.post(this, Utility.URL_APP_VIEW, TAG, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jObj) {
                JSONObject object = jObj.optJSONObject("app");
                // The colours are stored before the adapters are built, so any getColorByPref call
                // from this point on returns this page's colour. A layout_color_icon of 1 means
                // black icons and text; any other value, including a missing field, means white.
                new PrefManager(AppViewActivity.this).setLayoutColors(object.optString("layout_color"),
                        object.optInt("layout_color_icon") == 1);
                // Only the balance and currency are copied into App, which goes to the CTA list
                // adapter.
                App app = new App();
                app.balance_total = object.optDouble("balance_total");
                app.currency = object.optString("currency");

                ArrayList<CTAButton> ctas = new ArrayList<>();
                JSONArray array = jObj.optJSONArray("ctas");
                // Each entry keeps its server position, so list row i shows ctas[i].
                for (int i = 0; i < array.length(); i++) {
                    CTAButton cta = new CTAButton();
                    cta.type = array.optJSONObject(i).optInt("type");
                    cta.value = array.optJSONObject(i).optString("value");
                    cta.label = array.optJSONObject(i).optString("label");
                    cta.description = array.optJSONObject(i).optString("description");
                    ctas.add(cta);
                }

                ArrayList<Item> items = new ArrayList<>();
                array = jObj.optJSONArray("items");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.optJSONObject(i);
                    Item item = new Item();
                    item.view_uid = o.optString("view_uid");
                    item.type = o.optInt("type");
                    item.style = o.optInt("style");
                    item.content = o.optString("content");
                    item.label_search = o.optString("label_search");
                    item.is_open = o.optInt("is_open");
                    JSONArray images = o.optJSONArray("images");
                    // The array is sized to the images array, so image names keep server order; an
                    // empty images array gives a zero-length array.
                    item.images = new String[images.length()];
                    for (int j = 0; j < images.length(); j++) {
                        item.images[j] = images.optString(j);
                    }
                    items.add(item);
                }

                ((ListView) findViewById(R.id.cta_list)).setAdapter(new AppCTAListAdapter(AppViewActivity.this, R.layout.l_cta, ctas, app, strReq));
                ((GridView) findViewById(R.id.item_grid)).setAdapter(new AppListGridAdapter(AppViewActivity.this, R.layout.g_item, items, strReq,
                        object.optInt("premium_flag") == 1));
            }
        });
    }
}
