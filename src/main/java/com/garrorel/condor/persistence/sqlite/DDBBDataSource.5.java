package com.garrorel.condor.persistence.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.garrorel.condor.persistence.sqlite.filters.GenericFilter;
import com.garrorel.condor.persistence.sqlite.filters.PartFilter;
import com.garrorel.condor.presentation.extensions.classes.OperationList;
import com.garrorel.condor.presentation.objects.Entities.EAvaliableAction;
import com.garrorel.condor.presentation.objects.Entities.EForfaitOperation;
import com.garrorel.condor.presentation.objects.Entities.EManualOperation;
import com.garrorel.condor.presentation.objects.Entities.EMissingPart;
import com.garrorel.condor.presentation.objects.Entities.EOperation;
import com.garrorel.condor.presentation.objects.Entities.EOtherOperation;
import com.garrorel.condor.presentation.objects.Entities.EPaintCesvimapParameters;
import com.garrorel.condor.presentation.objects.Entities.EPaintGeneralParameters;
import com.garrorel.condor.presentation.objects.Entities.EPaintOperationCesvimap;
import com.garrorel.condor.presentation.objects.Entities.EPaintOperationManufacturer;
import com.garrorel.condor.presentation.objects.Entities.EPart;
import com.garrorel.condor.presentation.objects.Entities.EUnsolvedOperation;
import com.garrorel.condor.presentation.utils.Util;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads one expert opinion's missing parts, operations and paint parameters from SQLite. Every
 * method dereferences database, so it must be open before any query. Rows become presentation
 * entities, and boolean columns are stored as integers where only 1 reads as true.
 */
public class DDBBDataSource {

    
    // Database fields
    private SQLiteDatabase database;
    private Context context;

    /**
     * Returns the missing parts of one expert opinion in query order, or an empty list when none
     * match. A null id is formatted and bound as the text "null".
     */
    public ArrayList<EMissingPart> getMissingParts(String expertOpinionId) {
        ArrayList<EMissingPart> MissingParts = new ArrayList<EMissingPart>();

        String[] allColumns = {
            "cupi",
            "misssingPartChecked",
            "descriptionItem",
            "misssingPartType",  
            "misssingPartValue",
            "misssingPartValueListId"
        };

        // "1=1" lets each filter append " AND column=?" the same way. whereArgs must stay in the
        // same order as the placeholders.
        String whereClause = "1=1";
        EMissingPart MissingPart;
        List<String> whereArgs = new ArrayList<String>();

        //Filter
           whereClause += String.format(
                                        " AND %s=?", 
                                        "expertOpinionId");   // WhereClause
                whereArgs.add(String.format("%s",expertOpinionId));


        Cursor cursor = database.query("MissingPart",
            allColumns, 
            whereClause, 
            whereArgs.toArray(new String[whereArgs.size()]), 
            null, 
            null, 
            null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            //Object creation from data
            MissingPart = new EMissingPart();

            MissingPart.setCupi(cursor.getString(0));
            MissingPart.setIsChecked(cursor.getInt(1)==1);
            MissingPart.setDescription(cursor.getString(2));
            MissingPart.setType(cursor.getString(3));
            MissingPart.setValue(cursor.getString(4));
            // A value list id of 0 means the part has no value list. Only a non-zero id is set,
            // and that is what triggers the nested lookup below.
            Long valueListId = cursor.getLong(5);
            if(valueListId != 0)
                MissingPart.setValueListId(valueListId);

            if(MissingPart != null && MissingPart.getValueListId() != null)
            {
                // This runs one extra query per missing part that has a value list.
                MissingPart.setValueList(getMissingPartValueListById(MissingPart.getValueListId()));
            }
            //Add Object to the list
            MissingParts.add(MissingPart);
            cursor.moveToNext();  
        }
        cursor.close();
        
        return MissingParts;
    }


