/*
 * Builds one list row per CTAButton, styling the button by the CTA's integer type and sending its
 * tap to a shared click handler. getView inflates or reuses a row, wraps it in a ViewHolder and
 * sets the description text. It then picks the colours, label and icon through an if/else chain on
 * the type. Types 0–7 use fixed colour resources for each service through setCTALayoutBasicColor.
 * Types 8–38 use the colour from Utility.getColorByPref, with black or white text and icon chosen
 * by the PrefManager flag, and any other type hides the button. The tap listener passes the CTA,
 * the shared PrefManager, the StringRequest given to the constructor and an Account filled from
 * the App to Utility.CTAOnClick.
 */
package com.selnovik.ayudidesign.adpt.app;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.android.volley.toolbox.StringRequest;
import com.selnovik.ayudidesign.R;
import com.selnovik.ayudidesign.hlp.PrefManager;
import com.selnovik.ayudidesign.hlp.Utility;
import com.selnovik.ayudidesign.model.Account;
import com.selnovik.ayudidesign.model.App;
import com.selnovik.ayudidesign.model.CTAButton;

import java.util.ArrayList;

/**
 * The adapter keeps its own ctas list instead of handing it to ArrayAdapter, so getCount and
 * getView both read that list.
 */
public class AppCTAListAdapter extends ArrayAdapter<CTAButton> {
    private Context context;
    /**
     * Layout resource ID inflated for each new row; it must contain the four view IDs that
     * ViewHolder looks up.
     */
    private int resource;
    /**
     * Created once in the constructor; it supplies the black-theme flag for each row and is handed
     * to the click handler on every tap.
     */
    private PrefManager prefManager;
    private static final String TAG_BALANCE_TOPUP = "balance_topup";
    private static final String TAG_BALANCE_WITHDRAW = "balance_withdraw";
    /**
     * Only balance_total and currency are read from it, when each row's Account is built.
     */
    private App app;

    /**
     * Backing data for the list; position in getView indexes straight into it.
     */
    private ArrayList<CTAButton> ctas;
    /**
     * Never used here except to pass it unchanged to Utility.CTAOnClick on each tap.
     */
    private StringRequest strReq;

