package com.pelridex.sdk.ad.net;

import com.pelridex.sdk.WNAdSdk;
import com.pelridex.sdk.ad.SdkInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

public final class AdRequestTask implements Runnable {

    public final String slotId;
    public final int slotType;
    public final AdNetwork.Callback callback;

    public AdRequestTask(String str, AdNetwork.Callback callback) {
        this.slotId = str;
        this.slotType = 3;
        this.callback = callback;
    }

    @Override
    public void run() {
        String url;
        if (WNAdSdk.isDebug()) {
            url = "http://ads.adsdk.example/v2/request";
        } else {
            url = "http://xad.adsdk.example/v2/request";
        }

        String et = String.valueOf(System.currentTimeMillis() / 1000 + 300);
        String nonce = UUID.randomUUID().toString();
        String sign = SdkInfo.getInstance().sign(WNAdSdk.getContext(), url, et, nonce);

        String adRequest;

        final StringBuilder sb = new StringBuilder();

        try {
            URL url2 = new URL(url);
            HttpURLConnection urlConnection = (HttpURLConnection)url2.openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Accept", "*/*");
            urlConnection.setRequestProperty("Accept-Charset", "UTF-8");
            urlConnection.setRequestProperty("Content-Type","application/json;charset=utf-8");
            urlConnection.setRequestProperty("Connection", "keep-alive");
            urlConnection.setRequestProperty("User-Agent", SdkInfo.getInstance().getUserAgent());
            urlConnection.setDoOutput(true);
            urlConnection.setConnectTimeout(5000);// 连接超时 单位 毫秒
            urlConnection.setReadTimeout(5000);// 传输超时 单位 毫秒

            adRequest = AdNetwork.buildAdRequest(slotId, slotType, sign, nonce, et);

            if (adRequest != null) {
                OutputStream outputStream = urlConnection.getOutputStream();
                outputStream.write(adRequest.getBytes("UTF-8"));
                outputStream.flush();
                outputStream.close();
            }

            urlConnection.connect();

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "utf-8"));
            String line = null;
            while ((line = bufferedReader.readLine()) != null){
                sb.append(line);
            }

            final String response = sb.toString();
            AdNetwork.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onSuccess(response);
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            final String message = ex.getMessage();
            AdNetwork.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFailure(message);
                    }
                }
            });
        }
    }
}
