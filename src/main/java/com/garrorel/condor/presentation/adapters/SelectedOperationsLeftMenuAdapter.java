/*
 * Shows the operations selected for an assignment as list rows and gives each row a popup menu of
 * actions. getView points the shared operation field at the row's item and seeds its marker list
 * from the assignment. It then fills the part and action texts, the status icons and one colored
 * square per distinct checked marker color. The row's settings button opens
 * createOptionsOperations, whose handlers edit, annotate, photograph or delete the operation, or
 * toggle its flags and markers in both the model and the row. State comes from
 * AssignmentActivity's static selectedAssignment and operationsWithPhoto, and the context is cast
 * to Activity and to AssignmentActivity, so it must be one.
 */
package com.garrorel.condor.presentation.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.garrorel.condor.R;
import com.garrorel.condor.presentation.constants.Constants;
import com.garrorel.condor.presentation.core.activities.AssignmentActivity;
import com.garrorel.condor.presentation.core.activities.CameraCaptureActivity;
import com.garrorel.condor.presentation.extensions.CustomizableSquareDrawable;
import com.garrorel.condor.presentation.extensions.classes.OperationList;
import com.garrorel.condor.presentation.objects.Entities.EForfaitOperation;
import com.garrorel.condor.presentation.objects.Entities.EManualOperation;
import com.garrorel.condor.presentation.objects.Entities.EOperation;
import com.garrorel.condor.presentation.objects.Entities.EOperationMarker;
import com.garrorel.condor.presentation.objects.Entities.EPaintOperationCesvimap;
import com.garrorel.condor.presentation.objects.Entities.EPaintOperationManufacturer;
import com.garrorel.condor.presentation.objects.Entities.EUnsolvedOperation;
import com.garrorel.condor.presentation.utils.DescriptionUtils;
import com.garrorel.condor.presentation.utils.DialogUtils;
import com.garrorel.condor.presentation.utils.Files;
import com.garrorel.condor.presentation.utils.Gallery;
import com.garrorel.condor.presentation.utils.Util;
import com.nhaarman.listviewanimations.ArrayAdapter;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.undo.UndoAdapter;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Items are held by the listviewanimations ArrayAdapter, and the UndoAdapter side supplies the row
 * shown after a swipe-dismiss until it is undone.
 */
public class SelectedOperationsLeftMenuAdapter extends ArrayAdapter<EOperation> implements UndoAdapter{

    private String description = "";
    private Context context;
    /**
     * Used both as the menu group of the marker items and as the id of the first of them; later
     * markers take 101, 102 and so on.
     */
    private final static int OPERATION_MARKERS_GROUP_ID=100;

    /**
     * Operation of the row being bound or of the row whose menu is open; getView overwrites it on
     * every row, and updateOperationMarks, setOperationMarkerStatus and
     * getAssigmentOperationMarkerList read it instead of taking a parameter.
     */
    private EOperation operation;

    /**
     * Caches a row's child views in the view tag so a recycled row skips the findViewById lookups.
     */
    public static class OperationItemHolder {

        private TextView txtName;
        private TextView txtOperationName;
        private TextView txtOperationDescription;
        private ImageButton imgbtnSettings;
        private ImageView imgvNotes;
        private ImageView imgvPhotos;
        private ImageView imgvMissingPart;
        private ImageView imgvAssessmentUnnecessary;
        private ImageView imgvMo;
        private ImageView imgvForfait;
        private LinearLayout layoutOperationMarks;
    }

    /**
     * Calls the library's no-argument constructor, then adds each operation of the given list as
     * an item.
     */
    public SelectedOperationsLeftMenuAdapter(Context context, OperationList listOfValues) {
        super();
        this.context=context;
        this.addAll(listOfValues);
    }

