package com.garrorel.condor.presentation.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrorel.condor.R;
import com.garrorel.condor.crosscutting.configuration.ConfigurationManager;
import com.garrorel.condor.persistence.sqlite.DDBBService;
import com.garrorel.condor.presentation.adapters.SelectUMCListAdapter;
import com.garrorel.condor.presentation.constants.Constants;
import com.garrorel.condor.presentation.constants.PaintData;
import com.garrorel.condor.presentation.core.activities.AssignmentActivity;
import com.garrorel.condor.presentation.core.activities.MainActivity;
import com.garrorel.condor.presentation.extensions.RefreshAssignment;
import com.garrorel.condor.presentation.extensions.classes.EquipmentItemList;
import com.garrorel.condor.presentation.objects.Entities.EAssignment;
import com.garrorel.condor.presentation.objects.Entities.EAvaliableAction;
import com.garrorel.condor.presentation.objects.Entities.EEquipmentItem;
import com.garrorel.condor.presentation.objects.Entities.EExpertOpinion;
import com.garrorel.condor.presentation.objects.Entities.EMissingPart;
import com.garrorel.condor.presentation.objects.Entities.EOperation;
import com.garrorel.condor.presentation.objects.Entities.EPart;
import com.garrorel.condor.presentation.objects.Entities.ESimpleAssignment;
import com.garrorel.condor.presentation.objects.Entities.EUMC;
import com.garrorel.condor.presentation.objects.Entities.EVehicleInfo;
import com.garrorel.condor.presentation.objects.Entities.LookupIntEntity;
import com.garrorel.condor.service.dataContract.DTOIncidence;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * A single shared instance, created on the first getInstance call. Beyond the click timestamp, the
 * helpers keep no state of their own and read or modify the objects passed in or the static
 * AssignmentActivity.selectedAssignment.
 */
public class Util {

    /**
     * This is static, so one timestamp is shared by every button that calls isMultipleClick.
     * Starting at 0 lets the first click through.
     */
    private static long mLastClickTime = 0;
    private static Util instance = null;

    private Util(){}

    public static Util getInstance(){
        if (instance == null){
            instance = new Util();
        }

        return instance;
    }


    /**
     * Checking of rapid multiple clicks on buttons.
     *
     * @return True if so, false if not.
     */
    public boolean isMultipleClick() {
        // elapsedRealtime is monotonic, so wall clock changes do not affect the 1000 ms window. A
        // blocked click does not move the timestamp, so the window runs from the last accepted
        // click. Example: clicks at 0, 600 and 1100 ms give accepted, blocked, accepted.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return true;
        }

