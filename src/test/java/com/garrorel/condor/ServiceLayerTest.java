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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ServiceLayerTest {

    private CondorService service;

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
        OAuth forgotten = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create().fromJson("{\"access_token\":\"forgotten\"}", OAuth.class);
        ConfigurationManager.setOAuth(forgotten);
        DTOAssignmentResponse response = service.getAssignments(12L, "es");
        assertEquals(5, response.getAssignments().size());
        assertNotEquals("forgotten", ConfigurationManager.getOAuth().getAccessToken());
    }

    @Test
    public void anUnknownUmcReadsAsAnIncompleteCatalogue() throws Exception {
        DTOUMC unknown = new DTOUMC();
        unknown.setVehicleInfo(service.getVehicleEquipment("UMC999", "ES", "es"));
        unknown.setVehicleParts(service.getVehicleParts("UMC999", "ES", "es"));
        assertFalse(Persistence.checkCompletedUMC(unknown));

        DTOUMC known = new DTOUMC();
        known.setVehicleInfo(service.getVehicleEquipment("UMC001", "ES", "es"));
        known.setVehicleParts(service.getVehicleParts("UMC001", "ES", "es"));
        assertTrue(Persistence.checkCompletedUMC(known));
    }
}
