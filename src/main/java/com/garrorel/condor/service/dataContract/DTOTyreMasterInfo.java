package com.garrorel.condor.service.dataContract;

import java.util.ArrayList;

/**
 * Holds the reference lists for tyre choices: brands, diameters, load and speed indexes, profiles,
 * seasons, types and widths. It has getters only and no Gson annotations, so the lists arrive
 * under their field names, and any list is null when absent from the source.
 */
public class DTOTyreMasterInfo
{
    private ArrayList<DTOTyreBrand> tyreBrands;

    private ArrayList<DTORimDiameter> tyreDiameters;

    private ArrayList<DTOTyreLoadIndex> tyreLoadIndexes;

    private ArrayList<DTOTyreProfile> tyreProfiles;

    private ArrayList<DTOTyreSeason> tyreSeasons;

    private ArrayList<DTOTyreSpeedIndex> tyreSpeedIndexes;

    private ArrayList<DTOTyreType> tyreTypes;

    private ArrayList<DTOTyreWidth> tyreWidths;

    public ArrayList<DTOTyreWidth> getTyreWidths()
    {
        return tyreWidths;
    }

    public ArrayList<DTOTyreProfile> getTyreProfiles()
    {
        return tyreProfiles;
    }

    public ArrayList<DTORimDiameter> getTyreDiameters()
    {
        return tyreDiameters;
    }

    public ArrayList<DTOTyreLoadIndex> getTyreLoadIndexes()
    {
        return tyreLoadIndexes;
    }

    public ArrayList<DTOTyreSpeedIndex> getTyreSpeedIndexes()
    {
        return tyreSpeedIndexes;
    }

    public ArrayList<DTOTyreBrand> getTyreBrands()
    {
        return tyreBrands;
    }

    public ArrayList<DTOTyreSeason> getTyreSeasons()
    {
        return tyreSeasons;
    }

    public ArrayList<DTOTyreType> getTyreTypes()
    {
        return tyreTypes;
    }
}
