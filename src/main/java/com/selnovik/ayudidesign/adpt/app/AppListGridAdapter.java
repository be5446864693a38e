/*
 * Shows each Item as a grid cell with an image and a closed marker, and routes taps either to a
 * CTA handler or to an item view screen. getView loads the item's first image through Glide from
 * Utility.URL_ITEM_IMAGE and shows the closed label when the item's is_open is 0. For type 8 with
 * premium_flag true, a tap builds a CTAButton from the item and hands it to Utility.CTAOnClick
 * with no Account. Every other tap starts ItemViewActivity for a result.
 */
package com.selnovik.ayudidesign.adpt.app;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.selnovik.ayudidesign.R;
import com.selnovik.ayudidesign.act.item.ItemViewActivity;
import com.selnovik.ayudidesign.hlp.PrefManager;
import com.selnovik.ayudidesign.hlp.Utility;
import com.selnovik.ayudidesign.model.CTAButton;
import com.selnovik.ayudidesign.model.Item;

import java.util.ArrayList;

public class AppListGridAdapter extends ArrayAdapter<Item> {
    private Context context;
    private int resource;
    private ArrayList<Item> Items;
    private int is_open;
    private PrefManager prefManager;
    private boolean premium_flag;
    private StringRequest strReq;

    @Override
    public int getCount() {
        return Items.size();
    }

    public AppListGridAdapter(Context context, int resource, ArrayList<Item> Items, StringRequest strReq, boolean premium_flag) {
        // The list is not passed to super, so getCount reports the size of Items instead.
        super(context, resource);
        this.context = context;
        this.resource = resource;
        this.Items = Items;
        this.is_open = 1;
        prefManager = new PrefManager(context);
        this.premium_flag = premium_flag;
        this.strReq = strReq;
    }

    public void setIsOpen(int is_open) {
        this.is_open = is_open;
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }

        ImageView image = convertView.findViewById(R.id.image);
        TextView closed = convertView.findViewById(R.id.closed);

        // Each item must have at least one image name; the URL is the fixed prefix followed by
        // images[0].
        String url_image = Utility.URL_ITEM_IMAGE + Items.get(position).images[0];
        Glide.with(context).load(url_image).apply(Utility.defaultRequestOptions()).into(image);

        // close status
        if(Items.get(position).is_open==0){
            // The closed label is set both ways on each bind, so a recycled cell does not keep the
            // previous item's state.
            closed.setVisibility(View.VISIBLE);
        }
        else {
            closed.setVisibility(View.GONE);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both conditions must hold; a type 8 item in a non-premium adapter falls through
                // and opens the item view like any other.
                if(Items.get(position).type == 8 && premium_flag) {
                    // Button
                    CTAButton cta = new CTAButton();
                    cta.value = Items.get(position).content;
                    // The item's style becomes the CTA type, so it uses the same type codes as
                    // AppCTAListAdapter.
                    cta.type = Items.get(position).style;
                    cta.label = Items.get(position).label_search;
                    // A null Account is passed, unlike the CTA list adapter, which always builds
                    // one.
                    Utility.CTAOnClick(context, cta, prefManager, strReq, null);
                }
                else {
                    // The cast requires the adapter's context to be an AppCompatActivity; the
                    // result comes back to that activity under Utility.REQUEST_ITEM_VIEW.
                    Intent intent = new Intent(context, ItemViewActivity.class);
                    intent.putExtra(Utility.EXTRA_SELECTED_LIST_VIEW_ID, Items.get(position).view_uid);
                    ((AppCompatActivity) context).startActivityForResult(intent, Utility.REQUEST_ITEM_VIEW);
                }

            }
        });
        return convertView;
    }

}
