/*
 * Implements the client side of the Condor service contract over HTTP: it gets an OAuth token,
 * logs users in, fetches assignments, vehicle equipment and parts, uploads expert opinions with
 * their images and a PDF, and reports assignment state changes. Each request takes its bearer
 * token from ConfigurationManager, which getUserSession fills, so getUserSession has to run before
 * the other calls. When a reply reads "EXPIRED_SESSION", most methods refresh the token and repeat
 * the request. Replies are parsed with Gson using upper camel case names, except the token reply,
 * which uses lower case with underscores. Uploads record their progress by renaming local files
 * with a SENT suffix.
 */
package com.garrorel.condor.service.code;

import android.content.Context;
import android.os.Environment;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garrorel.condor.R;
import com.garrorel.condor.application.Cryptography;
import com.garrorel.condor.crosscutting.authorization.OAuth;
import com.garrorel.condor.crosscutting.configuration.ConfigurationManager;
import com.garrorel.condor.crosscutting.exceptions.ExceptionHandler;
import com.garrorel.condor.persistence.sqlite.DDBBService;
import com.garrorel.condor.presentation.constants.Constants;
import com.garrorel.condor.presentation.extensions.ExtensionsConverter;
import com.garrorel.condor.presentation.objects.Entities.EAssignment;
import com.garrorel.condor.presentation.objects.Entities.EExpertOpinion;
import com.garrorel.condor.presentation.objects.User;
import com.garrorel.condor.presentation.utils.Files;
import com.garrorel.condor.presentation.utils.Gallery;
import com.garrorel.condor.presentation.utils.PDFUtils;
import com.garrorel.condor.service.dataContract.DTOAssignmentResponse;
import com.garrorel.condor.service.dataContract.DTOExpertOpinion;
import com.garrorel.condor.service.dataContract.DTOUser;
import com.garrorel.condor.service.dataContract.DTOVehicleInfo;
import com.garrorel.condor.service.dataContract.DTOVehicleInfoResponse;
import com.garrorel.condor.service.dataContract.DTOVehiclePart;
import com.garrorel.condor.service.dataContract.DTOVehiclePartResponse;
import com.garrorel.condor.service.helpers.HttpWebRequestHelper;
import com.garrorel.condor.service.serviceContract.ICondorService;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONObject;

public class CondorService implements ICondorService {
	/**
	 * Posts a password grant with a password decrypted at run time, maps the snake case reply onto
	 * OAuth and stores it as the shared token. It returns true on success and rethrows any failure
	 * unchanged, so callers never receive false.
	 */
	@Override
	public boolean getUserSession() throws Exception {
		try {
			String passwordCondor = Cryptography.Decrypt("gcA6EKoj9uAnlcnjsyF6BHLsqnd1TT30gAWCDT/QHcK=");
			String postResult = HttpWebRequestHelper.callPostMethod(String.format("%s%s", ConfigurationManager.getServerUrl("https://api.example"), "/oauth2/access_token"), String.format("grant_type=password&username=%s&password=%s", "service_account", passwordCondor));
			GsonBuilder gsonBuilderSession = new GsonBuilder();
			gsonBuilderSession.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
			Gson gsonSession = gsonBuilderSession.create();
			OAuth userSesion = gsonSession.fromJson(postResult, OAuth.class);
			ConfigurationManager.setOAuth(userSesion);
			return true;
		} catch (Exception ex) {
			throw ex;
		}
	}

