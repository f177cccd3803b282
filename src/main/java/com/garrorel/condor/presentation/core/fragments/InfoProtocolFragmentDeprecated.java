/*
 * Inflates a read-only view and fills its text fields from the static
 * AssignmentActivity.selectedAssignment, which must be set before the view is created because it
 * is read without a null check. Five fields take values from the assignment and three get fixed
 * literal text.
 */
package com.garrorel.condor.presentation.core.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrorel.condor.R;
import com.garrorel.condor.presentation.core.activities.AssignmentActivity;

public class InfoProtocolFragmentDeprecated extends Fragment {
	
	private TextView fleet;
	private TextView manufacturer;
	private TextView protocolYear;
	private TextView kmMax;
	private TextView deliveryEstimatedDate;
	private TextView expertOpinionMaxAmount;
	private TextView notesProtocol;
	private TextView technicalNotes;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Only calls the superclass; no state is prepared before the view exists.
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	
		View rootView = inflater.inflate(R.layout.fragment_info_protocol_deprecated, container, false);				

		//Initiation of components on the fragment
		fleet = (TextView)rootView.findViewById(R.id.fleet);
		manufacturer = (TextView)rootView.findViewById(R.id.manufacturer);
		protocolYear = (TextView)rootView.findViewById(R.id.protocolYear);
		kmMax = (TextView)rootView.findViewById(R.id.kmMax);		
		deliveryEstimatedDate = (TextView)rootView.findViewById(R.id.deliveryEstimatedDate);		
		expertOpinionMaxAmount = (TextView)rootView.findViewById(R.id.expertOpinionMaxAmount);
		notesProtocol = (TextView)rootView.findViewById(R.id.notesProtocol);
		technicalNotes = (TextView)rootView.findViewById(R.id.technicalNotes);
		
		//Filling fields with selected data
		fleet.setText(AssignmentActivity.selectedAssignment.getFleet());
		manufacturer.setText(AssignmentActivity.selectedAssignment.getManufacturer());
		// String.valueOf turns these values into text first; a bare int passed to setText would
		// instead be read as a resource id.
		kmMax.setText(String.valueOf(AssignmentActivity.selectedAssignment.getKmMax()));
		protocolYear.setText(String.valueOf(AssignmentActivity.selectedAssignment.getProtocolYear()));
		expertOpinionMaxAmount.setText(String.valueOf(AssignmentActivity.selectedAssignment.getExpertOpinionMaxAmount()));
		// These three fields show the same fixed text for every assignment, not data taken from
		// it.
		deliveryEstimatedDate.setText("1 mes");
		notesProtocol.setText("Notas sobre el protocolo");
		technicalNotes.setText("Observaciones tecnicas del protocolo");
		
		return rootView;
	}
}
