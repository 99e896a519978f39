/*
 * Signs a user up or in by sending the username and password as a form POST to the server, then
 * turning the JSON reply's imSignModel into an ALoginParam. Both registerRequest and loginRequest
 * go through requestLoginParam and differ only in the action path, and the network call blocks the
 * calling thread. The method returns null on any failure: a non-200 status, an empty body, success
 * false, a missing JSON field, or an I/O error.
 */
package com.melverio.android.rourou.util;

import android.text.TextUtils;

import com.alibaba.wukong.auth.ALoginParam;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class WukongLoginUtils {

    /**
     * The action name is appended directly to this base, for example "login" is added to the end.
     */
    private static final String BASE_URL = "https://demo.wukong.selrovel.com/r/app/";

    /**
     * 注册请求
     */
    public static ALoginParam registerRequest(String username, String password) {
        // Uses the "reg" action path and otherwise works like loginRequest.
        return requestLoginParam("reg", username, password);
    }

    /**
     * 登录请求
     */
    public static ALoginParam loginRequest(String username, String password) {
        return requestLoginParam("login", username, password);
    }

    private static ALoginParam requestLoginParam(String action, String username, String password) {
        HttpURLConnection connection = null;

        try {
            // Form-encodes both values so that characters such as '&' or '=' cannot break the
            // body; for example "a b&c" becomes "a+b%26c".
            String usernameUTF8 = URLEncoder.encode(username, "utf-8");
            String passwordUTF8 = URLEncoder.encode(password, "utf-8");

            String urlString = BASE_URL + action;
            // For user "tom" and password "p1", the body is
            // devType=android&username=tom&password=p1.
            String body = "devType=android" + "&" + "username=" + usernameUTF8 + "&" + "password=" + passwordUTF8;

            URL url = new URL(urlString);

            connection = (HttpURLConnection) url.openConnection();

            connection.setDoOutput(true);
            connection.setDoInput(true);

            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Writing to the output stream opens the connection and sends the encoded body.
            connection.getOutputStream().write(body.getBytes("utf-8"));

            // Waits for the server's reply, and any connection or read failure lands in the
            // IOException handler.
            int responseCode = connection.getResponseCode();

            if (responseCode == HttpURLConnection.HTTP_OK) {

                // 读取响应内容
                InputStream inputStream = connection.getInputStream();

                ByteArrayOutputStream bos = new ByteArrayOutputStream();

                // 读取数据
                int len = 0;
                byte[] data = new byte[2048];

                // Copies the reply in chunks of up to 2048 bytes until read returns -1, keeping
                // the whole body in memory.
                while ((len = inputStream.read(data, 0, data.length)) != -1) {
                    bos.write(data, 0, len);
                }

                // 请求到的数据
                String result = new String(bos.toByteArray(), "utf-8");

                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject json = new JSONObject(result);

                        // getBoolean throws if "success" is missing or not a boolean, which leads
                        // to null through the catch below.
                        boolean success = json.getBoolean("success");

                        // imSignModel is read before success is checked, so a reply without it
                        // yields null even when success is false.
                        JSONObject imSignModel = json.getJSONObject("imSignModel");

                        if (success) {

                            // All four fields must be present; any that is missing throws and the
                            // method returns null.
                            long openId = imSignModel.getLong("openId");
                            String nonce = imSignModel.getString("nonce");
                            long timestamp = imSignModel.getLong("timestamp");
                            String signature = imSignModel.getString("signature");

                            return buildLoginParam(openId, nonce, timestamp, signature);

                        } else {
                            return null;
                        }
                    } catch (JSONException e) {
                        // After the stack trace is printed, control falls through to the final
                        // return null.
                        e.printStackTrace();
                    }
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                // Runs on every path, including the early returns, so the connection is always
                // released.
                connection.disconnect();
            }
        }
        return null;
    }

    /**
     * Builds the parameter object with the fixed domain "rourou" and copies the other four values
     * from the signature fields.
     */
    public static ALoginParam buildLoginParam(long openId, String nonce, long timestamp, String signature) {
        ALoginParam loginParam = new ALoginParam();
        loginParam.domain = "rourou";
        loginParam.openId = openId;
        loginParam.nonce = nonce;
        loginParam.timestamp = timestamp;
        loginParam.signature = signature;
        return loginParam;
    }
}
