/*
 * Builds the option lists for paint-related selections, each entry pairing an int or boolean id
 * with a label read from string resources, and keeps them in a single static instance.
 * createNewInstance reads every label through the given Context and stores the new object.
 * getInstance returns that stored object, or null if none has been created yet. The getters return
 * the same list objects the constructor filled, so a change made through one caller is visible to
 * all. Ids are fixed in code, while labels follow the resource language in effect at creation.
 */
package com.garrorel.condor.presentation.constants;

import android.content.Context;

import com.garrorel.condor.R;
import com.garrorel.condor.presentation.objects.Entities.LookupBooleanEntity;
import com.garrorel.condor.presentation.objects.Entities.LookupIntEntity;
import com.garrorel.condor.presentation.objects.Entities.LookupStringEntity;

import java.util.ArrayList;

/**
 * Paint lookup lists
 */

public class PaintData {

    // Singleton instance
    private static PaintData instance;

    /**
     * This list is created at its declaration, before the constructor body runs; the lists below
     * are created inside the constructor.
     */
    public ArrayList<LookupIntEntity> paintTypeCesvimap = new ArrayList<>();
    public ArrayList<LookupIntEntity> paintTypeManufacturer;
    public ArrayList<LookupBooleanEntity> booleanSpinner;
    public ArrayList<LookupIntEntity> paintFinishTypeManufacturer;
    public ArrayList<LookupIntEntity> paintDamageLevel;
    public ArrayList<LookupIntEntity> materialCesvimap;
    public ArrayList<LookupIntEntity> paintDamageLevelCesvimapMetallic;
    public ArrayList<LookupIntEntity> paintDamageLevelCesvimapPlastic;
    public ArrayList<LookupIntEntity> paintFinishTypeCesvimap;
    public ArrayList<LookupIntEntity> paintColorCesvimap;
    public ArrayList<LookupIntEntity> paintSystem;
    public ArrayList<LookupStringEntity> forfaitDescription;