    public AppCTAListAdapter(Context context, int resource, ArrayList<CTAButton> ctas, App app,
                             StringRequest strReq) {
        // The list is not passed to super, so ArrayAdapter's internal store stays empty and the
        // overridden getCount must report the size of ctas.
        super(context, resource);
        this.context = context;
        this.resource = resource;
        this.ctas = ctas;
        prefManager = new PrefManager(context);
        this.app = app;
        this.strReq = strReq;
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
        // A recycled row is reused as is, so every styling step below must set each property again
        // rather than rely on inflated defaults.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }

        // A new ViewHolder is built on every call, even for a recycled row, so the findViewById
        // lookups run each time; the tag is set but not read in this class.
        final ViewHolder holder = new ViewHolder(convertView);
        convertView.setTag(holder);


        // position comes from the list view and stays within 0 to getCount() - 1, which is
        // ctas.size().
        final CTAButton cta = ctas.get(position);

        // yg decription
        holder.descriptionText.setText(cta.description);

        // Read once per row; true gives colorBlack text and the black icon variants for types
        // 8–38, false gives colorWhite text and the white or default icons.
        final boolean black_theme = prefManager.getLayoutColorIcon();

        // Types 0–7 pass colour resource IDs, which setCTALayoutBasicColor resolves, while types
        // 8–38 pass the preference colour as both border and fill, so their stroke blends into the
        // background. Example: type 3 gets the email border, fill and text resources with ic_mail.
        // Type 12 with black_theme true gets the preference colour, colorBlack text and
        // ic_near_me_black.
        if(cta.type == 0) {
            // whatsapp
            setCTALayoutBasicColor(holder, R.color.cta_wa_border,
                    R.color.cta_wa_background, R.color.cta_wa_text, context.getString(R.string.my_component_cta_button_wa_call), R.drawable.ic_wa);
        }
        else if(cta.type == 1) {
            // line
            setCTALayoutBasicColor(holder, R.color.cta_line_border,
                    R.color.cta_line_background, R.color.cta_line_text, context.getString(R.string.my_component_cta_button_line_call), R.drawable.ic_line_messenger);
        }
        else if(cta.type == 2) {
            // phone
            setCTALayoutBasicColor(holder, R.color.cta_phone_border,
                    R.color.cta_phone_background, R.color.cta_phone_text, context.getString(R.string.my_component_cta_button_phone_call), R.drawable.ic_phone);
        }
        else if(cta.type == 3) {
            // email
            setCTALayoutBasicColor(holder, R.color.cta_email_border,
                    R.color.cta_email_background, R.color.cta_email_text, context.getString(R.string.my_component_cta_button_email_call), R.drawable.ic_mail);
        }
        else if(cta.type == 4) {
            // facebook
            setCTALayoutBasicColor(holder, R.color.cta_facebook_border,
                    R.color.cta_facebook_background, R.color.cta_facebook_text, context.getString(R.string.my_component_cta_button_facebook_call), R.drawable.ic_facebook);
        }
        else if(cta.type == 5) {
            // twitter
            setCTALayoutBasicColor(holder, R.color.cta_twitter_border,
                    R.color.cta_twitter_background, R.color.cta_twitter_text, context.getString(R.string.my_component_cta_button_twitter_call), R.drawable.ic_twitter);
        }
        else if(cta.type == 6) {
            // instagram
            setCTALayoutBasicColor(holder, R.color.cta_instagram_border,
                    R.color.cta_instagram_background, R.color.cta_instagram_text, context.getString(R.string.my_component_cta_button_instagram_call), R.drawable.ic_instagram);
        }
        else if(cta.type == 7) {
            // link
            setCTALayoutBasicColor(holder, R.color.cta_link_border,
                    R.color.cta_link_background, R.color.cta_link_text, context.getString(R.string.my_component_cta_button_link_call), R.drawable.ic_link);
        }
        else if(cta.type == 8) {
            // Topup
            setCTALayout(holder, Utility.getColorByPref(context), Utility.getColorByPref(context),
                    black_theme ? R.color.colorBlack : R.color.colorWhite,
                    context.getString(R.string.my_component_cta_button_topup_call),
                    black_theme ? R.drawable.ic_topup_black : R.drawable.ic_topup_white);
        }
        else if(cta.type == 9) {
            // Withdraw
            setCTALayout(holder, Utility.getColorByPref(context), Utility.getColorByPref(context),
                    black_theme ? R.color.colorBlack : R.color.colorWhite,
                    context.getString(R.string.my_component_cta_button_withdraw_call),
                    black_theme ? R.drawable.ic_withdraw_black : R.drawable.ic_withdraw_white);
        }
        else if(cta.type == 10) {
            // Message
            setCTALayout(holder, Utility.getColorByPref(context), Utility.getColorByPref(context),
                    black_theme ? R.color.colorBlack : R.color.colorWhite,
                    context.getString(R.string.my_component_cta_button_message_call),
                    black_theme ? R.drawable.ic_admin_black : R.drawable.ic_admin_white);
        }
        else if(cta.type == 11) {
            // Product
            setCTALayout(holder, Utility.getColorByPref(context), Utility.getColorByPref(context),
                    black_theme ? R.color.colorBlack : R.color.colorWhite,
                    context.getString(R.string.my_component_cta_button_product_call),
                    black_theme ? R.drawable.ic_open_product_black : R.drawable.ic_open_product_white);
        }
        else if(cta.type == 12) {
            // Near Me
            setCTALayout(holder, Utility.getColorByPref(context), Utility.getColorByPref(context),
                    black_theme ? R.color.colorBlack : R.color.colorWhite,
                    context.getString(R.string.my_component_cta_button_near_me_call),
                    black_theme ? R.drawable.ic_near_me_black : R.drawable.ic_near_me_white);
        }
        else if(cta.type == 13) {
            // cart
            setCTALayout(holder, Utility.getColorByPref(context), Utility.getColorByPref(context),
                    black_theme ? R.color.colorBlack : R.color.colorWhite,
                    context.getString(R.string.my_component_cta_button_cart_call),
                    black_theme ? R.drawable.ic_cart_black : R.drawable.ic_cart);
        }
        else if(cta.type == 14) {
            // account
            setCTALayout(holder, Utility.getColorByPref(context), Utility.getColorByPref(context),
                    black_theme ? R.color.colorBlack : R.color.colorWhite,
                    context.getString(R.string.my_component_cta_button_account_call),
                    black_theme ? R.drawable.ic_account_black : R.drawable.ic_account);
        }
        else if(cta.type == 15) {
            // search
            setCTALayout(holder, Utility.getColorByPref(context), Utility.getColorByPref(context),
                    black_theme ? R.color.colorBlack : R.color.colorWhite,
                    context.getString(R.string.my_component_cta_button_search),
                    black_theme ? R.drawable.ic_search_black : R.drawable.ic_search_white);
        }
        else if(cta.type == 16) {
            // register driver
            setCTALayout(holder, Utility.getColorByPref(context), Utility.getColorByPref(context),
                    black_theme ? R.color.colorBlack : R.color.colorWhite,
                    context.getString(R.string.my_component_cta_button_register_driver),
                    black_theme ? R.drawable.ic_driver_black : R.drawable.ic_driver);
        }
        else if(cta.type == 17) {
            // register partner
            setCTALayout(holder, Utility.getColorByPref(context), Utility.getColorByPref(context),
                    black_theme ? R.color.colorBlack : R.color.colorWhite,
                    context.getString(R.string.my_component_cta_button_register_partner),
                    black_theme ? R.drawable.ic_partner_black : R.drawable.ic_partner_white);
        }

        else if(cta.type == 18) {
            // form
            setCTALayout(holder, Utility.getColorByPref(context), Utility.getColorByPref(context),
                    black_theme ? R.color.colorBlack : R.color.colorWhite,
                    context.getString(R.string.my_component_cta_button_form),
                    black_theme ? R.drawable.ic_form_cta : R.drawable.baseline_format_align_justify_black_48dp);
        }

        else if(cta.type == 19) {
            // shopping
            setCTALayout(holder, Utility.getColorByPref(context), Utility.getColorByPref(context),
                    black_theme ? R.color.colorBlack : R.color.colorWhite,
                    context.getString(R.string.my_component_cta_button_shopping),
                    black_theme ? R.drawable.ic_shopping_black : R.drawable.ic_shopping_white);
        }

        else if(cta.type == 20) {
            // discussion
            setCTALayout(holder, Utility.getColorByPref(context), Utility.getColorByPref(context),
                    black_theme ? R.color.colorBlack : R.color.colorWhite,
                    context.getString(R.string.my_component_cta_button_discussion),
                    black_theme ? R.drawable.baseline_forum_black_48dp : R.drawable.baseline_forum_white_48dp);
        }

        else if(cta.type == 21) {
            // balance
            setCTALayout(holder, Utility.getColorByPref(context), Utility.getColorByPref(context),
                    black_theme ? R.color.colorBlack : R.color.colorWhite,
                    context.getString(R.string.my_component_cta_button_balance),
                    black_theme ? R.drawable.baseline_account_balance_wallet_black_48dp :
                            R.drawable.baseline_account_balance_wallet_white_48dp);
        }

        else if(cta.type == 22) {
            // message list
            setCTALayout(holder, Utility.getColorByPref(context), Utility.getColorByPref(context),
                    black_theme ? R.color.colorBlack : R.color.colorWhite,
                    context.getString(R.string.my_component_cta_button_message_list),
                    black_theme ? R.drawable.baseline_message_black_48dp :
                            R.drawable.baseline_message_white_48dp);
        }

        else if(cta.type == 23) {
            // profile
            setCTALayout(holder, Utility.getColorByPref(context), Utility.getColorByPref(context),
                    black_theme ? R.color.colorBlack : R.color.colorWhite,
                    context.getString(R.string.my_component_cta_button_profile),
                    black_theme ? R.drawable.baseline_account_box_black_48dp :
                            R.drawable.baseline_account_box_white_48dp);
        }

        else if(cta.type == 24) {
            // address
            setCTALayout(holder, Utility.getColorByPref(context), Utility.getColorByPref(context),
                    black_theme ? R.color.colorBlack : R.color.colorWhite,
                    context.getString(R.string.my_component_cta_button_address),
                    black_theme ? R.drawable.baseline_home_black_48dp :
                            R.drawable.baseline_home_white_48dp);
        }

        else if(cta.type == 25) {
            // password
            setCTALayout(holder, Utility.getColorByPref(context), Utility.getColorByPref(context),
                    black_theme ? R.color.colorBlack : R.color.colorWhite,
                    context.getString(R.string.my_component_cta_button_password),
                    black_theme ? R.drawable.baseline_password_black_48dp :
                            R.drawable.baseline_password_white_48dp);
        }
        else if(cta.type == 26) {
            // referral
            setCTALayout(holder, Utility.getColorByPref(context), Utility.getColorByPref(context),
                    black_theme ? R.color.colorBlack : R.color.colorWhite,
                    context.getString(R.string.my_component_cta_button_referral),
                    black_theme ? R.drawable.baseline_group_black_48dp :
                            R.drawable.baseline_group_white_48dp);
        }
        else if(cta.type == 27) {
            // referral list
            setCTALayout(holder, Utility.getColorByPref(context), Utility.getColorByPref(context),
                    black_theme ? R.color.colorBlack : R.color.colorWhite,
                    context.getString(R.string.my_component_cta_button_referral_list),
                    black_theme ? R.drawable.baseline_groups_black_48dp :
                            R.drawable.baseline_groups_white_48dp);
        }
        else if(cta.type == 28) {
            // back
            setCTALayout(holder, Utility.getColorByPref(context), Utility.getColorByPref(context),
                    black_theme ? R.color.colorBlack : R.color.colorWhite,
                    context.getString(R.string.my_component_cta_button_back),
                    black_theme ? R.drawable.baseline_arrow_back_black_48dp :
                            R.drawable.baseline_arrow_back_white_48dp);
        }

        else if(cta.type == 29) {
            // logout
            setCTALayout(holder, Utility.getColorByPref(context), Utility.getColorByPref(context),
                    black_theme ? R.color.colorBlack : R.color.colorWhite,
                    context.getString(R.string.my_component_cta_button_logout),
                    black_theme ? R.drawable.baseline_logout_black_48dp :
                            R.drawable.baseline_logout_white_48dp);
        }
        else if(cta.type == 30) {
            // Driver Maps
            setCTALayout(holder, Utility.getColorByPref(context), Utility.getColorByPref(context),
                    black_theme ? R.color.colorBlack : R.color.colorWhite,
                    context.getString(R.string.my_component_cta_button_driver_maps),
                    black_theme ? R.drawable.baseline_map_black_48dp :
                            R.drawable.baseline_map_white_48dp);
        }
        else if(cta.type == 31) {
            // Driver Waiting
            setCTALayout(holder, Utility.getColorByPref(context), Utility.getColorByPref(context),
                    black_theme ? R.color.colorBlack : R.color.colorWhite,
                    context.getString(R.string.my_component_cta_button_driver_waiting),
                    black_theme ? R.drawable.baseline_pending_black_48dp :
                            R.drawable.baseline_pending_white_48dp);
        }
        else if(cta.type == 32) {
            // Driver Done
            setCTALayout(holder, Utility.getColorByPref(context), Utility.getColorByPref(context),
                    black_theme ? R.color.colorBlack : R.color.colorWhite,
                    context.getString(R.string.my_component_cta_button_driver_done),
                    black_theme ? R.drawable.baseline_done_all_black_48dp :
                            R.drawable.baseline_done_all_white_48dp);
        }
        else if(cta.type == 33) {
            // Driver Cancel
            setCTALayout(holder, Utility.getColorByPref(context), Utility.getColorByPref(context),
                    black_theme ? R.color.colorBlack : R.color.colorWhite,
                    context.getString(R.string.my_component_cta_button_driver_cancel),
                    black_theme ? R.drawable.baseline_cancel_black_48dp :
                            R.drawable.baseline_cancel_white_48dp);
        }
        else if(cta.type == 34) {
            // Partner Sales
            setCTALayout(holder, Utility.getColorByPref(context), Utility.getColorByPref(context),
                    black_theme ? R.color.colorBlack : R.color.colorWhite,
                    context.getString(R.string.my_component_cta_button_partner_sales),
                    black_theme ? R.drawable.baseline_store_black_48dp :
                            R.drawable.baseline_store_white_48dp);
        }
        else if(cta.type == 35) {
            // Partner Product
            setCTALayout(holder, Utility.getColorByPref(context), Utility.getColorByPref(context),
                    black_theme ? R.color.colorBlack : R.color.colorWhite,
                    context.getString(R.string.my_component_cta_button_partner_product),
                    black_theme ? R.drawable.baseline_inventory_2_black_48dp :
                            R.drawable.baseline_inventory_2_white_48dp);
        }
        else if(cta.type == 36) {
            // Partner Discount
            setCTALayout(holder, Utility.getColorByPref(context), Utility.getColorByPref(context),
                    black_theme ? R.color.colorBlack : R.color.colorWhite,
                    context.getString(R.string.my_component_cta_button_partner_discount),
                    black_theme ? R.drawable.baseline_local_offer_black_48dp :
                            R.drawable.baseline_local_offer_white_48dp);
        }
        else if(cta.type == 37) {
            // Partner Cancel
            setCTALayout(holder, Utility.getColorByPref(context), Utility.getColorByPref(context),
                    black_theme ? R.color.colorBlack : R.color.colorWhite,
                    context.getString(R.string.my_component_cta_button_partner_cancel),
                    black_theme ? R.drawable.baseline_cancel_black_48dp :
                            R.drawable.baseline_cancel_white_48dp);
        }
        else if(cta.type == 38) {
            // Customer Points
            setCTALayout(holder, Utility.getColorByPref(context), Utility.getColorByPref(context),
                    black_theme ? R.color.colorBlack : R.color.colorWhite,
                    context.getString(R.string.my_component_cta_button_customer_points),
                    black_theme ? R.drawable.baseline_emoji_events_black_48dp :
                            R.drawable.baseline_emoji_events_white_48dp);
        }
        else {
            // Any type below 0 or above 38 lands here, and the description text is still shown.
            // Because setCTALayout sets VISIBLE, a recycled row hidden here shows its button again
            // once it is bound to a known type.
            holder.ctaButtonLayout.setVisibility(View.GONE);
        }

        // account
        final Account account = new Account();
        account.balance_total = app.balance_total;
        account.currency = app.currency;

        // The listener is replaced on every bind so that a recycled row never keeps the CTA of the
        // item it showed before. A button hidden with GONE does not receive taps.
        holder.ctaButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cta and account are the final locals of this bind, captured when the listener
                // was created.
                Utility.CTAOnClick(context, cta, prefManager, strReq, account);
            }
        });

        return convertView;
    }

    /**
     * Resolves the border and fill colour resource IDs to colour ints through ContextCompat before
     * delegating. text_color stays a resource ID because setCTALayout resolves it itself.
     */
    private void setCTALayoutBasicColor(ViewHolder holder, int border_color, int color, int text_color,
                                        String text, int image_id) {
        setCTALayout(holder, ContextCompat.getColor(context, border_color), ContextCompat.getColor(context, color),
                text_color, text, image_id);
    }

    /**
     * border_color and color must already be colour ints, since they go straight to the drawable,
     * whereas text_color must be a colour resource ID. Mixing these up gives wrong colours, or a
     * resource lookup failure for the text.
     */
    private void setCTALayout(ViewHolder holder, int border_color, int color, int text_color,
                              String text, int image_id) {
        // Undoes a GONE left by an earlier binding of this recycled row to an unknown type.
        holder.ctaButtonLayout.setVisibility(View.VISIBLE);
        // A fresh drawable is made on every bind, so rows never share a background instance.
        GradientDrawable gradientDrawable = new GradientDrawable();
        // The stroke width is in pixels, so the border stays one pixel wide whatever the screen
        // density.
        gradientDrawable.setStroke(1, border_color);
        gradientDrawable.setColor(color);

        holder.ctaButtonLayout.setBackground(gradientDrawable);
        holder.callText.setTextColor(ContextCompat.getColor(context, text_color));
        holder.callText.setText(text);
        // The label is forced to upper case whatever case the string resource has.
        holder.callText.setAllCaps(true);
        holder.imageView.setImageResource(image_id);
    }

    @Override
    public int getCount() {
        // Overrides ArrayAdapter's count, which would be zero because the list was never passed to
        // super.
        return ctas.size();
    }

    /**
     * Looks up the four row views by ID from the given row view; a layout lacking any of these IDs
     * yields null fields and fails when getView first uses them.
     */
    public static class ViewHolder {
        public final TextView descriptionText;

        public final RelativeLayout ctaButtonLayout;
        public final TextView callText;
        public final ImageView imageView;

        public ViewHolder(View view) {
            descriptionText = view.findViewById(R.id.description);

            ctaButtonLayout = view.findViewById(R.id.cta_button_layout);
            callText = view.findViewById(R.id.call_text);
            imageView = view.findViewById(R.id.image);
        }
    }
}
