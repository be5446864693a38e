/*
 * Gathers the server addresses, the intent extra names and the request field names, plus helpers
 * shared by the screens. Every request in these screens goes through post. post checks
 * connectivity and a stored token, adds token and hl to the caller's map, and queues a Volley POST
 * through AppController. It calls the caller's listener only when the JSON answer has error set to
 * false. The colour helpers read the layout colour that the app page stores in PrefManager, so
 * they show the last page fetched, or the default colour before any fetch. CTAOnClick turns a
 * call-to-action type into an intent, a finish or a sign-out.
 */
package com.selnovik.ayudidesign.hlp;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.request.RequestOptions;
import com.selnovik.ayudidesign.R;
import com.selnovik.ayudidesign.model.Account;
import com.selnovik.ayudidesign.model.CTAButton;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's addresses, the names shared by requests and intents, and the helpers the screens
 * share.
 */
public class Utility {
    /** The server's base address: the stub server of stubs/ on this machine. */
    public static final String BASE_URL = "http://127.0.0.1:8088/";

    /**
     * Every address is BASE_URL plus a path, so changing BASE_URL moves them all together.
     */
    public static final String URL_ORDER_VIEW = BASE_URL + "order/view";
    public static final String URL_ORDER_VIEW_CHECK_PAYMENT = BASE_URL + "order/view_check_payment";
    public static final String URL_ORDER_CANCEL = BASE_URL + "order/cancel";
    public static final String URL_ORDER_CHANGE_PAYMENT = BASE_URL + "order/change_payment";
    public static final String URL_ORDER_CONFIRM_PAYMENT = BASE_URL + "order/confirm_payment";
    public static final String URL_PAYMENT_TYPE = BASE_URL + "payment_type/list";
    public static final String URL_APP_VIEW = BASE_URL + "app/view";
    public static final String URL_ITEM_VIEW = BASE_URL + "item/view";
    /**
     * An item's image name is appended to this prefix, so a name a.jpg becomes BASE_URL followed
     * by images/item/a.jpg.
     */
    public static final String URL_ITEM_IMAGE = BASE_URL + "images/item/";

    /**
     * These are the intent keys from which the order screens and the item screen read their ids.
     */
    public static final String EXTRA_SELECTED_ORDER_ID = "selected_order_id";
    public static final String EXTRA_SELECTED_LIST_VIEW_ID = "selected_list_view_id";
    public static final int REQUEST_ITEM_VIEW = 1;

    /**
     * TAG_LOG_ERROR and TAG_ERROR have the same value but different roles: the first labels log
     * lines, the second is the boolean field read from every answer.
     */
    public static final String TAG_LOG_RESPONSE = "response";
    public static final String TAG_LOG_ERROR = "error";
    public static final String TAG_ERROR = "error";
    public static final String TAG_ERROR_MESSAGE = "error_msg";
    /**
     * These are the field names that post adds to every request body.
     */
    public static final String TAG_TOKEN = "token";
    public static final String TAG_HL = "hl";

