package com.garrorel.condor.presentation.core.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.garrorel.condor.R;
import com.garrorel.condor.presentation.constants.Constants;
import com.garrorel.condor.presentation.core.fragments.EditProtocolFragment;
import com.garrorel.condor.presentation.objects.Entities.ELabourRates;
import com.garrorel.condor.presentation.objects.Entities.ELabourRatesGeneric;

import java.util.ArrayList;

/**
 * Hosts EditProtocolFragment for AssignmentActivity.selectedAssignment. The fragment writes the
 * paint system itself; the labour rates typed in its grid are written back into the assignment
 * when leaving, and are saved to the database with the rest of the assignment by
 * AssignmentActivity.
 */
public class EditProtocolActivity extends FragmentActivity {

    /**
     * Grid fields by labour rate code (rows, codes 1 to 5) and by T1, T2 and T3 (columns), as
     * EditProtocolFragment fills them.
     */
    private static final int[][] LABOUR_RATE_FIELDS = {
            {R.id.t21, R.id.t22, R.id.t23},
            {R.id.t31, R.id.t32, R.id.t33},
            {R.id.t41, R.id.t42, R.id.t43},
            {R.id.t51, R.id.t52, R.id.t53},
            {R.id.t61, R.id.t62, R.id.t63}
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_protocol);

        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle(Constants.ACTIVITY_TITLE_SPACING + getResources().getString(R.string.title_activity_edit_protocol));

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment, new EditProtocolFragment()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit_protocol, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.action_settings) {
            startActivity(new Intent(this, ConfigurationActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        saveLabourRates();
        super.onBackPressed();
    }

    /**
     * Copies the non-empty grid fields into the assignment's labour rates, creating the list and
     * the entry of a code when they do not exist yet. Empty or unreadable fields leave the stored
     * value as it is. A sent assignment (state 3) is read-only and is not touched.
     */
    private void saveLabourRates() {
        if (AssignmentActivity.selectedAssignment.getState() == 3)
            return;

        ELabourRates labourRates = AssignmentActivity.selectedAssignment.getLabourRates();
        if (labourRates == null) {
            labourRates = new ELabourRates();
            AssignmentActivity.selectedAssignment.setLabourRates(labourRates);
        }
        if (labourRates.geteLabourRatesGenericList() == null)
            labourRates.setLabourRatesGenericList(new ArrayList<ELabourRatesGeneric>());

        for (int row = 0; row < LABOUR_RATE_FIELDS.length; row++) {
            int code = row + 1;
            Float t1 = getRate(LABOUR_RATE_FIELDS[row][0]);
            Float t2 = getRate(LABOUR_RATE_FIELDS[row][1]);
            Float t3 = getRate(LABOUR_RATE_FIELDS[row][2]);
            if (t1 == null && t2 == null && t3 == null)
                continue;

            ELabourRatesGeneric labourRate = null;
            for (ELabourRatesGeneric current : labourRates.geteLabourRatesGenericList()) {
                if (current.getCodeLabourRates() == code)
                    labourRate = current;
            }
            if (labourRate == null) {
                labourRate = new ELabourRatesGeneric(code);
                labourRates.geteLabourRatesGenericList().add(labourRate);
            }

            if (t1 != null)
                labourRate.setT1(t1);
            if (t2 != null)
                labourRate.setT2(t2);
            if (t3 != null)
                labourRate.setT3(t3);
        }
    }

    /**
     * The field's value, or null when it is missing, empty or not a number. A decimal comma is
     * read as a point.
     */
    private Float getRate(int fieldId) {
        EditText field = (EditText) findViewById(fieldId);
        if (field == null)
            return null;

        String text = field.getText().toString().trim().replace(",", ".");
        if (text.isEmpty())
            return null;

        try {
            return Float.valueOf(text);
        } catch (NumberFormatException ex) {
            return null;
        }
    }
}