    /**
     * Sends the credentials as JSON and returns the user built from AuthenticationData when Code
     * is OK, or null if that data parses to null. Any other code, and any failure, becomes an
     * Exception with a localised message. There is no EXPIRED_SESSION check here, so such a reply
     * fails JSON parsing and is reported as an authentication error.
     */
    @Override
    public User logIn(Context context, String userName, String password) throws Exception {
		User user = null;
		// Errors are collected here and thrown from finally. A non-OK Code sets one without
		// throwing, so the catch, which handles only request or parsing failures, does not
		// overwrite it.
		Exception exception = null;
		try {
			JSONObject jsonCredentials = new JSONObject();
			// On a fresh object accumulate simply sets each key, giving a body such as
			// {"User":"name","Password":"secret"}.
			jsonCredentials.accumulate("User", userName);
			jsonCredentials.accumulate("Password", password);
			String postResult = HttpWebRequestHelper.callPostMethod("Authentications", jsonCredentials.toString(), ConfigurationManager.getOAuth().getAccessToken());
			JSONObject jsonObject = new JSONObject(postResult);
			String result = jsonObject.getString("Code");
			if (result.equals("OK")) {
				String data = jsonObject.getString("AuthenticationData");
				GsonBuilder gsonBuilder = new GsonBuilder();
		        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE);
				Gson gson = gsonBuilder.create();
				DTOUser dtoUser = gson.fromJson(data, DTOUser.class); 
				if (dtoUser != null)
					user = ExtensionsConverter.dtoUserToEuser(dtoUser);
			} else {
				// INVALID_CREDENTIALS gets its own message; every other non-OK code is reported as
				// an internal server error.
				if (result.equals("INVALID_CREDENTIALS"))
	            	exception = new Exception(context.getResources().getString(R.string.invalid_credentials));
				else
	            	exception = new Exception(context.getResources().getString(R.string.internal_server_error));
			}
		} catch (Exception ex) {
        	exception = new Exception(context.getResources().getString(R.string.authentication_error));
		}
		finally {
			if (exception != null)
				throw exception;
		}
		return user;
	}

    /**
     * GETs a user's assignments in the given language. On EXPIRED_SESSION it refreshes the token
     * and calls itself, returning that second call's result. Every failure is wrapped as a server
     * unreachable error, with the localised text carried in the cause; a failure inside the
     * retried call is therefore wrapped twice.
     */
    @Override
    public DTOAssignmentResponse getAssignments(Context context, Long userId, String languageCode) throws Exception {
		try {
			String getResult = HttpWebRequestHelper.callGetMethod(String.format("assignments/%s?languageCode=%s", userId, languageCode), ConfigurationManager.getOAuth().getAccessToken());
			DTOAssignmentResponse assignments = null;
			if (getResult.equals("EXPIRED_SESSION")) {
				getUserSession();
				assignments = getAssignments(context, userId, languageCode); 
			} else {
				if (getResult != null) {
					GsonBuilder gsonBuilder = new GsonBuilder();
			        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE);
					Gson gson = gsonBuilder.create();
					assignments = gson.fromJson(getResult, DTOAssignmentResponse.class); 
				}
			}
			return assignments;
		} catch (Exception ex) {
       		Exception exception = new Exception(context.getResources().getString(R.string.server_unreacheable));
			throw new Exception(exception);
		}
	}
        
    /**
     * Follows the same flow as getAssignments for an equipment code, but the reply is an envelope
     * whose VehicleInfo is returned, or null when the envelope has none.
     */
    @Override
    public DTOVehicleInfo getVehicleEquipment(Context context, String equipmentCode, String country, String language) throws Exception {
		try {
			String getResult = HttpWebRequestHelper.callGetMethod(String.format("equipments/%s?language=%s&country=%s", equipmentCode, language, country), ConfigurationManager.getOAuth().getAccessToken());
			DTOVehicleInfo vehicleEquipment = null;
			if (getResult.equals("EXPIRED_SESSION")) {
				getUserSession();
				vehicleEquipment = getVehicleEquipment(context, equipmentCode, country, language); 
			} else {
				if (getResult != null) {
					GsonBuilder gsonBuilder = new GsonBuilder();
			        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE);
					Gson gson = gsonBuilder.create();
					DTOVehicleInfoResponse vehicle = gson.fromJson(getResult, DTOVehicleInfoResponse.class); 
					if (vehicle.getVehicleInfo() != null)
						vehicleEquipment = vehicle.getVehicleInfo();
				}
			}
			return vehicleEquipment;
		} catch (Exception ex) {
       		Exception exception = new Exception(context.getResources().getString(R.string.server_unreacheable));
			throw new Exception(exception);
		}
	}
        
    /**
     * Unlike the two methods above, on EXPIRED_SESSION it refreshes the token and repeats the GET
     * once in place instead of recursing, then parses whatever that second reply contains.
     */
    @Override
    public DTOVehiclePart getVehicleParts(Context context, String umcCode, String country, String language, String userCode) throws Exception {
		try {
			String webService = String.format("parts/%s?language=%s&country=%s&userCode=%s", umcCode, language, country, userCode);
			String getResult = HttpWebRequestHelper.callGetMethod(webService, ConfigurationManager.getOAuth().getAccessToken());
			if (getResult.equals("EXPIRED_SESSION")) {
				getUserSession();
				getResult = HttpWebRequestHelper.callGetMethod(webService, ConfigurationManager.getOAuth().getAccessToken());
			}
			DTOVehiclePart vehicleParts = null;
			if (getResult != null) {
				GsonBuilder gsonBuilder = new GsonBuilder();
		        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE);
				Gson gson = gsonBuilder.create();
				DTOVehiclePartResponse vehicles = gson.fromJson(getResult, DTOVehiclePartResponse.class); 
				// The envelope's VehicleParts is returned, or null when it is absent.
				if (vehicles.getVehicleParts() != null)
					vehicleParts = vehicles.getVehicleParts();
			}
			return vehicleParts;
		} catch (Exception ex) {
       		Exception exception = new Exception(context.getResources().getString(R.string.server_unreacheable));
			throw new Exception(exception);
		}
	}
 
    /**
     * Registers the opinion unless it already has a server id, then uploads its images and the
     * newest matching PDF. Returns two strings: a status (the server Code, OK, FAIL_SENDING_IMAGES
     * or FAIL_SENDING_PDF) and, after an OK registration, the images' parent folder with a colon,
     * followed by the names of failed images, one per line.
     */
    @Override
    public String[] putExpertOpinion(Context context, EExpertOpinion expertOpinion) throws Exception {
    	JSONObject jsonObject = null;
    	String result = null;
    	try {
    		if (expertOpinion != null) {
    			String postResult;
    			// A service id of -1 marks an opinion not yet registered. Any other id, for
    			// example 42, yields the reply {"Code": "OK","Message": "OK","ExpertOpinionId":
    			// 42}.
    			if (expertOpinion.getServiceId() != -1) {
    				// Already registered on the server: build the response locally and only upload the attachments
    				postResult = "{\"Code\": " + "\"OK\"" + "," + "\"Message\": " + "\"OK\"" + "," + "\"ExpertOpinionId\": " + expertOpinion.getServiceId() + "}";
    			} else {
        			DTOExpertOpinion expertOpinionDTO = ExtensionsConverter.eExpertOpinionToDTOExpertOpinion(expertOpinion);
        			GsonBuilder gsonBuilder = new GsonBuilder();
    		        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE);
        			Gson gson = gsonBuilder.create();
        			String jsonExpertOpinion = gson.toJson(expertOpinionDTO);
        			postResult = HttpWebRequestHelper.callPostMethod("expertOpinions", jsonExpertOpinion, ConfigurationManager.getOAuth().getAccessToken());
    			}
    	    	if (postResult.equals("EXPIRED_SESSION")) {
    	    		getUserSession();
    	    		// After the refresh the whole method runs again, including the registration
    	    		// POST.
    	    		return putExpertOpinion(context, expertOpinion);
    	    	} else {
    				jsonObject = new JSONObject(postResult);
    				result = jsonObject.getString("Code");
    	    	}
    		}
   		 } catch (Exception ex) {
        		Exception exception = new Exception(context.getResources().getString(R.string.server_unreacheable));
   			throw new Exception(exception);
   		}
		// value[1] stays empty unless registration returned OK.
		String[] value = { result, "" };
		if (value[0].equals("OK"))
		{
			Long serverId = jsonObject.getLong("ExpertOpinionId");
			Long selectedAssignmentId = expertOpinion.getAssignmentId();
			String userCode = ConfigurationManager.getUserName();
			// Storing the server id on the entity lets a later call skip registration and retry
			// only the uploads.
			expertOpinion.setServiceId(serverId);
			File rootUserImages = Gallery.getUserImagesFile(context, expertOpinion.getAssignmentId());
	    	File[] imagesDirectory = rootUserImages.listFiles();
	    	value[1] = rootUserImages.getParentFile().getAbsolutePath() + ":";
	    	ArrayList<String> imagesToSendFull = new ArrayList<String>();
	    	// Only files with the configured image extension are considered; each name is split on
	    	// underscores and its first token selects the kind.
	    	for (File image : imagesDirectory) {
	        	if (image.getName().toLowerCase().endsWith("." + Constants.IMAGE_FORMAT.toString().toLowerCase()))
	        	{
	        		String oldName = image.getName();
	        		File newImage = null;
	        		File oldImage = null;
	        		try {
	        			oldImage = image;
	        			// For assignment 7 and server id 42, GENERAL_1_2.jpg is uploaded as
	        			// 7_42_1_2.jpg with no part code. A fourth token starting with SENT marks
	        			// an image that was already sent.
	        			String[] parts = image.getName().split("_");
	        			if (parts[0].equals("GENERAL")) {
		                	if (parts.length > 3 && parts[3].startsWith("SENT"))
		                		continue;
	    	        		newImage = new File (String.format("%s/%d_%d_%s_%s", image.getParent(), selectedAssignmentId, serverId, parts[1], parts[2]));
							image.renameTo(newImage);
							image.delete();
							String imageResult = putExpertOpinionImage(context, selectedAssignmentId, serverId, null, null, newImage, userCode);
							// An INTERNAL_ERROR code is thrown to the catch below, which flags the
							// batch and restores the name; any other code counts as success.
							if (imageResult.equals("INTERNAL_ERROR")) {
				            	Exception exception = new Exception(context.getResources().getString(R.string.internal_server_error_image));
				       			throw new Exception(exception);
							}
							else {
								image = oldImage;
								// The uploaded copy gets the original name plus _SENT and the
								// IMAGE_FORMAT extension, so GENERAL_1_2.jpg becomes
								// GENERAL_1_2_SENT.jpg, and the fourth-token check skips it next
								// time.
								newImage.renameTo(new File (image.getParent() + "/" + image.getName().substring(0, image.getName().lastIndexOf(".")) + "_" + "SENT" + "." + Constants.IMAGE_FORMAT.toString()));
							}
	        			}
	        			else {
		                	// Images whose first token is neither GENERAL nor OPERATION are left
		                	// untouched and are not sent.
		                	if (parts[0].equals("OPERATION"))
		                	{
			                	// OPERATION names need at least seven tokens. Tokens 1 and 2
			                	// become the upload's part code and prefix, and tokens 5 and 6
			                	// form the new name, so OPERATION_P_Q_c_d_e_f.jpg is sent as
			                	// 7_42_e_f.jpg with part code P-Q. An eighth token starting with
			                	// SENT marks it as sent.
			                	if (parts.length > 7 && parts[7].startsWith("SENT"))
			                		continue;
			                	newImage = new File (String.format("%s/%d_%d_%s_%s", image.getParent(), selectedAssignmentId, serverId, parts[5], parts[6]));
			                	image.renameTo(newImage);
						        String imageResult = putExpertOpinionImage(context, selectedAssignmentId, serverId, parts[1], parts[2], newImage, userCode);
								if (imageResult.equals("INTERNAL_ERROR")) {
					            	Exception exception = new Exception(context.getResources().getString(R.string.internal_server_error_image));
					       			throw new Exception(exception);
								}
								else {
									image = oldImage;
									newImage.renameTo(new File (image.getParent() + "/" + image.getName().substring(0, image.getName().lastIndexOf(".")) + "_" + "SENT" + "." + Constants.IMAGE_FORMAT.toString()));
								}
		                	}
	        			}
	        		}
	        		catch(Exception ex) {
	        			ExceptionHandler.processException(new Exception(context.getResources().getString(R.string.internal_server_error_image)));
    	    			// One failed image flags the whole result, but the loop continues with the
    	    			// remaining images.
    	    			value[0] = "FAIL_SENDING_IMAGES";
    	    			imagesToSendFull.add(oldName);
    	    			// Restore the original file name so the image can be sent again later
    	    			if (oldImage != null && newImage != null)
    	    				newImage.renameTo(oldImage);
	        		}
	        	}
	    	}
	    	// The PDF is tried only when every image succeeded, because the short-circuit skips
	    	// sendPDF otherwise. A failed PDF upload turns OK into FAIL_SENDING_PDF.
	    	if (!value[0].equals("OK") || sendPDF(context, selectedAssignmentId, serverId, userCode)) {
	    		if (value[0] == "FAIL_SENDING_IMAGES")
	    			for (String image : imagesToSendFull)
	    				value[1] = value[1] + "\n" + image;
	    		}
	    	else
	    		value[0] = "FAIL_SENDING_PDF";
		}
		return value;
	}
	
    /**
     * Uploads one file as an attachment of the assignment and opinion and returns the server's
     * Code, or null when image is null. With a part code the query carries partCode=P-Q for part P
     * and prefix Q; otherwise partCode is empty. An expired session refreshes the token and
     * repeats the upload, and every failure becomes a server unreachable error.
     */
    public String putExpertOpinionImage(Context context, Long selectedAssignmentId, Long serverId, String partCode, String prefix, File image, String userCode) throws Exception {
    	String result = null;
    	try {
    		if (image != null) {
    			String postResult;
    			String webService;
    			if (partCode != null)
    				webService = String.format("assignments/%s/attachments?expertOpinionId=%s&partCode=%s&userCode=%s", selectedAssignmentId, serverId, String.format("%s-%s", partCode, prefix), userCode);
    			else
    				webService = String.format("assignments/%s/attachments?expertOpinionId=%s&partCode=&userCode=%s", selectedAssignmentId, serverId, userCode);
				postResult = HttpWebRequestHelper.callPostFileMethod(webService, image, ConfigurationManager.getOAuth().getAccessToken());
    	    	if (postResult.equals("EXPIRED_SESSION")) {
    	    		getUserSession();
    	    		return putExpertOpinionImage(context, selectedAssignmentId, serverId, partCode, prefix, image, userCode);
    	    	} else {
    				JSONObject jsonObject = new JSONObject(postResult);
    				result = jsonObject.getString("Code");
    	    	}
    		}
    	} catch (Exception ex) {
       		Exception exception = new Exception(context.getResources().getString(R.string.server_unreacheable));
   			throw new Exception(exception);
   		}
		return result;
    }
    
	/**
	 * Looks in the public Documents folder for PDFs whose path contains the assignment's licence
	 * plate and not "SENT". Signed ones are preferred, and only the newest is uploaded and then
	 * renamed with "_SENT". Returns true when nothing matches and false when an exception
	 * occurs or the server does not answer the upload with "OK".
	 */
	private boolean sendPDF(Context context, long selectedAssignmentId, long serverId, String userCode) {
		// Starting at true means an assignment missing from the local database, or an empty
		// folder, also counts as success.
		boolean result = true;
		ArrayList<File> pdfs = new ArrayList<File>();
		try {
			File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
		    DDBBService ddbbService = new DDBBService(context);
			EAssignment assignment = ddbbService.getAssignmentByServiceId(selectedAssignmentId);
			if (assignment != null) {
				File[] files = dir.listFiles();
				if (files.length > 0) {
					// Signed PDFs take precedence over unsigned ones
					boolean havePdfSigned = false;
				 	for (File file : files)
						if (PDFUtils.isPDF(file))
							if (file.toString().contains(assignment.getLicensePlate())
								&& !file.toString().contains("SENT")
								&& file.toString().contains("SIGNED")) {
								pdfs.add(file);
			                	havePdfSigned = true;
								}
				 	// This second pass runs only when no signed PDF was found, and it admits any
				 	// matching unsent PDF.
				 	if (!havePdfSigned)
						for (File file : files)
							if (PDFUtils.isPDF(file))
								if (file.toString().contains(assignment.getLicensePlate())
									&& !file.toString().contains("SENT"))
									pdfs.add(file);
				 	// Newest first
				 	Collections.sort(pdfs, new Comparator<File>() {
					    // Equal timestamps return 0, and Collections.sort is stable, so such files
					    // keep the order that listFiles gave them.
					    @Override
					    public int compare(File f1, File f2) {
					    	if (f2.lastModified() > f1.lastModified())
					    		return 1;
					    	else if (f2.lastModified() < f1.lastModified())
					    		return -1;
					    	else
					    		return 0;
					    }
					});
				 	if (pdfs.size() > 0) {
				    	File pdf = pdfs.get(0);
						// The PDF is renamed only when the server answers the upload with "OK".
						if ("OK".equals(putAssignmentPDF(context, selectedAssignmentId, serverId, pdf, userCode)))
							Files.renameFile(pdf, getPdfNewFileName(pdf.toString()));
						else
							result = false;
				 	}
				}
			}
		} catch (Exception ex) {
			// Any failure, including one from the database lookup or from putAssignmentPDF, is
			// reported and turned into false rather than thrown.
			ExceptionHandler.processException(ex);
			result = false;
		}
		return result;
	}
	
	/**
	 * Posts the PDF as an attachment with an empty part code and returns the server Code,
	 * refreshing and retrying on an expired session. Unlike putExpertOpinionImage, it lets
	 * exceptions propagate to sendPDF.
	 */
	private String putAssignmentPDF(Context context, long selectedAssignmentId, long serverId, File pdf, String userCode) throws Exception {
    	String webService = String.format("assignments/%s/attachments?expertOpinionId=%s&partCode=&userCode=%s", selectedAssignmentId, serverId, userCode);
    	String postResult = HttpWebRequestHelper.callPostFileMethod(webService, pdf, ConfigurationManager.getOAuth().getAccessToken());
		if (postResult.equals("EXPIRED_SESSION")) {
    		getUserSession();
    		return putAssignmentPDF(context, selectedAssignmentId, serverId, pdf, userCode);
		} else {
			JSONObject jsonObject = new JSONObject(postResult);
			return jsonObject.getString("Code");
    	}
	}
	
	/**
	 * Inserts _SENT before the last dot and forces a pdf extension, so /docs/ABC_SIGNED.pdf
	 * becomes /docs/ABC_SIGNED_SENT.pdf, which the SENT filter in sendPDF then excludes. A path
	 * with no dot after its first character gives null.
	 */
	private String getPdfNewFileName(String oldName) throws Exception {
		try {
	    	String newFileName = null;
			int index = oldName.lastIndexOf("."); 
			if (index > 0)
				newFileName = String.format("%s_%s.%s", oldName.substring(0, index), "SENT", "pdf"); 
			return newFileName;
		} catch (Exception ex) {
			throw ex;
		}
	}
    
    /**
     * PUTs the new state and incident code and returns whether Code is OK; errors are reported and
     * return false. There is no EXPIRED_SESSION check, so such a reply fails JSON parsing and
     * yields false.
     */
    @Override
    public boolean notifyCondorAssignmentStatusChange(int status, long assignmentId, String incidentCode) {
    	String webService = String.format("assignments/%s/state/%s?incident=%s", assignmentId, status, incidentCode);
    	boolean result = true;
    	try {
        	String postResult = HttpWebRequestHelper.callPutMethod(webService, ConfigurationManager.getOAuth().getAccessToken());
			JSONObject jsonObject = new JSONObject(postResult);
            result = jsonObject.getString("Code").equals("OK");
    	} catch (Exception ex) {
    		ExceptionHandler.processException(ex);
    		result = false;
    	}
		return result;
    }
}
