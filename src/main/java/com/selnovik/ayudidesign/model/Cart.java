package com.selnovik.ayudidesign.model;

/**
 * The choices being made for an order: its supplier and the payment type picked for it.
 */
public class Cart {
    public String supplier_view_uid;
    public int payment_type_id;
    public int payment_type_type;
}
