/*
 * Abstract serializable base for an operation applied to a part. It stores the part and action,
 * their codes, a numeric type chosen by each subclass, several flags, notes, an optional forfait
 * and a list of operation markers. Subclasses call one of the two constructors with their own type
 * constant, and the part-based one derives cupi, actionCode and operationDescription from its
 * arguments. The marker list can be set directly or from a JSON array string. It can be read back
 * as JSON using the same Code, Description, Checked and ColorCode keys that the parser reads.
 */
package com.garrorel.condor.presentation.objects.Entities;

import com.garrorel.condor.crosscutting.exceptions.ExceptionHandler;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class EOperation implements Serializable {

    private static final long serialVersionUID = 1L;

    protected EPart part;

    protected EAvaliableAction action;

    /**
     * Comes from the subclass constant, for example Constants.MANUAL_OPERATION in
     * EManualOperation, and takes part in equals.
     */
    protected int type;

    protected boolean missingPart;

    protected boolean assessmentUnnecessary;

    protected boolean mo;

    protected boolean isUser;

    /**
     * Both constructors set it to false; EManualOperation turns it back on.
     */
    protected boolean isManual;

    protected String cupi;

    protected String actionCode;

    protected String notes;

    protected EForfait forfait;

    /**
     * Null until a setter runs. clearOperationMarkerList sets it back to null, and
     * getOperationMarkerListAsJson then returns null rather than "[]".
     */
    protected ArrayList<EOperationMarker> operationMarkerList;

    protected String operationDescription;

    /**
     * Code-based form: part and action stay null and only the given codes and description are
     * stored. Flags start false, notes start empty and forfait starts null.
     */
    public EOperation(String cupi, String actionCode, int type, String operationDescription) {
        this.cupi = cupi;
        this.actionCode = actionCode;
        this.type = type;
        missingPart = false;
        assessmentUnnecessary = false;
        mo = false;
        isUser = false;
        isManual = false;
        notes = "";
        forfait = null;
        this.operationDescription = operationDescription;
    }

    /**
     * Reads part.getPartCode(), part.getPartDescription() and action.getCode() once, at
     * construction. Later calls to setPart or setAction do not update cupi, actionCode or
     * operationDescription.
     */
    protected EOperation(EPart part, EAvaliableAction action, int type) {
        this.part = part;
        this.action = action;
        this.type = type;
        missingPart = false;
        assessmentUnnecessary = false;
        mo = false;
        isUser = false;
        isManual = false;
        notes = "";
        cupi = part.getPartCode();
        actionCode = action.getCode();
        forfait = null;
        operationDescription = part.getPartDescription();
    }

    public String getCupi() {
        return cupi;
    }

    public void setCupi(String cupi) {
        this.cupi = cupi;
    }

    public String getActionCode() {
        return actionCode;
    }

    public void setActionCode(String actionCode) {
        this.actionCode = actionCode;
    }

    public boolean isAssessmentUnnecessary() {
        return assessmentUnnecessary;
    }

    public void setAssessmentUnnecessary(boolean assessmentUnnecessary) {
        this.assessmentUnnecessary = assessmentUnnecessary;
    }

    public boolean isMissingPart() {
        return missingPart;
    }

    public void setMissingPart(boolean missedPart) {
        this.missingPart = missedPart;

    }

    public EAvaliableAction getAction() {
        return action;
    }

    public void setAction(EAvaliableAction action) {
        this.action = action;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public EPart getPart() { return part; }

    public void setPart(EPart part) { this.part = part; }

    public boolean isMo() {
        return mo;
    }

    public void setMo(boolean mo) {
        this.mo = mo;
    }

    public boolean isUser() {
        return isUser;
    }

    public EForfait getForfait() {
        return forfait;
    }

    public void setForfait(EForfait forfait) {
        this.forfait = forfait;
    }

    public void setUser(boolean user) {
        isUser = user;
    }

    public boolean isManual() {
        return isManual;
    }

    public void setManual(boolean manual) {
        isManual = manual;
    }

    public String getOperationDescription() {
        return operationDescription;
    }

    public void setOperationDescription(String operationDescription) {
        this.operationDescription = operationDescription;
    }

    @Override
    public boolean equals(Object otherOperation) {
        EOperation operation = (EOperation) otherOperation;
        return this.action.equals(operation.action) && this.notes.equals(operation.notes) &&
                this.assessmentUnnecessary == operation.assessmentUnnecessary && this.missingPart == operation.missingPart && this.type == operation.type &&
                this.part.equals(operation.part);

    }

    /**
     * Set the operationMarkerList.
     *
     * @param list type: ArrayList<EOperationMarker>
     */
    public void setOperationMarkerList(ArrayList<EOperationMarker> list) {
        operationMarkerList = list;
    }

    /**
     * Set the operationMarkerList.
     *
     * @param  jsonValue type: String
     */
    public void setOperationMarkerList(String jsonValue) {
        operationMarkerList = this.parseJsonOperationMarkers(jsonValue);
    }

    /**
     * Get the operationMarkerList.
     *
     * @return operation marker list type: ArrayList<EOperationMarker>
     */
    public ArrayList<EOperationMarker> getOperationMarkerList() {
        return operationMarkerList;
    }

    /**
     * Get the operationMarkerList as Json.
     *
     * @return operation marker list as Json type: String
     */
    public String getOperationMarkerListAsJson() {
        // Each marker is written as an object followed by ", ". The final comma is then removed,
        // which leaves a space before the closing bracket, so two markers give "[{...}, {...} ]".
        // Code, description and colour code pass through String.valueOf, so a null one becomes the
        // quoted text "null". Checked is written as a bare true or false. An empty list gives
        // "[]", because no comma is found.
        String result = null;
        if(this.operationMarkerList != null) {
            StringBuilder json = new StringBuilder();
            int index;
            json.append("[");
            for (EOperationMarker m : this.operationMarkerList) {
                json.append(String.format("{\"Code\": %s, \"Description\": %s, \"Checked\": %s, \"ColorCode\": %s}, ",
                        JSONObject.quote(String.valueOf(m.getCode())), JSONObject.quote(String.valueOf(m.getDescription())),
                        m.isChecked(), JSONObject.quote(String.valueOf(m.getColorCode()))));
            }
            // Remove last ','
            index = json.lastIndexOf(",");
            // lastIndexOf finds the separator after the final marker even when the quoted text
            // contains commas, because that separator is written last.
            if(index >= 0) {
                json.deleteCharAt(index);
            }
            json.append("]");
            result = json.toString();
        }
        return result;
    }

    /**
     * Builds one EOperationMarker per array element. Checked is read as a string and converted
     * with Boolean.valueOf, which gives true only for "true" in any letter case. On any exception,
     * the error goes to ExceptionHandler and the markers parsed so far are returned. A null input
     * gives an empty list.
     */
    private ArrayList<EOperationMarker> parseJsonOperationMarkers(String jsonValue) {
        ArrayList<EOperationMarker> result = null;
        try {
            result = new ArrayList<>();
            if (jsonValue != null) {
                // Wrap the array in an object under the key "operationmarkerslist"
                String jsonString = String.format("{'operationmarkerslist': %s}", jsonValue);
                JSONObject jsonObject = new JSONObject(jsonString);
                JSONArray jArray = jsonObject.getJSONArray("operationmarkerslist");
                int length = jArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject obj = jArray.getJSONObject(i);

                    EOperationMarker marker = new EOperationMarker();
                    marker.setCode(obj.getString("Code"));
                    marker.setDescription(obj.getString("Description"));
                    marker.setChecked(Boolean.valueOf(obj.getString("Checked")));
                    marker.setColorCode(obj.getString("ColorCode"));
                    result.add(marker);
                }
            }
        } catch (Exception e) {
            ExceptionHandler.processException(e);
        }
        return result;
    }

    /**
     * Sets the list to null rather than emptying it, so getOperationMarkerList and the JSON getter
     * both return null afterwards.
     */
    public void clearOperationMarkerList() {
        operationMarkerList = null;
    }

}
