package com.garrorel.condor.presentation.persistence;

import android.content.Context;
import android.util.Log;

import com.garrorel.condor.application.CondorService;
import com.garrorel.condor.crosscutting.exceptions.ExceptionHandler;
import com.garrorel.condor.persistence.objects.PUMC;
import com.garrorel.condor.persistence.sqlite.DDBBService;
import com.garrorel.condor.persistence.sqlite.filters.ForfaitTypesFilter;
import com.garrorel.condor.presentation.core.activities.MainActivity;
import com.garrorel.condor.presentation.extensions.ExtensionsConverter;
import com.garrorel.condor.presentation.objects.Entities.EAssignment;
import com.garrorel.condor.presentation.objects.Entities.EForfaitType;
import com.garrorel.condor.presentation.objects.Entities.EVehicleInfo;
import com.garrorel.condor.presentation.utils.Device;
import com.garrorel.condor.presentation.utils.SortUtils;
import com.garrorel.condor.presentation.utils.Util;
import com.garrorel.condor.service.dataContract.DTOUMC;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Static helpers that load assignments into MainActivity's lists and fill the local UMC pool.
 */
public class Persistence {
    /**
     * Replaced on every persistUMC call with the assignments dropped because one of their UMCs
     * came back incomplete.
     */
    public static ArrayList<EAssignment> assignmentsToDelete;

    /**
     * Creates the assignments lists in the main activity
     */
    public static void createAssignmentsLists(Context context) {
        // Create the master list with auxiliar structures from the content of the DDBB
        DDBBService ddbbService = new DDBBService(context);
        // assignmentListAll starts as this same list reference; the sort below reassigns it to
        // whatever SortUtils returns.
        MainActivity.masterList = ddbbService.getAllAssignmentsWithoutExpertOpinions();

        // Create the lists that the Interface uses, sorted by date and filtered by state
        MainActivity.assignmentListAll = MainActivity.masterList;
        MainActivity.assignmentListAll = SortUtils.getInstance().sortAssignmentByDateAscending(MainActivity.assignmentListAll);
        // The finished, pending and sent lists use state codes 2, 1 and 3, and all are filtered
        // from the sorted list.
        MainActivity.assignmentsFinished = Util.getInstance().filterAssignmentListByState(MainActivity.assignmentListAll, 2);
        MainActivity.assignmentListPending = Util.getInstance().filterAssignmentListByState(MainActivity.assignmentListAll, 1);
        MainActivity.assignmentsSent = Util.getInstance().filterAssignmentListByState(MainActivity.assignmentListAll, 3);
    }

    /**
     * Download all the pending UMCs from each of the assignments in the List<EAssignment> assignments parameter, converts
     * the UMCs to P-UMCs and saves them in the pool of UMCs, using multithreading.
     */
    public static void persistUMC(Context context, List<EAssignment> assignments) {
        final DDBBService ddbbService = new DDBBService(context);
        currentContext = context;

        // Distinct UMC codes in first-seen order; one download thread is started per entry.
        final ArrayList<String> umcs = new ArrayList<String>();

        try {
            String country = Device.getSystemCountry(context);
            String language = Device.getSystemLanguage(context);

            //Collect the distinct UMCs of all the assignments we are downloading
            for (EAssignment a : assignments) {
                for (EVehicleInfo vehicleInfo : a.getVehicleInfoList()) {
                    String umc = vehicleInfo.getUmc();
                    // Duplicates across assignments are fetched only once; contains is a linear
                    // scan, so collecting n codes costs O(n²).
                    if (!umcs.contains(umc)) {
                        umcs.add(umc);
                    }
                }
            }

            /*****************************
             *   Start downloading UMC's
             ****************************/

            Log.i("->   GETTING UMC'S", "->   GETTING UMC'S FROM SERVICE (" + umcs.size() + " UMC'S)");
            long start = System.currentTimeMillis();

            ArrayList<DTOUMC> responses = new ArrayList<DTOUMC>();
            final ArrayList<DTOUMC> dtoUMCList = new ArrayList<DTOUMC>();
            final ArrayList<String> noCompletedUMCs = new ArrayList<String>();
            ArrayList<Thread> threadsList = new ArrayList<Thread>();

            int threadCount = 0;
            //For each UMC, we download it in a different thread
            for (final String umc : umcs) {
                threadCount++;
                Log.i("->   GETTING UMC'S", "->   CREATING THREAD " + threadCount + " (UMC = " + umc + ")");

                Runnable run = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // getEquipments never returns null and handles its own fetch failures,
                            // so a failed fetch ends up in noCompletedUMCs rather than throwing.
                            DTOUMC item = getEquipments(umc, country, language);
                            // The result lists are shared by all the download threads
                            if (checkCompletedUMC(item)) {
                                synchronized (dtoUMCList) {
                                    dtoUMCList.add(item);
                                }
                            } else {
                                synchronized (noCompletedUMCs) {
                                    noCompletedUMCs.add(item.getCodeUMC());
                                }
                            }
                        } catch (Exception ex) {
                            // An exception here leaves the UMC in neither list, so its assignments
                            // are kept but no pool entry is saved for it.
                            ExceptionHandler.processException(ex);
                        }
                    }
                };

