package com.selnovik.ayudidesign.model;

/**
 * The app page with the signed-in user's balance.
 */
public class App {
    public double balance_total;
    public String currency;
}
