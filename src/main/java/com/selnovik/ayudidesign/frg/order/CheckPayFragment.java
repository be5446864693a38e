/*
 * Shows the payment details of one order and lets the user copy amounts, confirm payment, open the
 * order detail, cancel the order or change its payment type. The order's unique id comes from the
 * hosting activity's intent, and viewOrder posts a Volley request whose response fills the cached
 * order and calls loadOrder to render the method-specific section and the buttons. Changing
 * payment goes through PaymentTypeFragment: a fresh Cart is created and passed to the activity
 * when it is an ordcpact, the picker replaces this fragment, and on resume a positive
 * payment_type_id in that cart sends the change request. strReq holds the last request sent, which
 * onStop cancels, while isFirst and isLoaded gate the initial fetch and the automatic opening of
 * the picker.
 */
package com.selnovik.ayudidesign.frg.order;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.selnovik.ayudidesign.R;
import com.selnovik.ayudidesign.act.ord.ordconpayac;
import com.selnovik.ayudidesign.act.ord.ordcpact;
import com.selnovik.ayudidesign.act.ord.ordetact;
import com.selnovik.ayudidesign.frg.cart.PaymentTypeFragment;
import com.selnovik.ayudidesign.hlp.AppController;
import com.selnovik.ayudidesign.hlp.Log;
import com.selnovik.ayudidesign.hlp.PrefManager;
import com.selnovik.ayudidesign.hlp.Utility;
import com.selnovik.ayudidesign.model.Cart;
import com.selnovik.ayudidesign.model.Order;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The hosting activity's layout must contain toolbar_title, which ViewHolder looks up on the
 * activity, and container, which openPaymentType replaces with the picker.
 */
public class CheckPayFragment extends Fragment {
    private static final String TAG = "CheckPayFragment";

    /**
     * The three action tags double as Volley queue tags and log labels; the remaining constants
     * are POST parameter keys, and TAG_ORDER is also the response key that is read.
     */
    private static final String TAG_VIEW_CHECK_PAYMENT = "view_check_payment";
    private static final String TAG_ORDER = "order";
    private static final String TAG_CANCEL = "cancel";
    private static final String TAG_CHANGE_PAYMENT = "change_payment";
    private static final String TAG_UNIQUE_ID = "unique_id";
    private static final String TAG_PAYMENT_TYPE = "payment_type";
    private static final String TAG_PAYMENT_TYPE_TYPE = "payment_type_type";

    private ViewHolder viewHolder;
    private PrefManager prefManager;
    /**
     * Holds only the most recent request, because each send overwrites it, so onStop cancels just
     * that one; it is also handed to Utility.showWebViewHTML.
     */
    private StringRequest strReq;

    /**
     * Read from the intent extra in onCreateView and sent unchanged as the unique id parameter of
     * every request; it stays null if the extra is absent.
     */
    private String unique_id;

    /**
     * Null until the first successful fetch; loadOrder and the listeners it installs dereference
     * it, so they only run after it is assigned, and onStop treats null as a fetch that never
     * finished.
     */
    private Order order;
    private Boolean isFirst = true;
    /**
     * Makes loadOrder open the payment picker on its own at most once per fragment instance, even
     * though loadOrder runs again after resumes and failed changes.
     */
    private Boolean isLoaded = false;

