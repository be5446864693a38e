package com.selnovik.ayudidesign.model;

/**
 * A call-to-action of the app page: its type says what a tap does with its value.
 */
public class CTAButton {
    public int type;
    public String value;
    public String label;
    public String description;
}