    /**
     * Builds a Cesvimap paint operation from one Operation row. The id must match a row, because
     * the result of moveToFirst is never checked before reading.
     */
    public EPaintOperationCesvimap getOperationPaintCesvimap(long operationId, String WMILetters) {

        EPaintOperationCesvimap operation = null;
        String[] allColumns = {
            "cupi",   
            "action",
            "operationDescription", 
            "MARKERS", 
            "materialPart",
            "damageLevel",
            "paintFinish",
            "paintPercentage",
            "color"
        };

        String whereClause = "_id=?";
        List<String> whereArgs = new ArrayList<String>();
        whereArgs.add(String.format("%d",operationId));


        Cursor cursor = database.query("Operation",
            allColumns, 
            whereClause, 
            whereArgs.toArray(new String[whereArgs.size()]), 
            null, 
            null, 
            null);

        cursor.moveToFirst();
            
            String  cupi = cursor.getString(0),
                    aAction = cursor.getString(1),
                    operationDescription = cursor.getString(2),
                    markerList = cursor.getString(3);
                    

            EPart eP = null;
            EAvaliableAction eAAction = null;
            PartFilter partFilter = new PartFilter();
            partFilter.setPartCode(cupi);
            partFilter.setUMCCode(WMILetters);
            // The first part matching cupi with WMILetters as UMC code is taken. If nothing
            // matches, a bare part is built from the row's own code and description.
            ArrayList<EPart> parts = getParts(partFilter);

            if(parts.size() > 0)
            {
                eP = parts.get(0);
                eAAction = Util.getInstance().getAvaliableActionFromPart(eP.getAvaliableActions(), aAction);

                // The part is known but does not list this action. A stand-alone action is built
                // with both flags false and zero amounts so the operation can still be created.
                if(eAAction == null)
                    eAAction = new EAvaliableAction(aAction,Util.getInstance().getActionDescriptionByCode(this.context,aAction),false,false,0.0,0.0,0.0);
          
                operation = new EPaintOperationCesvimap(eAAction,eP);
                // Columns 4 to 8 are read as integer codes in the order materialPart, damageLevel,
                // paintFinish, paintPercentage, color.
                operation.setMaterialPart(cursor.getInt(4));
                operation.setDamageLevel(cursor.getInt(5));
                operation.setPaintFinish(cursor.getInt(6));
                operation.setPaintPercentage(cursor.getInt(7));
                operation.setColor(cursor.getInt(8));
                operation.setOperationMarkerList(markerList);
            }
            else
            {
                eP = new EPart();
                eP.setPartCode(cupi);
                eP.setPartDescription(operationDescription);
                eAAction = new EAvaliableAction(aAction,Util.getInstance().getActionDescriptionByCode(this.context,aAction),false,false,0.0,0.0,0.0);
          
                operation = new EPaintOperationCesvimap(eAAction,eP);
                operation.setMaterialPart(cursor.getInt(4));
                operation.setDamageLevel(cursor.getInt(5));
                operation.setPaintFinish(cursor.getInt(6));
                operation.setPaintPercentage(cursor.getInt(7));
                operation.setColor(cursor.getInt(8));
                operation.setOperationMarkerList(markerList);
            }

            
        cursor.close();
        return operation;
    }

    /**
     * Builds a manufacturer paint operation from one Operation row. As in the Cesvimap variant,
     * the id must exist and the first matching part is used.
     */
    public EPaintOperationManufacturer getOperationPaintManufacturer(long operationId, String WMILetters) {

        EPaintOperationManufacturer operation = null;
        String[] allColumns = {
            "cupi",   
            "action",
            "operationDescription",
            "MARKERS",
            "damageLevel",
            "isPartMounted"
        };

        String whereClause = "_id=?";
        List<String> whereArgs = new ArrayList<String>();
        whereArgs.add(String.format("%d",operationId));


        Cursor cursor = database.query("Operation",
            allColumns, 
            whereClause, 
            whereArgs.toArray(new String[whereArgs.size()]), 
            null, 
            null, 
            null);

        cursor.moveToFirst();
            
            String  cupi = cursor.getString(0),
                    aAction = cursor.getString(1),
                    operationDescription = cursor.getString(2),
                    markerList = cursor.getString(3);

            EPart eP = null;
            EAvaliableAction eAAction = null;
            PartFilter partFilter = new PartFilter();
            partFilter.setPartCode(cupi);
            partFilter.setUMCCode(WMILetters);
            ArrayList<EPart> parts = getParts(partFilter);

            if(parts.size() > 0)
            {
                eP = parts.get(0);
                eAAction = Util.getInstance().getAvaliableActionFromPart(eP.getAvaliableActions(), aAction);

                if(eAAction == null)
                    eAAction = new EAvaliableAction(aAction,Util.getInstance().getActionDescriptionByCode(this.context,aAction),false,false,0.0,0.0,0.0);
          
                operation = new EPaintOperationManufacturer(eAAction,eP);
                operation.setDamageLevel(cursor.getInt(4));
                // isPartMounted is stored as an integer. Only 1 means mounted, and 0 or any other
                // value means not mounted.
                operation.setPartMounted(cursor.getInt(5) == 1?true:false);
                operation.setOperationMarkerList(markerList);
                
            }
            else
            {
                eP = new EPart();
                eP.setPartCode(cupi);
                eP.setPartDescription(operationDescription);
                eAAction = new EAvaliableAction(aAction,Util.getInstance().getActionDescriptionByCode(this.context,aAction),false,false,0.0,0.0,0.0);
          
                operation = new EPaintOperationManufacturer(eAAction,eP);
                operation.setDamageLevel(cursor.getInt(4));
                operation.setPartMounted(cursor.getInt(5) == 1?true:false);
                operation.setOperationMarkerList(markerList);
            }
            
        cursor.close();
        return operation;
    }


