/*
 * Builds a Retrofit client on OkHttp that pins server certificates and adds headers to every
 * request through two network interceptors. The build-info interceptor is added first and the
 * authorization interceptor second, so requests pass through them in that order. The enroll-token
 * methods create a Retrofit service from the shared instance and enqueue the calls asynchronously,
 * and the given Callback receives the result.
 */
package com.drarevel.blinkup.retrofit;

import android.net.Uri;
import android.os.Build;

import com.drarevel.blinkup.Base64;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import okhttp3.CertificatePinner;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

public class ImpOkHttpClient {
    private final Retrofit retrofit;

    /**
     * The pins array selects the pinning mode: null uses the built-in pin set, and anything else
     * pins only the host of baseUrl.
     */
    public ImpOkHttpClient(String baseUrl, String[] pins, final String key) {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addNetworkInterceptor(createBuildInfoInterceptor())
                .certificatePinner(createCertificatePinner(baseUrl, pins));

        try {
            // Encodes the key followed by a colon, which is HTTP Basic auth with the key as user
            // name and an empty password. NO_WRAP keeps the encoded value free of line breaks,
            // which would be invalid in a header.
            final String authLineFull = "Basic "
                    + Base64.encodeToString((key + ":").getBytes("UTF-8"), android.util.Base64.NO_WRAP);
            builder.addNetworkInterceptor(new Interceptor() {
                @Override public Response intercept(Interceptor.Chain chain) throws IOException {
                    Request request = chain.request();
                    Request newRequest = request.newBuilder()
                            .addHeader("Authorization", authLineFull)
                            .header("User-Agent", System.getProperty("http.agent") + " v6.4.5")
                            .build();
                    return chain.proceed(newRequest);
                }
            });
        } catch (UnsupportedEncodingException e) {
            // Shouldn't happen on Android platform
        }

        // The Moshi converter maps JSON bodies to and from the request and response classes.
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(builder.build())
                .addConverterFactory(MoshiConverterFactory.create())
                .build();
    }

    /**
     * The request always carries the fixed type "production_token" together with the caller's plan
     * id.
     */
    public void acquireEnrollToken(String planId, Callback<EnrollToken.EnrollTokenResponse> cb) {
        EnrollToken token = retrofit.create(EnrollToken.class);
        final EnrollToken.EnrollTokenRequest request = new EnrollToken.EnrollTokenRequest();
        request.plan_id = planId;
        request.type = "production_token";
        token.enroll(request).enqueue(cb);
    }

    @SuppressWarnings("unused")
    public void getTokenStatus(String tokenId, Callback<TokenStatus> cb) {
        final EnrollToken token = retrofit.create(EnrollToken.class);
        token.get(tokenId).enqueue(cb);
    }

    /**
     * The default pin set gives one host several primary pins and a second host a single pin.
     * OkHttp accepts a connection to a pinned host when any of that host's pins matches its
     * certificate chain.
     */
    public static CertificatePinner createCertificatePinner() {
        final String PRIMARY_PINS[] = new String[] {
                "sha256/h6801m+z8v3zbgkRHpq6L29Esgfzhj89C1SyUCOQmqU=",
                "sha256/++MBgDH5WGvL9Bcn5Be30cRcL0f5O+NyoXuWtQdX1aI=",
                "sha256/f0KW/FtqTjs108NpYj42SrGvOB2PpxIVM8nWxjPqJGE=",
                "sha256/NqvDJlas/GRcYbcWE8S/IceH9cq77kg0jVhZeAPXq8k=",
                "sha256/9+ze1cZgR9KO1kZrVDxA4HQ6voHRCSVNz4RdTCx4U8U=",
                "sha256/KwccWaCgrnaw6tsrrSO61FgLacNgG2MMLq8GE6+oP5I="
        };
        final String SECONDARY_PIN = "sha256/r/mIkG3eEpVdm+u/ko/cwxzOMo1bk4TyHIlByibiA5E=";

        CertificatePinner.Builder builder = new CertificatePinner.Builder();
        for (String pin : PRIMARY_PINS) {
            builder.add("api.drarevel.com", pin);
        }
        builder.add("api.az.drarevel.io", SECONDARY_PIN);

        return builder.build();
    }

    /**
     * Each supplied pin is bound to the host parsed from baseUrl, so other hosts reached through
     * this client are not pinned. An empty array produces a pinner with no pins.
     */
    public static CertificatePinner createCertificatePinner(String baseUrl, String[] pins) {
        if (pins == null) {
            return createCertificatePinner();
        }
        final CertificatePinner.Builder builder = new CertificatePinner.Builder();
        final Uri uri = Uri.parse(baseUrl);
        for (String pin : pins) {
            builder.add(uri.getHost(), pin);
        }
        return builder.build();
    }

    /**
     * Adds headers naming the platform, the SDK version and the device's OS release and model.
     * addHeader appends these values to any headers of the same name already present.
     */
    public static Interceptor createBuildInfoInterceptor() {
        return new Interceptor() {
            @Override public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();
                Request newRequest = request.newBuilder()
                        .addHeader("X-EI-Mobile-Platform", "Android")
                        .addHeader("X-EI-Mobile-SDK-Version", "6.4.5")
                        .addHeader("X-EI-Mobile-SDK-Hardware-OS", Build.VERSION.RELEASE)
                        .addHeader("X-EI-Mobile-SDK-Hardware-Version", Build.MODEL)
                        .build();
                return chain.proceed(newRequest);
            }
        };
    }
}
