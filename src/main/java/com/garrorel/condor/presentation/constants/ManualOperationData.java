/*
 * Holds two lookup lists for manual operations: a technicity list with ids 1 to 3 and a job list
 * with ids 1 to 5, with every label read from string resources. One instance lives in a static
 * field. createNewInstance builds it from a Context and stores it, and getInstance returns
 * whatever was stored last, which is null until createNewInstance has run.
 */
package com.garrorel.condor.presentation.constants;

import android.content.Context;

import com.garrorel.condor.R;
import com.garrorel.condor.presentation.objects.Entities.LookupIntEntity;

import java.util.ArrayList;

public class ManualOperationData {

    // Singleton instance
    private static ManualOperationData instance;

    public ArrayList<LookupIntEntity> manualOperationTecnicity = new ArrayList<>();
    public ArrayList<LookupIntEntity> manualOperationJob;

    /**
     * Constructor
     */
    private ManualOperationData(Context context){
        // Tecnicity combo population
        manualOperationTecnicity.add(new LookupIntEntity(1,context.getResources().getString(R.string.tecnicity1)));
        // Labels are read once here and the Context is not kept, so the lists stay in the language
        // that was active at creation until createNewInstance runs again.
        manualOperationTecnicity.add(new LookupIntEntity(2,context.getResources().getString(R.string.tecnicity2)));
        manualOperationTecnicity.add(new LookupIntEntity(3,context.getResources().getString(R.string.tecnicity3)));

        // Job combo population
        manualOperationJob = new ArrayList<>();
        manualOperationJob.add(new LookupIntEntity(1,context.getResources().getString(R.string.job_electricidad)));
        manualOperationJob.add(new LookupIntEntity(2,context.getResources().getString(R.string.job_pintura)));
        manualOperationJob.add(new LookupIntEntity(3,context.getResources().getString(R.string.job_chapa)));
        manualOperationJob.add(new LookupIntEntity(4,context.getResources().getString(R.string.job_mecanica)));
        manualOperationJob.add(new LookupIntEntity(5,context.getResources().getString(R.string.job_guarnecidos)));
    }

    /**
     * Creates a new instance and stores it as the current one
     */
    public static ManualOperationData createNewInstance(Context context){
        // Each call replaces the stored instance; references obtained earlier keep the old lists.
        instance = new ManualOperationData(context);
        return instance;
    }

    /**
     * Method to get instance
     */
    public static ManualOperationData getInstance(){
        return instance;
    }

    /**
     * The getters return the live list rather than a copy, so any change a caller makes is seen by
     * every other user of the instance.
     */
    public ArrayList<LookupIntEntity> getManualOperationTecnicity() {
        return manualOperationTecnicity;
    }

    public void setManualOperationTecnicity(ArrayList<LookupIntEntity> manualOperationTecnicity) {
        this.manualOperationTecnicity = manualOperationTecnicity;
    }

    public ArrayList<LookupIntEntity> getManualOperationJob() {
        return manualOperationJob;
    }

    public void setManualOperationJob(ArrayList<LookupIntEntity> manualOperationJob) {
        this.manualOperationJob = manualOperationJob;
    }
}
