/*
 * Shows and edits the inspection data of the one assignment held in the static selectedAssignment,
 * which must be set before this activity starts; when it is null, onCreate builds no layout at
 * all. The header is filled with vehicle data, and a single container swaps between an equipment
 * fragment and an operations fragment while the matching side panel is stretched to fill the free
 * height. Menu items and buttons open dialogs for ranges, incidents, notes, extra info, and
 * importing or exporting equipment; these write straight into the current expert opinion. Leaving
 * goes through onBackPressed or the yes/no callbacks, which start SaveExpertOpinionTask to persist
 * the assignment, move it between MainActivity's lists and close the screen.
 */
package com.garrorel.condor.presentation.core.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrorel.condor.R;
import com.garrorel.condor.application.CondorService;
import com.garrorel.condor.crosscutting.configuration.ConfigurationManager;
import com.garrorel.condor.crosscutting.exceptions.ExceptionHandler;
import com.garrorel.condor.crosscutting.notifications.CondorNotification;
import com.garrorel.condor.persistence.sqlite.DDBBService;
import com.garrorel.condor.presentation.adapters.ExportEquipmentListAssigmentAdapter;
import com.garrorel.condor.presentation.adapters.ImportEquipmentListAssigmentAdapter;
import com.garrorel.condor.presentation.adapters.IncidentsListAdapter;
import com.garrorel.condor.presentation.adapters.SelectedEquipmentLeftMenuAdapter;
import com.garrorel.condor.presentation.adapters.SelectedOperationsLeftMenuAdapter;
import com.garrorel.condor.presentation.constants.Constants;
import com.garrorel.condor.presentation.core.dialogs.OkDialogFragment;
import com.garrorel.condor.presentation.core.dialogs.YesNoDialogFragment;
import com.garrorel.condor.presentation.core.fragments.EquipmentFragment;
import com.garrorel.condor.presentation.core.fragments.GroupsFragment;
import com.garrorel.condor.presentation.extensions.Actionbar;
import com.garrorel.condor.presentation.extensions.classes.EquipmentItemList;
import com.garrorel.condor.presentation.objects.Entities.EAssignment;
import com.garrorel.condor.presentation.objects.Entities.EAssignmentToExport;
import com.garrorel.condor.presentation.objects.Entities.EAssignmentToImport;
import com.garrorel.condor.presentation.objects.Entities.EExpertOpinion;
import com.garrorel.condor.presentation.objects.Entities.EMissingPart;
import com.garrorel.condor.presentation.objects.Entities.EOperation;
import com.garrorel.condor.presentation.objects.Entities.ERankEquipment;
import com.garrorel.condor.presentation.objects.Entities.ESubEquipment;
import com.garrorel.condor.presentation.utils.DateUtils;
import com.garrorel.condor.presentation.utils.Gallery;
import com.garrorel.condor.presentation.utils.SortUtils;
import com.garrorel.condor.presentation.utils.Util;
import com.garrorel.condor.service.dataContract.DTOIncidence;
import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

/**
 * Acts as the listener for its own yes/no and OK dialogs: the callerId passed when a dialog is
 * built comes back as the value argument of onClickYes and onClickNo, which is how the finish,
 * back-press and delete flows are told apart.
 */
public class AssignmentActivity extends FragmentActivity implements YesNoDialogFragment.YesNoDialogListener, OkDialogFragment.OkDialogListener {
	private DynamicListView selectedOperations;
	/**
	 * Public static, so the list can be reached without a reference to this activity; each
	 * onCreate with a selected assignment points it at the newly inflated view.
	 */
	public static DynamicListView selectedEquipment;
	public RelativeLayout operationsLayout;
	public RelativeLayout equipmentLayout;
	
	/**
	 * Read by every method here without a null check; only onCreate tests it, so all other entry
	 * points assume it was set before the activity started.
	 */
	public static EAssignment selectedAssignment;
	
	private LinearLayout linLayout;
	private RelativeLayout layoutInformation;
	private LinearLayout layoutEquipment , layoutAssignment;
	private LinearLayout layoutOperations;
	private Fragment fragment;
	/**
	 * Tracks which fragment is in the container: -1 before onCreate places one, 1 for
	 * EquipmentFragment, 2 for GroupsFragment. equipmentClick and operationsClick compare against
	 * it so they don't rebuild a fragment that is already shown.
	 */
	private int currentFragment = -1;
	int pos = 0;
	
	private TextView openField, carModel, carBrand, entryDate,protocolYear,kmMax,expertOpinionMaxAmount,deliveryEstimatedDate
	,fleet,manufacturer,carColor, location, assigmentNumber, licensePlate, vin, typeCodeDescription, notesProtocol, technicalNotes,deductibles,partDiscount;
	private ImageView vinQueryImage;
	private Button btnOK;
		
	/**
	 * Set by the accept button of the import dialog and read by importEquipmentOfExpertOpinion,
	 * which does nothing while it is still null.
	 */
	private EAssignmentToImport selectedAssigmentImport = null;
	
	//EXPORT
	public static ArrayList<EAssignmentToExport> selectedAssignmentExportEquipmentList = new ArrayList<EAssignmentToExport>();
	
	private RelativeLayout badgeLayout;
	/**
	 * lastPhoto holds the key of the photo being taken; takePicture sets it to "GENERAL", and
	 * onActivityResult records any other value in operationsWithPhoto when the capture succeeds.
	 */
	public static String lastPhoto = "", lastOperationPhotoName = "";
	/**
	 * Keys are the cupi and action code joined with no separator, as built in
	 * checkAndDeleteUnusedOperationImages; the list is rebuilt from the image folder in each
	 * onCreate.
	 */
	public static ArrayList<String> operationsWithPhoto;
	
