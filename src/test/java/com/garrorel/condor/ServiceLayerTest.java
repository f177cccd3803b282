/*
 * Robolectric tests of CondorService against local HTTP servers. Each test starts logged in as
 * jdoe. The tests check three things: a token the server no longer accepts is renewed and the call
 * is repeated; a 503 answer surfaces as the unreachable-server message; and a UMC with no server
 * catalogue fails Persistence.checkCompletedUMC while a known one passes.
 */
package com.garrorel.condor;

import android.content.Context;

import com.garrorel.condor.application.CondorService;
import com.garrorel.condor.application.Cryptography;
import com.garrorel.condor.crosscutting.authorization.OAuth;
import com.garrorel.condor.crosscutting.configuration.ConfigurationManager;
import com.garrorel.condor.presentation.objects.User;
import com.garrorel.condor.presentation.persistence.Persistence;
import com.garrorel.condor.service.dataContract.DTOAssignmentResponse;
import com.garrorel.condor.service.dataContract.DTOUMC;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class ServiceLayerTest {

    private CondorService service;

    /**
     * Runs before every test. Each test therefore starts with the server started, the service
     * singleton bound to the Robolectric application, an open user session asserted, and the
     * logged-in User stored in ConfigurationManager. logIn receives the MD5 of the password, not
     * the plain text.
     */
    @Before
    public void setUp() throws Exception {
        Host.startServer();
        Context context = RuntimeEnvironment.getApplication();
        service = CondorService.getInstance(context);
        assertTrue(service.getUserSession());
        User user = (User) service.logIn("jdoe", Cryptography.md5Encrypt("condor12"));
        ConfigurationManager.setUser(user);
    }

    @Test
    public void aTokenTheServerNoLongerKnowsIsRenewedAndTheCallMadeAgain() throws Exception {
        // The lower-case-with-underscores policy maps the JSON key access_token onto the
        // camel-case field that getAccessToken reads. The OAuth then holds only a token value that
        // no server handed out.
        OAuth forgotten = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create().fromJson("{\"access_token\":\"forgotten\"}", OAuth.class);
        ConfigurationManager.setOAuth(forgotten);
        // Five assignments coming back, together with a different token in ConfigurationManager
        // afterwards, shows the first call was refused, a new token was fetched and the call was
        // repeated with it.
        DTOAssignmentResponse response = service.getAssignments(12L, "es");
        assertEquals(5, response.getAssignments().size());
        assertNotEquals("forgotten", ConfigurationManager.getOAuth().getAccessToken());
    }

    @Test
    public void aServerErrorReadsAsUnreachableAndIsNotTakenForAnExpiredSession() throws Exception {
        // The connection probe and the token endpoint answer, but every other call is answered 503.
        HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The probe at "/" and the token endpoint answer 200, so a login or token renewal can
        // succeed. Every other path gets 503.
        busy.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            boolean up = path.equals("/") || path.endsWith("/access_token");
            byte[] body = (up ? "{\"access_token\":\"busy\"}" : "busy").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(up ? 200 : 503, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        busy.start();
        // The previous server address is kept so that the finally block can point the service back
        // at the shared server for the tests that follow.
        String server = System.getProperty("condor.server");
        System.setProperty("condor.server", "http://127.0.0.1:" + busy.getAddress().getPort());
        try {
            service.getAssignments(12L, "es");
            // fail throws AssertionError, an Error rather than an Exception. The catch below
            // therefore doesn't swallow it when getAssignments returns normally.
            fail("no answer was read");
        } catch (Exception unreachable) {
            // The cause carries the unreachable-server text, which shows the 503 ends the call
            // rather than being handled as an expired session that would be renewed and retried.
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.server_unreacheable), unreachable.getCause().getMessage());
        } finally {
            System.setProperty("condor.server", server);
            busy.stop(0);
        }
    }

    @Test
    public void anUnknownUmcReadsAsAnIncompleteCatalogue() throws Exception {
        DTOUMC unknown = new DTOUMC();
        // For a code the server has no catalogue for, both fetches return without throwing. The
        // resulting DTOUMC is still judged incomplete.
        unknown.setVehicleInfo(service.getVehicleEquipment("UMC999", "ES", "es"));
        unknown.setVehicleParts(service.getVehicleParts("UMC999", "ES", "es"));
        assertFalse(Persistence.checkCompletedUMC(unknown));

        DTOUMC known = new DTOUMC();
        known.setVehicleInfo(service.getVehicleEquipment("UMC001", "ES", "es"));
        known.setVehicleParts(service.getVehicleParts("UMC001", "ES", "es"));
        assertTrue(Persistence.checkCompletedUMC(known));
    }
}
