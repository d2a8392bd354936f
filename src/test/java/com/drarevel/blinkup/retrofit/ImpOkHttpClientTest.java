/*
 * Runs ImpOkHttpClient against a loopback EnrollmentServer that knows the key "key". The test is
 * its own Retrofit callback: successful replies go into a blocking queue, and response() takes the
 * next one. Calls must therefore be awaited in the order they were made. One test enrolls a token,
 * checks the headers, reads the token back, and expects 404 and 401. The other checks which hosts
 * a certificate pinner covers.
 */
package com.drarevel.blinkup.retrofit;

import static org.junit.Assert.*;

import android.os.Build;

import com.sun.net.httpserver.Headers;

import enrollment.EnrollmentServer;

import java.security.cert.Certificate;
import java.util.*;
import java.util.concurrent.*;

import javax.net.ssl.SSLPeerUnverifiedException;

import okhttp3.CertificatePinner;
import okhttp3.tls.HeldCertificate;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.*;

@RunWith(RobolectricTestRunner.class)
public class ImpOkHttpClientTest implements Callback {

    private final EnrollmentServer server = new EnrollmentServer("key");
    private final ImpOkHttpClient client = new ImpOkHttpClient(server.getUrl(), null, "key");
    private final BlockingQueue<Response> responses = new LinkedBlockingQueue<>();

    /**
     * Declared so that the field initializers can throw the server's IOException.
     */
    public ImpOkHttpClientTest() throws Exception {
    }

    @Override
    public void onResponse(Call call, Response response) {
        responses.add(response);
    }

    @Override
    public void onFailure(Call call, Throwable t) {
    }

    @After
    public void stop() {
        server.stop();
    }

    private Response response(int code) throws Exception {
        final Response response = responses.poll(10, TimeUnit.SECONDS);
        assertEquals(code, response.code());
        return response;
    }

    @Test
    public void acquireEnrollTokenAndGetTokenStatus() throws Exception {
        client.acquireEnrollToken("0a1b", this);
        final EnrollToken.EnrollTokenResponse token = (EnrollToken.EnrollTokenResponse) response(200).body();
        assertTrue(token.id.matches("\\p{XDigit}+"));
        // The plan id comes back as sent. The type is whatever the client put in the request,
        // because the server stores the body as given.
        assertEquals("0a1b production_token", token.plan_id + " " + token.type);
        final Headers headers = server.lastRequestHeaders;
        // The server accepts only Basic auth built from its own key with an empty password.
        assertEquals("Basic a2V5Og==", headers.getFirst("Authorization"));
        assertEquals("Android 6.4.5 " + Build.VERSION.RELEASE + " " + Build.MODEL, String.join(" ",
                headers.getFirst("X-EI-Mobile-Platform"), headers.getFirst("X-EI-Mobile-SDK-Version"),
                headers.getFirst("X-EI-Mobile-SDK-Hardware-OS"), headers.getFirst("X-EI-Mobile-SDK-Hardware-Version")));
        assertTrue(headers.getFirst("User-Agent").endsWith(" v6.4.5"));

        client.getTokenStatus(token.id, this);
        final TokenStatus status = (TokenStatus) response(200).body();
        assertEquals(token.id + " 0a1b production_token", status.id + " " + status.plan_id + " " + status.type);
        // An id the server never issued gives 404 and no body.
        client.getTokenStatus(token.id + "0", this);
        response(404);
        // A client with another key fails the server's auth check before anything else.
        new ImpOkHttpClient(server.getUrl(), null, "other").acquireEnrollToken("0a1b", this);
        response(401);
    }

    @Test
    public void pinsBindToBaseUrlHostOrTheBuiltInSet() throws Exception {
        // The pin comes from a different certificate than the one in the chain, so it can never
        // match.
        final List<Certificate> chain = Collections.singletonList(new HeldCertificate.Builder().build().certificate());
        final String pin = CertificatePinner.pin(new HeldCertificate.Builder().build().certificate());
        final CertificatePinner given = ImpOkHttpClient.createCertificatePinner("https://pinned.test/api/", new String[] {pin});
        assertThrows(SSLPeerUnverifiedException.class, () -> given.check("pinned.test", chain));
        // The given pins bind only to the base URL's host, so this host has none and any chain
        // passes.
        given.check("api.drarevel.com", chain);
        // With no pins given, the built-in set is used instead. It covers the host checked next,
        // but not the base URL's host.
        final CertificatePinner builtIn = ImpOkHttpClient.createCertificatePinner("https://pinned.test/", null);
        assertThrows(SSLPeerUnverifiedException.class, () -> builtIn.check("api.drarevel.com", chain));
        builtIn.check("pinned.test", chain);
    }
}
