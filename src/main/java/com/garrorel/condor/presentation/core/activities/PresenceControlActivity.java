/*
 * Edits the presence-control data of the assignment held in AssignmentActivity.selectedAssignment:
 * the kilometre reading and its verified flag, an invalid-VIN incidence, and the parts checklist
 * split across two pager tabs. Every input writes straight into that shared assignment and its
 * currentExpertOpinion, so nothing has to be saved on exit. The kilometre field and its checkbox
 * keep each other consistent: an empty field stores -1 and forces the box unchecked and disabled.
 * The VIN toggle adds or removes the "INVALID_VIN" incidence taken from
 * MainActivity.incidentsList. The pager adapter splits the part lists by isExtendedItem into the
 * elements tab and the extended-elements tab.
 */
package com.garrorel.condor.presentation.core.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.garrorel.condor.R;
import com.garrorel.condor.application.AnalyticsApplication;
import com.garrorel.condor.presentation.constants.Constants;
import com.garrorel.condor.presentation.core.fragments.PresenceControlElementsFragment;
import com.garrorel.condor.presentation.core.fragments.PresenceControlExtendedElementsFragment;
import com.garrorel.condor.presentation.extensions.CustomHorizontalScrollViewLite;
import com.garrorel.condor.presentation.extensions.CustomViewPager;
import com.garrorel.condor.presentation.objects.Entities.EMissingPart;
import com.garrorel.condor.presentation.utils.Util;
import com.garrorel.condor.service.dataContract.DTOIncidence;

import java.util.ArrayList;

public class PresenceControlActivity extends FragmentActivity
{
	private Tracker tracker;
	
	// Declarations
	private String activityTitle;
	/**
	 * Public and passed to the elements fragment through the adapter.
	 */
	public EditText etxtKms;
	private TextView txtAssignmentVin;
	private CheckedTextView chktxtvVin;
    private ImageView vinQueryImage;
    private TextView vinQueryText;
    private CheckBox chkKmsVerified;

	private CustomViewPager cvpTabContent;
	private CustomHorizontalScrollViewLite chsvScrollingTabs;

	private PresenceControlElementsFragment elementsFragment;
	private PresenceControlExtendedElementsFragment extendedElementsFragment;

	private ArrayList<EMissingPart> missingParts = null;
	private ArrayList<EMissingPart> presenceControlElements = null;
	private ArrayList<EMissingPart> presenceControlExtendedElements = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		tracker = ((AnalyticsApplication) getApplication()).getDefaultTracker();

		setContentView(R.layout.activity_presence_control);

		// Hide soft keyboard
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Activity title
		activityTitle = String.format("%s%s", Constants.ACTIVITY_TITLE_SPACING, getResources().getString(R.string.title_activity_presence_control));

		// Action bar
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle(activityTitle);

		// Fall back to the assignment's presence list when the expert opinion has no missing parts
		missingParts = AssignmentActivity.selectedAssignment.currentExpertOpinion.getMissingParts();
		if(missingParts == null || missingParts.size() == 0)
			missingParts = AssignmentActivity.selectedAssignment.getPresenceList();

		// The checklist tab is filtered from the assignment's presence list, while the extended
		// tab is filtered from missingParts, which may be the opinion's own list.
		presenceControlElements = getPresenceControlElements(AssignmentActivity.selectedAssignment.getPresenceList());
		presenceControlExtendedElements = getPresenceControlExtendedElements(missingParts);

		etxtKms = (EditText) findViewById(R.id.etxtKms);
		chktxtvVin = (CheckedTextView) findViewById(R.id.chktxtvVin);
		txtAssignmentVin = (TextView) findViewById(R.id.txtAssignmentVin);
        vinQueryText = (TextView) findViewById(R.id.textviewvinquery);
        vinQueryImage = (ImageView) findViewById(R.id.vinqueryimage);
		chkKmsVerified = (CheckBox) findViewById(R.id.chkKmsVerified);
		cvpTabContent = (CustomViewPager) findViewById(R.id.cvpTabContent);
		cvpTabContent.setAdapter(new cvpTabContentAdapter(getSupportFragmentManager(), this));
		cvpTabContent.setCurrentItem(0);
		chsvScrollingTabs = (CustomHorizontalScrollViewLite) findViewById(R.id.chsvScrollingTabs);
		chsvScrollingTabs.setViewPager(cvpTabContent);