    /**
     * Loads every operation row, or only those of one expert opinion when filter has a code, and
     * builds the subtype named by operationType. Each of types 1, 2, 3, 5 and 6 runs a second
     * query by _id, so a list of n such rows issues n + 1 queries plus the part lookups.
     */
    public OperationList getOperations(GenericFilter filter, String WMILetters) {

        OperationList operations = new OperationList();

        String[] allColumns = {
            "_id",   
            "operationType",
            "action",  
            "cupi", 
            "operationDescription",
            "MARKERS",
            "assessmentUnnecessary",   
            "misingPart",
            "mo",  
            "isUser", 
            "notes"      
        };

        EOperation operation = null;
        String whereClause = "1=1";
        List<String> whereArgs = new ArrayList<String>();

        //Filter
        if(filter != null)
        {
            if (filter.getCode() != null) {
                whereClause += String.format(
                                        " AND %s=?", 
                                        "expertOpinionId");    // WhereClause
                whereArgs.add(String.format("%s",filter.getCode()));
            }
        }


        Cursor cursor = database.query("Operation",
            allColumns, 
            whereClause, 
            whereArgs.toArray(new String[whereArgs.size()]), 
            null, 
            null, 
            null);

        cursor.moveToFirst();
        PartFilter pfilter = new PartFilter();
        ArrayList<EPart> parts;
        while (!cursor.isAfterLast()) {
            long id = cursor.getLong(0);
            int oType = cursor.getInt(1);
            String  aAction = cursor.getString(2),
                    cupi = cursor.getString(3),
                    operationDescription = cursor.getString(4),
                    markerList = cursor.getString(5);
                    

            EPart eP = null;
            EAvaliableAction eAAction = null;
            //Object creation from data
            if(oType == 3)
            {
                operation = getOperationUnsolved(id,WMILetters);   
            }
            else if(oType == 1)
            {
                operation = getOperationPaintCesvimap(id,WMILetters);
            }
            else if(oType == 2)
            {
                operation = getOperationPaintManufacturer(id,WMILetters);
            }
            else if (oType == 6) {
                    operation = getOperationManual(id, WMILetters);
            }
            else if(oType == 5)
            {
                operation = getOperationForfait(id,WMILetters);
            }
            else if(oType == 4)
            {
                eP = new EPart();
                // The same filter object is reused for every row, so both fields are set again
                // before each lookup.
                pfilter.setPartCode(cupi);
                pfilter.setUMCCode(WMILetters);
                parts = getParts(pfilter);

                if(parts.size() > 0)
                {
                    eP = parts.get(0);
                    eAAction = Util.getInstance().getAvaliableActionFromPart(eP.getAvaliableActions(), aAction);

                    if(eAAction == null)
                        eAAction = new EAvaliableAction(
                                            aAction,
                                            Util.getInstance().getActionDescriptionByCode(this.context,aAction),
                                            false,
                                            false,
                                            0.0,
                                            0.0,
                                            0.0);
                }
                else
                {
                    eP.setPartCode(cupi);
                    eP.setPartDescription(operationDescription);
                    eAAction = new EAvaliableAction(
                                                aAction,
                                                Util.getInstance().getActionDescriptionByCode(this.context,aAction),
                                                Util.getInstance().isUnsolvedOperation(eP, aAction) ,
                                                Util.getInstance().isUserOperation(eP, aAction),
                                                0.0,
                                                0.0,
                                                0.0);
                          
                }

                operation = new EOtherOperation(eAAction,eP); 
            }


            // These shared columns are applied last, so they override description and markers that
            // a subtype getter may already have set from the same row.
            if(operation != null)
            {
                operation.setAssessmentUnnecessary(cursor.getInt(6) == 1);
                operation.setMissingPart(cursor.getInt(7) == 1);
                operation.setMo(cursor.getInt(8) == 1);
                operation.setUser(cursor.getInt(9) == 1);
                operation.setNotes(cursor.getString(10));
                operation.setOperationDescription(operationDescription);
                operation.setOperationMarkerList(markerList);
                //Add Object to the list
                operations.add(operation);
            }
            cursor.moveToNext();  
        }
        cursor.close();
        return operations;
    }

