/*
 * Lets the user edit the tyres of the expert opinion held in
 * AssignmentActivity.selectedAssignment.currentExpertOpinion, one slot each for front right, front
 * left, rear right, rear left and spare. onCreate fills eight spinners with lookup lists read
 * through DDBBService and preselects the default tyre type and season. It then turns any stored
 * ETyreInfo items into ETyre objects by matching their ids and codes against those lists. Spinner
 * listeners keep the current choice in fields, the add button copies that choice into every
 * checked slot, and each delete icon empties one slot. Back or the up arrow validates the filled
 * slots; if they pass, it replaces the opinion's stored tyre list in the database and in memory
 * and closes, and otherwise it shows a dialog.
 */
package com.garrorel.condor.presentation.core.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.garrorel.condor.R;
import com.garrorel.condor.crosscutting.exceptions.ExceptionHandler;
import com.garrorel.condor.persistence.sqlite.DDBBService;
import com.garrorel.condor.presentation.core.dialogs.OkDialogFragment;
import com.garrorel.condor.presentation.extensions.ExtensionsConverter;
import com.garrorel.condor.presentation.objects.Entities.ERimDiameter;
import com.garrorel.condor.presentation.objects.Entities.ETyre;
import com.garrorel.condor.presentation.objects.Entities.ETyreBrand;
import com.garrorel.condor.presentation.objects.Entities.ETyreInfo;
import com.garrorel.condor.presentation.objects.Entities.ETyreLoadIndex;
import com.garrorel.condor.presentation.objects.Entities.ETyreProfile;
import com.garrorel.condor.presentation.objects.Entities.ETyreSeason;
import com.garrorel.condor.presentation.objects.Entities.ETyreSpeedIndex;
import com.garrorel.condor.presentation.objects.Entities.ETyreType;
import com.garrorel.condor.presentation.objects.Entities.ETyreWidth;

import java.util.ArrayList;

/**
 * Per-slot state lives in the five ETyre fields; the views only mirror it. Only those fields are
 * read when validating and saving.
 */
public class TyresActivity extends Activity {

    /**
     * Lookup lists filled by the load methods. Each one backs its spinner's adapter and is also
     * the search source when stored tyres are rebuilt in onCreate.
     */
    ArrayList<ETyreWidth> widths;
    ArrayList<ETyreProfile> profiles;
    ArrayList<ERimDiameter> diameters;
    ArrayList<ETyreLoadIndex> loadIndexes;
    ArrayList<ETyreSpeedIndex> speedIndexes;
    ArrayList<ETyreBrand> brands;
    ArrayList<ETyreSeason> seasons;
    ArrayList<ETyreType> types;

    /**
     * Current spinner choices, written only by the item-selected listeners and read by
     * setTyreValues. Until a spinner reports a selection its field is null, and that null goes
     * straight into any ETyre that is built.
     */
    private ETyreWidth width;
    private ETyreProfile profile;
    private ERimDiameter diameter;
    private ETyreLoadIndex loadIndex;
    private ETyreSpeedIndex speedIndex;
    private ETyreBrand brand;
    private ETyreSeason season;
    private ETyreType type;


    /**
     * Id that selectDefaultTyreTypeValue looks for among the loaded tyre types. It is compared
     * with getId, not with a list position.
     */
    private static final long defaultTyreTypeValue = 4;
    /**
     * Id that selectDefaultSeasonValue looks for among the loaded seasons, compared with getId.
     */
    private static final long defaultTyreSeasonValue = 4;

    /**
     * Checked boxes decide which slots the add button fills. onCreate checks the four wheel boxes
     * and leaves the spare unchecked.
     */
    private CheckBox chkbRightFront;
    private CheckBox chkbRightRear;
    private CheckBox chkbLeftFront;
    private CheckBox chkbLeftRear;
    private CheckBox chkbSpareTyre;

    private Button btnAddTyre;

    private Spinner spnrWidth;
    private Spinner spnrProfile;
    private Spinner spnrRimDiameter;
    private Spinner spnrLoadIndex;
    private Spinner spnrSpeedIndex;
    private Spinner spnrBrandName;
    private Spinner spnrTyreSeason;
    private Spinner spnrTyreType;