                Thread t = new Thread(run);
                t.start();
                threadsList.add(t);
            }

            /* We wait until all the threads finish their job */
            for (Thread t : threadsList) {
                try {
                    t.join();
                } catch (InterruptedException e) {
                    ExceptionHandler.processException(e);
                }
            }

            /****************************
             *   Delete incomplete UMC's
             ***************************/

            // We will not save the incomplete UMCs, so we remove them from the assignments list parameter
            ArrayList<Long> assignmentIdsToDelete = new ArrayList<Long>();
            // A single incomplete UMC marks the whole assignment; break stops it being added
            // twice.
            assignmentsToDelete = new ArrayList<EAssignment>();
            for (EAssignment assignment : assignments) {
                for (EVehicleInfo vehicle : assignment.getVehicleInfoList()) {
                    if (noCompletedUMCs.contains(vehicle.getUmc())) {
                        assignmentIdsToDelete.add(assignment.getId());
                        assignmentsToDelete.add(assignment);
                        break;
                    }
                }
            }

            // Removal goes through the iterator, so the caller's list must be modifiable and is
            // shrunk in place. Matching is by id, so every assignment sharing a flagged id goes.
            Iterator<EAssignment> it = assignments.iterator();
            while (it.hasNext()) {
                EAssignment assignment = it.next();
                if (assignmentIdsToDelete.contains(assignment.getId())) {
                    it.remove();
                }
            }

            Log.i("->   GETTING UMC'S", "->   DONE IN " + (System.currentTimeMillis() - start) + " ms");

            /*****************************
             *   Convert to P-UMC's
             ****************************/

            Log.i("->   GETTING UMC'S", "->   CONVERTING UMC'S");
            start = System.currentTimeMillis();

            // Only complete downloads are converted and saved; an empty list still reaches
            // savePoolPUMC.
            ArrayList<PUMC> pumcList = ExtensionsConverter.dtoUMCListToPUMCList(dtoUMCList);

            Log.i("->   GETTING UMC'S", "->   DONE IN " + (System.currentTimeMillis() - start) + " ms");

            /*****************************
             *   Saving UMC's
             ****************************/

            Log.i("->   GETTING UMC'S", "->   SAVING UMC'S");
            start = System.currentTimeMillis();
            ddbbService.savePoolPUMC(pumcList);
            Log.i("->   GETTING UMC'S", "->   DONE IN " + (System.currentTimeMillis() - start) + " ms");
        } catch (Exception ex) {
            // Any failure ends the method here; nothing is rethrown to the caller.
            ExceptionHandler.processException(ex);
        }
    }

    /**
     * This method checks if a vehicle equipment group contains vehicle equipment and vehicle parts
     * @param response vehicle equipment group to be checked
     * @return true, if the equipment group contains vehicle equipment and vehicle parts; otherwise, false
     */
    public static boolean checkCompletedUMC(DTOUMC response) {
        // Complete means the equipment list and the part groups are both non-null and non-empty.
        // The response itself must not be null.
        return !(response.getVehicleInfo() == null ||
                (response.getVehicleInfo() != null && (response.getVehicleInfo().getEquipmentsList() == null) || (response.getVehicleInfo().getEquipmentsList() != null && response.getVehicleInfo().getEquipmentsList().size() <= 0)) ||
                response.getVehicleParts() == null || (response.getVehicleParts() != null && (response.getVehicleParts().getGroups() == null || (response.getVehicleParts().getGroups() != null && response.getVehicleParts().getGroups().size() <= 0))));
    }

    private static Context currentContext;

    /**
     * Always returns a DTOUMC carrying the code. If a fetch throws, that field and any later one
     * are left as a new DTOUMC has them.
     */
    private static DTOUMC getEquipments(String umc, String country, String language) {
        DTOUMC dtoUMC = new DTOUMC();
        dtoUMC.setCodeUMC(umc);
        try {

            //fetch vehicle equipment
            dtoUMC.setVehicleInfo(CondorService.getInstance(currentContext).getVehicleEquipment(umc, country, language));

            //fetch vehicle parts
            dtoUMC.setVehicleParts(CondorService.getInstance(currentContext).getVehicleParts(umc, country, language));

        } catch (Exception ex) {
            ExceptionHandler.processException(ex);
        }
        return dtoUMC;
    }

    /**
     * Assignment-specific types take priority. An id of 0 passes no filter, and a null or empty
     * result falls back to the common types.
     */
    public static ArrayList<EForfaitType> getForfaitTypes(Context context, long assignmentID) {

        DDBBService service = new DDBBService(context);

        //check if there are any assignment specific forfait types
        ForfaitTypesFilter forfaitTypesFilter = null;
        if(assignmentID != 0) {
            forfaitTypesFilter = new ForfaitTypesFilter();
            forfaitTypesFilter.setAssignmentId(assignmentID);
        }
        ArrayList<EForfaitType> resultTypes = service.getForfaitTypes(forfaitTypesFilter);

        //get common forfait types
        if(resultTypes == null || resultTypes.size() == 0) {
            resultTypes = service.getCommonForfaitTypes();
        }

        return resultTypes;
    }

}
