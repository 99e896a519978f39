// Stand-in for the Ping++ payment SDK (see Pingpp): the payment screen answers at once with the
// stand-in's result; a paid charge is announced to the charge's notify_url, as Ping++'s webhook
// tells the merchant's server.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class PaymentActivity extends Activity {

    public static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        String result = Pingpp.result();
        if ("success".equals(result)) {
            notifyPaid(getIntent().getStringExtra(EXTRA_CHARGE));
        }
        data.putExtra("pay_result", result);
        data.putExtra("error_msg", "success".equals(result) ? "" : "not paid");
        data.putExtra("extra_msg", "");
        setResult(RESULT_OK, data);
        finish();
    }

    /** Posts the charge's id to its notify_url, and waits for the answer so the merchant knows before the app asks. */
    private static void notifyPaid(String charge) {
        final String id;
        final String url;
        try {
            JSONObject json = new JSONObject(charge);
            id = json.getString("id");
            url = json.optString("notify_url", "");
        } catch (JSONException e) {
            return;
        }
        if (url.isEmpty()) {
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = connection.getOutputStream();
                    out.write(("id=" + URLEncoder.encode(id, "UTF-8")).getBytes("UTF-8"));
                    out.close();
                    connection.getResponseCode();
                    connection.disconnect();
                } catch (IOException e) {
                    // the merchant's server missed the notice; the charge stays unpaid there
                }
            }
        });
        thread.start();
        try {
            thread.join(5000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