		txtAssignmentVin.setText("VIN: " + AssignmentActivity.selectedAssignment.getVin());
		// Null or -1 both mean no reading; -1 is the value the text watcher below stores when the
		// field is emptied, and verifying is only allowed once a value exists.
		if (AssignmentActivity.selectedAssignment.currentExpertOpinion.getKMs() == null || AssignmentActivity.selectedAssignment.currentExpertOpinion.getKMs() == -1)
			chkKmsVerified.setEnabled(false);
		else {
			etxtKms.setText(AssignmentActivity.selectedAssignment.currentExpertOpinion.getKMs().toString());
			chkKmsVerified.setEnabled(true);
		}

		// Assignments in state 3 are shown read-only: the kilometre, VIN and verification inputs
		// and the tab strip are all disabled.
		if (AssignmentActivity.selectedAssignment.getState() == 3) {
			etxtKms.setEnabled(false);
			chktxtvVin.setEnabled(false);
			chkKmsVerified.setEnabled(false);
			chsvScrollingTabs.setEnabled(false);
		}

		chkKmsVerified.setChecked(AssignmentActivity.selectedAssignment.currentExpertOpinion.verifiedKms());

		ArrayList<DTOIncidence> incidents = AssignmentActivity.selectedAssignment.currentExpertOpinion.getIncidents();
		// The VIN toggle starts checked when Util reports the VIN incidence among the opinion's
		// incidents.
		if (Util.getInstance().checkIncidenceVin(incidents))
			chktxtvVin.setChecked(true);

		if(etxtKms.getText().length() > 0) {
			// Set the cursor at the end of the text
			etxtKms.setSelection(etxtKms.getText().length());
		}

