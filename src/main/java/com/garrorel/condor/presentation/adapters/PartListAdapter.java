/*
 * Shows each part of the selected assignment as a row with its name and buttons for paint, repair,
 * replace and other operations, and highlights one selected row. Which buttons are visible depends
 * on the part's available action codes. The three fixed buttons pass set codes, while the others
 * button builds a popup of the remaining actions, with the code stored in each item's condensed
 * title. Each click that is not filtered as a multiple click reaches addNewOperation, which
 * rejects repeated operations and then routes by operation kind, either to a dialog or, for plain
 * operations, straight to Util. State is read from AssignmentActivity.selectedAssignment (state,
 * id, paint system, expert opinion), which must be set before rows are drawn or operations added.
 */
package com.garrorel.condor.presentation.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.garrorel.condor.R;
import com.garrorel.condor.presentation.constants.Constants;
import com.garrorel.condor.presentation.core.activities.AssignmentActivity;
import com.garrorel.condor.presentation.core.dialogs.OkDialogFragment;
import com.garrorel.condor.presentation.core.dialogs.WarningDialog;
import com.garrorel.condor.presentation.objects.Entities.EAvaliableAction;
import com.garrorel.condor.presentation.objects.Entities.EForfaitType;
import com.garrorel.condor.presentation.objects.Entities.EOtherOperation;
import com.garrorel.condor.presentation.objects.Entities.EPart;
import com.garrorel.condor.presentation.persistence.Persistence;
import com.garrorel.condor.presentation.utils.DialogUtils;
import com.garrorel.condor.presentation.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class PartListAdapter extends ArrayAdapter<EPart> {
	
	private Context context;
	private int layoutResID;

	// el número del ítem que está seleccionado
	private int selectedIndex = -1;


	public PartListAdapter(Context context, int layoutResourceId, List<EPart> parts) {
		super(context,layoutResourceId,parts);
		this.context=context;
		this.layoutResID=layoutResourceId;
	}

	/**
	 * notifyDataSetChanged redraws the rows so the highlight moves; -1 matches no position, so no
	 * row is highlighted.
	 */
	public void setSelectedIndex(int ind) {
		selectedIndex = ind;
		notifyDataSetChanged();
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		final PartItemHolder partItemHolder;

		if (row == null) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			partItemHolder = new PartItemHolder();
			row = inflater.inflate(layoutResID, parent, false);
			
			partItemHolder.name = (TextView) row.findViewById(R.id.partName);
			partItemHolder.paintButton = (ImageButton) row.findViewById(R.id.paintButton);
			partItemHolder.repairButton = (ImageButton) row.findViewById(R.id.repairButton);
			partItemHolder.replaceButton = (ImageButton) row.findViewById(R.id.replaceButton);
			partItemHolder.othersButton = (ImageButton) row.findViewById(R.id.othersButton);
			row.setTag(partItemHolder);
		} else {
			partItemHolder = (PartItemHolder) row.getTag();
		}

		// Pinta el fondo gris si el elemento está seleccionado, blanco si no.
		if (selectedIndex == position) {
			// Both branches set a colour, because a recycled row would otherwise keep the
			// highlight of the position it showed before.
			row.setBackgroundColor(context.getResources().getColor(R.color.verylightgray));
		} else {
			row.setBackgroundColor(context.getResources().getColor(R.color.white));
		}

		final EPart part = getItem(position);
		partItemHolder.name.setText(part.getPartDescription());

		//activamos los botones necesarios de cada parte
		checkVisibleOperationButtons(partItemHolder, part);

		// Listeners are reattached on every bind so that a recycled row acts on the part it now
		// shows, which the final local part captures.
		partItemHolder.paintButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Util's multiple-click check drops repeated taps so that one tap does not start
                // the add flow twice.
                if (!Util.getInstance().isMultipleClick()) {
                    addNewOperation(part, "PI");
				}
            }
        });

        partItemHolder.repairButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if (!Util.getInstance().isMultipleClick()) {
                    addNewOperation(part, "RE");
				}
            }
        });

        partItemHolder.replaceButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if (!Util.getInstance().isMultipleClick()) {
                    addNewOperation(part, "SU");
				}
            }
        });

		partItemHolder.othersButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (!Util.getInstance().isMultipleClick()) {
                    PopupMenu popup = new PopupMenu(getContext(), partItemHolder.othersButton);

                    Menu menu = popup.getMenu();

                    // añado las operaciones de la parte
                    if(part.getAvaliableActions() != null) {

                        // i is used as the item id, the order and the menu index, and it grows
                        // only for actions added, so getItem(i) is the item just added; e.g.
                        // actions RE, XX, SU, YY give XX id 0 and YY id 1.
                        int i = 0;

                        for (EAvaliableAction action : part.getAvaliableActions()) {
                            String opCod = action.getCode();
                            if (!(isRepairOperation(opCod) || isPaintOperation(opCod) || isReplaceOperation(opCod))) {
                                menu.add(Menu.NONE, i, i, action.getDescription());
                                // The condensed title carries the action code so that the click
                                // listener can read it back without a separate lookup table.
                                menu.getItem(i).setTitleCondensed(opCod);
                                i++;
                            }
                        }
                    }

                    popup.setOnMenuItemClickListener( new PopupMenu.OnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClick(final MenuItem item) {
							String actionCode;
							// The code read here is the one stored by setTitleCondensed when the
							// popup was built.
							actionCode = (String) item.getTitleCondensed();
							addNewOperation(part, actionCode);
							return true;
						}
					});

                    popup.show();
                }
            }
        });

        // En el estado 3 de la asignación los botones están desactivados.
		if (AssignmentActivity.selectedAssignment.getState() == 3) {
			// In assignment state 3, all four buttons are disabled, so no operation can be added
			// from this row.
			partItemHolder.othersButton.setEnabled(false);
			partItemHolder.repairButton.setEnabled(false);
			partItemHolder.paintButton.setEnabled(false);
			partItemHolder.replaceButton.setEnabled(false);
		}

		return row;
	}
	
    private static class PartItemHolder {
        TextView name;
        ImageButton paintButton;
        ImageButton repairButton;
        ImageButton replaceButton;
        ImageButton othersButton;
    }

    // activa los botones necesarios
    private void checkVisibleOperationButtons(PartItemHolder holder, EPart part) {
    	// oculto los botones por defecto
		holder.paintButton.setVisibility(View.INVISIBLE);
		// All three fixed buttons start hidden on each bind, so a recycled row never shows a
		// button the current part lacks.
		holder.repairButton.setVisibility(View.INVISIBLE);
		holder.replaceButton.setVisibility(View.INVISIBLE);
		// el botón de otras operaciones estará visible siempre, excepto si todas las acciones
		// de la parte son de pintura, reparar o cambiar
		holder.othersButton.setVisibility(View.VISIBLE);
		// Counts actions that have their own button; if it reaches the list size, the others
		// button is hidden. For example, RE and SU give 2 of 2 and hide it, while RE and XX give 1
		// of 2 and keep it. An empty action list gives 0 of 0 and also hides it.
		int counter = 0;
		for(EAvaliableAction a : part.getAvaliableActions()) { // itero las acciones de la parte
			String opCod = a.getCode();
			if(isPaintOperation(opCod)) { // es pintura
				counter++;
				holder.paintButton.setVisibility(View.VISIBLE);
			} else if(isRepairOperation(opCod)) { // es reparar
				counter++;
				holder.repairButton.setVisibility(View.VISIBLE);
			} else if(isReplaceOperation(opCod)) { // es cambiar
				counter++;
				holder.replaceButton.setVisibility(View.VISIBLE);
			}
		}
		// Duplicate codes count each time, so two RE actions give 2 of 2 and still hide the others
		// button.
		if(counter == part.getAvaliableActions().size()) { // todas las acciones de la parte tienen su propio botón
			holder.othersButton.setVisibility(View.INVISIBLE);
		}
    }

    /**
     * Paint codes are decided by Util, unlike repair and replace, which are the fixed codes "RE"
     * and "SU".
     */
    private boolean isPaintOperation(String op){
		return Util.getInstance().isPaintOperation(op);
	}

    private boolean isRepairOperation(String op){
		return op.equals("RE");
	}

    private boolean isReplaceOperation(String op){
		return op.equals("SU");
	}

    // Operaciones --------------------------------------------------------

    private void addNewOperation(EPart part, String actionCode) {

        // A part code and action code pair already present is refused with the OK dialog in the
        // else branch below.
        if (!Util.getInstance().isRepeatedOperation(part.getPartCode(), actionCode)) {

            // Forfait types are loaded for the assignment up front but used only by the forfait
            // branch, which needs at least one type.
            ArrayList<EForfaitType> forfaitTypes = Persistence.getForfaitTypes(context, AssignmentActivity.selectedAssignment.getId());

            // User operations and the manual part go to the manual dialog. Otherwise the kind is
            // checked as paint, forfait, unsolved, then other, so a code that matches several
            // kinds takes the first.
            if(!Util.getInstance().isUserOperation(part, actionCode) && !part.getPartCode().equals(Constants.CODE_MANUAL_PART)) {
                if(Util.getInstance().isPaintOperation(actionCode)) {
                    addNewPaintOperation(part);
                }
                else if(Util.getInstance().isForfaitOperation(actionCode)) {
                    // With no forfait types configured, a warning is shown instead and nothing is
                    // added.
                    if (forfaitTypes.size() > 0) {
                        addNewForfaitOperation(part, actionCode);
                    } else {
                        Resources res = context.getResources();
                        WarningDialog dialog = new WarningDialog(res.getString(R.string.noForfaitsTitle), res.getString(R.string.noForfaits));
                        dialog.show(((Activity) context).getFragmentManager(), "ERROR");
                    }
                }
                else if(Util.getInstance().isUnsolvedOperation(part, actionCode)) {
                    addNewUnsolvedOperation(part, actionCode);
                }
                else {
                    addNewOtherOperation(part, actionCode);
                }
            } else {
                addNewManualOperation(part, actionCode);
            }
        }
        else{
            Resources res = context.getResources();
            OkDialogFragment dialog =  new OkDialogFragment(res.getString(R.string.operationExistTitle), res.getString(R.string.operationExist));
            dialog.show(((Activity) context).getFragmentManager(), "ERROR");
        }
    }

    private void addNewPaintOperation(EPart part){

        // Se necesita configurar el sistema de pintura antes de añadir una operación de pintura
        int systemPaint = AssignmentActivity.selectedAssignment.getSystemPaint();

        // Without a valid paint system, the user is sent to choose one and the add stops; they
        // must tap again afterwards.
        if (!Util.getInstance().isValidPaintSystem(systemPaint)) {
            DialogUtils.getInstance().createDialogSelectSystemPaint(context);
            return;
        }

        // A null code means no paint action suits this part under the chosen system, so an error
        // dialog is shown and nothing is added.
        String paintOpCode = Util.getInstance().getSuitablePaintOperation(part,systemPaint);

        if  (paintOpCode == null){

            Dialog diag = new Dialog(context);
            diag.requestWindowFeature(Window.FEATURE_NO_TITLE);
            diag.setContentView(R.layout.custom_dialog_error);
            diag.getWindow().getAttributes().gravity = Gravity.CENTER;
            diag.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            // The dialog cannot be cancelled, so only the OK button below closes it.
            diag.setCancelable(false);

            // Texto del título y mensaje
            TextView txtTitle = diag.findViewById(R.id.dialog_title);
            TextView txtMsg = diag.findViewById(R.id.dialog_msg);
            txtTitle.setText(context.getResources().getString(R.string.cantAddPaintOperation));
            txtMsg.setText(context.getResources().getString(R.string.invalidPaintSystem));

            // Botón Ok
            Button btnOk = diag.findViewById(R.id.btnOk);

            diag.show();

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    diag.dismiss();
                }
            });

            return;
        }

        EAvaliableAction paintOp = Util.getInstance().getAvaliableActionFromPart(part.getAvaliableActions(),paintOpCode);

        // The new action always carries the generic code "PI", whatever specific paint code was
        // found, and copies the description, price, time and units from the matched action.
        EAvaliableAction pAction = new EAvaliableAction("PI",paintOp.getDescription(),paintOp.isUnsolved(),paintOp.isUnsolved(),
                paintOp.getDefaultPrize(), paintOp.getDefaultTime(),paintOp.getDefaultUnits());

        // If the expert opinion already has general paint parameters, the paint dialog opens
        // directly; otherwise the paint-system parameter dialog opens first.
        if(AssignmentActivity.selectedAssignment.getCurrentExpertOpinion().getPaintGeneralParameters() != null) {
            DialogUtils.getInstance().createDialogPaint(systemPaint, part, pAction, context, null, false);
        }
        else {
            DialogUtils.getInstance().createDialogParametersPaintSystem(systemPaint, part, pAction, context, false);
        }
    }

    private void addNewUnsolvedOperation(EPart part, String code){

        EAvaliableAction action = Util.getInstance().getAvaliableActionFromPart(part.getAvaliableActions(), code);
        DialogUtils.getInstance().createDialogUnsolvedOperation(part, action, context, null, false, false);
    }

    private void addNewForfaitOperation(EPart part, String code){
        EAvaliableAction action = Util.getInstance().getAvaliableActionFromPart(part.getAvaliableActions(), code);
        DialogUtils.getInstance().createDialogForfaitOperation(part, action, context, null, false, false);
    }

    private void addNewManualOperation(EPart part, String code) {
        EAvaliableAction action = Util.getInstance().getAvaliableActionFromPart(part.getAvaliableActions(), code);
        DialogUtils.getInstance().createDialogManualOperation(part, action, context, null, false, false, AssignmentActivity.selectedAssignment.getId());
    }

    private void addNewOtherOperation(EPart part, String code){

        EAvaliableAction action = Util.getInstance().getAvaliableActionFromPart(part.getAvaliableActions(), code);

        // Plain operations need no dialog and are added and refreshed at once through Util.
        EOtherOperation operation = new EOtherOperation(action,part);

        Util.getInstance().addOperationAndRefresh(operation, context);

        // After a replace ("SU") operation, Util is also asked to add the follow-up paint
        // operation for the same part.
        if (action.getCode().equals("SU")){

            Util.getInstance().addNewPaintOperationAfterReplaceAndRepair(part,context);
        }
    }
}