    /**
     * A row is made visible when its slot gets a tyre and hidden again by its delete icon.
     */
    private TableRow tableRowFrontRight;
    private TableRow tableRowFrontLeft;
    private TableRow tableRowRearRight;
    private TableRow tableRowRearLeft;
    private TableRow tableRowSpareTyre;

    /**
     * Shows ETyre.getValues for the tyre in the matching slot, and is cleared on delete.
     */
    private TextView txtFrontRightValues;
    private TextView txtFrontLeftValues;
    private TextView txtRearRightValues;
    private TextView txtRearLeftValues;
    private TextView txtSpareTyreValues;





    /**
     * Null means no tyre for that position. A null slot is skipped by validation and left out of
     * the saved list.
     */
    private ETyre frontRightTyre;
    private ETyre frontLeftTyre;
    private ETyre rearRightTyre;
    private ETyre rearLeftTyre;
    private ETyre spareTyre;

    /**
     * Delete icons, one per slot; each clears only its own slot, text and row.
     */
    private ImageView btnDeleteFrontRight;
    private ImageView btnDeleteFrontLeft;
    private ImageView btnDeleteRearRight;
    private ImageView btnDeleteRearLeft;
    private ImageView btnDeleteSpareTyre;




    //DataBase
    private DDBBService serviceDDBB;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tyres);

        // Elements Reference
        chkbRightFront = ((CheckBox) findViewById(R.id.chkbRightFront));
        chkbRightRear = ((CheckBox) findViewById(R.id.chkbRightRear));
        chkbLeftFront = ((CheckBox) findViewById(R.id.chkbLeftFront));
        chkbLeftRear = ((CheckBox) findViewById(R.id.chkbLeftRear));
        chkbSpareTyre = ((CheckBox) findViewById(R.id.chkbSpareTyre));

        btnAddTyre = ((Button) findViewById(R.id.btnAddTyre));

        spnrWidth = ((Spinner) findViewById(R.id.spnrWitdth));
        spnrProfile = ((Spinner) findViewById(R.id.spnrTyreProfile));
        spnrRimDiameter = ((Spinner) findViewById(R.id.spnrRimDiameter));
        spnrLoadIndex = ((Spinner) findViewById(R.id.spnrLoadIndex));
        spnrSpeedIndex = ((Spinner) findViewById(R.id.spnrSpeedIndex));
        spnrBrandName = ((Spinner) findViewById(R.id.spnrBrandName));
        spnrTyreSeason = ((Spinner) findViewById(R.id.spnrTyreSeason));
        spnrTyreType = ((Spinner) findViewById(R.id.spnrTyreType));



        tableRowFrontRight = ((TableRow) findViewById(R.id.tableRowFrontRight));
        tableRowFrontLeft = ((TableRow) findViewById(R.id.tableRowFrontLeft));
        tableRowRearRight = ((TableRow) findViewById(R.id.tableRowRearRight));
        tableRowRearLeft = ((TableRow) findViewById(R.id.tableRowRearLeft));
        tableRowSpareTyre = ((TableRow) findViewById(R.id.tableRowSpareTyre));

        txtFrontRightValues = ((TextView) findViewById(R.id.txtFrontRightValues));
        txtFrontLeftValues = ((TextView) findViewById(R.id.txtFrontLeftValues));
        txtRearRightValues = ((TextView) findViewById(R.id.txtRearRightValues));
        txtRearLeftValues = ((TextView) findViewById(R.id.txtRearLeftValues));
        txtSpareTyreValues = ((TextView) findViewById(R.id.txtSpareTyreValues));


        btnDeleteFrontRight = (ImageView) findViewById(R.id.btnDelFrontRight);
        btnDeleteFrontLeft = (ImageView) findViewById(R.id.btnDelFrontLeft);
        btnDeleteRearRight = (ImageView) findViewById(R.id.btnDelRearRight);
        btnDeleteRearLeft = (ImageView) findViewById(R.id.btnDelRearLeft);
        btnDeleteSpareTyre = (ImageView) findViewById(R.id.btnDelSpareTyre);

        // Created before the spinner loaders run, because every loader reads its list through this
        // service.
        serviceDDBB = new DDBBService(this);


        // Initialization
        chkbRightFront.setChecked(true);
        // Only the four road wheels start checked, so a first click on Add fills four slots and
        // leaves the spare empty.
        chkbLeftFront.setChecked(true);
        chkbRightRear.setChecked(true);
        chkbLeftRear.setChecked(true);


        // These run before the default selection and before the rebuild loop below. The defaults
        // need the adapters in place, and the loop scans the lists these calls assign.
        loadSpnrTyreWidth();
        loadSpnrProfile();
        loadSpnrDiameter();
        loadSpnrLoadIndex();
        loadSpnrSpeedIndex();
        loadSpnrBrandName();
        loadSpnrSeason();
        loadSpnrTyreType();

        // Runs after the loaders so the adapters exist; with no adapter, both methods just return.
        selectDefaultTyreTypeValue();
        selectDefaultSeasonValue();

        //Action Bar
        ActionBar actionbar = getActionBar();
        // Enables the up arrow; its click reaches onOptionsItemSelected, which sends it through
        // the same save path as back.
        actionbar.setDisplayHomeAsUpEnabled(true);


        // Events
        btnAddTyre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the current spinner choices into every checked slot.
                setTyreValues();
            }
        });

        // Each listener casts the adapter item at the chosen position to its entity type and
        // stores it in the matching field. The empty onNothingSelected handlers leave the last
        // choice in place.
        spnrWidth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                width = (ETyreWidth) parent.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Same pattern as the width listener, storing the chosen profile.
        spnrProfile.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                profile = (ETyreProfile) parent.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Same pattern, storing the chosen rim diameter.
        spnrRimDiameter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                diameter = (ERimDiameter) parent.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Same pattern, storing the chosen load index.
        spnrLoadIndex.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                loadIndex = (ETyreLoadIndex) parent.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Same pattern, storing the chosen speed index.
        spnrSpeedIndex.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                speedIndex = (ETyreSpeedIndex) parent.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Same pattern, storing the chosen brand.
        spnrBrandName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                brand = (ETyreBrand) parent.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Same pattern, storing the chosen season.
        spnrTyreSeason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                season = (ETyreSeason) parent.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Same pattern, storing the chosen tyre type.
        spnrTyreType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                type = (ETyreType) parent.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



        // Emptying the slot is what drops this tyre from validation and from the save; clearing
        // the text and hiding the row only update the view. The checkboxes stay as they are, so a
        // later Add can fill the slot again.
        btnDeleteFrontRight.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                frontRightTyre = null;
                txtFrontRightValues.setText("");
                tableRowFrontRight.setVisibility(View.GONE);
            }
        });

        btnDeleteFrontLeft.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                frontLeftTyre = null;
                txtFrontLeftValues.setText("");
                tableRowFrontLeft.setVisibility(View.GONE);
            }
        });

        btnDeleteRearRight.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                rearRightTyre = null;
                txtRearRightValues.setText("");
                tableRowRearRight.setVisibility(View.GONE);
            }
        });

        btnDeleteRearLeft.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                rearLeftTyre = null;
                txtRearLeftValues.setText("");
                tableRowRearLeft.setVisibility(View.GONE);
            }
        });

        btnDeleteSpareTyre.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                spareTyre = null;
                txtSpareTyreValues.setText("");
                tableRowSpareTyre.setVisibility(View.GONE);
            }
        });




        //Controlem si existeix la llista de neumàtics per l'ET.
        if (AssignmentActivity.selectedAssignment.currentExpertOpinion.getTyreInfoList() != null && AssignmentActivity.selectedAssignment.currentExpertOpinion.getTyreInfoList().size() > 0) {
            //Recorremos la lista de neumáticos entrante y la convertimos a ETyre para luego,
            //guardarla en diferentes variables según su posición.
            for (ETyreInfo tyre: AssignmentActivity.selectedAssignment.currentExpertOpinion.getTyreInfoList()) {
                //Localizamos exhaustivamente el correspondiente elemento a cada uno de los atributos del item.
                ETyreWidth tyreWidth = null;
                // Linear search by numeric id with the first match taken; if nothing matches, the
                // local stays null and is passed to ETyre as null. Profile, rim diameter, load
                // index and speed index are found the same way.
                for (ETyreWidth w : widths)
                    if (w.getId() == tyre.getWidth())
                    {
                        tyreWidth = w;
                        break;
                    }

                ETyreProfile tyreProfile = null;
                for (ETyreProfile p : profiles)
                    if (p.getId() == tyre.getProfile())
                    {
                        tyreProfile = p;
                        break;
                    }

                ERimDiameter tyreRimDiameter = null;
                for (ERimDiameter rd : diameters)
                    if (rd.getId() == tyre.getDiameter())
                    {
                        tyreRimDiameter = rd;
                        break;
                    }

                ETyreLoadIndex tyreLoadIndex = null;
                for (ETyreLoadIndex li : loadIndexes)
                    if (li.getId() == tyre.getLoadIndex())
                    {
                        tyreLoadIndex = li;
                        break;
                    }

                ETyreSpeedIndex tyreSpeedIndex = null;
                for (ETyreSpeedIndex si : speedIndexes)
                    if (si.getId() == tyre.getSpeedIndex())
                    {
                        tyreSpeedIndex = si;
                        break;
                    }

                // Brand, season and type are matched by exact, case-sensitive code text with
                // equals rather than by id.
                ETyreBrand tyreBrand = null;
                for (ETyreBrand b : brands)
                    if (b.getCode().equals(tyre.getBrandCode()))
                    {
                        tyreBrand = b;
                        break;
                    }

                ETyreSeason tyreSeason = null;
                for (ETyreSeason s : seasons)
                    if (s.getCode().equals(tyre.getSeasonCode()))
                    {
                        tyreSeason = s;
                        break;
                    }

                ETyreType tyreType = null;
                for (ETyreType t : types)
                    if (t.getCode().equals(tyre.getTypeCode()))
                    {
                        tyreType = t;
                        break;
                    }

                // The stored position string is carried into the ETyre, so the slot picked below
                // and the position saved later come from the same value.
                ETyre eTyre = new ETyre(tyre.getPosition(), tyreWidth, tyreProfile, tyreRimDiameter, tyreLoadIndex, tyreSpeedIndex, tyreBrand, tyreSeason, tyreType);



                //Finalment, guardem la informació del pneumàtic al seu corresponent.
                //Front Right
                if (tyre.getPosition().equals("FRI"))
                {
                    // The five position checks are independent ifs. Two stored items with the same
                    // code leave the later one in the slot. An item whose code matches none of the
                    // five is placed in no slot, so it is not in the list written back on exit.
                    frontRightTyre = eTyre;
                    tableRowFrontRight.setVisibility(View.VISIBLE);
                    txtFrontRightValues.setText(eTyre.getValues());
                }

                //Front Left
                if (tyre.getPosition().equals("FLE"))
                {
                    frontLeftTyre = eTyre;
                    tableRowFrontLeft.setVisibility(View.VISIBLE);
                    txtFrontLeftValues.setText(eTyre.getValues());
                }

                //Rear Right
                if (tyre.getPosition().equals("RRI"))
                {
                    rearRightTyre = eTyre;
                    tableRowRearRight.setVisibility(View.VISIBLE);
                    txtRearRightValues.setText(eTyre.getValues());
                }

                //Rear Left
                if (tyre.getPosition().equals("RLE"))
                {
                    rearLeftTyre = eTyre;
                    tableRowRearLeft.setVisibility(View.VISIBLE);
                    txtRearLeftValues.setText(eTyre.getValues());
                }

                //Spare
                if (tyre.getPosition().equals("SPA"))
                {
                    spareTyre = eTyre;
                    tableRowSpareTyre.setVisibility(View.VISIBLE);
                    txtSpareTyreValues.setText(eTyre.getValues());
                }

            }

        }

    }//<-- Close "onCreate"