    /**
     * Constructor
     */
    private PaintData(Context context){
        // Paint Cesvimap type
        paintTypeCesvimap.add(new LookupIntEntity(1,context.getResources().getString(R.string.monolayer )));
        // Ids here are 1, 3 and 4, with no 2. They reuse the ids of paintTypeManufacturer for the
        // same labels, so an id from either list means the same paint type. Bilayer (id 2) and
        // trilayer (id 5) exist only in the manufacturer list.
        paintTypeCesvimap.add(new LookupIntEntity(3,context.getResources().getString(R.string.bilayerSolidMetallic )));
        paintTypeCesvimap.add(new LookupIntEntity(4,context.getResources().getString(R.string.bilayerPearling )));

        // Paint Manufacturer type
        paintTypeManufacturer = new ArrayList<>();
        paintTypeManufacturer.add(new LookupIntEntity(1,context.getResources().getString(R.string.monolayer )));
        paintTypeManufacturer.add(new LookupIntEntity(2,context.getResources().getString(R.string.bilayer )));
        paintTypeManufacturer.add(new LookupIntEntity(3,context.getResources().getString(R.string.bilayerSolidMetallic )));
        paintTypeManufacturer.add(new LookupIntEntity(4,context.getResources().getString(R.string.bilayerPearling )));
        paintTypeManufacturer.add(new LookupIntEntity(5,context.getResources().getString(R.string.trilayer )));

        // Yes or No
        booleanSpinner = new ArrayList<>();
        // List position 0 holds yes (true) and position 1 holds no (false).
        booleanSpinner.add(new LookupBooleanEntity(true,context.getResources().getString(R.string.yes )));
        booleanSpinner.add(new LookupBooleanEntity(false,context.getResources().getString(R.string.no )));

        // Manufacturer finish types
        paintFinishTypeManufacturer = new ArrayList<>();
        // In this list and every other int list built here except paintTypeCesvimap, the id equals
        // the list position plus one; for example, index 2 holds id 3. Converting between id and
        // position by adding or subtracting one works for these lists but not for
        // paintTypeCesvimap, where index 1 holds id 3.
        paintFinishTypeManufacturer.add(new LookupIntEntity(1,context.getResources().getString(R.string.standard )));
        paintFinishTypeManufacturer.add(new LookupIntEntity(2,context.getResources().getString(R.string.hardvamish )));
        paintFinishTypeManufacturer.add(new LookupIntEntity(3,context.getResources().getString(R.string.NCLCvamish )));
        paintFinishTypeManufacturer.add(new LookupIntEntity(4,context.getResources().getString(R.string.FCvamish )));

        // Damage level (Manufacturer section)
        paintDamageLevel = new ArrayList<>();
        // Superficial is id 2 both here and in the Cesvimap metallic list.
        paintDamageLevel.add(new LookupIntEntity(1,context.getResources().getString(R.string.new1 )));
        paintDamageLevel.add(new LookupIntEntity(2,context.getResources().getString(R.string.superficial )));
        paintDamageLevel.add(new LookupIntEntity(3,context.getResources().getString(R.string.reps3 )));
        paintDamageLevel.add(new LookupIntEntity(4,context.getResources().getString(R.string.reps4 )));

        // Material part (Cesvimap section)
        materialCesvimap = new ArrayList<>();
        // Ids 1 and 2 equal Constants.METAL_MATERIAL and Constants.PLASTIC_MATERIAL. Each of the
        // two Cesvimap damage lists below belongs to one of these materials.
        materialCesvimap.add(new LookupIntEntity(1,context.getResources().getString(R.string.metal_part )));
        materialCesvimap.add(new LookupIntEntity(2,context.getResources().getString(R.string.plastic_part )));

        // Damage level with Metallic material (Cesvimap section)
        paintDamageLevelCesvimapMetallic = new ArrayList<>();
        // Ids 3 to 6 carry the same labels in the metallic and plastic lists, and only ids 1 and 2
        // differ. For example, id 1 is replacement for metal but newprimed for plastic, so a
        // damage id has meaning only together with the material.
        paintDamageLevelCesvimapMetallic.add(new LookupIntEntity(1,context.getResources().getString(R.string.replacement )));
        paintDamageLevelCesvimapMetallic.add(new LookupIntEntity(2,context.getResources().getString(R.string.superficial )));
        paintDamageLevelCesvimapMetallic.add(new LookupIntEntity(3,context.getResources().getString(R.string.slight )));
        paintDamageLevelCesvimapMetallic.add(new LookupIntEntity(4,context.getResources().getString(R.string.medium )));
        paintDamageLevelCesvimapMetallic.add(new LookupIntEntity(5,context.getResources().getString(R.string.strong )));
        paintDamageLevelCesvimapMetallic.add(new LookupIntEntity(6,context.getResources().getString(R.string.notapply )));

        // Damage level with Plastic material (Cesvimap section)
        paintDamageLevelCesvimapPlastic = new ArrayList<>();
        paintDamageLevelCesvimapPlastic.add(new LookupIntEntity(1,context.getResources().getString(R.string.newprimed )));
        paintDamageLevelCesvimapPlastic.add(new LookupIntEntity(2,context.getResources().getString(R.string.newnotprimed )));
        paintDamageLevelCesvimapPlastic.add(new LookupIntEntity(3,context.getResources().getString(R.string.slight )));
        paintDamageLevelCesvimapPlastic.add(new LookupIntEntity(4,context.getResources().getString(R.string.medium )));
        paintDamageLevelCesvimapPlastic.add(new LookupIntEntity(5,context.getResources().getString(R.string.strong )));
        paintDamageLevelCesvimapPlastic.add(new LookupIntEntity(6,context.getResources().getString(R.string.notapply )));

        // Paint finish type Cesvimap Section
        paintFinishTypeCesvimap = new ArrayList<>();
        paintFinishTypeCesvimap.add(new LookupIntEntity(1,context.getResources().getString(R.string.colorfinish )));
        paintFinishTypeCesvimap.add(new LookupIntEntity(2,context.getResources().getString(R.string.colorfinish1 )));

        // Paint color Cesvimap Section
        paintColorCesvimap = new ArrayList<>();
        paintColorCesvimap.add(new LookupIntEntity(1,context.getResources().getString(R.string.colorcpl1 )));
        paintColorCesvimap.add(new LookupIntEntity(2,context.getResources().getString(R.string.colorcpl2 )));
        paintColorCesvimap.add(new LookupIntEntity(3,context.getResources().getString(R.string.colorpartial )));

        // Paint System
        paintSystem = new ArrayList<>();
        // Id 1 is the selectSystem entry, placed ahead of the two system choices at ids 2 and 3.
        paintSystem.add(new LookupIntEntity(1,context.getResources().getString(R.string.selectSystem )));
        paintSystem.add(new LookupIntEntity(2,context.getResources().getString(R.string.cesvimapSystem )));
        paintSystem.add(new LookupIntEntity(3,context.getResources().getString(R.string.manufacturerSystem )));
    }

    /**
     * Creates a new instance and stores it as the current one
     */
    public static PaintData createNewInstance(Context context){
        // Every call reads all labels again and replaces the stored instance; objects obtained
        // earlier keep their old lists.
        instance = new PaintData(context);
        return instance;
    }

    /**
     * Method to get instance
     */
    public static PaintData getInstance(){
        // Returns null until createNewInstance has been called at least once.
        return instance;
    }

    /**
     * The getters hand out the stored list objects themselves, not copies, so adding or removing
     * entries through them changes the shared instance.
     */
    public ArrayList<LookupIntEntity> getPainTypeCesvimap() {
        return paintTypeCesvimap;
    }

    public ArrayList<LookupIntEntity> getPainTypeManufacturer() {
        return paintTypeManufacturer;
    }

    public ArrayList<LookupBooleanEntity> getBooleanSpinner() {
        return booleanSpinner;
    }

    public ArrayList<LookupIntEntity> getpaintFinishTypeCesvimap() {
        return paintFinishTypeCesvimap;
    }

    public ArrayList<LookupIntEntity> getpaintDamageLevel() {
        return paintDamageLevel;
    }

    public ArrayList<LookupIntEntity> getpaintDamageLevelMetallic() { return paintDamageLevelCesvimapMetallic; }

    public ArrayList<LookupIntEntity> getpaintDamageLevelPlastic() { return paintDamageLevelCesvimapPlastic; }

    public ArrayList<LookupIntEntity> getpaintFinishTypeManufacturer() {
        return paintFinishTypeManufacturer;
    }

    public ArrayList<LookupIntEntity> getpaintColorCesvimap() {
        return paintColorCesvimap;
    }

    public ArrayList<LookupIntEntity> getmaterialCesvimap() {
        return materialCesvimap;
    }

    public ArrayList<LookupIntEntity> getpaintSystem() {
        return paintSystem;
    }

}
