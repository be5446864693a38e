package com.selnovik.ayudidesign.act.ord;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selnovik.ayudidesign.R;
import com.selnovik.ayudidesign.frg.order.CheckPayFragment;
import com.selnovik.ayudidesign.model.Cart;

/**
 * The payment info of one order, given by Utility.EXTRA_SELECTED_ORDER_ID: it holds
 * CheckPayFragment, and keeps the Cart that PaymentTypeFragment fills in.
 */
public class ordcpact extends AppCompatActivity {
    private Cart cart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_ord_cp);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new CheckPayFragment()).commit();
        }
    }

    public void setCart(Cart cart) {
        this.cart = cart;
    }

    public Cart getCart() {
        return cart;
    }
}