//region	***** Load Spinners Methods *****
    private void loadSpnrTyreWidth() {
        // Each loader converts the service's records with ExtensionsConverter, wraps them in an
        // ArrayAdapter with the platform's spinner layouts and attaches it. Any exception is
        // handed to ExceptionHandler, which leaves that spinner without an adapter and the list
        // field unassigned.
        try {
            widths = ExtensionsConverter.PTyreWidthsToETyreWidths(serviceDDBB.getTyreWidths());

            ArrayAdapter<ETyreWidth> adapter = new ArrayAdapter<ETyreWidth>(this,
                    android.R.layout.simple_spinner_item, widths);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnrWidth.setAdapter(adapter);
        }
        catch (Exception ex) {
            ExceptionHandler.processException(ex);
        }
    }

    private void loadSpnrProfile() {
        try {
            profiles = ExtensionsConverter.PTyreProfilesToETyreProfiles(serviceDDBB.getTyreProfiles());

            ArrayAdapter<ETyreProfile> adapter = new ArrayAdapter<ETyreProfile>(this,
                    android.R.layout.simple_spinner_item, profiles);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnrProfile.setAdapter(adapter);
        }
        catch (Exception ex) {
            ExceptionHandler.processException(ex);
        }
    }

    private void loadSpnrDiameter() {
        try {
            diameters = ExtensionsConverter.PRimDiametersToERimDiameters(serviceDDBB.getRimDiameters());

            ArrayAdapter<ERimDiameter> adapter = new ArrayAdapter<ERimDiameter>(this,
                    android.R.layout.simple_spinner_item, diameters);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnrRimDiameter.setAdapter(adapter);
        }
        catch (Exception ex) {
            ExceptionHandler.processException(ex);
        }
    }

    private void loadSpnrLoadIndex() {
        try {
            loadIndexes = ExtensionsConverter.PTyreLoadIndexesToETyreLoadIndexes(serviceDDBB.getLoadIndexes());

            ArrayAdapter<ETyreLoadIndex> adapter = new ArrayAdapter<ETyreLoadIndex>(this,
                    android.R.layout.simple_spinner_item, loadIndexes);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnrLoadIndex.setAdapter(adapter);
        }
        catch (Exception ex) {
            ExceptionHandler.processException(ex);
        }
    }

    private void loadSpnrSpeedIndex() {
        try {
            speedIndexes = ExtensionsConverter.PTyreSpeedIndexesToETyreSpeedIndexes(serviceDDBB.getSpeedIndexes());

            ArrayAdapter<ETyreSpeedIndex> adapter = new ArrayAdapter<ETyreSpeedIndex>(this,
                    android.R.layout.simple_spinner_item, speedIndexes);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnrSpeedIndex.setAdapter(adapter);
        }
        catch (Exception ex) {
            ExceptionHandler.processException(ex);
        }
    }

    private void loadSpnrBrandName() {
        try {
            brands = ExtensionsConverter.PTyreBrandsToETyreBrands(serviceDDBB.getTyreBrands());

            ArrayAdapter<ETyreBrand> adapter = new ArrayAdapter<ETyreBrand>(this,
                    android.R.layout.simple_spinner_item, brands);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnrBrandName.setAdapter(adapter);
        }
        catch (Exception ex) {
            ExceptionHandler.processException(ex);
        }
    }

    private void loadSpnrSeason() {
        try {
            seasons = ExtensionsConverter.PTyreSeasonsToETyreSeasons(serviceDDBB.getTyreSeasons());

            ArrayAdapter<ETyreSeason> adapter = new ArrayAdapter<ETyreSeason>(this,
                    android.R.layout.simple_spinner_item, seasons);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnrTyreSeason.setAdapter(adapter);
        }
        catch (Exception ex) {
            ExceptionHandler.processException(ex);
        }
    }

    private void loadSpnrTyreType() {
        try {
            types = ExtensionsConverter.PTyreTypesToETyreTypes(serviceDDBB.getTyreTypes());

            ArrayAdapter<ETyreType> adapter = new ArrayAdapter<ETyreType>(this,
                    android.R.layout.simple_spinner_item, types);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnrTyreType.setAdapter(adapter);
        }
        catch (Exception ex) {
            ExceptionHandler.processException(ex);
        }
    }