    /**
     * Builds an unsolved operation from one Operation row, with the same part and action
     * resolution as the paint variants.
     */
    public EUnsolvedOperation getOperationUnsolved(long operationId, String WMILetters) {

        EUnsolvedOperation operation = null;
        String[] allColumns = {
            "cupi",   
            "action",
            "operationDescription",
            "MARKERS",
            "laborTime",
            "price"
        };

        String whereClause = "_id=?";
        List<String> whereArgs = new ArrayList<String>();
        whereArgs.add(String.format("%d",operationId));


        Cursor cursor = database.query("Operation",
            allColumns, 
            whereClause, 
            whereArgs.toArray(new String[whereArgs.size()]), 
            null, 
            null, 
            null);

        cursor.moveToFirst();
    
            String  cupi = cursor.getString(0),
                    aAction = cursor.getString(1),
                    operationDescription = cursor.getString(2),
                    markerList = cursor.getString(3);
                    
                    

            EPart eP = null;
            EAvaliableAction eAAction = null;
            PartFilter partFilter = new PartFilter();
            partFilter.setPartCode(cupi);
            partFilter.setUMCCode(WMILetters);
            ArrayList<EPart> parts = getParts(partFilter);

            if(parts.size() > 0)
            {
                eP = parts.get(0);
                eAAction = Util.getInstance().getAvaliableActionFromPart(eP.getAvaliableActions(), aAction);

                if(eAAction == null)
                    eAAction = new EAvaliableAction(aAction,Util.getInstance().getActionDescriptionByCode(this.context,aAction),false,false,0.0,0.0,0.0);
          
                
                operation = new EUnsolvedOperation(eAAction,eP);

                Float laborTime = cursor.getFloat(4),price = cursor.getFloat(5);

                // A stored 0 cannot be told apart from no value, so a zero labour time or price is
                // kept as null rather than 0. For example, price 0.0 gives null, and 12.5 gives
                // 12.5.
                if(laborTime != 0)
                    operation.setLaborTime(laborTime);
                else
                    operation.setLaborTime(null);

                if(price != 0)
                    operation.setPrice(price);
                else
                    operation.setPrice(null);

                operation.setOperationMarkerList(markerList);
            }
            else
            {
                eP = new EPart();
                eP.setPartCode(cupi);
                eP.setPartDescription(operationDescription);
                eAAction = new EAvaliableAction(aAction,Util.getInstance().getActionDescriptionByCode(this.context,aAction),false,false,0.0,0.0,0.0);
          
                
                operation = new EUnsolvedOperation(eAAction,eP);

                Float laborTime = cursor.getFloat(4),price = cursor.getFloat(5);

                if(laborTime != 0)
                    operation.setLaborTime(laborTime);
                else
                    operation.setLaborTime(null);

                if(price != 0)
                    operation.setPrice(price);
                else
                    operation.setPrice(null);

                operation.setOperationMarkerList(markerList);
            }
            
        cursor.close();
        return operation;
    }