    /**
     * Posts params with the user's token and language, once online and signed in, and hands an
     * answer without error to listener; the server's error message is shown as a toast. Returns
     * the request sent, or null when none is.
     */
    public static StringRequest post(final Context context, String url, final String tag, final Map<String, String> params,
                                     final Response.Listener<JSONObject> listener) {
        PrefManager prefManager = new PrefManager(context);
        // The checks run in this order, so a device that is offline and also signed out shows only
        // the connection toast.
        if (!isOnline(context)) {
            Toast.makeText(context, R.string.no_connection_error, Toast.LENGTH_SHORT).show();
            return null;
        }
        if (!prefManager.isLoggedIn()) {
            Toast.makeText(context, R.string.not_login_error, Toast.LENGTH_SHORT).show();
            return null;
        }
        // These put calls change the caller's own map, which getParams returns as the body. The
        // body therefore holds the caller's fields plus token and hl, and a caller field with
        // either name is overwritten.
        params.put(TAG_TOKEN, prefManager.getUserToken());
        params.put(TAG_HL, prefManager.getLanguage());

        StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(tag, String.format("[%s][%s] %s", tag, TAG_LOG_RESPONSE, response));
                try {
                    JSONObject jObj = new JSONObject(response);
                    // getBoolean throws JSONException when error is absent or cannot be read as a
                    // boolean. The catch below then drops the answer without calling the listener
                    // or showing a toast.
                    if (!jObj.getBoolean(TAG_ERROR)) {
                        listener.onResponse(jObj);
                    }
                    else {
                        // An error answer must carry error_msg; otherwise getString throws and
                        // only a stack trace results.
                        String error_msg = jObj.getString(TAG_ERROR_MESSAGE);
                        Log.e(tag, String.format("[%s][%s] %s", tag, TAG_LOG_ERROR, error_msg));
                        Toast.makeText(context, error_msg, Toast.LENGTH_SHORT).show();
                    }
                }
                catch (JSONException e) {
                    // Any JSON failure here, including a body that is not JSON, ends in a stack
                    // trace only.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures are only logged; the listener is not called and no
                // toast appears.
                Log.e(tag, String.format("[%s][%s] %s", tag, TAG_LOG_ERROR, error.getMessage()));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley form-encodes this map as the POST body.
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(strReq, tag);
        return strReq;
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // Having no active network, or having one that is not connected, both count as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    /** The app page's layout colour, kept in the preferences. */
    public static int getColorByPref(Context context) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, and
        // accepts values such as #00796B. Until the app page has been fetched, the default #3F51B5
        // is used.
        return Color.parseColor(new PrefManager(context).getLayoutColor());
    }

    public static void changeTextColor(Context context, TextView view) {
        view.setTextColor(getColorByPref(context));
    }

    public static void changeBackgroundColor(Context context, TextView view) {
        view.setBackgroundColor(getColorByPref(context));
        // Text is set to black or white by the stored icon flag, so it stays readable on the
        // layout colour.
        view.setTextColor(new PrefManager(context).getLayoutColorIcon() ? Color.BLACK : Color.WHITE);
    }

    public static void setSmartWebViewCommon(Context context, WebView webView) {
        // A transparent background lets the parent layout show behind the HTML.
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
    }

    /**
     * Shows the HTML note in the web view. The page uid, preferences, request and order id name
     * where the note belongs; the note is shown as it is.
     */
    public static void showWebViewHTML(String app_view_uid, Context context, PrefManager prefManager, StringRequest strReq,
                                       String html, WebView webView, String unique_id) {
        // A null html loads an empty page rather than failing; no base URL is given, so the note
        // is loaded without one.
        webView.loadDataWithBaseURL(null, html == null ? "" : html, "text/html", "utf-8", null);
    }

    /** Tints the dialog's buttons with the layout colour once it shows. */
    public static DialogInterface.OnShowListener getDefaultOnShowListener(final Context context, final AlertDialog dialog) {
        return new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // This runs in onShow because an AlertDialog's buttons are created only when it is
                // shown; getButton before that returns null.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getColorByPref(context));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getColorByPref(context));
            }
        };
    }

    public static void HideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token to pass, so nothing is hidden.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static RequestOptions defaultRequestOptions() {
        // The same placeholder colour shows while the image loads and when loading fails.
        return new RequestOptions().centerCrop().placeholder(R.color.image_placeholder).error(R.color.image_placeholder);
    }

    /**
     * Runs a call-to-action: types 0 to 7 open the contact or link in cta.value, 28 goes back and
     * 29 signs the user out. The other types open screens that are not part of this program.
     */
    public static void CTAOnClick(Context context, CTAButton cta, PrefManager prefManager, StringRequest strReq, Account account) {
        // The index into this array is the CTA type. Type 0 prefixes the WhatsApp link, 2 gives
        // tel: and 3 gives mailto:. Type 7 has an empty prefix, so cta.value is used as the whole
        // URI.
        String[] uris = {"https://wa.me/", "https://line.me/R/ti/p/~", "tel:", "mailto:",
                "https://www.facebook.com/", "https://twitter.com/", "https://www.instagram.com/", ""};
        if (cta.type >= 0 && cta.type <= 7) {
            String action = cta.type == 2 ? Intent.ACTION_DIAL : cta.type == 3 ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW;
            context.startActivity(new Intent(action, Uri.parse(uris[cta.type] + cta.value)));
        }
        else if (cta.type == 28) {
            ((Activity) context).finish();
        }
        else if (cta.type == 29) {
            // Clearing the token makes isLoggedIn false, so every later post stops with the
            // not-signed-in toast.
            prefManager.setUserToken("");
        }
    }
}
