package com.garrorel.condor.application;

import android.content.Context;

import com.garrorel.condor.R;
import com.garrorel.condor.crosscutting.IoCFactory;
import com.garrorel.condor.crosscutting.configuration.ConfigurationManager;
import com.garrorel.condor.presentation.extensions.ConnectionDetector;
import com.garrorel.condor.presentation.objects.Entities.EExpertOpinion;
import com.garrorel.condor.service.dataContract.DTOAssignmentResponse;
import com.garrorel.condor.service.dataContract.DTOVehicleInfo;
import com.garrorel.condor.service.dataContract.DTOVehiclePart;
import com.garrorel.condor.service.serviceContract.ICondorService;

/**
 * Gives the app one shared entry point for remote calls. It wraps an ICondorService obtained from
 * IoCFactory when the class loads. Before forwarding, several calls check the network and turn
 * failures into exceptions carrying localized messages. Callers must go through
 * getInstance(Context) first, because that call stores the context used for resources, connection
 * checks and each service request.
 */
public class CondorService {

    /**
     * This context is static and shared by every caller; each getInstance call replaces it, so
     * later requests use the context passed most recently.
     */
    private static Context context;
    /**
     * Built eagerly when the class loads, so the constructor resolves the service once for the
     * whole process.
     */
    private static CondorService instance = new CondorService();
    private ICondorService service;

    /**
     * This is the only way to reach the instance, and it returns the same object each time, only
     * swapping the stored context.
     */
    public static CondorService getInstance(Context con) throws Exception {
        context = con;
        return instance;
    }

    public ICondorService getService() {
        return service;
    }

    public void setService(ICondorService service) {
        this.service = service;
    }

    private CondorService() {
        service = (ICondorService) IoCFactory.getInstance().Resolve();
    }

    /**
     * Offline, it throws with the no-connection message. Online, any exception from the service is
     * replaced by one with the session_error message, and the original cause is not attached.
     */
    public boolean getUserSession() throws Exception {
        if (!isConnected()) {
            throw new Exception(
                    context.getResources().getString(R.string.no_internet_connection));
        }
        try {
            return service.getUserSession();
        } catch (Exception e) {
            String message = context.getResources().getString(R.string.session_error);
            throw new Exception(message);
        }
    }

    public Object logIn(String user, String password) throws Exception {

        if (!isConnected()) {
            throw new Exception(
                    context.getResources().getString(R.string.no_internet_connection));
        }
        return service.logIn(context, user, password);
    }

    public DTOAssignmentResponse getAssignments(Long userId, String languageCode) throws Exception {
        if (!isConnected()) {
            throw new Exception(
                    context.getResources().getString(R.string.no_internet_connection));
        }
        return service.getAssignments(context, userId, languageCode);
    }

    /**
     * Forwards straight to the service with the stored context; unlike login, assignments and
     * opinions, no connectivity check comes first.
     */
    public DTOVehicleInfo getVehicleEquipment(String umcCode, String country, String language) throws Exception {
        return service.getVehicleEquipment(context, umcCode, country, language);
    }

    public DTOVehiclePart getVehicleParts(String umcCode, String country,
                                          String language) throws Exception {

        // The user name comes from ConfigurationManager, which falls back to a fresh User when
        // none is stored.
        String userName = ConfigurationManager.getUserName();
        return service.getVehicleParts(context, umcCode, country, language,
                userName);
    }

    public String[] putExpertOpinion(EExpertOpinion opinion)
            throws Exception {
        if (!isConnected()) {
            throw new Exception(
                    context.getResources().getString(R.string.no_internet_connection));
        }

        return service.putExpertOpinion(context, opinion);
    }

    /**
     * Builds a new ConnectionDetector on the shared context for every call, so the answer reflects
     * the network state at that moment.
     */
    public boolean isConnected() {
        ConnectionDetector cd = new ConnectionDetector(context);

        if (cd.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true only when the device is connected and no OAuth object is stored; offline it
     * returns false even without a session.
     */
    public static boolean isOnlineAndInvalidSession(Context context) {
        ConnectionDetector cd = new ConnectionDetector(context);

        if (cd.isConnected()) {
            if (ConfigurationManager.getOAuth() == null) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public static boolean isOnline(Context context) {
        ConnectionDetector cd = new ConnectionDetector(context);

        if (cd.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the service's result directly, with no connectivity check and no exception
     * translation.
     */
    public boolean notifyCondorAssignmentStatusChanged(int status, long assignmentId, String incidentCode) {
        return service.notifyCondorAssignmentStatusChange(status, assignmentId, incidentCode);
    }

    public boolean notifyCondorAssingmentFinished(long assignmentId) {
        // 3 is the finished workflow status
        boolean result = notifyCondorAssignmentStatusChanged(3, assignmentId, "FINISHED_APP");

        return result;
    }

}