     /**
      * Builds a forfait operation. Columns here are cupi, action, operationDescription, laborTime,
      * price, description, MARKERS, so indexes 3 to 6 follow that order.
      */
     public EForfaitOperation getOperationForfait(long operationId, String WMILetters) {

        EForfaitOperation operation = null;
        String[] allColumns = {
            "cupi",   
            "action",
            "operationDescription",
            
            "laborTime",
            "price",
            "description",
            "MARKERS"
        };

        String whereClause = "_id=?";
        List<String> whereArgs = new ArrayList<String>();
        whereArgs.add(String.format("%d",operationId));


        Cursor cursor = database.query("Operation",
            allColumns, 
            whereClause, 
            whereArgs.toArray(new String[whereArgs.size()]), 
            null, 
            null, 
            null);

        cursor.moveToFirst();
            
            String  cupi = cursor.getString(0),
                    aAction = cursor.getString(1),
                    operationDescription = cursor.getString(2);                 

            EPart eP = null;
            EAvaliableAction eAAction = null;
            PartFilter partFilter = new PartFilter();
                partFilter.setPartCode(cupi);
                partFilter.setUMCCode(WMILetters);
            ArrayList<EPart> parts = getParts(partFilter);

            if(parts.size() > 0)
            {
                eP = parts.get(0);
                eAAction = Util.getInstance().getAvaliableActionFromPart(eP.getAvaliableActions(), aAction);

                if(eAAction == null)
                    eAAction = new EAvaliableAction(aAction,Util.getInstance().getActionDescriptionByCode(this.context,aAction),false,false,0.0,0.0,0.0);
          
                
                operation = new EForfaitOperation(eAAction,eP);

                // Zero labour time or price becomes null, the same as for unsolved operations.
                Float laborTime = cursor.getFloat(3),price = cursor.getFloat(4);

                operation.setDescription(cursor.getString(5));

                if(laborTime != 0)
                    operation.setLaborTime(laborTime);
                else
                    operation.setLaborTime(null);

                if(price != 0)
                    operation.setPrice(price);
                else
                    operation.setPrice(null);

             
            }
            else
            {
                eP = new EPart();
                eP.setPartCode(cupi);
                eP.setPartDescription(operationDescription);
                eAAction = new EAvaliableAction(aAction,Util.getInstance().getActionDescriptionByCode(this.context,aAction),false,false,0.0,0.0,0.0);
          
                
                operation = new EForfaitOperation(eAAction,eP);

                Float laborTime = cursor.getFloat(3),price = cursor.getFloat(4);

                operation.setDescription(cursor.getString(5));
                if(laborTime != 0)
                    operation.setLaborTime(laborTime);
                else
                    operation.setLaborTime(null);

                if(price != 0)
                    operation.setPrice(price);
                else
                    operation.setPrice(null);

                operation.setOperationMarkerList(cursor.getString(6));
            }
            
        cursor.close();
        return operation;
    }