		etxtKms.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				if(s.length() != 0) {
					// Each keystroke is written to the opinion at once; an empty field stores the
					// -1 "no reading" value.
					AssignmentActivity.selectedAssignment.currentExpertOpinion.setKMs(Integer.valueOf(etxtKms.getText().toString()));
				} else {
					AssignmentActivity.selectedAssignment.currentExpertOpinion.setKMs(-1);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// Emptying the field also withdraws any verification, in both the checkbox and the
				// opinion, so a verified flag never remains without a reading.
				if (s.length() == 0)
				{
					if (chkKmsVerified.isChecked())
					{
						chkKmsVerified.setChecked(false);
						AssignmentActivity.selectedAssignment.currentExpertOpinion.setVerifiedKms(false);
						etxtKms.clearFocus();
					}
					chkKmsVerified.setEnabled(false);
				}
				else
					chkKmsVerified.setEnabled(true);
			}
		});

		etxtKms.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{

			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				// Losing focus hides the soft keyboard; the clearFocus calls elsewhere in this
				// class rely on this to dismiss it.
				if (v.getId() == R.id.etxtKms && !hasFocus)
				{
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}

		});

		chktxtvVin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A CheckedTextView does not toggle itself on click, so the code flips the checked
				// state and keeps the incidence list in step with it.
				if (chktxtvVin.isChecked()) {
					deleteIncidenceInvalidVin();
					chktxtvVin.setChecked(false);
					etxtKms.clearFocus();
				} else {
					addIncidenceVin();
					chktxtvVin.setChecked(true);
					etxtKms.clearFocus();
				}
			}
		});

		// With no presence items at all there is nothing to choose between, so the tab strip is
		// removed from the layout.
		if (AssignmentActivity.selectedAssignment.getPresenceList().size() == 0) {
			chsvScrollingTabs.setVisibility(View.GONE);
		}

		if (AssignmentActivity.selectedAssignment.isUseIdCar() == 1) {
            vinQueryImage.setVisibility(View.VISIBLE);
            vinQueryText.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the VIN-query views' space in the layout.
            vinQueryImage.setVisibility(View.INVISIBLE);
            vinQueryText.setVisibility(View.INVISIBLE);
        }
	}

	/**
	 * Both branches store the same checked value and clear focus; the value is then also copied
	 * onto the assignment itself, not only its expert opinion.
	 */
	public void onCheckboxClicked(View view)
	{
		boolean checked = ((CheckBox) view).isChecked();

		// Check which checkbox was clicked
		switch (view.getId())
		{
			case R.id.chkKmsVerified:
				if (checked)
				{
					AssignmentActivity.selectedAssignment.currentExpertOpinion.setVerifiedKms(checked);
					etxtKms.clearFocus();
				}
				else
				{
					AssignmentActivity.selectedAssignment.currentExpertOpinion.setVerifiedKms(checked);
					etxtKms.clearFocus();
				}
				AssignmentActivity.selectedAssignment.setVerifiedKms(chkKmsVerified.isChecked());
				break;
		}
	}

	/**
	 * Removes only the first "INVALID_VIN" incidence, and breaks right after removing so the
	 * for-each iterator is not advanced over the changed list, which would throw
	 * ConcurrentModificationException.
	 */
	private void deleteIncidenceInvalidVin() {
		for (DTOIncidence incidence : AssignmentActivity.selectedAssignment.currentExpertOpinion.getIncidents())
		{
			if (incidence.getCode().equals("INVALID_VIN"))
			{
				AssignmentActivity.selectedAssignment.currentExpertOpinion.getIncidents().remove(incidence);
				break;
			}
		}
	}

	/**
	 * Adds the shared catalog instance from MainActivity.incidentsList; if the catalog has no
	 * "INVALID_VIN" entry nothing is added, although the caller still marks the toggle checked.
	 */
	private void addIncidenceVin() {
		for (DTOIncidence incidence : MainActivity.incidentsList)
		{
			if (incidence.getCode().equals("INVALID_VIN"))
			{
				AssignmentActivity.selectedAssignment.currentExpertOpinion.getIncidents().add(incidence);
				break;
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();

		if (id == android.R.id.home)
		{
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// A screen-view hit is sent on every resume, not only on first creation.
		tracker.setScreenName("Presence control");
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	// Pager Adapter
	private class cvpTabContentAdapter extends FragmentStatePagerAdapter
	{
		/**
		 * Fixed at two tabs, elements and extended elements, matching the cases handled in
		 * getPageTitle and getItem.
		 */
		private int numItems = 2;
		private Context context;

		public cvpTabContentAdapter(FragmentManager fm, Context context)
		{
			super(fm);

			// context must be set before the getPageTitle calls below, which read strings through
			// it.
			this.context = context;

			// The fragments live in activity fields and are built only when still null, so getItem
			// hands back the same instances instead of creating new ones.
			if (elementsFragment == null)
				elementsFragment = PresenceControlElementsFragment.newInstance(0, getPageTitle(0).toString(), context, etxtKms, presenceControlElements, missingParts);

			if (extendedElementsFragment == null)
				extendedElementsFragment = PresenceControlExtendedElementsFragment.newInstance(1, getPageTitle(1).toString(), context, presenceControlExtendedElements);

		}

		@Override
		public CharSequence getPageTitle(int position)
		{
			switch (position)
			{
				case 0:
					return context.getString(R.string.elements);
				case 1:
					return context.getString(R.string.extendedElements);
			}

			// Only reached for a position outside 0–1, which getCount never produces.
			return "";
		}

		@Override
		public Fragment getItem(int position)
		{
			switch (position)
			{
				case 0:
					if (elementsFragment == null)
						elementsFragment = PresenceControlElementsFragment.newInstance(0, getPageTitle(0).toString(), context, etxtKms, presenceControlElements, missingParts);
					return elementsFragment;
				case 1:
					if (extendedElementsFragment == null)
						extendedElementsFragment = PresenceControlExtendedElementsFragment.newInstance(1, getPageTitle(1).toString(), context, presenceControlExtendedElements);
					return extendedElementsFragment;
			}

			return null;
		}

		@Override
		public int getCount()
		{
			return numItems;
		}
	}

	/**
	 * Keeps the items isExtendedItem rejects; this is the complement of
	 * getPresenceControlExtendedElements, so each item lands in exactly one of the two lists.
	 */
	private ArrayList<EMissingPart> getPresenceControlElements(ArrayList<EMissingPart> presenceList) {
		ArrayList<EMissingPart> presenceControlElements = new ArrayList<>();

		for (EMissingPart missingPart : presenceList) {
			if (!isExtendedItem(missingPart))
				presenceControlElements.add(missingPart);
		}

		return presenceControlElements;
	}

	private ArrayList<EMissingPart> getPresenceControlExtendedElements(ArrayList<EMissingPart> presenceList) {
		ArrayList<EMissingPart> presenceControlExtendedElements = new ArrayList<>();

		for (EMissingPart missingPart : presenceList) {
			if (isExtendedItem(missingPart))
				presenceControlExtendedElements.add(missingPart);
		}

		return presenceControlExtendedElements;
	}

	/**
	 * A part with a null type or type "CHECKLIST" belongs to the elements tab; any other type, for
	 * example "EXTRA", goes to the extended tab.
	 */
	private boolean isExtendedItem(EMissingPart missingPart) {
		return missingPart.getType() != null && !missingPart.getType().equals("CHECKLIST");
	}

}