    /**
     * Null until a payment change starts; onResume skips all payment handling while it is null.
     */
    private Cart cart;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.f_c_p, container, false);

        // The holder gets the activity as well, because the toolbar title lives in the activity
        // layout rather than in this fragment's view.
        viewHolder = new ViewHolder(rootView, getActivity());
        rootView.setTag(viewHolder);

        // getActivity() is non-null here because onCreateView only runs while the fragment is
        // attached.
        unique_id = getActivity().getIntent().getStringExtra(Utility.EXTRA_SELECTED_ORDER_ID);

        init();

        // isFirst survives view recreation on the same instance. The order is fetched once per
        // fragment instance; onDestroy resets the flag, and so does onStop while the order has not
        // loaded, so that onResume fetches it again.
        if (isFirst) {
            isFirst = false;
            viewOrder();
        }

        return rootView;
    }

    /**
     * Wires only what does not depend on the order; order-dependent listeners and texts are set in
     * loadOrder.
     */
    private void init() {
        prefManager = new PrefManager(getContext());

        viewHolder.toolbarText.setText(getString(R.string.cart_order_check_payment_title));

        viewHolder.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens ordconpayac for the same order id and finishes the host activity, so back
                // does not return to this screen.
                Intent intent = new Intent(getContext(), ordconpayac.class);
                intent.putExtra(Utility.EXTRA_SELECTED_ORDER_ID, unique_id);
                startActivity(intent);
                getActivity().finish();
            }
        });

        viewHolder.detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike confirm, the host is not finished here, so back returns to this payment
                // screen.
                Intent intent = new Intent(getContext(), ordetact.class);
                intent.putExtra(Utility.EXTRA_SELECTED_ORDER_ID, unique_id);
                startActivity(intent);
            }
        });

        // Applies the colour helpers from Utility to the labels and buttons once per view
        // creation.
        Utility.changeTextColor(getContext(), viewHolder.totalPaymentLabelView);
        Utility.changeTextColor(getContext(), viewHolder.paymentMethodLabelView);
        Utility.changeTextColor(getContext(), viewHolder.detailButton);
        Utility.changeBackgroundColor(getContext(), viewHolder.confirmButton);
        Utility.changeBackgroundColor(getContext(), viewHolder.copyTotalPaymentButton);
        Utility.changeBackgroundColor(getContext(), viewHolder.copyBcaAccountNumberButton);
        Utility.changeBackgroundColor(getContext(), viewHolder.changePaymentButton);
    }

    /**
     * Sends no request when offline or logged out and only shows a toast, so order stays null and
     * nothing is rendered.
     */
    private void viewOrder() {
        if (Utility.isOnline(getActivity())) {
            if(prefManager.isLoggedIn()) {
                viewOrderOnline();
            }
            else {
                Toast.makeText(getContext(), R.string.not_login_error, Toast.LENGTH_SHORT).show();
            }
        }
        else {
            Toast.makeText(getContext(), R.string.no_connection_error, Toast.LENGTH_SHORT).show();
        }
    }

    private void viewOrderOnline() {
        // POSTs to the check-payment endpoint; the reply is expected to be JSON with an error flag
        // and, on success, an order object.
        strReq = new StringRequest(Request.Method.POST, Utility.URL_ORDER_VIEW_CHECK_PAYMENT, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, String.format("[%s][%s] %s", TAG_VIEW_CHECK_PAYMENT, Utility.TAG_LOG_RESPONSE, response));

                try {
                    JSONObject jObj = new JSONObject(response);

                    // getBoolean throws JSONException when the flag is missing, and that lands in
                    // the catch below, which shows order_load_error.
                    boolean error = jObj.getBoolean(Utility.TAG_ERROR);

                    if(!error) {
                        // A reply without an error but with a null order renders nothing and shows
                        // no message.
                        if (!jObj.isNull(TAG_ORDER)) {
                            // The order is parsed from the nested object, with 2 passed to the
                            // Order constructor as it stands.
                            order = new Order(jObj.getJSONObject(TAG_ORDER), 2);

                            loadOrder();
                        }
                    }
                    else {
                        String error_msg = jObj.getString(Utility.TAG_ERROR_MESSAGE);
                        Log.e(TAG, String.format("[%s][%s] %s", TAG_VIEW_CHECK_PAYMENT, Utility.TAG_LOG_ERROR, error_msg));
                        Toast.makeText(getContext(), error_msg, Toast.LENGTH_SHORT).show();
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), R.string.order_load_error, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Covers network and HTTP failures: the error is logged and a toast shown, with no
                // automatic retry.
                Log.e(TAG, String.format("[%s][%s] %s", TAG_VIEW_CHECK_PAYMENT, Utility.TAG_LOG_ERROR, error.getMessage()));
                Toast.makeText(getContext(), R.string.order_load_error, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(Utility.TAG_TOKEN, prefManager.getUserToken());
                params.put(Utility.TAG_HL, prefManager.getLanguage());
                params.put(TAG_UNIQUE_ID, unique_id);

                return params;
            }
        };

        // Queued on the shared application queue under its tag.
        AppController.getInstance().addToRequestQueue(strReq, TAG_VIEW_CHECK_PAYMENT);
    }

    /**
     * Runs after the fetch, on resume when no type was chosen, and after each failed change, so it
     * sets every visibility and listener explicitly instead of relying on the layout's initial
     * state.
     */
    private void loadOrder() {
        // Formats with the default locale's grouping; for example, currency "USD" and total
        // 1234567 under an English US locale give "USD 1,234,567".
        viewHolder.totalPaymentView.setText(String.format(Locale.getDefault(), "%s %s", order.currency, NumberFormat.getNumberInstance(Locale.getDefault()).format(order.total_price)));

        viewHolder.copyTotalPaymentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the unformatted value from String.valueOf, with no currency or grouping
                // separators, so it pastes as a plain number.
                ClipData clip = ClipData.newPlainText("Copied Text", String.valueOf(order.total_price));
                clipboard.setPrimaryClip(clip);

                Toast.makeText(getContext(), getString(R.string.copy_link), Toast.LENGTH_SHORT).show();
            }
        });

        viewHolder.copyBcaAccountNumberButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the account number as String.valueOf of the field, not the text shown in
                // bcaAccountNumberView.
                ClipData clip = ClipData.newPlainText("Copied Text", String.valueOf(order.bca_account_number));
                clipboard.setPrimaryClip(clip);

                Toast.makeText(getContext(), getString(R.string.copy_link), Toast.LENGTH_SHORT).show();
            }
        });

        // A payment_type of 1 shows the seller note in the web view, 2 shows a fixed
        // direct-payment note in that same web view, and any other value hides the web view and
        // shows the jj layout with account name, number and information text.
        if(order.payment_type == 1) {
            viewHolder.paymentMethodValueView.setText(getString(R.string.order_detail_payment_seller));
            if(order.white_label_premium == 1) {
                // Overrides the label set just above when white_label_premium is 1, inserting the
                // app name into the format string.
                viewHolder.paymentMethodValueView.setText(String.format(Locale.getDefault(), getString(R.string.order_detail_payment_seller_soft), getString(R.string.app_name)));
            }
            viewHolder.paymentSellerView.setVisibility(View.VISIBLE);
            viewHolder.paymentSellerLayout.setVisibility(View.VISIBLE);
            viewHolder.paymentJJLayout.setVisibility(View.GONE);
            viewHolder.informationView.setVisibility(View.GONE);

            // Configures the web view before any HTML is loaded into it.
            Utility.setSmartWebViewCommon(getContext(), viewHolder.paymentSellerView);

            // Plain-text notes get their line breaks converted for HTML display
            if (order.payment_seller_note != null && !(order.payment_seller_note.contains("<") && order.payment_seller_note.contains(">"))) {
                // For example, "Bank A\nRef 12" becomes "Bank A<br />Ref 12", while a note that
                // contains both a "<" and a ">" anywhere, such as "a < b > c", is treated as HTML
                // and left as it is.
                order.payment_seller_note = order.payment_seller_note.replaceAll("\n", "<br />");
            }
            // The current strReq reference is passed along with the note and the order's unique
            // id.
            Utility.showWebViewHTML(getContext().getString(R.string.app_view_uid), getContext(), prefManager, strReq, order.payment_seller_note, viewHolder.paymentSellerView, order.unique_id);
        }
        else if(order.payment_type == 2) {
            viewHolder.paymentMethodValueView.setText(getString(R.string.order_detail_payment_direct));
            viewHolder.paymentSellerView.setVisibility(View.VISIBLE);
            viewHolder.paymentSellerLayout.setVisibility(View.VISIBLE);
            viewHolder.paymentJJLayout.setVisibility(View.GONE);
            viewHolder.informationView.setVisibility(View.GONE);

            Utility.showWebViewHTML(getContext().getString(R.string.app_view_uid), getContext(), prefManager, strReq, getString(R.string.order_detail_payment_direct_note), viewHolder.paymentSellerView, order.unique_id);
        }
        else {
            viewHolder.paymentMethodValueView.setText(getString(R.string.order_detail_payment_jj));
            viewHolder.paymentSellerView.setVisibility(View.GONE);
            viewHolder.paymentSellerLayout.setVisibility(View.GONE);
            viewHolder.paymentJJLayout.setVisibility(View.VISIBLE);
            viewHolder.informationView.setVisibility(View.VISIBLE);
            viewHolder.bcaAccountNameView.setText(order.bca_account_name);
            viewHolder.bcaAccountNumberView.setText(order.bca_account_number);
            // The format call has no arguments, so the string resource is shown as it is.
            viewHolder.informationView.setText(String.format(Locale.getDefault(), getString(R.string.checkout_information_new)));
        }

        // Fills the checkout_warning format with the order's reject_day and reject_date.
        viewHolder.warningView.setText(String.format(Locale.getDefault(), getString(R.string.checkout_warning), order.reject_day, order.reject_date));

        // The change button is shown only when change_payment_flag is 1 and hidden for any other
        // value.
        if(order.change_payment_flag == 1) {
            viewHolder.changePaymentButton.setVisibility(View.VISIBLE);
            viewHolder.changePaymentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click creates a new Cart, so an earlier choice is dropped and only
                    // supplier_view_uid is carried over; the cart is shared with the activity only
                    // when it is an ordcpact.
                    cart = new Cart();
                    cart.supplier_view_uid = order.supplier_view_uid;
                    if(getActivity() instanceof ordcpact) {
                        ((ordcpact) getActivity()).setCart(cart);
                    }

                    openPaymentType();
                }
            });
        }
        else {
            viewHolder.changePaymentButton.setVisibility(View.GONE);
        }

        // Open the payment type picker automatically the first time a change is allowed
        if(order.change_payment_flag == 1 && !isLoaded) {
            cart = new Cart();
            cart.supplier_view_uid = order.supplier_view_uid;
            if(getActivity() instanceof ordcpact) {
                ((ordcpact) getActivity()).setCart(cart);
            }

            openPaymentType();

            isLoaded = true;
        }

        // Only orders whose category is 4 show the cancel button; all others hide it.
        if(order.category == 4) {
            viewHolder.cancelButton.setVisibility(View.VISIBLE);

            viewHolder.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A confirmation dialog: yes calls cancel, while the negative button has no
                    // listener and only dismisses.
                    final AlertDialog dialog = new AlertDialog.Builder(getContext())
                            .setTitle(getString(R.string.order_detail_cancel_title))
                            .setMessage(getString(R.string.order_detail_cancel_message))
                            .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    cancel();
                                }
                            })
                            .setNegativeButton(getString(R.string.cancel), null)
                            .create();

                    // The show listener is set before show() so it is in place when the dialog
                    // first appears.
                    dialog.setOnShowListener(Utility.getDefaultOnShowListener(getContext(), dialog));

                    dialog.show();
                }
            });
        }
        else {
            viewHolder.cancelButton.setVisibility(View.GONE);
        }
    }

    private void cancel() {
        // Disabled before the checks to block repeated taps; each path that does not send the
        // request, and each failure path in cancelOnline, enables it again.
        viewHolder.cancelButton.setEnabled(false);

        if (Utility.isOnline(getActivity())) {
            if (prefManager.isLoggedIn()) {

                if (prefManager.isLoggedIn()) {
                    cancelOnline();
                } else {
                    Toast.makeText(getContext(), R.string.not_login_error, Toast.LENGTH_SHORT).show();
                    viewHolder.cancelButton.setEnabled(true);
                }
            } else {
                Toast.makeText(getContext(), R.string.not_login_error, Toast.LENGTH_SHORT).show();
                viewHolder.cancelButton.setEnabled(true);
            }
        } else {
            Toast.makeText(getContext(), R.string.no_connection_error, Toast.LENGTH_SHORT).show();
            viewHolder.cancelButton.setEnabled(true);
        }
    }

    private void cancelOnline() {
        // On success with a non-null order in the reply, a toast confirms the cancellation and the
        // host activity finishes.
        strReq = new StringRequest(Request.Method.POST, Utility.URL_ORDER_CANCEL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, String.format("[%s][%s] %s", TAG_CANCEL, Utility.TAG_LOG_RESPONSE, response));

                try {
                    JSONObject jObj = new JSONObject(response);

                    boolean error = jObj.getBoolean(Utility.TAG_ERROR);

                    if (!error) {
                        if (!jObj.isNull(TAG_ORDER)) {
                            Toast.makeText(getContext(), getString(R.string.order_detail_button_cancel_success), Toast.LENGTH_LONG).show();
                            getActivity().finish();
                        }
                    } else {
                        String error_msg = jObj.getString(Utility.TAG_ERROR_MESSAGE);
                        Log.e(TAG, String.format("[%s][%s] %s", TAG_CANCEL, Utility.TAG_LOG_ERROR, error_msg));
                        Toast.makeText(getContext(), error_msg, Toast.LENGTH_SHORT).show();
                        viewHolder.cancelButton.setEnabled(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    viewHolder.cancelButton.setEnabled(true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Re-enables the button so the user can retry; no toast is shown for this failure.
                Log.e(TAG, String.format("[%s][%s] %s", TAG_CANCEL, Utility.TAG_LOG_ERROR, error.getMessage()));
                viewHolder.cancelButton.setEnabled(true);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(Utility.TAG_TOKEN, prefManager.getUserToken());
                params.put(Utility.TAG_HL, prefManager.getLanguage());
                params.put(TAG_UNIQUE_ID, unique_id);

                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(strReq, TAG_CANCEL);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (isFirst) {
            isFirst = false;
            viewOrder();
        }

        // A payment type chosen in PaymentTypeFragment triggers the change request
        if (cart != null) {
            // A cart only exists after loadOrder ran with a loaded order, so order is non-null
            // here. A positive id hides the main layout while the change is sent; otherwise the
            // recreated view is filled again from the cached order.
            if (cart.payment_type_id > 0) {
                viewHolder.mainLayout.setVisibility(View.GONE);
                changePayment();
            } else {
                loadOrder();
            }
        }
    }

    /**
     * When offline or logged out, the chosen id is reset so the next resume does not resend it,
     * and the screen is shown and rendered again.
     */
    private void changePayment() {
        if (Utility.isOnline(getActivity())) {
            if (prefManager.isLoggedIn()) {
                changePaymentOnline();
            } else {
                Toast.makeText(getContext(), R.string.not_login_error, Toast.LENGTH_SHORT).show();
                cart.payment_type_id = 0;
                viewHolder.mainLayout.setVisibility(View.VISIBLE);
                loadOrder();
            }
        } else {
            Toast.makeText(getContext(), R.string.no_connection_error, Toast.LENGTH_SHORT).show();
            cart.payment_type_id = 0;
            viewHolder.mainLayout.setVisibility(View.VISIBLE);
            loadOrder();
        }
    }

    private void changePaymentOnline() {
        // POSTs the chosen payment type for this order to the change-payment endpoint.
        strReq = new StringRequest(Request.Method.POST, Utility.URL_ORDER_CHANGE_PAYMENT, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, String.format("[%s][%s] %s", TAG_CHANGE_PAYMENT, Utility.TAG_LOG_RESPONSE, response));

                try {
                    JSONObject jObj = new JSONObject(response);

                    boolean error = jObj.getBoolean(Utility.TAG_ERROR);

                    if(!error) {
                        // On success, a new ordcpact (the payment info of one order) takes over
                        // for the same order, and this activity is finished so back does not
                        // return to a stale payment screen.
                        Intent intent = new Intent(getContext(), ordcpact.class);
                        intent.putExtra(Utility.EXTRA_SELECTED_ORDER_ID, unique_id);
                        startActivity(intent);
                        getActivity().finish();
                    }
                    else {
                        String error_msg = jObj.getString(Utility.TAG_ERROR_MESSAGE);
                        Log.e(TAG, String.format("[%s][%s] %s", TAG_CHANGE_PAYMENT, Utility.TAG_LOG_ERROR, error_msg));
                        Toast.makeText(getContext(), error_msg, Toast.LENGTH_SHORT).show();
                        // Drops the chosen type so a later resume does not send it again, restores
                        // the layout hidden in onResume and rebuilds the view from the cached
                        // order. The user can then retry or pick another type.
                        cart.payment_type_id = 0;
                        viewHolder.mainLayout.setVisibility(View.VISIBLE);
                        loadOrder();
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                    cart.payment_type_id = 0;
                    viewHolder.mainLayout.setVisibility(View.VISIBLE);
                    loadOrder();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, String.format("[%s][%s] %s", TAG_CHANGE_PAYMENT, Utility.TAG_LOG_ERROR, error.getMessage()));
                cart.payment_type_id = 0;
                viewHolder.mainLayout.setVisibility(View.VISIBLE);
                loadOrder();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(Utility.TAG_TOKEN, prefManager.getUserToken());
                params.put(Utility.TAG_HL, prefManager.getLanguage());
                params.put(TAG_UNIQUE_ID, unique_id);
                // Both cart fields are sent as their String.valueOf text, read when Volley builds
                // the body.
                params.put(TAG_PAYMENT_TYPE, String.valueOf(cart.payment_type_id));
                params.put(TAG_PAYMENT_TYPE_TYPE, String.valueOf(cart.payment_type_type));

                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(strReq, TAG_CHANGE_PAYMENT);
    }

    /**
     * Replacing this fragment and adding the transaction to the back stack under the picker's
     * class name means back pops to this fragment with a recreated view, and onResume then decides
     * whether to render or send a change.
     */
    private void openPaymentType() {
        // Hides the soft keyboard before the picker replaces this fragment.
        Utility.HideSoftKeyboard(getActivity());

        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

        PaymentTypeFragment paymentTypeFragment = new PaymentTypeFragment();

        // The four animations are enter, exit, pop-enter and pop-exit, in that order.
        fragmentTransaction.setCustomAnimations(R.anim.basic_animation_enter, R.anim.basic_animation_leave, R.anim.basic_animation_leave_back, R.anim.basic_animation_enter_back);
        fragmentTransaction.replace(R.id.container, paymentTypeFragment);
        fragmentTransaction.addToBackStack(paymentTypeFragment.getClass().getName());
        fragmentTransaction.commit();
    }

    @Override
    public void onStop() {
        if (strReq != null) {
            strReq.cancel();
        }
        if (order == null) {
            isFirst = true;
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the flag so a fetch happens the next time this instance builds its view.
        isFirst = true;
    }

    /**
     * Looks up every view once per inflated root: toolbarText comes from the activity and the rest
     * from the fragment layout, and findViewById returns null for any id the layout lacks.
     */
    public static class ViewHolder {

        public final TextView totalPaymentView;
        public final TextView informationView;
        public final TextView warningView;
        public final TextView bcaAccountNameView;
        public final TextView bcaAccountNumberView;
        public final TextView totalPaymentLabelView;
        public final TextView paymentMethodLabelView;

        public final RelativeLayout mainLayout;

        public final Button detailButton;
        public final Button confirmButton;
        public final TextView toolbarText;
        public final Button copyTotalPaymentButton;
        public final Button copyBcaAccountNumberButton;
        public final TextView paymentMethodValueView;
        public final RelativeLayout paymentJJLayout;
        public final WebView paymentSellerView;
        public final LinearLayout paymentSellerLayout;
        public final Button changePaymentButton;
        public final Button cancelButton;

        public ViewHolder(View itemView, Activity activity) {
            toolbarText = activity.findViewById(R.id.toolbar_title);
            totalPaymentView = itemView.findViewById(R.id.total_payment);
            informationView = itemView.findViewById(R.id.information);
            warningView = itemView.findViewById(R.id.warning);
            bcaAccountNameView = itemView.findViewById(R.id.payment_method_bca_account_name);
            bcaAccountNumberView = itemView.findViewById(R.id.payment_method_bca_account_number);
            totalPaymentLabelView = itemView.findViewById(R.id.total_payment_label);
            paymentMethodLabelView = itemView.findViewById(R.id.payment_method_label);
            detailButton = itemView.findViewById(R.id.view_detail);
            changePaymentButton = itemView.findViewById(R.id.change_payment);
            confirmButton = itemView.findViewById(R.id.button_confirm);
            copyTotalPaymentButton = itemView.findViewById(R.id.total_payment_copy);
            copyBcaAccountNumberButton = itemView.findViewById(R.id.bca_account_number_copy);
            paymentMethodValueView = itemView.findViewById(R.id.payment_method_value);
            paymentJJLayout = itemView.findViewById(R.id.payment_jj_layout);
            paymentSellerLayout = itemView.findViewById(R.id.payment_seller_layout);
            paymentSellerView = itemView.findViewById(R.id.payment_seller_text);
            mainLayout = itemView.findViewById(R.id.main_layout);
            cancelButton = itemView.findViewById(R.id.button_cancel);
        }
    }
}
