package com.selnovik.ayudidesign.model;

/**
 * The balance that a call-to-action works with.
 */
public class Account {
    public double balance_total;
    public String currency;
}