//endregion


    private void selectDefaultTyreTypeValue() {

        // Walks the adapter items and selects the first whose id equals the default. For example,
        // if that id sits at index 2, setSelection(2) runs and the loop returns. With no match the
        // spinner keeps its current position.
        ArrayAdapter adapter = (ArrayAdapter) spnrTyreType.getAdapter();
        if (adapter != null) {
            int count = adapter.getCount();
            for (int i = 0; i < count; i++) {
                long id = ((ETyreType) adapter.getItem(i)).getId();
                if (defaultTyreTypeValue == id) {
                    spnrTyreType.setSelection(i);
                    return;
                }
            }
        }
    }

    private void selectDefaultSeasonValue() {

        // Same search as for tyre type, but over the season spinner and its default id.
        ArrayAdapter adapter = (ArrayAdapter) spnrTyreSeason.getAdapter();
        if (adapter != null) {
            int count = adapter.getCount();
            for (int i = 0; i < count; i++) {
                long id = ((ETyreSeason) adapter.getItem(i)).getId();
                if (defaultTyreSeasonValue == id) {
                    spnrTyreSeason.setSelection(i);
                    return;
                }
            }
        }
    }


    /**
     * Each checked box gets its own new ETyre, and all of them share the same eight selected
     * entity objects. For example, with the four wheel boxes checked and the spare unchecked, one
     * click fills four slots and shows four rows. An already filled slot whose box is checked is
     * overwritten, and unchecked slots are left untouched.
     */
    private void setTyreValues() {

        //FrontRight
        if (chkbRightFront.isChecked()) {
            // The position code here must match the one onCreate checks when it rebuilds stored
            // tyres, so a saved tyre returns to this same slot.
            ETyre tyre = new ETyre("FRI", width, profile, diameter, loadIndex, speedIndex, brand, season, type);
            frontRightTyre = tyre;

            //Mostramos los valores introducidos.
            tableRowFrontRight.setVisibility(View.VISIBLE);
            txtFrontRightValues.setText(tyre.getValues());
        }


        //FrontLeft
        if (chkbLeftFront.isChecked()) {
            ETyre tyre = new ETyre("FLE", width, profile, diameter, loadIndex, speedIndex, brand, season, type);
            frontLeftTyre = tyre;

            //Mostramos los valores introducidos.
            tableRowFrontLeft.setVisibility(View.VISIBLE);
            txtFrontLeftValues.setText(tyre.getValues());
        }


        //RearRight
        if (chkbRightRear.isChecked()) {
            ETyre tyre = new ETyre("RRI", width, profile, diameter, loadIndex, speedIndex, brand, season, type);
            rearRightTyre = tyre;

            //Mostramos los valores introducidos.
            tableRowRearRight.setVisibility(View.VISIBLE);
            txtRearRightValues.setText(tyre.getValues());
        }


        //RearLeft
        if (chkbLeftRear.isChecked()) {
            ETyre tyre = new ETyre("RLE", width, profile, diameter, loadIndex, speedIndex, brand, season, type);
            rearLeftTyre = tyre;

            //Mostramos los valores introducidos.
            tableRowRearLeft.setVisibility(View.VISIBLE);
            txtRearLeftValues.setText(tyre.getValues());
        }


        //Spare
        if (chkbSpareTyre.isChecked()) {
            ETyre tyre = new ETyre("SPA", width, profile, diameter, loadIndex, speedIndex, brand, season, type);
            spareTyre = tyre;

            //Display entered tyre values.
            tableRowSpareTyre.setVisibility(View.VISIBLE);
            txtSpareTyreValues.setText(tyre.getValues());
        }

    }


    /**
     * Returns false as soon as any non-null slot fails ETyre.isValid, and true otherwise. Empty
     * slots count as valid, so with every slot empty the result is true and an empty list is
     * saved.
     */
    private boolean validateTyresValues() {

        // Starts as true so that an empty slot never counts as a failure.
        boolean rightFrontIsValid = true;
        if (frontRightTyre != null) {
            if (!frontRightTyre.isValid())
                rightFrontIsValid = false;
        }


        boolean leftFrontIsValid = true;
        if (frontLeftTyre != null) {
            if (!frontLeftTyre.isValid())
                leftFrontIsValid = false;
        }


        boolean rightRearIsValid = true;
        if (rearRightTyre != null) {
            if (!rearRightTyre.isValid())
                rightRearIsValid = false;
        }


        boolean leftRearIsValid = true;
        if (rearLeftTyre != null) {
            if (!rearLeftTyre.isValid())
                leftRearIsValid = false;
        }


        boolean spareIsValid = true;
        if (spareTyre != null) {
            if (!spareTyre.isValid())
                spareIsValid = false;
        }


        //Check if valid or not.
        if (rightFrontIsValid && leftFrontIsValid && rightRearIsValid && leftRearIsValid && spareIsValid)
            return true;
        else
            return false;

    }


    /**
     * The activity only closes when validation passes; otherwise the user stays on the screen and
     * sees the incomplete-values dialog. The id taken from getExpertOpinionId goes through
     * Long.parseLong, which throws NumberFormatException for text that is not a whole number. The
     * stored rows for that id are deleted before the new list is saved, and the same list is then
     * set on the in-memory opinion.
     */
    @Override
    public void onBackPressed() {

        //Si no existe ningún error de valores, realizaremos el guardado de los datos.
        if (validateTyresValues())
        {
            //Creamos una lista para que luego le podamos añadir todos los neumáticos que han sido introducidos
            ArrayList<ETyreInfo> tyreInfoList = new ArrayList<>();

            //Guardamos en un objeto de tipo ETyreInfo el neumático
            if (frontRightTyre != null) {
                // Each filled slot is converted to ETyreInfo. The list order is front right, front
                // left, rear right, rear left, spare, with empty slots skipped.
                ETyreInfo tyre = ExtensionsConverter.ETyreToETyreInfo(frontRightTyre);
                tyreInfoList.add(tyre);
            }

            if (frontLeftTyre != null) {
                ETyreInfo tyre = ExtensionsConverter.ETyreToETyreInfo(frontLeftTyre);
                tyreInfoList.add(tyre);
            }

            if (rearRightTyre != null) {
                ETyreInfo tyre = ExtensionsConverter.ETyreToETyreInfo(rearRightTyre);
                tyreInfoList.add(tyre);
            }

            if (rearLeftTyre != null) {
                ETyreInfo tyre = ExtensionsConverter.ETyreToETyreInfo(rearLeftTyre);
                tyreInfoList.add(tyre);
            }

            // The spare is added last, so with all five slots filled the list holds five items and
            // the spare is the final one.
            if (spareTyre != null) {
                ETyreInfo tyre = ExtensionsConverter.ETyreToETyreInfo(spareTyre);
                tyreInfoList.add(tyre);
            }


            //Obtenemos el identificador de la EO
            long eoId = Long.parseLong(AssignmentActivity.selectedAssignment.currentExpertOpinion.getExpertOpinionId());

            //Primero borramos la informacion de los neumaticos existente en la EO actualmente.
            serviceDDBB.deleteExpertOpinionTyreInfoById(eoId);

            //Guardamos todos los cambios de los neumáticos en la base de datos.
            serviceDDBB.saveExpertOpinionTyreInfoList(eoId, tyreInfoList);

            //Guardamos en la instancia de la EO los datos modificados de la información de los neumáticos.
            AssignmentActivity.selectedAssignment.currentExpertOpinion.setTyreInfoList(tyreInfoList);

            //Cerramos la actividad actual.
            TyresActivity.this.finish();
        }
        else
        {
            //Avisamos de que hay neumáticos con valores incompletos.
            new OkDialogFragment(getResources().getString(R.string.incompleteValues),
                    getResources().getString(R.string.tyresIncompleteValues)).show(getFragmentManager(), "ERROR");
        }
    }



    /**
     * Only the up arrow (android.R.id.home) is handled here, by reusing onBackPressed, and it
     * reports the event as consumed even when validation keeps the activity open.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        // Any other menu item goes to the platform's default handling.
        return super.onOptionsItemSelected(item);
    }
}