     /**
      * Builds a manual operation from thirteen columns. Zero float amounts become null, while job
      * and technicity stay plain integers where 0 is kept as 0.
      */
     public EManualOperation getOperationManual(long operationId, String WMILetters) {

        EManualOperation operation = null;
        String[] allColumns = {
            "cupi",   
            "action",
            "operationDescription",
            "description",
            "MARKERS",
            "manualJob",
            "manualTechnicity",
            "manualInformation",
            "manualUnits",
            "laborTime",
            "manualLaborPrice",
            "price",
            "manualCode"
        };

        String whereClause = "_id=?";
        List<String> whereArgs = new ArrayList<String>();
        whereArgs.add(String.format("%d",operationId));


        Cursor cursor = database.query("Operation",
            allColumns, 
            whereClause, 
            whereArgs.toArray(new String[whereArgs.size()]), 
            null, 
            null, 
            null);

        cursor.moveToFirst();
            
            String  cupi = cursor.getString(0),
                    aAction = cursor.getString(1),
                    operationDescription = cursor.getString(2),
                    markerList = cursor.getString(3);

            EPart eP = null;
            EAvaliableAction eAAction = null;
            PartFilter partFilter = new PartFilter();
                partFilter.setPartCode(cupi);
                partFilter.setUMCCode(WMILetters);
            ArrayList<EPart> parts = getParts(partFilter);

            if(parts.size() > 0)
            {
                eP = parts.get(0);
                eAAction = Util.getInstance().getAvaliableActionFromPart(eP.getAvaliableActions(), aAction);

                if(eAAction == null)
                    eAAction = new EAvaliableAction(aAction,Util.getInstance().getActionDescriptionByCode(this.context,aAction),false,false,0.0,0.0,0.0);
          
                
                operation = new EManualOperation(eAAction,eP);


                int job,technicity;
                String description,information,code;
                Float units,time,laborPrice,price;

                description = cursor.getString(4);
                job = cursor.getInt(5);
                technicity = cursor.getInt(6);
                information = cursor.getString(7);
                units = cursor.getFloat(8);
                time = cursor.getFloat(9);
                laborPrice = cursor.getFloat(10);
                price = cursor.getFloat(11);
                code = cursor.getString(12);

                operation.setDescription(description);
                operation.setInformation(information);
                operation.setCode(code);

                // Time, price, labour price and units each map 0 to null independently. For
                // example, units 2.0 with price 0.0 keeps units and clears price.
                if(time != 0)
                    operation.setTime(time);
                else
                    operation.setTime(null);

                if(price != 0)
                    operation.setPrice(price);
                else
                    operation.setPrice(null);

                if(laborPrice != 0)
                    operation.setLaborPrice(laborPrice);
                else
                    operation.setLaborPrice(null);  

                if(units != 0)
                    operation.setUnits(units);
                else
                    operation.setUnits(null);

                // Both branches of these checks set the same value. The result always equals the
                // column, with 0 for an empty job or technicity.
                if(job != 0)
                    operation.setJob(job);
                else
                    operation.setJob(0);

                if(technicity != 0)
                    operation.setTechnicity(technicity);
                else
                    operation.setTechnicity(0);

                operation.setDescription(markerList);
                // This branch returns early, so the cursor is closed here as well as after the
                // else branch.
                cursor.close();
                return operation;

            }
            else
            {
                eP = new EPart();
                eP.setPartCode(cupi);
                eP.setPartDescription(operationDescription);
                eAAction = new EAvaliableAction(aAction,Util.getInstance().getActionDescriptionByCode(this.context,aAction),false,false,0.0,0.0,0.0);
          
                
                operation = new EManualOperation(eAAction,eP);

                   
                int job,technicity;
                String description,information,code;
                Float units,time,laborPrice,price;

                description = cursor.getString(4);
                job = cursor.getInt(5);
                technicity = cursor.getInt(6);
                information = cursor.getString(7);
                units = cursor.getFloat(8);
                time = cursor.getFloat(9);
                laborPrice = cursor.getFloat(10);
                price = cursor.getFloat(11);
                code = cursor.getString(12);

                operation.setDescription(description);
                operation.setInformation(information);
                operation.setCode(code);

                if(time != 0)
                    operation.setTime(time);
                else
                    operation.setTime(null);

                if(price != 0)
                    operation.setPrice(price);
                else
                    operation.setPrice(null);

                if(laborPrice != 0)
                    operation.setLaborPrice(laborPrice);
                else
                    operation.setLaborPrice(null);  

                if(units != 0)
                    operation.setUnits(units);
                else
                    operation.setUnits(null);

                if(job != 0)
                    operation.setJob(job);
                else
                    operation.setJob(0);

                if(technicity != 0)
                    operation.setTechnicity(technicity);
                else
                    operation.setTechnicity(0);              
            }

            // The cursor is closed before the marker list is set. markerList was read into a local
            // first, so no cursor access happens after close.
            cursor.close();
            operation.setOperationMarkerList(markerList);
            return operation;
    }

    


    /**
     * Returns the paint parameters stored for one expert opinion, or for all rows when filter or
     * its code is null. The object is built as Cesvimap parameters although the return type is the
     * general one.
     */
    public EPaintGeneralParameters getPaintGeneralParamentersCesvimap(GenericFilter filter) {

        EPaintCesvimapParameters paintParameters = null;

        String[] allColumns = {
            "paintSystem",
            "paintType",   
            "ctesDrop",
            "weigthsEstimate",            
            "antiScratchVamish",         
        };

        String  whereClause = "1=1";

        List<String> whereArgs = new ArrayList<String>();

        //Filter
        if (filter != null && filter.getCode() != null) {
             whereClause += String.format(
                                    " AND %s=?", 
                                    "expertOpinionId");    // WhereClause
            whereArgs.add(String.format("%s",filter.getCode()));
        }


        Cursor cursor = database.query("PaintGeneralParameters",
            allColumns, 
            whereClause, 
            whereArgs.toArray(new String[whereArgs.size()]), 
            null, 
            null, 
            null);

        // Each row replaces the previous object, so with several matching rows only the last one
        // is returned. With no rows the result is null.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            int paintSystem = cursor.getInt(0);
            // The paint system is needed by the constructor, so it is read before the other
            // columns.
            paintParameters = new EPaintCesvimapParameters(paintSystem);
        
            paintParameters.setPaintType(cursor.getInt(1));
            paintParameters.setCtesDrop(cursor.getInt(2)==1);
            paintParameters.setWeigthsEstimate(cursor.getInt(3)==1);
            paintParameters.setAntiScratchVamish(cursor.getInt(4)==1);
            cursor.moveToNext();
        }
        
        cursor.close();
        return paintParameters;
    }
}