	private View btnRango;
	public static View selectedView;
	private View btnMoreInfo;
	/**
	 * Editable working copy of the range entries shown in the range dialog; nothing in it reaches
	 * the expert opinion until the dialog's accept button is pressed.
	 */
	private ArrayList<ERankEquipment> listERankEquipmentCurrentTemp;
	/**
	 * The range definitions of the current UMC, used only as the template when
	 * addChildRankEquipment builds the working copy.
	 */
	private ArrayList<ERankEquipment> listERankEquipmentCurrent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a logged-in user the login screen is started and this activity is finished.
		if(ConfigurationManager.isUserNull()){
			Log.e("ConfigurationManager", "User is null");
			startActivity(new Intent(this,LoginActivity.class));
			finish();
		}
		if(selectedAssignment != null) {
			setContentView(R.layout.activity_assignment);
			Actionbar.setActionBarTitleAssigmentActivity(this, selectedAssignment);
			linLayout = (LinearLayout)findViewById(R.id.linearlayoutprin);
			assigmentNumber=(TextView)findViewById(R.id.assigmentnumber);
			licensePlate=(TextView)findViewById(R.id.licenseplate);
			carBrand=(TextView)findViewById(R.id.cardbrand);
			carModel=(TextView)findViewById(R.id.carmodel);
			vin=(TextView)findViewById(R.id.vin);
			vinQueryImage = (ImageView)findViewById(R.id.vinqueryimage);
			carColor=(TextView)findViewById(R.id.carcolor);
			openField = (TextView)findViewById(R.id.openfield);
			location = (TextView)findViewById(R.id.location);
			entryDate = (TextView)findViewById(R.id.entryDate);
			typeCodeDescription = (TextView)findViewById(R.id.type);
			layoutAssignment = (LinearLayout)findViewById(R.id.layoutAssignment);
			
			layoutInformation = (RelativeLayout)findViewById(R.id.layoutInfo);
			equipmentLayout = (RelativeLayout)findViewById(R.id.layoutEquipment);
			operationsLayout = (RelativeLayout)findViewById(R.id.layoutOperation);
			
			selectedOperations = (DynamicListView)findViewById(R.id.operations_selected_list);
			layoutOperations = (LinearLayout)findViewById(R.id.linlayoutOperations);
			
			layoutEquipment= (LinearLayout)findViewById(R.id.linlayoutEquipment);
			selectedEquipment = (DynamicListView)findViewById(R.id.equipment_selected_list);
			
			btnRango = (View)findViewById(R.id.btnRango);
			btnMoreInfo = (View)findViewById(R.id.btnMoreInfo);
			
			
			assigmentNumber.setText(String.valueOf(selectedAssignment.getAssignmentNumber()));
			licensePlate.setText(selectedAssignment.getLicensePlate());
			carBrand.setText(selectedAssignment.getBrand());
			carModel.setText(selectedAssignment.getModel());
			vin.setText(selectedAssignment.getVin());		
			
			// The VIN query icon shows only when isUseIdCar returns 1; INVISIBLE rather than GONE
			// keeps the icon's space, so the header layout does not shift.
			if(!(selectedAssignment.isUseIdCar()==1)){
				vinQueryImage.setVisibility(View.INVISIBLE);
			}else vinQueryImage.setVisibility(View.VISIBLE);  
			
			carColor.setText(selectedAssignment.getVehicleColor());
			
			openField.setText(selectedAssignment.getOpenField());
			location.setText(selectedAssignment.getLocation());
			entryDate.setText(selectedAssignment.getEntryDate().toString());
			// A stored type description wins; when it is null or empty, the text is looked up from
			// the type code through Util.
			if(selectedAssignment.getTypeDescription() != null && !selectedAssignment.getTypeDescription().isEmpty())
				typeCodeDescription.setText(selectedAssignment.getTypeDescription());
			else
				typeCodeDescription.setText(Util.getInstance().getTypeDescription(this, selectedAssignment.getType()));
			
			// When isUseSpecifiedUMC returns 1, brand and model are drawn in red; otherwise the
			// layout's default colour stays.
			if(selectedAssignment.isUseSpecifiedUMC()==1){
				carModel.setTextColor(getResources().getColor(R.color.redcondor));
				carBrand.setTextColor(getResources().getColor(R.color.redcondor));
			}
			
			
			// The range dialog is built once per onCreate and reused on every press of btnRango,
			// which rebuilds its rows each time. It is not cancelable, so only its two buttons
			// close it.
			final Dialog rankEquipmentDialog = new Dialog(this);
			rankEquipmentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			rankEquipmentDialog.setContentView(R.layout.custom_dialog_range);
			rankEquipmentDialog.setCancelable(false);
			rankEquipmentDialog.getWindow().getAttributes().gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

			//donw buttons			
			Button finishRankEquipmentButton=(Button)rankEquipmentDialog.findViewById(R.id.accept_button);
			final Button cancelRankEquipmentButton=(Button)rankEquipmentDialog.findViewById(R.id.cancel_button);

			finishRankEquipmentButton.setOnClickListener(new OnClickListener() {			
				@Override
				public void onClick(View arg0) {
					// Accept copies the non-empty values of the working copy into the current
					// expert opinion. Cancel just dismisses, and the edits are lost because the
					// next opening builds a fresh working copy.
					saveRankValuesExpertOpinion(selectedAssignment.getCurrentExpertOpinion(), listERankEquipmentCurrentTemp);
					
					rankEquipmentDialog.dismiss();
				}
			});


			cancelRankEquipmentButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					rankEquipmentDialog.dismiss();
				}
			});


			btnMoreInfo.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					createInfoDialog();
				}
			});

			btnRango.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {						
					addChildRankEquipment(rankEquipmentDialog);							
					// When the state is 3, the cancel button is removed and the soft keyboard is
					// kept hidden; the value fields themselves are disabled inside
					// addChildRankEquipment.
					if(selectedAssignment.getState() == 3){
						cancelRankEquipmentButton.setVisibility(View.GONE);
						rankEquipmentDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
					}
					rankEquipmentDialog.show();
				}
			});

	
			layoutInformation.setOnClickListener(new OnClickListener() {
	
				@Override
				public void onClick(View v) {
					infoClick();
				}
			});
	
			equipmentLayout.setOnClickListener(new OnClickListener() {
	
				@Override
				public void onClick(View v) {
					equipmentClick();
				}
			});
	
			operationsLayout.setOnClickListener(new OnClickListener() {
	
				@Override
				public void onClick(View v) {
					operationsClick();
				}
			});
	
			// The equipment fragment is placed first, and currentFragment is set to 1 to match, so
			// a later equipmentClick does not recreate it.
			fragment = new EquipmentFragment();
			getSupportFragmentManager().beginTransaction().replace(R.id.fragment, fragment).commit();
			currentFragment = 1;
	
			// Must run before any photo result arrives, because it creates the operationsWithPhoto
			// list that onActivityResult appends to.
			checkAndDeleteUnusedOperationImages();
			// Waits for the first layout pass so that foldMenus, reached through infoClick, reads
			// real panel heights instead of zeros. The listener removes itself first so it runs
			// only once. removeOnGlobalLayoutListener needs API 16, which the NewApi suppression
			// covers.
			layoutAssignment.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
	
				@SuppressWarnings("deprecation")
				@SuppressLint("NewApi")
				@Override
				public void onGlobalLayout() {
					layoutAssignment.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						infoClick();
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful camera capture records a key, and general photos are skipped. The
		// badge and the operations list are refreshed after every result, including the gallery
		// screen's result and cancelled captures.
		if(requestCode == Constants.REQUEST_IMAGE_CAPTURE){
			if (resultCode == RESULT_OK) {
				if(!lastPhoto.equals("GENERAL")){
					if(!operationsWithPhoto.contains(lastPhoto)) {
						operationsWithPhoto.add(lastPhoto);
					}
				}
			}
		} 
		setGalleryIconNumberOfImages();
		refreshSelectedOperations();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.assignment, menu);
		if(selectedAssignment.getState() == 1) {
			menu.findItem(R.id.finishExpertOpinion).setVisible(true);
		}

		// The finish item is shown only while the state is 1 and hidden for every other state.
		MenuItem finishExpertOpinion = menu.findItem(R.id.finishExpertOpinion);		
			if(selectedAssignment.getState() == 1)
				finishExpertOpinion.setVisible(true);
			else finishExpertOpinion.setVisible(false);

		// The gallery item uses a custom action view, so its taps reach the listener below rather
		// than onOptionsItemSelected. Keeping it in badgeLayout lets setGalleryIconNumberOfImages
		// update the count, which does nothing before this method has run.
		RelativeLayout notifyCount = (RelativeLayout)menu.findItem(R.id.gallery).getActionView();

		badgeLayout = notifyCount;

		setGalleryIconNumberOfImages();

		notifyCount.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click is acted on only when the tapped view carries the gallery id.
				if(v.getId() == R.id.gallery){
					Intent intent = new Intent(AssignmentActivity.this,	GalleryAlbumsActivity.class);
					startActivityForResult(intent, Constants.REQUEST_GALLERY_ALBUMS);
				}
			}
		});

		
		MenuItem deleteExpertOpinion = menu.findItem(R.id.deleteExpertOpinion);
		MenuItem menuItemTakePhoto = menu.findItem(R.id.takePtoho);
		MenuItem importEquipment = menu.findItem(R.id.importEquipment);
		MenuItem exportEquipment = menu.findItem(R.id.exportEquipment);		
			
		// Habilitar/deshabilitar las opciones del menu segun el estado de la asignacion
		int state = selectedAssignment.getState();
		// When the state is 3, deleting, importing and exporting are disabled and the take-photo
		// item is hidden; any other state turns all four back on, so a reinflated menu matches the
		// current state.
		if (state == 3) {
			deleteExpertOpinion.setEnabled(false);
			menuItemTakePhoto.setVisible(false);
			importEquipment.setEnabled(false);
			exportEquipment.setEnabled(false);
		} else {
			deleteExpertOpinion.setEnabled(true);
			menuItemTakePhoto.setVisible(true);
			importEquipment.setEnabled(true);
			exportEquipment.setEnabled(true);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The Up button goes through onBackPressed so that it follows the same save path as the
		// hardware back key.
		if (id == android.R.id.home) {
			onBackPressed();
			return true;
		} else if(id == R.id.takePtoho){
			takePicture();
			return true;
		} else if(id == R.id.protocol){
			Intent intent = new Intent(this, EditProtocolActivity.class);
			startActivity(intent);
			return true;
		}else if(id == R.id.presenceControl){
			Intent intent = new Intent(this, PresenceControlActivity.class);
			startActivity(intent);
			return true;
		} else if(id == R.id.finishExpertOpinion){
			// The menu item id becomes the dialog's callerId, and onClickYes matches it against
			// R.id.finishExpertOpinion.
			createDialogFinishAssigment(item.getItemId());
			return true;
		} else if(id == R.id.deleteExpertOpinion){
			// The item id is passed as callerId so that onClickYes can recognise the delete
			// confirmation.
			deleteCurrentExpertOpinion(item.getItemId());
			return true;
		} else if(id == R.id.importEquipment){
			importEquipment();
			return true;
		} else if(id == R.id.exportEquipment){
			exportEquipment();
			return true;
		} else if(id == R.id.incidents){
			createIncidentsDialog();
			return true;
		} else if(id == R.id.notes){
			createNotesDialog();
			return true;
		}else if(id == R.id.tyres){
			Intent intent = new Intent(this, TyresActivity.class);
			startActivity(intent);
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	public void onBackPressed() {
		try{
			// State 3 closes without saving. State 1 asks whether to finish, passing callerId 4:
			// yes saves as finished and no saves unchanged. Any other state saves directly, but
			// only once the kilometres are verified; otherwise an error dialog is shown and the
			// screen stays open. Exceptions go to ExceptionHandler.
			if(selectedAssignment.getState() == 3) {
				finish();
			}else{
				if(selectedAssignment.getState() == 1) {
					createDialogFinishAssigment(4);
				} else {
					if(selectedAssignment.currentExpertOpinion.verifiedKms()) {
						new SaveExpertOpinionTask(selectedAssignment,this,false).execute();
					}else{
						OkDialogFragment okDialogFragment = new OkDialogFragment(getResources().getString(R.string.error), getResources().getString(R.string.kmsVerificationRequiredtoSave));
						okDialogFragment.show(getFragmentManager(), "ADVERTENCIA");
					}
				}
			}
		}catch(Exception e){
			ExceptionHandler.processException(this, e);
		}
	}
	
	
	private void equipmentClick()
	{
		// The fragment is swapped only when equipment is not already shown; the panel is then
		// expanded and its list rebuilt in either case.
		if(currentFragment != 1) {
			fragment = new EquipmentFragment();
			getSupportFragmentManager().beginTransaction().replace(R.id.fragment, fragment).commit();
			currentFragment = 1;
		}
		layoutEquipment.setVisibility(View.VISIBLE);
		foldMenus(layoutEquipment);
		refreshSelectedEquipment();
	}
	
	private void operationsClick()
	{
		// Operations need a bodywork choice from the equipment list. A null result shows a message
		// and leaves the current fragment and panels untouched. Otherwise the choice is stored in
		// GroupsFragment before the fragment is created.
		String car = EquipmentFragment.checkSelectedCar(selectedAssignment.getCurrentExpertOpinion().getCurrentUMC().getEquipmentList(),this);
		if(car!=null) {
			GroupsFragment.selectedBodywork = car;
			if(currentFragment != 2) {
				fragment = new GroupsFragment();
				getSupportFragmentManager().beginTransaction().replace(R.id.fragment, fragment).commit();
				currentFragment = 2;
			}
			layoutOperations.setVisibility(View.VISIBLE);
			foldMenus(layoutOperations);
			refreshSelectedOperations();
		}
		else{
			OkDialogFragment okDialogFragment = new OkDialogFragment(getResources().getString(
					R.string.selectBodywork),
					"");
			okDialogFragment.show(getFragmentManager(), "ERROR");
		}
	}
	
	private void infoClick()
	{
		// Toggles the information panel. Hiding it reopens the section panel that belongs to the
		// fragment already shown, so one panel stays expanded.
		if(linLayout.getVisibility()==View.GONE){
			linLayout.setVisibility(View.VISIBLE);
			foldMenus(linLayout);
		} else{
			linLayout.setVisibility(View.GONE);
			if(currentFragment==1){
				equipmentClick();
			}
			else if(currentFragment==2){
				operationsClick();
			}
		}
	}
	

	private void foldMenus(View currentView)
	{
		// Free height is the total height of layoutAssignment minus the three header rows. For
		// example, 1000 px total with headers of 100, 80 and 80 px gives the chosen list 740 px.
		// All heights read zero before the first layout pass.
		int totalViewHeight = layoutAssignment.getHeight();
		int freeVerticalSpace = totalViewHeight - layoutInformation.getHeight() - operationsLayout.getHeight() - equipmentLayout.getHeight();
		
		// Opening the operations or equipment list hides the other list and the info panel.
		// Opening the info panel hides both lists and leaves its own height unchanged.
		if(currentView.equals(layoutOperations)){
			layoutEquipment.setVisibility(View.GONE);
			linLayout.setVisibility(View.GONE);
			ViewGroup.LayoutParams lp = layoutOperations.getLayoutParams();
			lp.height = freeVerticalSpace;
			layoutOperations.setLayoutParams(lp);
		}
		if(currentView.equals(layoutEquipment)){
			layoutOperations.setVisibility(View.GONE);
			linLayout.setVisibility(View.GONE);
			ViewGroup.LayoutParams lp = layoutEquipment.getLayoutParams();
			lp.height = freeVerticalSpace;
			layoutEquipment.setLayoutParams(lp);
		}
		if(currentView.equals(linLayout)){
			layoutEquipment.setVisibility(View.GONE);
			layoutOperations.setVisibility(View.GONE);
		}
	}

	
	private void takePicture()
	{
	
		Intent intent = new Intent(this, CameraCaptureActivity.class);
		// When no activity resolves the intent, nothing happens and lastPhoto keeps its old value.
		if (intent.resolveActivity(getPackageManager()) != null) {			
			intent.putExtra("assign", selectedAssignment.getId());
			intent.putExtra("title", "GENERAL");
			intent.putExtra("typeCapture", 1);
			// Marking the shot as general makes onActivityResult skip it, so it is not counted as
			// an operation photo.
			lastPhoto = "GENERAL";
			startActivityForResult(intent, Constants.REQUEST_IMAGE_CAPTURE);
		}
	}
	private void completeRankValuesExpertOpinion(ArrayList<ERankEquipment> listERankEquipment, ArrayList<ERankEquipment> listERankEquipmentTemp ){
		// Copies each saved value onto the working entry with the same code. Entries with no saved
		// match keep the empty value they were created with. If several saved entries share a
		// code, the last one checked wins.
		for (ERankEquipment eRankEquipmentCurrentTemp : listERankEquipmentTemp) {
			for (ERankEquipment eRankEquipment : listERankEquipment) {
				if(eRankEquipmentCurrentTemp.getCode().equals(eRankEquipment.getCode())){
					eRankEquipmentCurrentTemp.setValue(eRankEquipment.getValue());
				}
			}
		}	
	}
	private void saveRankValuesExpertOpinion(EExpertOpinion expertOpinion, ArrayList<ERankEquipment> listERankEquipment){
		// Only filled-in ranges are kept. For example, three ranges with one value entered give a
		// list of one. The local list shadows the field of the same name, which is left untouched.
		ArrayList<ERankEquipment> listERankEquipmentCurrentTemp = new ArrayList<ERankEquipment>();
		for (ERankEquipment eRankEquipmentCurrent : listERankEquipment) {				
			if(!eRankEquipmentCurrent.getValue().isEmpty())
				listERankEquipmentCurrentTemp.add(eRankEquipmentCurrent);
		}
		expertOpinion.setRankEquipmentList(listERankEquipmentCurrentTemp);
	}
	
	private void checkAndDeleteUnusedOperationImages() {
		// Image names are split on underscores: a first part of OPERATION marks an operation
		// photo, the second part is its cupi and the third its action code. Photos of operations
		// that are no longer selected are deleted from disk. Each remaining cupi and action-code
		// pair is recorded once. For example, OPERATION_12_AB_1.jpg gives the key 12AB.
		operationsWithPhoto = new ArrayList<String>();
		
		ArrayList<EOperation> selectedOperations = selectedAssignment.getCurrentExpertOpinion().getSelectedOperations();
		String[] name;
		
		File directory = Gallery.getUserImagesFile(this, selectedAssignment.getId());
		for(File image: directory.listFiles()) {
			boolean notfound = true;
			name = image.getName().split("_");
			if(name[0].equals("OPERATION")) {
				String cupi = name[1], actionCode = name[2];
				for(EOperation op: selectedOperations) {
					if(op.getCupi().equals(cupi) && op.getActionCode().equals(actionCode)) {
						notfound = false;
						break;
					}
				}
				if(notfound) {
					image.delete();
					continue;
				}
				String key = cupi + actionCode;
				if(!operationsWithPhoto.contains(key)){
					operationsWithPhoto.add(cupi + actionCode);
				}
			}
		}
	}
	
	private void deleteCurrentExpertOpinion(Object callerId)
	{
		// The custom layout overrides the standard yes/no look; the answer arrives in onClickYes
		// with callerId R.id.deleteExpertOpinion.
		YesNoDialogFragment yesNoDialogFragment = new YesNoDialogFragment(getResources().getString(R.string.deleteExpertOpinion), getResources().getString(R.string.dialogDeleteExpertOpinion), callerId, this, R.layout.custom_dialog_delete_expert_opinion);
		yesNoDialogFragment.show(getFragmentManager(), "Delete");
	}

	private void createDialogFinishAssigment(Object callerId)
	{
		// callerId is either the finish menu item id or 4 from onBackPressed, and onClickNo reacts
		// only to 4.
		YesNoDialogFragment yesNoDialogFragment = new YesNoDialogFragment(getResources().getString(R.string.dialog_finish_expert_opinion_title), getResources().getString(R.string.dialog_finish_expert_opinion), callerId, this, R.layout.custom_dialog_finish_expert_opinion);
		yesNoDialogFragment.show(getFragmentManager(), "Finish");
	}
		
	private void createIncidentsDialog(){
		
		// Snapshot of the opinion's incidents taken when the dialog opens, built from new objects,
		// so the cancel button can put back the list as it was.
		final ArrayList<DTOIncidence> expertOpinionIncidentsList = new ArrayList<DTOIncidence>();
		final Dialog incidentsDialog = new Dialog(this);
		incidentsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		incidentsDialog.setContentView(R.layout.custom_dialog_incidents);
		incidentsDialog.setCancelable(false);
		incidentsDialog.getWindow().getAttributes().gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

		final ListView incidentsList = (ListView)incidentsDialog.findViewById(R.id.listIncidents);
		final EditText notes = (EditText)incidentsDialog.findViewById(R.id.editnotes);
		Button acceptButton = (Button)incidentsDialog.findViewById(R.id.accept_button);
		Button cancelButton = (Button)incidentsDialog.findViewById(R.id.cancel_button);
	
	
		ArrayList<DTOIncidence> listDTOIncidence= new ArrayList<DTOIncidence>();
	
		// The selectable catalogue takes only incidents flagged for the app and leaves out the
		// INVALID_VIN code.
		for (DTOIncidence dtoIncidence : MainActivity.incidentsList) {
			if (dtoIncidence.getShowApp() && !dtoIncidence.getCode().equals("INVALID_VIN"))
				listDTOIncidence.add(dtoIncidence);
		}
		
		for(DTOIncidence incidence : selectedAssignment.getCurrentExpertOpinion().getIncidents()){
			expertOpinionIncidentsList.add(new DTOIncidence(incidence.getCode(), incidence.getDescription(), incidence.getShowApp()));
		}
	
		final IncidentsListAdapter incidentsAdapter=new IncidentsListAdapter(this,listDTOIncidence, notes);
		incidentsList.setAdapter(incidentsAdapter);
	
		// Each row is counted as 51 dp, converted to pixels, so the estimated height is the row
		// count times that value. For example, 6 incidents at 2x density give 612 px, which is
		// passed to Util together with the list's height limit.
		int rowHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 51, getResources().getDisplayMetrics());
		
		int totalListViewHeight = 0;
		for(int i = 0; i < listDTOIncidence.size(); i++){
			totalListViewHeight = totalListViewHeight + rowHeight;
		}
		Util.getInstance().setListViewMaxHeight(incidentsAdapter, incidentsList, Constants.MAX_HEIGHT_INCIDENTS_LIST, totalListViewHeight);			
	
		incidentsList.setOnItemClickListener(new OnItemClickListener() {
	
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) { 
			DTOIncidence item =  incidentsAdapter.getItem(position);
			incidentsAdapter.checkIncidence(item);
		
			incidentsAdapter.notifyDataSetChanged();
		}
	});
	
	final Context context = this;
	acceptButton.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// An enabled notes field with empty text shows a toast and keeps the dialog open.
			// Otherwise the text becomes the description of any incident coded OTHER in the
			// opinion, and the dialog closes.
			if(notes.isEnabled()){
				if(notes.getText().toString().isEmpty()){
					Toast.makeText(context, getResources().getString(R.string.otherIncidenceMandatory), Toast.LENGTH_LONG).show();
				}
				else{
					for(DTOIncidence incidence : selectedAssignment.getCurrentExpertOpinion().getIncidents()){
						if (incidence.getCode().equals("OTHER")){
							incidence.setDescription(notes.getText().toString());
						}
					}
					incidentsDialog.dismiss();
				}
			}	
			else
				incidentsDialog.dismiss();
		}
	});
	
	cancelButton.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				// Cancel puts back the snapshot, so any change made to the opinion's incident list
				// while the dialog was open is discarded.
				incidentsDialog.dismiss();
				selectedAssignment.getCurrentExpertOpinion().setIncidents(expertOpinionIncidentsList);
			}
		});
		
		// Prefills the notes field with the description of an OTHER incident, when one exists and
		// its description is not empty.
		for(DTOIncidence incidence : selectedAssignment.getCurrentExpertOpinion().getIncidents()){
			if (incidence.getCode().equals("OTHER")&&(incidence.getDescription()!=null)&&!(incidence.getDescription().isEmpty())){
				notes.setText(incidence.getDescription());
			}
		}
		
		// State 3 makes the dialog read-only: the list and notes are disabled and cancel is
		// hidden, so only accept closes it.
		if(selectedAssignment.getState() == 3){
			incidentsList.setEnabled(false);
			notes.setEnabled(false);
			cancelButton.setVisibility(View.INVISIBLE);
			incidentsDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		}
		
		incidentsDialog.show();
	}

	private void createInfoDialog(){
		// Unlike the other dialogs, this one is cancelable, and it only displays data.
		// String.valueOf prints a null reference as the text null.
		final Dialog moreInfoDialog = new Dialog(this);
		moreInfoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		moreInfoDialog.setContentView(R.layout.custom_dialog_info);
		moreInfoDialog.setCancelable(true);
		moreInfoDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		
		fleet = (TextView) moreInfoDialog.findViewById(R.id.fleet);
		manufacturer = (TextView) moreInfoDialog.findViewById(R.id.manufacturer);
		
		protocolYear = (TextView) moreInfoDialog.findViewById(R.id.protocolYear);
		kmMax = (TextView) moreInfoDialog.findViewById(R.id.kmMax);
		deliveryEstimatedDate = (TextView) moreInfoDialog.findViewById(R.id.deliveryEstimatedDate);
		expertOpinionMaxAmount = (TextView) moreInfoDialog.findViewById(R.id.expertOpinionMaxAmount);
		notesProtocol = (TextView) moreInfoDialog.findViewById(R.id.notesProtocol);
		technicalNotes = (TextView) moreInfoDialog.findViewById(R.id.technicalNotes);
		deductibles = (TextView) moreInfoDialog.findViewById(R.id.deductibles);
		partDiscount = (TextView) moreInfoDialog.findViewById(R.id.partDiscount);
		btnOK = (Button) moreInfoDialog.findViewById(R.id.btnOk);
		
		fleet.setText(selectedAssignment.getFleet());
		manufacturer.setText(selectedAssignment.getManufacturer());
		
		kmMax.setText(String.valueOf(selectedAssignment.getKmMax()));
		protocolYear.setText(String.valueOf(selectedAssignment.getProtocolYear()));
		expertOpinionMaxAmount.setText(String.valueOf(selectedAssignment.getExpertOpinionMaxAmount()));
		// The delivery date is turned into text and passed through DateUtils, which converts it
		// from the service format to the display format.
		deliveryEstimatedDate.setText(DateUtils.getInstance().serviceDateToInterfaceDate(String.valueOf(selectedAssignment.getDeliveryEstimatedDate())));
		notesProtocol.setText(String.valueOf(selectedAssignment.getNotes()));
		technicalNotes.setText(String.valueOf(selectedAssignment.getTechnicalNotes()));
		deductibles.setText(String.valueOf(selectedAssignment.getDeductibles()));
		partDiscount.setText(String.valueOf(selectedAssignment.getPartDiscount()));
		btnOK.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				moreInfoDialog.dismiss();
			}
		});
		
		moreInfoDialog.show();
	}
	
	
		public void refreshSelectedOperations() {
		// Builds a fresh adapter each time over the current opinion's selected operations. It is
		// called after every activity result and whenever the operations panel opens.
		layoutOperations.setVisibility(View.VISIBLE);		
		SelectedOperationsLeftMenuAdapter adapter = new SelectedOperationsLeftMenuAdapter(this,selectedAssignment.getCurrentExpertOpinion().getSelectedOperations());
		selectedOperations.setAdapter(adapter);
	}	
	
	
	public void refreshSelectedEquipment() {
		// Also shows the range button and rebuilds the adapter from the current opinion's
		// equipment items, so it reflects an import or a deleted opinion.
		layoutEquipment.setVisibility(View.VISIBLE);
		selectedEquipment.setVisibility(View.VISIBLE);
		
		btnRango.setVisibility(View.VISIBLE);
			
		SelectedEquipmentLeftMenuAdapter adapter = new SelectedEquipmentLeftMenuAdapter(this, selectedAssignment.currentExpertOpinion.getEquipmentItems());
		selectedEquipment.setAdapter(adapter);
				
	}	
	
	
	/**
	 * Obtiene el numero de imagenes del gallery y modifica el badge de la ActionBar (y su tamaño de letra) para que se muestey actualice.
	 */
	public void setGalleryIconNumberOfImages() {
		// Does nothing until onCreateOptionsMenu has stored the badge. A count of 0 hides the
		// badge, and the text shrinks as the digits grow: 7 uses size 14, 42 uses size 12 and 150
		// uses size 10.
		if (badgeLayout != null) {			
			TextView actionbarTextView = (TextView)badgeLayout.findViewById(R.id.actionbar_notifcation_textview);
			
			int numberOfImages = Gallery.getNumberOfImages(this, selectedAssignment.getId());
			
			if (numberOfImages == 0) {
				actionbarTextView.setVisibility(View.GONE);
			} else {
				actionbarTextView.setText("" + numberOfImages);
				actionbarTextView.setVisibility(View.VISIBLE);
				if (numberOfImages >= 100) {
					actionbarTextView.setTextSize(10);
				} else if(numberOfImages >= 10) {
					actionbarTextView.setTextSize(12);
				}else {
					actionbarTextView.setTextSize(14);
				}
			}			
		}
	}
	
	
	public void exportEquipment() 
	{
		final Dialog equipmentDialog = new Dialog(this);
		equipmentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		equipmentDialog.setContentView(R.layout.custom_dialog_export_equipment);
		equipmentDialog.getWindow().getAttributes().gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		equipmentDialog.setCancelable(false);
		equipmentDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		Button acceptButton = (Button)equipmentDialog.findViewById(R.id.accept_button);
		Button cancelButton = (Button)equipmentDialog.findViewById(R.id.cancel_button);
		final ListView assignmentsList = (ListView)equipmentDialog.findViewById(R.id.listAssigments);	
		
		// Candidate targets come from the database, filtered by the current UMC code and this
		// assignment's id. An empty result shows a message instead of the dialog.
		ArrayList<EAssignmentToExport> listRes = new DDBBService(this).getAssigmentsToExportList(selectedAssignment.getCurrentExpertOpinion().getCodeCurrentUMC(), selectedAssignment.getId());
		
		if(listRes.size()>0){			
			final ExportEquipmentListAssigmentAdapter assigmentListAdapter = new ExportEquipmentListAssigmentAdapter(this, listRes);
			
			// Multiple rows can be checked. Row taps are passed to the adapter, while the export
			// task reads the static selectedAssignmentExportEquipmentList.
			assignmentsList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);						
			assignmentsList.setAdapter(assigmentListAdapter);									
			
			// Rows are counted at 71 dp each, with the same height estimate as the incidents list.
			int rowHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 71, getResources().getDisplayMetrics());			
			int totalListViewHeight = 0;
			for(int i = 0; i < listRes.size(); i++){
				totalListViewHeight = totalListViewHeight + rowHeight;
			}
			Util.getInstance().setListViewMaxHeight(assigmentListAdapter, assignmentsList, Constants.MAX_HEIGHT_LIST, totalListViewHeight);			
			
			assignmentsList.setOnItemClickListener(new OnItemClickListener() {	
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					assigmentListAdapter.setSelectedIndex(position);
				}
			});
			
			final Context context = this;
			
			acceptButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
		
					try {
						// The dialog closes right after the task starts; the task shows its own
						// progress dialog while it writes to the database.
						new ExportSelectedEquipmentTask(context).execute();
					} catch (Exception e) {
						e.printStackTrace();
					}
					equipmentDialog.dismiss();
					
				}
			});
			
			cancelButton.setOnClickListener(new OnClickListener() {			
				@Override
				public void onClick(View arg0) {
					// Clearing on cancel keeps rows marked in this dialog out of the next export.
					selectedAssignmentExportEquipmentList.clear();
					equipmentDialog.dismiss();
				}
			});
			equipmentDialog.show();
		}
		else{
			
			OkDialogFragment okDialogFragment = new OkDialogFragment(getResources().getString(
					R.string.exportEquipment),
					getResources().getString(R.string.notEquipmentExport));
			okDialogFragment.show(getFragmentManager(), "ERROR");
		}
	}
	public void importEquipment() 
	{
		final Dialog equipmentDialog = new Dialog(this);
		equipmentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		equipmentDialog.setContentView(R.layout.custom_dialog_import_equipment);
		equipmentDialog.getWindow().getAttributes().gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		equipmentDialog.setCancelable(true);
		equipmentDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		Button acceptButton = (Button)equipmentDialog.findViewById(R.id.accept_button);
		Button cancelButton = (Button)equipmentDialog.findViewById(R.id.cancel_button);
		final ListView assignmentsList = (ListView)equipmentDialog.findViewById(R.id.listAssigments);	
		
		// Sources are loaded the same way as export targets, then sorted by SortUtils, and the
		// first row is preselected so that accept always has an item.
		ArrayList<EAssignmentToImport> listRes = new DDBBService(this).getAssigmentsToImportList(selectedAssignment.getCurrentExpertOpinion().getCodeCurrentUMC(), selectedAssignment.getId());
		if(listRes.size() > 0) {
		
			SortUtils.getInstance().sortAssignmentByDateDesceningExpertOpinion(listRes);
			
			final ImportEquipmentListAssigmentAdapter assigmentListAdapter = new ImportEquipmentListAssigmentAdapter(this, listRes);
	
			assigmentListAdapter.setSelectedIndex(0);
			
			assignmentsList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			
			assignmentsList.setAdapter(assigmentListAdapter);
			
			
			int rowHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 71, getResources().getDisplayMetrics());			
			int totalListViewHeight = 0;
			for(int i = 0; i < listRes.size(); i++){
				totalListViewHeight = totalListViewHeight + rowHeight;
			}
			Util.getInstance().setListViewMaxHeight(assigmentListAdapter, assignmentsList, Constants.MAX_HEIGHT_LIST, totalListViewHeight);			
			
			assignmentsList.setOnItemClickListener(new OnItemClickListener() {					
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					assigmentListAdapter.setSelectedIndex(position);
				}
			});
			final Context context = this;
			acceptButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					selectedAssigmentImport = assigmentListAdapter.getItem(assigmentListAdapter.getSelectedIndex());
					// When the opinion already has equipment, a confirmation replaces the import
					// dialog and only its yes button imports; no closes it with nothing changed.
					// With no equipment, the import happens at once.
					if(selectedAssignment.getCurrentExpertOpinion().getEquipmentItems().size() > 0){
						final Dialog equipmentNoEmptyDialog = new Dialog(context);
						equipmentNoEmptyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						equipmentNoEmptyDialog.setContentView(R.layout.custom_dialog_yesno);
						equipmentNoEmptyDialog.getWindow().getAttributes().gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
						equipmentNoEmptyDialog.setCancelable(true);
						equipmentNoEmptyDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
						
						Button accept = (Button)equipmentNoEmptyDialog.findViewById(R.id.btnYes);
						Button cancel = (Button)equipmentNoEmptyDialog.findViewById(R.id.btnNo);
						TextView title= (TextView)equipmentNoEmptyDialog.findViewById(R.id.dialog_title);
						TextView msg= (TextView)equipmentNoEmptyDialog.findViewById(R.id.dialog_msg);
						title.setText(getResources().getString(R.string.importEquipment));
						msg.setText(getResources().getString(R.string.overwriteEquipment));
						accept.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								importEquipmentOfExpertOpinion();
								equipmentNoEmptyDialog.dismiss();	
							}
						});	
						cancel.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								equipmentNoEmptyDialog.dismiss();	
							}
						});
						equipmentDialog.dismiss();
						equipmentNoEmptyDialog.show();
					}
					else{
						importEquipmentOfExpertOpinion();
						equipmentDialog.dismiss();	
					}
				}
			});
			
			cancelButton.setOnClickListener(new OnClickListener() {			
				@Override
				public void onClick(View arg0) {
					equipmentDialog.dismiss();
				}
			});
			equipmentDialog.show();
		}
	
		else {
			OkDialogFragment okDialogFragment = new OkDialogFragment(getResources().getString(
					R.string.importEquipment),
					getResources().getString(R.string.notEquipmentImport));
			okDialogFragment.show(getFragmentManager(), "ERROR");
		}
	}
	public void importEquipmentOfExpertOpinion() {
		// Equipment and ranges from the chosen source replace the current ones, each only when it
		// is not null. The equipment view is then shown, and the first sub-equipment of the first
		// equipment is opened by feeding its elements to EquipmentFragment and simulating a tap on
		// row 0. This relies on EquipmentFragment's static lists and their list view holding at
		// least one entry.
		if(selectedAssigmentImport != null) {
		
			EquipmentItemList equipment = selectedAssigmentImport.getEquipmentList();
			ArrayList<ERankEquipment> rangos = selectedAssigmentImport.getRankList();
			
			if (equipment != null) {
				selectedAssignment.currentExpertOpinion.setEquipmentItemList(equipment);
			}
			if (rangos != null) {
				selectedAssignment.currentExpertOpinion.setRankEquipmentList(rangos);
			}
			equipmentClick();
			refreshSelectedEquipment();
						
			ESubEquipment mainSubEquipment = EquipmentFragment.equipmentList.get(0).getSubEquipment().get(0);
			EquipmentFragment.refreshElementsList(
					mainSubEquipment.getElementsList(), 
					mainSubEquipment.getSubFamilyDescription(),
					this);
			
			ListView mainSubEquipmentListView = (ListView)EquipmentFragment.equipmentsList.getChildAt(0).findViewById(R.id.subequipment_list);			
			mainSubEquipmentListView.performItemClick(
					mainSubEquipmentListView.getChildAt(0), 
					0, 
					mainSubEquipmentListView.getItemIdAtPosition(0));
		}
	}
	
	public void addChildRankEquipment(final Dialog ranksDialog) {			
		// The working copy takes every field of the UMC's range definitions but starts with empty
		// values, then receives the saved values. The container is cleared so that reopening the
		// dialog does not stack rows.
		listERankEquipmentCurrent = this.selectedAssignment.getCurrentExpertOpinion().getCurrentUMC().getRankList();
		listERankEquipmentCurrentTemp = new ArrayList<ERankEquipment>();
		for (ERankEquipment eRankEquipmentCurrent : listERankEquipmentCurrent) {
			ERankEquipment eRankEquipmentTmp = new ERankEquipment();
			eRankEquipmentTmp.setCodeUMC(eRankEquipmentCurrent.getCodeUMC());
			eRankEquipmentTmp.setDataType(eRankEquipmentCurrent.getDataType());
			eRankEquipmentTmp.setDescription(eRankEquipmentCurrent.getDescription());
			eRankEquipmentTmp.setFamilyCode(eRankEquipmentCurrent.getFamilyCode());
			eRankEquipmentTmp.setCode(eRankEquipmentCurrent.getCode());
			eRankEquipmentTmp.setValue("");
			listERankEquipmentCurrentTemp.add(eRankEquipmentTmp);
		}
		completeRankValuesExpertOpinion(this.selectedAssignment.getCurrentExpertOpinion().getRankEquipmentList(), listERankEquipmentCurrentTemp);
		
		LinearLayout rowsContainer = (LinearLayout) ranksDialog.findViewById(R.id.lineardialogParent);
		rowsContainer.removeAllViews();	

		for (int i = 0; i < listERankEquipmentCurrentTemp.size(); i++) {				
			TextView textView = new TextView(this);
			textView.setTextAppearance(this, R.style.DialogMessage);
			textView.setSingleLine();
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT,1);
			textView.setLayoutParams(lp);			
			textView.setText(listERankEquipmentCurrentTemp.get(i).getDescription());
	        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
	        final EditText valueEdit = new EditText(this);
	        lp = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT,1);
	        // The row index is stored in labelFor and id because the listeners below cannot
	        // capture the loop variable i. Each listener uses getLabelFor to find its own entry in
	        // the working copy.
	        valueEdit.setLabelFor(i);	        	        
	        valueEdit.setLayoutParams(lp);
	        valueEdit.setId(i);
	        ImageView imageView = new ImageView(this);	        
	        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	        imageView.setLayoutParams(lp);
	        imageView.setBackground(getResources().getDrawable(R.drawable.delete_date_m));	        
	        imageView.setId(i);
			String dataType = listERankEquipmentCurrentTemp.get(i).getDataType();
			// Date fields can't be focused by touch, so a tap opens the picker instead of the
			// keyboard. A stored value is shown in display format and then converted back into the
			// internal format, so the working copy holds the form the picker writes.
			if(dataType.equals("DateTime")){
				valueEdit.setInputType(InputType.TYPE_DATETIME_VARIATION_DATE);
				valueEdit.setFocusableInTouchMode(false);
				if(!listERankEquipmentCurrentTemp.get(i).getValue().isEmpty()){
					valueEdit.setText(DateUtils.getInstance().rankDateToInterfaceRankDate(listERankEquipmentCurrentTemp.get(i).getValue()) );				
					listERankEquipmentCurrentTemp.get(valueEdit.getLabelFor()).setValue(DateUtils.getInstance().interfaceRankDatetoInternalRankDate(valueEdit.getText().toString()));					
				}
				
				
                final DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(android.widget.DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months start at 0 and Joda months at 1, so picking 5 March
                        // gives monthOfYear 2 and Joda month 3. The date passes as an ISO string
                        // through the display format into the internal format.
                        DateTime datetime = new DateTime(year, monthOfYear+1, dayOfMonth,0,0);
                        DateTimeFormatter fmt = ISODateTimeFormat.dateTime();                        
                        String dateStr = fmt.print(datetime);
                        valueEdit.setText(DateUtils.getInstance().serviceDateToInterfaceDate(dateStr));
                        listERankEquipmentCurrentTemp.get(valueEdit.getLabelFor()).setValue(DateUtils.getInstance().interfaceRankDatetoInternalRankDate(valueEdit.getText().toString()));
                    }
                };
                valueEdit.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// An empty field opens the picker on today. Otherwise the shown text is
						// parsed with the pattern dd/MM/yyyy.
						String dateString =valueEdit.getText().toString();
						
						  Calendar cal;
						  if(dateString.isEmpty()) cal = Calendar.getInstance();
						  else{
							  cal = Calendar.getInstance();
							  Date date = DateUtils.getInstance().stringDateToDate(dateString, "dd/MM/yyyy");
							  cal.setTime(date);
						  }
						  
						  DatePickerFragment dialog = new DatePickerFragment(cal);
						  dialog.setCallBack(ondate);
						  dialog.show(getSupportFragmentManager(), "datePicker");
						
					}
				});	     
                
                // The delete icon clears both the text and the stored value, so that range is
                // dropped when accept saves only filled-in values.
                imageView.setOnClickListener(new OnClickListener() {					
					@Override
					public void onClick(View v) {
						valueEdit.setText("");
						listERankEquipmentCurrentTemp.get(valueEdit.getLabelFor()).setValue(valueEdit.getText().toString());							
					}
				}); 
				
			}
			else{
				// The stored value is shown before the watcher is attached, so the prefill does
				// not write itself back. After that, every edit goes straight into the working
				// copy.
				valueEdit.setInputType(InputType.TYPE_CLASS_TEXT);
				if(!listERankEquipmentCurrentTemp.get(i).getValue().isEmpty())
					valueEdit.setText(listERankEquipmentCurrentTemp.get(i).getValue());
				
				valueEdit.addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,
							int after) {
					}
					
					@Override
					public void afterTextChanged(Editable s) {
						listERankEquipmentCurrentTemp.get(valueEdit.getLabelFor()).setValue(valueEdit.getText().toString());							
					}
				});
			}
			

			
			// Each row is horizontal, with a 20 px bottom margin. Label and value take equal
			// weight, so they split the width. For dates, the field and the delete icon share a
			// weighted wrapper placed after the label.
			LinearLayout rowLayout = new LinearLayout(this);						
			rowLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			LinearLayout.LayoutParams paramsLinear =(LinearLayout.LayoutParams)rowLayout.getLayoutParams();
			paramsLinear.setMargins(0, 0, 0, 20);
			
			rowLayout.setOrientation(LinearLayout.HORIZONTAL);	
			rowLayout.addView(textView);			
			if(dataType.equals("DateTime")){
				
				LinearLayout valueLayout = new LinearLayout(this);						
				valueLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,1));				
				
				valueLayout.addView(valueEdit);
				valueLayout.addView(imageView);
				rowLayout.addView(valueLayout, 1);
			}
			else {
			
			rowLayout.addView(valueEdit);	
			
			}
			
					
			rowsContainer.addView(rowLayout);
			// State 3 makes each value field read-only.
			if(selectedAssignment.getState() == 3){
				valueEdit.setEnabled(false);				
			}			

		}			
	}	



	/**
	 * Persists the assignment, keeps MainActivity's pending and finished lists in step with its
	 * state, and finishes the activity it was given. Exceptions are passed to ExceptionHandler,
	 * doInBackground returns true on every path, and onPostExecute finishes the context in every
	 * case.
	 */
	public class SaveExpertOpinionTask extends AsyncTask<Void, Void, Boolean> {
		
		private Context context;
		private ProgressDialog dialog;
		private EAssignment eAssignment;
		private boolean changeStateToFinished;
		
		public SaveExpertOpinionTask(EAssignment assignment, Context context, boolean changeStateToFinished) {
			this.context = context;
			this.eAssignment = assignment;
			this.dialog = new ProgressDialog(context);
			this.changeStateToFinished = changeStateToFinished;
		}
		
		@Override
		protected void onPreExecute() {
			// getResources here is the enclosing activity's, because this is an inner class.
			this.dialog.setMessage(getResources().getString(R.string.savingExpertOpinion));
            this.dialog.setCancelable(false);
            this.dialog.show();
		}

		@Override
		protected Boolean doInBackground(Void... arg0) {
			try {
				
				DDBBService service = new DDBBService(context);
				
				int oldState = eAssignment.getState();
				// The assignment's finish date uses this local date, while the opinion's pick and
				// finish dates are stored as UTC strings.
				Date date = DateUtils.getInstance().getCurrentDate("yyyy-MM-dd HH:mm:ss");
				eAssignment.getCurrentExpertOpinion().setPickDate(DateUtils.getInstance().getCurrentStringDateUTC("yyyy-MM-dd HH:mm:ss"));
							
				// Finishing moves both the opinion and the assignment from state 1 to 2. An
				// assignment at 2 whose opinion is still 1 drops back to 1. For example, a
				// finished assignment given a new opinion in state 1 returns to pending.
				if(oldState == 1 && changeStateToFinished) {
					eAssignment.getCurrentExpertOpinion().setState(2);
					eAssignment.setState(2);
					eAssignment.getCurrentExpertOpinion().setFinishDate(DateUtils.getInstance().getCurrentStringDateUTC("yyyy-MM-dd HH:mm:ss"));
					eAssignment.setFinishDate(date);
				}
				
				if(eAssignment.getState() == 2 &&
						eAssignment.getCurrentExpertOpinion().getState() == 1) {
					eAssignment.setState(1);
				}				
				
				service.savePoolAssignment(eAssignment);
				
				// The assignment moves between lists only when its state changed: to the finished
				// list for 2, and to the pending list for any other new state.
				if(oldState != eAssignment.getState()) {
					if(eAssignment.getState() == 2) {
						MainActivity.assignmentListPending.remove(eAssignment);
						MainActivity.assignmentsFinished.add(eAssignment);
						
					}else {
						MainActivity.assignmentsFinished.remove(eAssignment);
						MainActivity.assignmentListPending.add(eAssignment);
					}
				}
								
				if(changeStateToFinished) {
					// If the service can't be told about the finish, a FINISHED notification is
					// stored in the database instead.
					boolean enviado = CondorService.getInstance(context).notifyCondorAssingmentFinished(eAssignment.getId());						
					
					if (!enviado) {
						CondorNotification notification = new CondorNotification("FINISHED", ConfigurationManager.getUser().getId(), eAssignment.getId());
						service.insertNotification(notification);					
					}
				}
			} catch (Exception e) {
				ExceptionHandler.processException(e);
			}
			return true;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			if (dialog.isShowing()) {
	            dialog.dismiss();
	        }
			// After the lists are refreshed, the main pager moves to page 2 for state 2 or page 1
			// for state 1; other states leave it where it is. The context must be an Activity for
			// the final cast.
			MainActivity.mainActivity.refreshFragmentsAdaptersLists();
			
			int newState = eAssignment.getState();
			if(newState == 2) {
				MainActivity.mainActivity.setCurrentPageViewPager(2);
			}else if(newState == 1) {
				MainActivity.mainActivity.setCurrentPageViewPager(1);
			}
			
			((Activity)context).finish();	
		}
	}
		
	
	  /**
	   * Copies the current opinion's equipment and ranges onto every checked target assignment's
	   * opinion. Each target's stored opinion is deleted and then saved again.
	   */
	  public class ExportSelectedEquipmentTask extends AsyncTask<Void, Void, Boolean> {
	        private ProgressDialog dialog;
	        private Context context;
		  
		   public ExportSelectedEquipmentTask(Context context) {
	            this.dialog = new ProgressDialog(AssignmentActivity.this);
	            this.context = context;
	        }
		   
		   @Override
	        protected void onPreExecute() {
	            this.dialog.setMessage(getResources().getString(R.string.exportSelectedEquipment));
	            this.dialog.setCancelable(false);
	            this.dialog.show();
	        }
	        
		   @Override
		   protected Boolean doInBackground(Void... arg0) {
		      
			try {
				DDBBService ddbbService = new DDBBService(context);
				EquipmentItemList expertOpinionItemList = selectedAssignment.getCurrentExpertOpinion().getEquipmentItems();
				ArrayList<ERankEquipment> expertOpinionRankList = selectedAssignment.getCurrentExpertOpinion().getRankEquipmentList();
				for (EAssignmentToExport assignment : selectedAssignmentExportEquipmentList) {				
					
					EExpertOpinion dbExpertOpinion = ddbbService.getExpertOpinionByAssignmentId(assignment.getServiceId(), assignment.getSystemPaint());
					// A target with no current UMC code takes this assignment's code.
					if((dbExpertOpinion.getCodeCurrentUMC() == null ) || (dbExpertOpinion.getCodeCurrentUMC().isEmpty()))
						dbExpertOpinion.setCodeCurrentUMC(selectedAssignment.getCurrentExpertOpinion().getCodeCurrentUMC());
					dbExpertOpinion.setEquipmentItemList(expertOpinionItemList);
					dbExpertOpinion.setRankEquipmentList(expertOpinionRankList);
					ddbbService.deleteExpertOpinionById(dbExpertOpinion.getExpertOpinionId());
					ddbbService.savePoolExpertOpinion(dbExpertOpinion);					
				}				
				MainActivity.mainActivity.createAssignmentsListsFragments();
			} catch (Exception e) {
				ExceptionHandler.processException(e);
			}		
			return true;
		   }
		   	   
		   @Override
			protected void onPostExecute(Boolean result) {
				if (dialog.isShowing()) {
		            dialog.dismiss();
		        }
				// Clearing after the export keeps rows from this run out of the next export
				// dialog.
				selectedAssignmentExportEquipmentList.clear();
				MainActivity.mainActivity.refreshFragmentsAdaptersLists();
						
			}
	}	  	 
	 
	  @Override
		public void onClickYes(Object value) {
			// Value 4 comes from the back-press dialog, and the menu id from the finish item.
			// Either one saves as finished, but only with verified kilometres; otherwise a warning
			// is shown.
			if(value.equals(4) || value.equals(R.id.finishExpertOpinion)){			
				if(selectedAssignment.currentExpertOpinion.verifiedKms()) {
					new SaveExpertOpinionTask(selectedAssignment,this,true).execute();
				}else{
					OkDialogFragment okDialogFragment = new OkDialogFragment(getResources().getString(R.string.warning), getResources().getString(R.string.kmsVerificationRequired));
					okDialogFragment.show(getFragmentManager(), "ADVERTENCIA");
				}
			}
			// Deleting starts a fresh opinion with the same user, assignment, reason and current
			// km. The presence list is copied with every item unchecked. The assignment's images
			// are deleted, and the save closes the screen.
			if(value.equals(R.id.deleteExpertOpinion)){
				EExpertOpinion currExpertOpinion = selectedAssignment.getCurrentExpertOpinion();
				
				//Pasar toda la presencia a false
				ArrayList<EMissingPart> missingPartList = new ArrayList<EMissingPart>();
				for(EMissingPart mp: selectedAssignment.getPresenceList()) {
					EMissingPart emp = new EMissingPart();
					emp.setCupi(mp.getCupi());
					emp.setDescription(mp.getDescription());
					emp.setIsChecked(false);
					emp.setType(mp.getType());
					emp.setValue(mp.getValue());
					emp.setValueList(mp.getValueList());
					emp.setValueListId(mp.getValueListId());
					missingPartList.add(emp);
				}
				
				EExpertOpinion newExpertOpinion = Util.getInstance().createNewExpertOpinion(currExpertOpinion.getUserId(), currExpertOpinion.getAssignmentId(), currExpertOpinion.getReason(), missingPartList, selectedAssignment.getKmCurrent());	

				selectedAssignment.setCurrentExpertOpinion(newExpertOpinion);
				Gallery.deleteUserImagesFile(this, selectedAssignment.getId());
				new SaveExpertOpinionTask(selectedAssignment,this,false).execute();
			}
		}

		@Override
		public void onClickNo(Object value) {
			// Only the back-press dialog saves on no, without finishing. A no on the menu's finish
			// dialog does nothing.
			if(value.equals(4)){
				new SaveExpertOpinionTask(selectedAssignment,this,false).execute();
			}
		}
		/**
		 * Opens a DatePickerDialog on the given calendar's date. Calendar.MONTH is zero-based,
		 * which DatePickerDialog expects. setCallBack must be called before show, or the pick is
		 * not reported.
		 */
		public static class DatePickerFragment extends DialogFragment {
	        DatePickerDialog.OnDateSetListener ondateSet;
	        Calendar calendar;
	 
	        public DatePickerFragment(Calendar cal) {
	            calendar = cal;
	        }
	 
	        public void setCallBack(DatePickerDialog.OnDateSetListener ondate) {
	            ondateSet = ondate;
	        }
	 
	 
	        @Override
	        public Dialog onCreateDialog(Bundle savedInstanceState) {
	            int year = calendar.get(Calendar.YEAR);
	            int month = calendar.get(Calendar.MONTH);
	            int day = calendar.get(Calendar.DAY_OF_MONTH);
	            return new DatePickerDialog(getActivity(), ondateSet, year, month, day);
	        }
	    }
		/**
		 * Accept stores the text as the opinion's notes and cancel discards it. In state 3, the
		 * field is disabled and only accept remains.
		 */
		public void createNotesDialog(){
			final Dialog notesDialog = new Dialog(this);
			notesDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			notesDialog.setContentView(R.layout.custom_dialog_operation_notes);
			notesDialog.setCancelable(false);
			notesDialog.getWindow().getAttributes().gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
	
			final EditText notes = (EditText)notesDialog.findViewById(R.id.editnotes);
			Button acceptButton = (Button)notesDialog.findViewById(R.id.accept_button);
			Button cancelButton = (Button)notesDialog.findViewById(R.id.cancel_button);
	
			if(selectedAssignment.currentExpertOpinion.getNotes()!=null)
			notes.setText(selectedAssignment.currentExpertOpinion.getNotes());
	
	
		acceptButton.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View arg0) {
					selectedAssignment.currentExpertOpinion.setNotes(notes.getText().toString());
					notesDialog.dismiss();
		}
	});
	
		cancelButton.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				notesDialog.dismiss();
			}
		});
		
		if(selectedAssignment.getState() == 3){
			notes.setEnabled(false);
			cancelButton.setVisibility(View.GONE);
			notesDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		}
		
		notesDialog.show();
	}

	@Override
	public void onClickOk(Object value) {
		finish();
		
	}	
}
