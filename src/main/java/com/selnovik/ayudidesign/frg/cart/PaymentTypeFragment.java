/*
 * Fetches the payment types for the supplier held in the host activity's Cart and shows their
 * names in a plain list. A tap writes the chosen type's id and type into that same Cart and pops
 * the back stack. The host must be an ordcpact whose Cart is already set, because the fragment
 * casts the activity and reads the supplier uid before posting. The pending request is cancelled
 * in onStop.
 */
package com.selnovik.ayudidesign.frg.cart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.selnovik.ayudidesign.R;
import com.selnovik.ayudidesign.act.ord.ordcpact;
import com.selnovik.ayudidesign.hlp.Utility;
import com.selnovik.ayudidesign.model.Cart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the payment types of the cart's supplier. A tap puts the type into the cart and goes back
 * to the screen that opened the list.
 */
public class PaymentTypeFragment extends Fragment {
    private static final String TAG = "PaymentTypeFragment";
    private static final String TAG_PAYMENT_TYPES = "payment_types";
    private static final String TAG_SUPPLIER = "supplier_view_uid";

    private StringRequest strReq;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.f_p_t, container, false);
        final ListView listView = rootView.findViewById(R.id.list);
        // The Cart is the activity's own object, not a copy, so the writes made on a tap change
        // the cart the activity holds.
        final Cart cart = ((ordcpact) getActivity()).getCart();

        Map<String, String> params = new HashMap<>();
        params.put(TAG_SUPPLIER, cart.supplier_view_uid);
        strReq = Utility.post(getContext(), Utility.URL_PAYMENT_TYPE, TAG, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jObj) {
                // Kept final so the click listener reads the id and type from the same array whose
                // names fill the list; list position i always maps to types[i].
                final JSONArray types = jObj.optJSONArray(TAG_PAYMENT_TYPES);
                ArrayList<String> names = new ArrayList<>();
                for (int i = 0; i < types.length(); i++) {
                    names.add(types.optJSONObject(i).optString("name"));
                }
                listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Example: a tap on the second row reads types[1], so that entry's id and
                        // type go into the cart.
                        cart.payment_type_id = types.optJSONObject(position).optInt("id");
                        cart.payment_type_type = types.optJSONObject(position).optInt("type");
                        // Pops one entry to return to the screen that added this fragment.
                        getParentFragmentManager().popBackStack();
                    }
                });
            }
        });

        return rootView;
    }

    @Override
    public void onStop() {
        // strReq is null when Utility.post sent nothing, so the check avoids calling cancel on
        // null.
        if (strReq != null) {
            strReq.cancel();
        }
        super.onStop();
    }
}
