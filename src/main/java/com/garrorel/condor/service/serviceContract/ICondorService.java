/*
 * Declares the calls the app makes to the Condor web service, covering login and session, download
 * of assignments and vehicle data, sending an expert opinion and a status notification. Each call
 * except getUserSession and the notification takes an Android Context. Each call except the
 * notification declares Exception, so callers must handle a failed call; the notification only
 * returns a boolean.
 */
package com.garrorel.condor.service.serviceContract;

import android.content.Context;

import com.garrorel.condor.presentation.objects.Entities.EExpertOpinion;
import com.garrorel.condor.presentation.objects.User;
import com.garrorel.condor.service.dataContract.DTOAssignmentResponse;
import com.garrorel.condor.service.dataContract.DTOVehicleInfo;
import com.garrorel.condor.service.dataContract.DTOVehiclePart;

/**
 * The calls the app makes to the Condor web service.
 */
public interface ICondorService {

    boolean getUserSession() throws Exception;

    User logIn(Context context, String userName, String password) throws Exception;

    DTOAssignmentResponse getAssignments(Context context, Long userId, String languageCode) throws Exception;

    DTOVehicleInfo getVehicleEquipment(Context context, String equipmentCode, String country, String language) throws Exception;

    DTOVehiclePart getVehicleParts(Context context, String umcCode, String country, String language, String userCode) throws Exception;

    String[] putExpertOpinion(Context context, EExpertOpinion expertOpinion) throws Exception;

    boolean notifyCondorAssignmentStatusChange(int status, long assignmentId, String incidentCode);
}