        mLastClickTime = SystemClock.elapsedRealtime();
        return false;
    }

    /**
     * Add a operation to the expert opinion and refresh activity
     *
     * @param operation to add and update
     * */
    public void addOperationAndRefresh(EOperation operation, Context context){
        // Add operation and refresh operations section

        AssignmentActivity.selectedAssignment.getCurrentExpertOpinion().getSelectedOperations().add(operation);

        // The context must be an AssignmentActivity or the cast throws. The operation has already
        // been added to the opinion by then.
        AssignmentActivity activity = (AssignmentActivity) context;
        // The operations section is clicked open before the list is refreshed.
        activity.operationsLayout.callOnClick();
        activity.refreshSelectedOperations();
    }

    /**
     * When a part selected with PaintSystem is added then add a PaintOperation if the user wants semiautomatics addings when there is no another PaintOperation in the part (!isRepeatedOperation) and the AvaliableActions contains a paint operation
     *
     * @param selectedPart to check
     * @param context of the view
     */
    public void addNewPaintOperationAfterReplaceAndRepair(EPart selectedPart, Context context){

        SharedPreferences linkedOperations = context.getSharedPreferences(context.getResources().getString(R.string.linkedOperations), 0);
        // The preference file is named by a string resource and keyed by the current user's id. A
        // missing key reads as false, which means no automatic paint operation is proposed.
        if(linkedOperations.getBoolean(ConfigurationManager.getUser().getId().toString(), false)) {
            // This runs only when the part has no "PI" operation yet in the current expert
            // opinion. Manual parts are never counted as repeated.
            if (!Util.getInstance().isRepeatedOperation(selectedPart.getPartCode(), "PI")) {  // Cesvimap Painting, creamos una operacion PINTAR AUTOMATICA
                ArrayList<EAvaliableAction> listaAvaliableActions = selectedPart.getAvaliableActions();
                // At most one paint action is acted on, because every path through the paint
                // branch ends in a break. The first paint code found only triggers the logic. The
                // code actually used comes from getSuitablePaintOperation.
                for (EAvaliableAction avac: listaAvaliableActions) {
                    if (isPaintOperation(avac.getCode())) {

                        int systemPaint = AssignmentActivity.selectedAssignment.getSystemPaint();

                        // Only systems 2 and 4 are valid. For any other value the user is asked to
                        // pick a paint system and nothing is added now.
                        if(!isValidPaintSystem(systemPaint)){

                            DialogUtils.getInstance().createDialogSelectSystemPaint(context);
                            break;

                        }else{  //Hay un Sistema de pintura valido (Cesvimap o Fabricante)

                            String actionCodePaint = getSuitablePaintOperation(selectedPart, systemPaint);

                            if (actionCodePaint != null) {
                                // get values from current avaliable action paint
                                EAvaliableAction currentAvailableAction = getAvaliableActionFromPart(selectedPart.getAvaliableActions(),actionCodePaint);
                                // The added action is always coded "PI", whatever code was
                                // selected. Description, flags, price, time and units are copied
                                // from the part's matching action.
                                EAvaliableAction avaliableActionPaintInterno = new EAvaliableAction("PI", currentAvailableAction.getDescription(), currentAvailableAction.isUnsolved(), currentAvailableAction.isUser(), currentAvailableAction.getDefaultPrize(),  currentAvailableAction.getDefaultTime(),  currentAvailableAction.getDefaultUnits());

                                // Without general paint parameters, the parameters dialog is shown
                                // first. Otherwise the paint dialog opens directly.
                                if(AssignmentActivity.selectedAssignment.getCurrentExpertOpinion().getPaintGeneralParameters() == null){
                                    DialogUtils.getInstance().createDialogParametersPaintSystem(systemPaint, selectedPart, avaliableActionPaintInterno, context, false);
                                }else{
                                    // Open dialog paint asking if to create a new paint o increase a current one
                                    DialogUtils.getInstance().createDialogPaint(systemPaint, selectedPart, avaliableActionPaintInterno, context, null, false);
                                }
                            } else {
                                break;
                            }
                        }
                        break;
                    }
                }

            }
        }

    }

    /**
     * Create a New Expert Opinion
     *
     * @param userId to relate with the current user
     * @param assignmentId to relate with the expert opinion
     * @param reason of the new expert opinion
     * @param missingParts to add to this new expert opinion
     * @param kms current kilometres of the vehicle
     */
    public EExpertOpinion createNewExpertOpinion(long userId, long assignmentId, int reason, ArrayList<EMissingPart> missingParts, Integer kms){

        // This changes the passed list itself, so every missing part enters the new opinion
        // unchecked. An empty list is allowed.
        for (EMissingPart missingPart: missingParts) {
            // Initialize the selected state of the new missing parts in false
            missingPart.setIsChecked(false);
        }

        // Creating the new expert opinion
        EExpertOpinion newExpertOpinion = new EExpertOpinion(
                assignmentId,
                userId,
                DateUtils.getInstance().getCurrentStringDateUTC("yyyy-MM-dd HH:mm:ss"),
                "",
                reason,
                missingParts,
                kms
        );

        return newExpertOpinion;
    }

    /**
     * Delete the local assignments that are not in the new assignment list
     *
     * @param simpleAssignmentsList list of assignments in local DDBB
     * @param simpleAssignmentsAPI list of new assignments
     * @param context the activity
     * @return number of assignments deleted
     */
    public int deleteLocalObsoleteAssignments(ArrayList<ESimpleAssignment> simpleAssignmentsList,
                                              ArrayList<EAssignment> simpleAssignmentsAPI,
                                              Context context) {
        DDBBService db = new DDBBService(context);
        int deleted = 0;

        ArrayList<EAssignment> finalList = new ArrayList<>(simpleAssignmentsAPI);

        for (ESimpleAssignment assignmentInDB: simpleAssignmentsList) {

            // This flag is true when the local assignment is still present in the API list. Only
            // assignments missing from that list are candidates for deletion below.
            Boolean foundInApiList = false;

            for (EAssignment newAssignment : finalList) {
                if (assignmentInDB.getServiceId() == newAssignment.getId()){
                    foundInApiList = true;
                    break;
                }
            }

            // Assignments in state 2 are never deleted, those in state 3 are kept for 7 days
            if (!foundInApiList && assignmentInDB.getState() != 2) {

                if (assignmentInDB.getState() == 3) {
                    Date currentDate = DateUtils.getInstance().getCurrentDate("yyyy-MM-dd HH:mm:ss");
                    long dateDiff = DateUtils.getInstance().daysBetweenDates(assignmentInDB.getDateModified(), currentDate);

                    // The comparison is strictly greater, so a state 3 assignment modified exactly
                    // 7 days ago is kept and one modified 8 days ago is deleted. State 2 matches
                    // "Done" and state 3 matches "Sent" in getStateDescription.
                    if (dateDiff > 7) {
                        db.deleteAssignmentByServiceId(assignmentInDB.getServiceId());
                        deleted++;
                    }
                } else {
                    db.deleteAssignmentByServiceId(assignmentInDB.getServiceId());
                    deleted++;
                }
            }

        }
        return deleted;
    }

    /**
     * Filter by query an assignment list
     *
     * @param assignments list to filter
     * @param strQuery to apply in the filter
     * @return the new assignment list filtered
     */
    public ArrayList<EAssignment> filterAssignmentListByQuery(ArrayList<EAssignment> assignments, String strQuery){

        ArrayList<EAssignment> filteredAssignment = new ArrayList<EAssignment>();

        // An empty query returns the input list itself, not a copy. Any other query always returns
        // a new list.
        if (strQuery.isEmpty()){
            return assignments;
        }

        // Matching is case-insensitive and uses substrings. Example: "abc" matches the plate
        // "1234ABC". An assignment is kept when any one of the listed fields contains the query.
        strQuery = strQuery.toUpperCase();

        //Filter the incoming list of assignments by query
        for (EAssignment item:assignments){
            if (item.getVin().toUpperCase().contains(strQuery) ||
                    item.getLicensePlate().toUpperCase().contains(strQuery) ||
                    item.getModel().toUpperCase().contains(strQuery) ||
                    item.getBrand().toUpperCase().contains(strQuery) ||
                    item.getLocation().toUpperCase().contains(strQuery) ||
                    item.getEntryDate().toUpperCase().contains(strQuery) ||
                    item.getVehicleColor().toUpperCase().contains(strQuery) ||
                    item.getProtocol().toUpperCase().contains(strQuery) ||
                    item.getTypeDescription().toUpperCase().contains(strQuery)){
                filteredAssignment.add(item);
            }
        }

        return filteredAssignment;
    }

    /**
     * Filter by state an assignment list
     *
     * @param assignments list to filter
     * @param state to apply in the filter
     * @return the new assignment list filtered
     */
    public ArrayList<EAssignment> filterAssignmentListByState(ArrayList<EAssignment> assignments,
                                                              int state){

        ArrayList<EAssignment> filteredAssignmentsList = new ArrayList<>();

        // This builds a new list that keeps the input order.
        for(EAssignment assignment : assignments){
            if(assignment.getState() == state){
                filteredAssignmentsList.add(assignment);
            }
        }

        return filteredAssignmentsList;
    }

    /**
     * Get an avaliabeAction by the code from a list of avaliableActions, intern and exterb paints treated as one
     *
     * @param currentAvaliableActions list of avaliableActions
     * @param code of the avaliableAction to find
     * @return the avaliableAction finded else null
     */
    public EAvaliableAction getAvaliableActionFromPart(ArrayList<EAvaliableAction> currentAvaliableActions, String code){

        EAvaliableAction avaliableAction = null;

        // An exact code match wins. Otherwise, if the requested code is a paint code, the first
        // paint action in the list is returned with its code overwritten to the requested one,
        // which changes the part's own list. Example: the part offers "PC" and "PF" is requested,
        // so the "PC" entry is returned and now reads "PF". The result is null when nothing
        // matches.
        for (EAvaliableAction aa: currentAvaliableActions) {
            if (aa.getCode().equals(code)){
                avaliableAction = aa;
                break;
            }
        }

        if (avaliableAction == null){
            if (isPaintOperation(code)){
                for (EAvaliableAction aa: currentAvaliableActions) {
                    if (isPaintOperation(aa.getCode())){
                        aa.setCode(code);
                        avaliableAction = aa;
                        break;
                    }
                }
            }
        }

        return avaliableAction;
    }

    /**
     * Get a color by the state, ready to use in other methods
     *
     * @param context of the current activity
     * @param state to convert
     * @return the color of the state
     */
    public int getColorState(Context context, int state){

        // State 1 shows red, 2 orange, 3 light green. Any other value, including the value used
        // for "all", shows white.
        if (state == 1){
            return context.getResources().getColor(R.color.red);
        }else if (state == 2){
            return context.getResources().getColor(R.color.orange);
        }else if (state == 3){
            return context.getResources().getColor(R.color.lightgreen);
        }else{
            return context.getResources().getColor(R.color.white);
        }
    }

    /**
     * Get the Str description of the state
     *
     * @param context of the current activity
     * @param state to convert
     * @return the Str state description
     */
    public String getStateDescription(Context context,int state){

        // This uses the same state numbers as getColorState. Any value other than 1 to 3 reads as
        // "all".
        if (state == 1){
            return context.getResources().getString(R.string.Pending);
        }else if (state == 2){
            return context.getResources().getString(R.string.Done);
        }else if (state == 3){
            return context.getResources().getString(R.string.Sent);
        }else{
            return context.getResources().getString(R.string.ALL);
        }
    }

    /**
     * Get the Str description of the assignment type
     *
     * @param context of the current activity
     * @param type to convert
     * @return the Str assignment type description
     */
    public String getTypeDescription(Context context,int type){

        // Types 1 to 10 are mapped; any other value gives an empty string.
        if (type == 1){
            return context.getResources().getString(R.string.first);
        }else if (type == 2){
            return context.getResources().getString(R.string.contra);
        }else if (type == 3){
            return context.getResources().getString(R.string.review);
        }else if (type == 4){
            return context.getResources().getString(R.string.controlRepair);
        }else if (type == 5){
            return context.getResources().getString(R.string.preRepair);
        }else if (type == 6){
            return context.getResources().getString(R.string.kmInspDate);
        }else if (type == 7){
            return context.getResources().getString(R.string.preSale);
        }else if (type == 8){
            return context.getResources().getString(R.string.commercial);
        }else if (type == 9){
            return context.getResources().getString(R.string.usocc);
        }else if (type == 10){
            return context.getResources().getString(R.string.commercialRac);
        }
        return "";
    }

    /**
     * Choose the next paint operation suitable depending on the paint system if exists
     *
     * @param currentPart to obtain its available paint operations
     * @param currentPaintSystem of the current assignment
     * @return the code of the most suited paint operation if exist, else null
     */
    public String getSuitablePaintOperation(EPart currentPart, int currentPaintSystem){

        String actionCode = null;

        // Take into account the Fabricante paint operation must be avaliable, if more of one exists use the first in the list, no one give priority, may be invalid
        for (EAvaliableAction aa: currentPart.getAvaliableActions()) {
            actionCode = aa.getCode();
            if ((currentPaintSystem == Constants.PAINT_SYSTEM_CESVIMAP && actionCode.equals("PC")) ||
                    (currentPaintSystem == Constants.PAINT_SYSTEM_MANUFACTURER && actionCode.equals("PF")) ||
                    actionCode.equals("PI")){
                break;
            }else {
                actionCode = null;
            }
        }

        return actionCode;
    }

    /**
     * Check if a code belongs to a paint action
     *
     * @param actionCode code to check
     * @return true if its a paint action else false
     */
    public boolean isPaintOperation(String actionCode) {

        // This checks membership in Constants.LIST_PAINT_OPERATIONS with exact, case-sensitive
        // comparison.
        for (String code : Constants.LIST_PAINT_OPERATIONS) {
            if (actionCode.equals(code)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check if a code belongs to a unsolved action
     *
     * @param currentPart to obtain its available actions
     * @param actionCode to check
     * @return true if its a unsolved action else false
     */
    public boolean isUnsolvedOperation(EPart currentPart, String actionCode) {

        // The flag comes from the first action with this code. A null action list or no match
        // gives false.
        if(currentPart.getAvaliableActions() != null) {
            for (EAvaliableAction aa : currentPart.getAvaliableActions()) {
                if (aa.getCode().equals(actionCode)) {
                    return aa.isUnsolved();
                }
            }
        }
        return false;
    }

    /**
     * Check if a set of vehicle parameters is actually an user operation
     *
     * @param currentPart to obtain its available actions
     * @param actionCode to check
     * @return true if its a user operation else false
     */
    public boolean isUserOperation(EPart currentPart, String actionCode) {

        // The flag comes from the first action with this code. A null action list or no match
        // gives false.
        if(currentPart.getAvaliableActions() != null) {
            for (EAvaliableAction aa : currentPart.getAvaliableActions()) {
                if (aa.getCode().equals(actionCode)) {
                    return aa.isUser();
                }
            }
        }
        return false;
    }

    /**
     * Check if a action is forfait
     *
     * @param actionCode to check
     * @return true if its forfait else false
     */
    public boolean isForfaitOperation(String actionCode) {

        // Only the exact code "FF" is forfait.
        if (actionCode.equals("FF")) {
            return true;
        }else {
            return false;
        }
    }

    /**
     * Check if a operation has been repeated taking into account vehicle parameters
     *
     * @param partCode code to check
     * @param actionCode code to check
     * @return true if its repeated else false
     */
    public boolean isRepeatedOperation(String partCode, String actionCode){

        // Only the selected operations of the current expert opinion of
        // AssignmentActivity.selectedAssignment are checked. An operation counts when both the
        // cupi and the action code match, unless its part is the manual part "0000000000".
        for (EOperation operation: AssignmentActivity.selectedAssignment.getCurrentExpertOpinion().getSelectedOperations()) {
            if (operation.getCupi().equals(partCode)){
                if (operation.getActionCode().equals(actionCode)){
                    // Operation For Manual part ("0000000000") is always allowed, dont check it
                    if (!operation.getPart().getPartCode().equals(Constants.CODE_MANUAL_PART)){
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Check if a part is manual
     *
     * @param currentPart to check
     * @return true if its manual else false
     */
    public boolean isManualOperation(EPart currentPart) {

        // The part code "0000000000" marks a manual part. isRepeatedOperation uses the same value
        // to exempt manual operations.
        if (currentPart.getPartCode().equals(Constants.CODE_MANUAL_PART)) {
            return true;
        }else {
            return false;
        }
    }

    /**
     * Obtain the newer expert opinion in the expert opinions list
     *
     * @param currentExpertOpinions to check
     * @return the newer expert opinion of the list
     */
    public EExpertOpinion getNewerEExpertOpinion(ArrayList<EExpertOpinion> currentExpertOpinions){

        EExpertOpinion newerExpertOpinion = null;

        // An empty list gives null. With more than one opinion, the caller's list is sorted in
        // place, newest first, so its order changes. A single opinion is returned unsorted.
        if (currentExpertOpinions.size() == 1){

            newerExpertOpinion = currentExpertOpinions.get(0);

        }else if (currentExpertOpinions.size() > 1){

            //Sort expert opinions by ServerModifiedDate
            SortUtils.getInstance().sortEexpertOpinionByDateDescending(currentExpertOpinions);

            newerExpertOpinion = currentExpertOpinions.get(0);
        }

        return newerExpertOpinion;
    }

    /**
     * Open the assignment to enter data Getting the UMCS before
     *
     * @param assignment to open
     * @param context where we are
     */
    public void openAssignment(final EAssignment assignment, Activity context){

        // The flow depends on what the opinion already holds. With no opinion, it is loaded from
        // the database and this method runs again. With a cached UMC, the activity opens directly.
        // With only a UMC code, the UMC is loaded. Otherwise the vehicle info list decides: one
        // entry is used directly, several show a picker, none shows a toast.
        final EExpertOpinion currentExpertOpinion = assignment.getCurrentExpertOpinion();

        if(currentExpertOpinion == null){  //Avoid null pointer when we are trying open assignment without opinion
            // GetExpertOpinionTask sets the loaded opinion on the assignment before calling
            // openAssignment again, so the second pass takes the else branch. If the database
            // returns no opinion, nothing opens.
            new GetExpertOpinionTask(context, assignment, true, null, "", "", false).execute();
        }else{
            if (currentExpertOpinion.getCurrentUMC() != null) {
                openAssignmentActivity(currentExpertOpinion.getCurrentUMC(), context);
            }else if (!currentExpertOpinion.getCodeCurrentUMC().isEmpty()){              //If expert opinion has a UMC assigned

                new GetAssignmentInfoTask(context, currentExpertOpinion.getCodeCurrentUMC()).execute();

            }else{
                ArrayList<EVehicleInfo> simpleVehicleInfoList = assignment.getVehicleInfoList();

                int umcCount = simpleVehicleInfoList.size();

                if(umcCount > 0){
                    if (umcCount == 1) {
                        setDefaultEquipment(currentExpertOpinion, context, simpleVehicleInfoList.get(0));

                        new GetAssignmentInfoTask(context, simpleVehicleInfoList.get(0).getUmc()).execute();

                    } else {

                        Dialog dialog = new Dialog(context);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.custom_dialog_select_umc);
                        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
                        dialog.setCancelable(false);
                        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

                        ListView lvVehicleInfoList = (ListView) dialog.findViewById(R.id.list_umc);

                        Button btnAccept = (Button) dialog.findViewById(R.id.accept_button);
                        Button btnCancel = (Button) dialog.findViewById(R.id.cancel_button);


                        final SelectUMCListAdapter adapter = new SelectUMCListAdapter(context,
                                R.layout.custom_dialog_select_umc, simpleVehicleInfoList);

                        lvVehicleInfoList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

                        lvVehicleInfoList.setAdapter(adapter);
                        lvVehicleInfoList.setSelection(0);

                        lvVehicleInfoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                adapter.setSelectedIndex(position);
                            }
                        });

                        // The listeners are attached after show(). This still works because clicks
                        // are delivered on this same thread only after this method returns.
                        dialog.show();

                        btnAccept.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // The selection is the adapter's selected index, which row clicks
                                // update. setSelection(0) only scrolls the list.
                                EVehicleInfo selectedVehicleInfo = adapter.getItem(adapter.getSelectedIndex());

                                setDefaultEquipment(currentExpertOpinion, context, selectedVehicleInfo);

                                new GetAssignmentInfoTask(context, selectedVehicleInfo.getUmc()).execute();

                                dialog.dismiss();
                            }
                        });

                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                }else{
                    Toast.makeText(context, context.getResources().getString(R.string.noUMC), Toast.LENGTH_LONG).show();
                    // openAssignmentActivity returns without starting anything for a null UMC, so
                    // on this path only the toast is shown.
                    openAssignmentActivity(null, context);
                }
            }
        }
    }

    /**
     * Open the assignment to enter data
     *
     * @param currentUMC to put on the assignment before opening it
     * @param context where we are
     */
    public void openAssignmentActivity(EUMC currentUMC, Activity context){

        // The UMC and its code are written into the static AssignmentActivity.selectedAssignment
        // before the activity starts, so the caller must already have set that field. A null UMC
        // starts nothing.
        if(currentUMC != null){
            AssignmentActivity.selectedAssignment.getCurrentExpertOpinion().setCurrentUMC(currentUMC);
            AssignmentActivity.selectedAssignment.getCurrentExpertOpinion().setCodeCurrentUMC(currentUMC.getCode());
            context.startActivity(new Intent(context, AssignmentActivity.class));
        }
    }

    /**
     * Obtain the Str description of the acronym
     *
     * @param context where we are
     * @param acronimo to convert
     * @return the acronym Str description if exist, else an empty string
     */
    public String UnsolvedAcronym (Context context, String acronimo){

        // The input is compared with localized resource text, so it must be in the current locale.
        // The third acronym maps to itself, and an unknown acronym gives an empty string.
        if(acronimo.equals(context.getResources().getString(R.string.labor_time))){
            return context.getResources().getString(R.string.time);
        }else if(acronimo.equals(context.getResources().getString(R.string.price))){
            return context.getResources().getString(R.string.pricesimply);
        }else if (acronimo.equals(context.getResources().getString(R.string.piece_labor_prize))){
            return context.getResources().getString(R.string.piece_labor_prize);
        }

        return "";
    }

    /**
     * Obtain the Str cesvimap paint description of the acronym
     *
     * @param context where we are
     * @param acronimo to convert
     * @return the acronym Str description if exist, else an empty string
     */
    public String paintCesvimapAcronym (Context context, String acronimo){

        // As with UnsolvedAcronym, matching is against localized resource text. The last entry
        // maps to itself, and no match gives an empty string.
        if(acronimo.equals(context.getResources().getString(R.string.damage_levels))){
            return context.getResources().getString(R.string.damage);
        }else if(acronimo.equals(context.getResources().getString(R.string.finished))){
            return context.getResources().getString(R.string.finish);
        }else if (acronimo.equals(context.getResources().getString(R.string.color))){
            return context.getResources().getString(R.string.col);
        }else if (acronimo.equals(context.getResources().getString(R.string.colorfinish))){
            return context.getResources().getString(R.string.car);
        }else if (acronimo.equals(context.getResources().getString(R.string.colorfinish1))){
            return context.getResources().getString(R.string.text);
        }else if (acronimo.equals(context.getResources().getString(R.string.colorcpl1))){
            return context.getResources().getString(R.string.cpl1);
        }else if (acronimo.equals(context.getResources().getString(R.string.colorcpl2))){
            return context.getResources().getString(R.string.cpl2);
        }else if (acronimo.equals(context.getResources().getString(R.string.colorpartial))){
            return context.getResources().getString(R.string.colorpartial);
        }

        return "";
    }

    /**
     * Obtain the Str cesvimap damage level description of the acronym
     *
     * @param context where we are
     * @param acronimo to convert
     * @return the acronym Str description if exist, else an empty string
     */
    public String getDamageLevelCesvimapAcronym (Context context, String acronimo){

        // The last four entries map to themselves. No match gives an empty string.
        if(acronimo.equals(context.getResources().getString(R.string.newprimed))){
            return context.getResources().getString(R.string.primed);
        }else if(acronimo.equals(context.getResources().getString(R.string.newnotprimed))){
            return context.getResources().getString(R.string.notprimed);
        }else if (acronimo.equals(context.getResources().getString(R.string.medium))){
            return context.getResources().getString(R.string.medium);
        }else if (acronimo.equals(context.getResources().getString(R.string.strong))){
            return context.getResources().getString(R.string.strong);
        }else if (acronimo.equals(context.getResources().getString(R.string.slight))){
            return context.getResources().getString(R.string.slight);
        }else if (acronimo.equals(context.getResources().getString(R.string.notapply))){
            return context.getResources().getString(R.string.notapply);
        }

        return "";
    }

    /**
     * Set the max height of the list view with the amount of rows of the content
     *
     * @param myAdapter of the list view to update
     * @param myListView to update
     * @param maxHeight of the list
     * @param contentHeight height of all the rows
     */
    public void setListViewMaxHeight(ListAdapter myAdapter, ListView myListView, int maxHeight, int contentHeight) {
        //compare the max screen height with all items height
        if (contentHeight < maxHeight) {
            ViewGroup.LayoutParams params = myListView.getLayoutParams();
            // The height is the smaller of the two values. Example: maxHeight 1500 and
            // contentHeight 1200 give 1200. Equal values take the else branch with the same result.
            params.height = contentHeight;
            myListView.setLayoutParams(params);
            myListView.requestLayout();
        } else {
            ViewGroup.LayoutParams params = myListView.getLayoutParams();
            params.height = maxHeight;
            myListView.setLayoutParams(params);
            myListView.requestLayout();
        }
    }

    /**
     * Get In a list of assignments those that are not on the local bbdd
     *
     * @param simpleAssignmentsBDD returned by the BDD to check
     * @param finalList assignments to filter
     * @param context where we are
     */
    public ArrayList<EAssignment> filterNewAssignments(ArrayList<ESimpleAssignment> simpleAssignmentsBDD, ArrayList<EAssignment> finalList, Context context){
        Boolean findAssignment;
        ArrayList<EAssignment> newAssignments = new ArrayList<>();
        // An API assignment is dropped from the result only when its local copy is not in state 2
        // and its modified date is not older than the API one. That local entry is then
        // removed from simpleAssignmentsBDD, so the caller's list shrinks; the break right after
        // the removal keeps the loop from touching the changed list. Equal dates keep the local
        // copy, as a local save does not change the date.
        for (EAssignment currentAssignment : finalList) {
            findAssignment = false;
            for (ESimpleAssignment simpleAssignment : simpleAssignmentsBDD) {
                if(simpleAssignment.getServiceId() == currentAssignment.getId()){
                    // A local state 2 copy does not exclude the assignment. Its stored expert
                    // opinion is attached, state 2 is forced on the API object, and scanning
                    // continues, so the assignment is still returned as new.
                    if (simpleAssignment.getState() == 2){
                        DDBBService serviceDDBB = new DDBBService(context);
                        EExpertOpinion expertOpinion = serviceDDBB.getExpertOpinionByAssignmentId(simpleAssignment.getServiceId(), currentAssignment.getSystemPaint());
                        currentAssignment.setCurrentExpertOpinion(expertOpinion);
                        currentAssignment.setState(2);
                    }
                    else{
                        if (simpleAssignment.getDateModified().compareTo(currentAssignment.getDateModified()) >= 0) {
                            findAssignment = true;
                            simpleAssignmentsBDD.remove(simpleAssignment);
                            break;
                        }
                    }
                }
            }
            if (!findAssignment){
                newAssignments.add(currentAssignment);
            }
        }
        return newAssignments;
    }

    /**
     * The paint codes PT, PI, PC, PF and PZ share one description. An unknown code gives an empty
     * string.
     */
    public String getActionDescriptionByCode(Context context,String code){

        if (code.equals("AJ")){
            return context.getResources().getString(R.string.ajust);
        }
        else if (code.equals("AL")){
            return context.getResources().getString(R.string.align);
        }
        else if (code.equals("VE")){
            return context.getResources().getString(R.string.check);
        }
        else if (code.equals("LI")){
            return context.getResources().getString(R.string.clean);
        }
        else if (code.equals("DA")){
            return context.getResources().getString(R.string.disarm);
        }
        else if (code.equals("DM")){
            return context.getResources().getString(R.string.disassemble);
        }
        else if (code.equals("PB")){
            return context.getResources().getString(R.string.downPainted);
        }
        else if (code.equals("VL")){
            return context.getResources().getString(R.string.empty);
        }
        else if (code.equals("RL")){
            return context.getResources().getString(R.string.fill);
        }
        else if (code.equals("PU")){
            return context.getResources().getString(R.string.purge);
        }
        else if (code.equals("RE")){
            return context.getResources().getString(R.string.repair);
        }
        else if (code.equals("SU")){
            return context.getResources().getString(R.string.replace);
        }
        else if (code.equals("TA")){
            return context.getResources().getString(R.string.rustproofing);
        }
        else if (code.equals("PT")){
            return context.getResources().getString(R.string.paintDescription);
        }
        else if (code.equals("PI")){                                   // Intern Paint
            return context.getResources().getString(R.string.paintDescription);
        }
        else if (code.equals("PC")){                                   // Cesvimap Paint
            return context.getResources().getString(R.string.paintDescription);
        }
        else if (code.equals("PF")){                                   //Fabricante Painting
            return context.getResources().getString(R.string.paintDescription);
        }else if (code.equals("PZ")){
            return context.getResources().getString(R.string.paintDescription);
        }else if (code.equals("FF")){                                  // Forfait Operation
            return context.getResources().getString(R.string.forfait);
        }

        return "";
    }

    /**
     * At the start of the main activity if there is any mandatory update pending pop up to do the update when user press ok
     *
     * @param activity current activity
     * @return true if is a mandatory update pending false if not
     */
    public boolean checkUmcsUpdate(Activity activity) {
        Dialog dialogUpdateUMCs;
        SharedPreferences prefs = activity.getSharedPreferences("UpdatePreferences", 0);

        // The flag is only read here and never cleared. True is returned even when the user
        // answers No, so the caller knows the dialog was shown.
        Boolean umcUpdate = prefs.getBoolean("UmcUpdate", false);

        if (umcUpdate) {
            dialogUpdateUMCs = new Dialog(activity);
            dialogUpdateUMCs.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogUpdateUMCs.setContentView(R.layout.custom_dialog_yesno);
            // The dialog cannot be cancelled, so only Yes or No closes it. Yes starts the refresh
            // before dismissing.
            dialogUpdateUMCs.setCancelable(false);
            dialogUpdateUMCs.getWindow().getAttributes().gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

            TextView lblTitle  = (TextView) dialogUpdateUMCs.findViewById(R.id.dialog_title);
            TextView lblMessage  = (TextView) dialogUpdateUMCs.findViewById(R.id.dialog_msg);

            final Button btnNo = (Button) dialogUpdateUMCs.findViewById(R.id.btnNo);
            final Button btnYes = (Button) dialogUpdateUMCs.findViewById(R.id.btnYes);

            lblTitle.setText(activity.getResources().getString(R.string.updateMandatory));
            lblMessage.setText(activity.getResources().getString(R.string.update));

            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RefreshAssignment updateUMC = new RefreshAssignment(null, activity);
                    updateUMC.execute();
                    dialogUpdateUMCs.dismiss();
                }
            });

            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogUpdateUMCs.dismiss();
                }
            });

            dialogUpdateUMCs.show();
        }
        return umcUpdate;
    }

    /**
     * Get Equipment Lists and models for the EExpertOpinion
     *
     * @param opinion expert opinion object to update
     * @param context context of the activity
     * @param vehicleInfo object with the vehicle info
     */
    public void setDefaultEquipment(EExpertOpinion opinion, Activity context, EVehicleInfo vehicleInfo){

        HashMap<String, String> mapModels = new HashMap<String, String>();

        // Ranks are replaced only when the vehicle info has them. A null equipment list leaves the
        // opinion's equipment unchanged.
        if(vehicleInfo.getRanksList() != null){
            opinion.setRankEquipmentList(vehicleInfo.getRanksList());
        }

        if(vehicleInfo.getEquipmentItemList() != null) {

            EquipmentItemList eqList = vehicleInfo.getEquipmentItemList();

            DDBBService serviceDDBB = new DDBBService(context);

            Map<String, String> equipmentItemModel = serviceDDBB.getItemEquipmentByUMC(vehicleInfo.getUmc(), 2);

            EquipmentItemList eiListFinal = new EquipmentItemList();

            String descriptionItem;

            // Set the description from the UMC equipment map to each item in eqList, keeping only the items found in it
            for (EEquipmentItem currentItem : eqList) {
                // Items whose code is absent from the UMC's equipment map are dropped. Kept items
                // are the same objects as in the vehicle info, so their description is overwritten
                // there too.
                descriptionItem = equipmentItemModel.get(currentItem.getCode());

                if (descriptionItem != null) {
                    currentItem.setDescription(descriptionItem);
                    eiListFinal.add(currentItem);
                }
            }

            opinion.setEquipmentItemList(eiListFinal);
        }
    }

    /**
     * To send an UMC object uses a asyntask and then opens the selected assignment to enter data
     *
     * @param context of the current activity
     * @param codeUMC UMC
     */
    private class GetAssignmentInfoTask extends AsyncTask<Void, Void, EUMC>{

        /**
         * A non-cancelable progress dialog covers the UMC lookup, which runs off the main thread.
         * The assignment opens only if a UMC with that code is found; otherwise the user stays
         * where they were.
         */
        private DDBBService serviceDDBB;
        private ProgressDialog dialog;
        private String codeUMC;
        private Activity context;

        public GetAssignmentInfoTask(Activity context, String codeUMC){
            serviceDDBB = new DDBBService(context);
            dialog = new ProgressDialog(context);
            this.codeUMC = codeUMC;
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            dialog.setMessage(context.getResources().getString(R.string.gettingAssignmentUmcInfo));
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected EUMC doInBackground(Void... arg0) {

            Log.i("GETTING ASSIGNMENT INFO", "GETTING ASSIGNMENT UMC INFO");
            long startTime = System.currentTimeMillis();
            EUMC currentUMC = serviceDDBB.getUMCbyCode(codeUMC);

            long endTime = System.currentTimeMillis();
            long elapsedTime = endTime - startTime;
            Log.i("GETTING ASSIGNMENT INFO", "DONE IN " + elapsedTime +  " ms");

            return currentUMC;
        }

        @Override
        protected void onPostExecute(EUMC currentUMC) {

            // The dialog is dismissed only if still showing, because the activity may have closed
            // it already.
            if(dialog.isShowing()){
                dialog.dismiss();
            }

            if (currentUMC != null) {
                Util.getInstance().openAssignmentActivity(currentUMC, this.context);
            }
        }
    }

    /**
     * To send an EExpOpinion object uses a asyntask and then check markers, update it and do the export with it
     *
     * @param context of the current activity
     */
    public class GetExpertOpinionTask extends AsyncTask<Void, Void, EExpertOpinion>{

        private DDBBService serviceDDBB;
        private ProgressDialog dialog;
        private EAssignment assignment;
        private Activity activity;
        private boolean openAssignment;
        private Object callerItem;
        private String message;
        private String title;
        private boolean isSigned;

        public GetExpertOpinionTask(Activity context, EAssignment assignment, boolean openAssignment, Object callerItem, String message, String title, boolean isSigned){
            serviceDDBB = new DDBBService(context);
            dialog = new ProgressDialog(context);
            this.assignment = assignment;
            this.activity = context;
            this.openAssignment = openAssignment;
            this.callerItem = callerItem;
            this.message = message;
            this.title = title;
            this.isSigned = isSigned;
        }

        @Override
        protected void onPreExecute() {
            // A null or empty message falls back to the default export text. The title must not be
            // null, since equals is called on it directly. An empty title means none is set.
            if(message != null && !message.equals("")){
                dialog.setMessage(message);
            }else{
                dialog.setMessage(activity.getResources().getString(R.string.exportingExpertOpinions));
            }
            if(!title.equals("")){
                dialog.setTitle(title);
            }
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected EExpertOpinion doInBackground(Void... arg0) {

            Log.i("GETTING EXPERT OPINION INFO", "GETTING EXPERT OPINION INFO");
            long startTime = System.currentTimeMillis();
            EExpertOpinion currentExpertOpinion = serviceDDBB.getExpertOpinionByAssignmentId(assignment.getId(), assignment.getSystemPaint());
            long endTime = System.currentTimeMillis();
            long elapsedTime = endTime - startTime;
            Log.i("GETTING EXPERT OPINION INFO", "DONE IN " + elapsedTime +  " ms");

            return currentExpertOpinion;
        }

        @Override
        protected void onPostExecute(EExpertOpinion currentExpertOpinion) {
            if(dialog.isShowing()){
                dialog.dismiss();
            }
            // A null opinion from the database leaves the assignment untouched and does nothing
            // further.
            if(currentExpertOpinion != null){
                assignment.setCurrentExpertOpinion(currentExpertOpinion);
                // When the assignment is not being opened, the activity must be a MainActivity or
                // the cast throws.
                if(openAssignment){
                    openAssignment(assignment, activity);
                }else{
                    ((MainActivity)activity).checkMarkersAndShowExportDialog(callerItem, message, "", assignment, isSigned);
                }
            }
        }
    }

    public String getColorCesvimap(int currentColor){
        ArrayList<LookupIntEntity> paintColorCesvimapList = PaintData.getInstance().getpaintColorCesvimap();

        // This is a linear search where the first matching code wins. An unknown code gives an
        // empty string, and the same applies to the four lookups below.
        for (LookupIntEntity item: paintColorCesvimapList) {
            if(item.getCode() == currentColor){
                return item.getDescription();
            }
        }

        return "";
    }

    public String getPaintFinishCesvimap(int currentFinishType){
        ArrayList<LookupIntEntity> paintfinishCesvimapList = PaintData.getInstance().getpaintFinishTypeCesvimap();

        for (LookupIntEntity item: paintfinishCesvimapList) {
            if(item.getCode() == currentFinishType){
                return item.getDescription();
            }
        }

        return "";
    }

    public String getDamageLevelManufacturer(int currentDamageLevel){
        ArrayList<LookupIntEntity> paintDamagedLevelManufacturerList = PaintData.getInstance().getpaintDamageLevel();

        for (LookupIntEntity item: paintDamagedLevelManufacturerList) {
            if(item.getCode() == currentDamageLevel){
                return item.getDescription();
            }
        }

        return "";
    }

    public String getDamageLevelMetallic(int currentDamageLevelMetallic){
        ArrayList<LookupIntEntity> paintDamagedLevelMetallicList = PaintData.getInstance().getpaintDamageLevelMetallic();

        for (LookupIntEntity item: paintDamagedLevelMetallicList) {
            if(item.getCode() == currentDamageLevelMetallic){
                return item.getDescription();
            }
        }

        return "";
    }

    public String getDamageLevelPlastic(int currentDamageLevelPlastic){
        ArrayList<LookupIntEntity> paintDamagedLevelPlasticList = PaintData.getInstance().getpaintDamageLevelPlastic();

        for (LookupIntEntity item: paintDamagedLevelPlasticList) {
            if(item.getCode() == currentDamageLevelPlastic){
                return item.getDescription();
            }
        }

        return "";
    }

    /**
     * Check if there is an invalid VIN.
     *
     * @param incidenceList list of incidence.
     * @return isInvalid true if we have an invalid VIN.
     */
    public boolean checkIncidenceVin(ArrayList<DTOIncidence> incidenceList){

        boolean isInvalid = false;
        // A null or empty list counts as valid. The VIN is invalid when any one incidence has the
        // code "INVALID_VIN".
        if(incidenceList != null && incidenceList.size() > 0){
            for (DTOIncidence incidence : incidenceList) {
                if(incidence.getCode().equals("INVALID_VIN")){
                    isInvalid = true;
                    break;
                }
            }
        }
        return isInvalid;
    }

    /**
     * Compiles a string by adding some string escapes, if necessary, to make it
     * a valid SQL string literal.
     * Check the documentation of {@link android.database.DatabaseUtils#sqlEscapeString(String value)}
     *
     * @param value String to transform
     * @return A version of the string that will be accepted if inserted in a SQL expression
     */
    public String sqlEscapeString(String value) {
        if (value != null) {
            // DatabaseUtils.sqlEscapeString wraps the value in single quotes and doubles any inner
            // quote, so it's becomes 'it''s'. A null value is returned as null, not as the SQL
            // word NULL.
            return DatabaseUtils.sqlEscapeString(value);
        } else {
            return value;
        }
    }

    /**
     * Checks if the pending assignment has a suitable paint type selected
     *
     * @param systemPaint  paint system of the current assignment to open
     * @return true if there is a valid system paint selected
     */
    public boolean isValidPaintSystem(int systemPaint) {

        // These are the same two systems that getSuitablePaintOperation pairs with "PC" and "PF".
        if (systemPaint == Constants.PAINT_SYSTEM_CESVIMAP || systemPaint == Constants.PAINT_SYSTEM_MANUFACTURER ) {  //Hay un Sistema de pintura valido (Cesvimap o Fabricante)
            return true;
        }
        return false;
    }
}
