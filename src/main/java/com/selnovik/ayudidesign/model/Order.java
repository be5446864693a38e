/*
 * Parses one order object from a server answer into public fields using JSONObject's opt methods.
 * A missing field therefore gives 0 or an empty string instead of throwing, except
 * payment_seller_note, which defaults to null. The view code is accepted but not read.
 */
package com.selnovik.ayudidesign.model;

import org.json.JSONObject;

/**
 * An order as the server sends it.
 */
public class Order {
    public String unique_id;
    public String currency;
    public long total_price;
    public int payment_type;
    public String payment_seller_note;
    public int white_label_premium;
    public String bca_account_name;
    public String bca_account_number;
    public int reject_day;
    public String reject_date;
    public int change_payment_flag;
    public String supplier_view_uid;
    public int category;

    /**
     * @param view the screen the object was sent for (2 is the check-payment view); every view
     *             sends the same fields here
     */
    public Order(JSONObject object, int view) {
        unique_id = object.optString("unique_id");
        currency = object.optString("currency");
        // optLong turns a fractional value into a whole number by dropping the fraction, so
        // 1500.75 is read as 1500.
        total_price = object.optLong("total_price");
        payment_type = object.optInt("payment_type");
        // The null default lets callers tell a note that is absent from one that is empty.
        payment_seller_note = object.optString("payment_seller_note", null);
        white_label_premium = object.optInt("white_label_premium");
        bca_account_name = object.optString("bca_account_name");
        bca_account_number = object.optString("bca_account_number");
        reject_day = object.optInt("reject_day");
        reject_date = object.optString("reject_date");
        change_payment_flag = object.optInt("change_payment_flag");
        supplier_view_uid = object.optString("supplier_view_uid");
        category = object.optInt("category");
    }
}