    /**
     * The id is the operation's hashCode, so with hasStableIds returning true a row keeps its id
     * only as long as its operation's hashCode does not change.
     */
    @Override
    public long getItemId(int position) {
        EOperation item = getItem(position);
        return item.hashCode();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View view = convertView;
        final OperationItemHolder operationHolder;

        // Must run before the binding below, since the marker seeding and updateOperationMarks
        // read the operation field rather than the position.
        operation=getItem(position);
        getAssigmentOperationMarkerList();

        // A new row is inflated and its children looked up once; a recycled row brings its holder
        // in the tag.
        if (view == null) {

            LayoutInflater inflater = ((Activity) this.context).getLayoutInflater();
            operationHolder = new OperationItemHolder();

            view = inflater.inflate(R.layout.custom_selected_operations_list, parent, false);

            operationHolder.txtName = (TextView) view.findViewById(R.id.txtNamePart);
            operationHolder.txtOperationName = (TextView) view.findViewById(R.id.txtOperationName);
            operationHolder.txtOperationDescription = (TextView) view.findViewById(R.id.txtOperationDescription);
            operationHolder.imgbtnSettings = (ImageButton) view.findViewById(R.id.imgbtnSettings);
            operationHolder.imgvNotes = (ImageView) view.findViewById(R.id.imgNotes);
            operationHolder.imgvPhotos = (ImageView) view.findViewById(R.id.imgGallery);
            operationHolder.imgvMissingPart = (ImageView) view.findViewById(R.id.imgvMissingPart);
            operationHolder.imgvAssessmentUnnecessary=(ImageView)view.findViewById(R.id.imgvAssessmentUnnecessary);
            operationHolder.imgvMo=(ImageView)view.findViewById(R.id.imgvMo);
            operationHolder.imgvForfait=(ImageView)view.findViewById(R.id.imgvForfait);
            operationHolder.layoutOperationMarks=(LinearLayout)view.findViewById(R.id.layoutOperationMarks);

            view.setTag(operationHolder);
        } else {
            operationHolder = (OperationItemHolder) view.getTag();
        }

        operationHolder.txtName.setText(operation.getPart().getPartDescription());

        // Operations flagged as user operations get the userOperation string appended after the
        // action description.
        if(operation.isUser())
            operationHolder.txtOperationName.setText(operation.getAction().getDescription()+" "+context.getResources().getString(R.string.userOperation));
        else
            operationHolder.txtOperationName.setText(operation.getAction().getDescription());

        // Default description, replaced by each subtype check below that matches; the checks are
        // separate ifs, so an operation matching more than one would end up with the last one's
        // text.
        operationHolder.txtOperationDescription.setText(description);

        if (operation instanceof EUnsolvedOperation) {
            EUnsolvedOperation op = (EUnsolvedOperation) operation;
            String unsolvedDescription = DescriptionUtils.getInstance().getDescriptionOperationUnsolved(op, context);
            operationHolder.txtOperationDescription.setText(unsolvedDescription);
        }
        if (operation instanceof EForfaitOperation) {
            String actionDetails = ((EForfaitOperation) operation).getActionDetails(this.context);
            operationHolder.txtOperationDescription.setText(actionDetails);
        }
        if (operation instanceof EManualOperation) {
            EManualOperation op = (EManualOperation) operation;
            // For a manual operation the part name is replaced by the operation's own description
            // and code, joined by a space.
            operationHolder.txtName.setText(op.getDescription() + " " + op.getCode());
            String manualDescription = DescriptionUtils.getInstance().getDescriptionOperationManual(op, context);
            operationHolder.txtOperationDescription.setText(manualDescription);
        }
        if (operation instanceof EPaintOperationCesvimap) {
            EPaintOperationCesvimap op = (EPaintOperationCesvimap) operation;
            String cesvimapDescription = DescriptionUtils.getInstance().getDescriptionOperationEPaintOperationCesvimap(op, context);
            operationHolder.txtOperationDescription.setText(cesvimapDescription);
        }
        if (operation instanceof EPaintOperationManufacturer) {
            EPaintOperationManufacturer op = (EPaintOperationManufacturer) operation;
            String manufacturerDescription = DescriptionUtils.getInstance().getDescriptionOperation(op, context);
            operationHolder.txtOperationDescription.setText(manufacturerDescription);
        }

        // Every icon is set to VISIBLE or INVISIBLE on each bind because a recycled row still
        // shows the previous operation's icons; INVISIBLE keeps the icon's space in the layout.
        if(operation.getNotes()!=null && !operation.getNotes().isEmpty()){
            operationHolder.imgvNotes.setVisibility(View.VISIBLE);
        }else{
            operationHolder.imgvNotes.setVisibility(View.INVISIBLE);
        }

        // A photo is tracked under the key cupi plus action code concatenated with no separator,
        // the same key deleteOperation removes.
        if(AssignmentActivity.operationsWithPhoto.contains(operation.getCupi()+operation.getActionCode())){
            operationHolder.imgvPhotos.setVisibility(View.VISIBLE);
        } else {
            operationHolder.imgvPhotos.setVisibility(View.INVISIBLE);
        }
        if(operation.isMissingPart()){
            operationHolder.imgvMissingPart.setVisibility(View.VISIBLE);
        }else{
            operationHolder.imgvMissingPart.setVisibility(View.INVISIBLE);
        }
        if(operation.isAssessmentUnnecessary()){
            operationHolder.imgvAssessmentUnnecessary.setVisibility(View.VISIBLE);
        }else{
            operationHolder.imgvAssessmentUnnecessary.setVisibility(View.INVISIBLE);
        }
        if(operation.isMo()){
            operationHolder.imgvMo.setVisibility(View.VISIBLE);
        }else{
            operationHolder.imgvMo.setVisibility(View.INVISIBLE);
        }

        // The forfait icon is hidden for every operation, whatever its type.
        operationHolder.imgvForfait.setVisibility(View.INVISIBLE);

        updateOperationMarks(operationHolder.layoutOperationMarks);

        // An unfocusable button lets the ListView still handle clicks on the rest of the row; the
        // listener is set on every bind so it captures this row's position and holder, not those
        // of the row the view was recycled from.
        operationHolder.imgbtnSettings.setFocusable(false);
        operationHolder.imgbtnSettings.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                createOptionsOperations(operationHolder.imgbtnSettings,position,parent, operationHolder);
            }
        });
        return view;
    }

    /**
     * Rebuilds the row's marker strip from the operation field: all child views are removed, then
     * one square is added per distinct checked marker color. With no marker list the strip stays
     * empty.
     */
    private void updateOperationMarks(LinearLayout layoutOperationMarks){
        layoutOperationMarks.removeAllViews();
        ArrayList<String> colorsUsedList = new ArrayList<>();
        if(operation.getOperationMarkerList()==null) return;

        for(EOperationMarker operationMarker: operation.getOperationMarkerList()){
            if(operationMarker.isChecked()) {
                String colorCode=operationMarker.getColorCode();
                // Codes are normalized only to detect duplicates: for example "F0A" becomes
                // "ff00aa", so a later marker with "FF00AA" adds no square. The drawable still
                // receives the unnormalized code.
                colorCode = (colorCode!=null) ? colorCode.trim().toLowerCase() : "";
                if(colorCode.length()==3) colorCode= ""+colorCode.charAt(0)+colorCode.charAt(0)+colorCode.charAt(1)+colorCode.charAt(1)+colorCode.charAt(2)+colorCode.charAt(2);
                try{
                    // Every code that Color.parseColor rejects collapses to the empty key, so
                    // together they produce at most one square.
                    Color.parseColor("#" + colorCode);
                } catch (IllegalArgumentException e) {
                    colorCode="";
                }
                if(!colorsUsedList.contains(colorCode)) {
                    colorsUsedList.add(colorCode);
                    ImageView iconColor = new ImageView(context);
                    iconColor.setImageDrawable(new CustomizableSquareDrawable(operationMarker.getColorCode()));
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Converted to pixels for the screen density; at a density of 2.0 this gives a
                    // 4 px left margin and a 24 px square.
                    int marginDps = 2, sizeDps = 12;
                    float marginPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginDps, context.getResources().getDisplayMetrics());
                    float sizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeDps, context.getResources().getDisplayMetrics());
                    lp.leftMargin = (int) marginPx;
                    lp.width = lp.height = (int) sizePx;
                    iconColor.setLayoutParams(lp);
                    layoutOperationMarks.addView(iconColor);
                }
            }
        }

    }

    @NonNull
    @Override
    public View getUndoView(int position, View convertView, @NonNull ViewGroup parent) {
        // A recycled undo view is returned as it is, since the undo row shows nothing specific to
        // the item.
        View view=convertView;
        if(view==null) {
            view = LayoutInflater.from(context).inflate(R.layout.undo_row_operations, parent, false);
        }
        return view;
    }

    @NonNull
    @Override
    public View getUndoClickView(@NonNull View view) {
        // The library wires this button in the undo row to bring the dismissed item back.
        View aux = view.findViewById(R.id.undo_row_undobutton);
        return aux;
    }

    /**
     * Opens a non-cancelable notes editor prefilled with the operation's notes. Accept writes the
     * text back and asks AssignmentActivity to refresh the list, which requires mContext to be
     * that activity; Cancel closes without changing anything.
     */
    public void createNotesDialog(final EOperation operation, final Context mContext) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_operation_notes);
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().gravity= Gravity.TOP|Gravity.CENTER_HORIZONTAL;

        final EditText editText=(EditText) dialog.findViewById(R.id.editnotes);

        Button btnAdd = (Button) dialog.findViewById(R.id.accept_button);
        Button btnCancel = (Button) dialog.findViewById(R.id.cancel_button);

        if(operation.getNotes()!=null)
            editText.setText(operation.getNotes());

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                operation.setNotes(editText.getText().toString());
                ((AssignmentActivity)mContext).refreshSelectedOperations();
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // In assignment state 3 the dialog is read-only: the text cannot be edited, Cancel is
        // hidden so Accept is the only way out, and the keyboard stays hidden. Accept then writes
        // back the unchanged text.
        if(AssignmentActivity.selectedAssignment.getState() == 3) {
            editText.setEnabled(false);
            btnCancel.setVisibility(View.GONE);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }

        dialog.show();
    }

    //region POPUP MENU

    public void createOptionsOperations(ImageButton imgbtnSettings, final int position, final ViewGroup parent, final OperationItemHolder operationHolder){

        // Points the shared operation field at the clicked row. A menu click points it back at
        // this row, since getView may have moved it to another row while the menu was open.
        operation=getItem(position);
        final EOperation clickedOperation = operation;

        // The popup is anchored on the row's button and built from the menu resource, then given
        // checked states from the operation's flags and one checkable item per marker.
        PopupMenu popup = new PopupMenu(context,imgbtnSettings);
        MenuInflater inflater= popup.getMenuInflater();
        inflater.inflate(R.menu.popup_menu_operations, popup.getMenu());

        // Force the popup menu to show its item icons
        try {
            // Reads PopupMenu's private mPopup helper by reflection and calls its
            // setForceShowIcon(true); if any step throws, the stack trace is printed and the menu
            // opens without icons.
            Field field = Class.forName(popup.getClass().getName()).getDeclaredField("mPopup");
            field.setAccessible(true);
            Object menuPopupHelper = field.get(popup);
            Class<?> classPopupHelper = Class.forName(menuPopupHelper
                    .getClass().getName());
            Method setForceIcons = classPopupHelper.getMethod(
                    "setForceShowIcon", boolean.class);
            setForceIcons.invoke(menuPopupHelper, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(operation.isMissingPart()) popup.getMenu().findItem(R.id.missingPart).setChecked(true);
        if(operation.isAssessmentUnnecessary()) popup.getMenu().findItem(R.id.assessmentUnnecessary).setChecked(true);
        if(operation.isMo()) popup.getMenu().findItem(R.id.mo).setChecked(true);

        // Edit stays visible only for unsolved, paint, user, forfait or manual operations, the
        // kinds editOperation opens a dialog for.
        String actionCode=operation.getAction().getCode();
        if(!Util.getInstance().isUnsolvedOperation(operation.getPart(),actionCode) &&
                !Util.getInstance().isPaintOperation(actionCode)&&
                !Util.getInstance().isUserOperation(operation.getPart(), actionCode)&&
                !Util.getInstance().isForfaitOperation(actionCode)&&
                !Util.getInstance().isManualOperation(operation.getPart())) {
            popup.getMenu().findItem(R.id.edit).setVisible(false);
        }

        if(operation.getOperationMarkerList()!=null) {
            // Marker item ids count up from the group id in list order, so three markers get ids
            // 100, 101 and 102; all are added with order 0.
            int i = OPERATION_MARKERS_GROUP_ID;
            for (EOperationMarker operationMarker : operation.getOperationMarkerList()) {
                popup.getMenu().add(OPERATION_MARKERS_GROUP_ID, i, 0, operationMarker.getDescription());
                MenuItem item = popup.getMenu().findItem(i);
                item.setCheckable(true);
                item.setIcon(new CustomizableSquareDrawable(operationMarker.getColorCode()));
                if (operationMarker.isChecked()) popup.getMenu().findItem(i).setChecked(true);
                i++;
            }
        }

        // In assignment state 3 the items that change the operation are disabled, edit and notes
        // are retitled to their viewing texts, and the whole marker group is disabled.
        if(AssignmentActivity.selectedAssignment.getState() == 3) {
            popup.getMenu().findItem(R.id.photo).setEnabled(false);
            popup.getMenu().findItem(R.id.delete).setEnabled(false);
            popup.getMenu().findItem(R.id.missingPart).setEnabled(false);
            popup.getMenu().findItem(R.id.assessmentUnnecessary).setEnabled(false);
            popup.getMenu().findItem(R.id.mo).setEnabled(false);
            popup.getMenu().findItem(R.id.edit).setTitle(context.getResources().getString(R.string.seeParameters));
            popup.getMenu().findItem(R.id.notes).setTitle(context.getResources().getString(R.string.seeNotes));
            popup.getMenu().setGroupEnabled(OPERATION_MARKERS_GROUP_ID,false);
        }

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                operation = clickedOperation;
                // Every branch returns true, so each click counts as handled, including items the
                // default branch ignores.
                switch (item.getItemId()) {
                    case R.id.edit:
                        editOperation(operation);
                        return true;
                    case R.id.notes:
                        createNotesDialog(operation,context);
                        return true;
                    case R.id.photo:
                        takePicture(operation);
                        return true;
                    case R.id.delete:
                        deleteOperation(operation);
                        return true;
                    case R.id.missingPart:
                        // Each of the three flag toggles reads the current check mark, flips it,
                        // sets the flag on the model and shows or hides the row's icon directly,
                        // without rebinding the list.
                        if(item.isChecked()) {
                            operation.setMissingPart(false);
                            item.setChecked(false);
                            operationHolder.imgvMissingPart.setVisibility(View.INVISIBLE);
                        }else {
                            operation.setMissingPart(true);
                            item.setChecked(true);
                            operationHolder.imgvMissingPart.setVisibility(View.VISIBLE);
                        }
                        return true;
                    case R.id.assessmentUnnecessary:
                        if(item.isChecked()) {
                            operation.setAssessmentUnnecessary(false);
                            item.setChecked(false);
                            operationHolder.imgvAssessmentUnnecessary.setVisibility(View.INVISIBLE);
                        }else {
                            operation.setAssessmentUnnecessary(true);
                            item.setChecked(true);
                            operationHolder.imgvAssessmentUnnecessary.setVisibility(View.VISIBLE);
                        }
                        return true;
                    case R.id.mo:
                        if(item.isChecked()) {
                            operation.setMo(false);
                            item.setChecked(false);
                            operationHolder.imgvMo.setVisibility(View.INVISIBLE);
                        }else {
                            operation.setMo(true);
                            item.setChecked(true);
                            operationHolder.imgvMo.setVisibility(View.VISIBLE);
                        }
                        return true;
                    default:
                        // A marker item is matched back to its markers by title, so every marker
                        // with the same description gets the new state; the strip is then redrawn
                        // for this row only.
                        if(item.getGroupId()==OPERATION_MARKERS_GROUP_ID){
                            if(item.isChecked()) {
                                item.setChecked(false);
                                setOperationMarkerStatus(item.getTitle().toString(), false);
                            }else {
                                item.setChecked(true);
                                setOperationMarkerStatus(item.getTitle().toString(), true);
                            }
                            updateOperationMarks(operationHolder.layoutOperationMarks);
                            return true;
                        }else{
                            return true;
                        }
                }
            }
        });
        popup.show();
    }

    /**
     * Sets the checked state of each marker of the current operation whose description equals the
     * given one. It is called only from marker menu items, which exist only when the operation has
     * a marker list.
     */
    private void setOperationMarkerStatus(String description, boolean isChecked){
        for(EOperationMarker operationMarker : this.operation.getOperationMarkerList()){
            if(operationMarker.getDescription().equals(description)){
                operationMarker.setChecked(isChecked);
            }
        }
    }

    /**
     * Removes the operation from the current expert opinion's selection and refreshes the list,
     * then deletes its photos from the assignment's image folder. For cupi "12" and action code
     * "PT", every file whose name starts with "OPERATION_12_PT" is deleted and the key "12PT"
     * leaves operationsWithPhoto. The gallery counter is updated only when at least one file was
     * deleted.
     */
    private void deleteOperation(EOperation operationToDelete){
        AssignmentActivity.selectedAssignment.getCurrentExpertOpinion().getSelectedOperations().remove(operationToDelete);
        ((AssignmentActivity)context).refreshSelectedOperations();
        // Delete all images associated with the deleted operation
        ArrayList<String> imagesToDelete = new ArrayList<>();
        File assignmentImagesDirectory = Gallery.getUserImagesFile(context,AssignmentActivity.selectedAssignment.getId());
        File[] assignmentImagesList = assignmentImagesDirectory.listFiles();
        String prefixToFind = "OPERATION_" + operationToDelete.getCupi() + "_" + operationToDelete.getActionCode();
        for (File assignmentImage : assignmentImagesList) {
            if (assignmentImage.getName().startsWith(prefixToFind)) {
                imagesToDelete.add(assignmentImage.getAbsolutePath());
            }
        }
        // Dropping the key hides the photo icon the next time a row for this operation is bound.
        if(AssignmentActivity.operationsWithPhoto.contains(operationToDelete.getCupi()+operationToDelete.getActionCode())){
            AssignmentActivity.operationsWithPhoto.remove(operationToDelete.getCupi() + operationToDelete.getActionCode());
        }
        if (!imagesToDelete.isEmpty()) {
            for (String imagePath : imagesToDelete) {
                Files.deleteFile(new File(imagePath));
            }
            ((AssignmentActivity)context).setGalleryIconNumberOfImages();
        }
    }

    /**
     * Picks the dialog by operation kind, checked in this order: unsolved, then user or manual,
     * then forfait, then paint; for any other kind nothing opens. Each dialog receives the
     * operation itself to edit.
     */
    private void editOperation(EOperation operationToEdit){

        String actionCode=operationToEdit.getAction().getCode();
        if(Util.getInstance().isUnsolvedOperation(operationToEdit.getPart(),actionCode)){
            DialogUtils.getInstance().createDialogUnsolvedOperation(operationToEdit.getPart(), operationToEdit.getAction(), context, operationToEdit, true, false);
        } else if(Util.getInstance().isUserOperation(operationToEdit.getPart(),actionCode)||
                Util.getInstance().isManualOperation(operationToEdit.getPart())){
            DialogUtils.getInstance().createDialogManualOperation(operationToEdit.getPart(), operationToEdit.getAction(), context, operationToEdit, true, false,AssignmentActivity.selectedAssignment.getId());
        } else{
            if(Util.getInstance().isForfaitOperation(actionCode)){
                DialogUtils.getInstance().createDialogForfaitOperation(operationToEdit.getPart(), operationToEdit.getAction(), context, operationToEdit, true, false);
            }else {
                if (Util.getInstance().isPaintOperation(actionCode)) {
                    DialogUtils.getInstance().createDialogPaint(AssignmentActivity.selectedAssignment.getSystemPaint(), operationToEdit.getPart(), operationToEdit.getAction(), context, operationToEdit, true);
                }
            }
        }
    }

    /**
     * Starts CameraCaptureActivity for this operation with the extras operation, typeCapture and
     * title, which is the part description; the result returns to AssignmentActivity under
     * REQUEST_IMAGE_CAPTURE.
     */
    private void takePicture(EOperation operation){
        Intent startCustomCameraIntent = new Intent(context, CameraCaptureActivity.class);
        // Ensure that there's an activity to handle the intent
        if (startCustomCameraIntent.resolveActivity(context.getPackageManager()) != null) {
            startCustomCameraIntent.putExtra("operation", operation);
            startCustomCameraIntent.putExtra("typeCapture", 2);
            startCustomCameraIntent.putExtra("title", operation.getPart().getPartDescription());
            ((AssignmentActivity)context).startActivityForResult(startCustomCameraIntent, Constants.REQUEST_IMAGE_CAPTURE);
        }
    }

    //endregion POPUP MENU

    private void getAssigmentOperationMarkerList(){
        if(operation.getOperationMarkerList()==null){// Copy the assignment's markers when the operation has none
            ArrayList<EOperationMarker> assignmentOperationMarkerList = AssignmentActivity.selectedAssignment.getOperationMarkerList();
            if (assignmentOperationMarkerList!=null) {
                ArrayList<EOperationMarker> newList = new ArrayList<>();
                for(EOperationMarker assignmentOperationMarker : assignmentOperationMarkerList){
                    // Each marker is rebuilt field by field, so checking a marker on this
                    // operation changes only its own copy and leaves the assignment's markers and
                    // the other operations untouched. If the assignment has no markers the list
                    // stays null, and the strip and the popup show no markers.
                    EOperationMarker newOperationMarker=new EOperationMarker();
                    newOperationMarker.setCode(assignmentOperationMarker.getCode());
                    newOperationMarker.setDescription(assignmentOperationMarker.getDescription());
                    newOperationMarker.setChecked(assignmentOperationMarker.isChecked());
                    newOperationMarker.setColorCode(assignmentOperationMarker.getColorCode());
                    newList.add(newOperationMarker);
                }
                operation.setOperationMarkerList(newList);
            }
        }
    }
}
