/*
 * Builds expert-opinion reports as PDF files, shows existing PDFs page by page in an ImageView,
 * and stamps signature images onto a saved report. createPdf makes one Android PrintedPdfDocument
 * per assignment and hands it to drawPage, which writes every row onto the shared static canvas
 * and calls checkEndOfPage after each counted row to roll over to a new page. Because document,
 * page, canvas, numPage, numLineas and nextPosition are static, every report built through this
 * class writes through the same fields. openPdf must run before goToPage, since both share the
 * static PdfRenderer and its open page. signPdf later reloads a saved report with PdfBox and draws
 * the signatures where drawPage placed the signature labels.
 */
package com.garrorel.condor.presentation.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.graphics.pdf.PdfRenderer;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.print.PrintAttributes;
import android.print.pdf.PrintedPdfDocument;
import android.widget.ImageView;

import com.garrorel.condor.R;
import com.garrorel.condor.crosscutting.configuration.ConfigurationManager;
import com.garrorel.condor.persistence.sqlite.DDBBService;
import com.garrorel.condor.presentation.constants.Constants;
import com.garrorel.condor.presentation.constants.ManualOperationData;
import com.garrorel.condor.presentation.extensions.classes.OperationList;
import com.garrorel.condor.presentation.objects.Entities.EAssignment;
import com.garrorel.condor.presentation.objects.Entities.EForfaitOperation;
import com.garrorel.condor.presentation.objects.Entities.EForfaitType;
import com.garrorel.condor.presentation.objects.Entities.EManualOperation;
import com.garrorel.condor.presentation.objects.Entities.EOperation;
import com.garrorel.condor.presentation.objects.Entities.EOperationMarker;
import com.garrorel.condor.presentation.objects.Entities.EPaintOperationCesvimap;
import com.garrorel.condor.presentation.objects.Entities.EPaintOperationManufacturer;
import com.garrorel.condor.presentation.objects.Entities.EUnsolvedOperation;
import com.garrorel.condor.presentation.objects.Entities.LookupIntEntity;
import com.garrorel.condor.presentation.persistence.Persistence;
import com.garrorel.condor.service.dataContract.DTOIncidence;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;

/**
 * Class PDFUtils to create and modify PDFs.
 */
public class PDFUtils {
	/**
	 * Renderer opened by openPdf and reused by goToPage. It is static so it outlives a single
	 * call, and it is closed and replaced on the next openPdf.
	 */
	private static PdfRenderer currentOpenPdf;
	/**
	 * Page currently rendered from currentOpenPdf. PdfRenderer allows only one open page at a
	 * time, so it must be closed before another page is opened.
	 */
	private static PdfRenderer.Page currentOpenPage;
	/**
	 * Compared by isPDF without the dot and with equals, so the match is case-sensitive.
	 */
	public static final String PDFEXTENSION = "pdf";
	/**
	 * Lazily created by getInstance on first use and then shared.
	 */
	private static PDFUtils instance = null;
	/**
	 * Zero-based index of the page being written, so footers print numPage + 1.
	 */
	public static int numPage;
	/**
	 * Report under construction. createPdf creates it and its first page, and checkEndOfPage
	 * finishes pages and starts new ones on it.
	 */
	public static PrintedPdfDocument document;
	/**
	 * Page being drawn. drawPage may replace it through checkEndOfPage, so after drawPage returns
	 * it holds the last page, not the first.
	 */
	public static PdfDocument.Page page;
	/**
	 * Canvas of the current page. It must be taken again from every new page, as checkEndOfPage
	 * does.
	 */
	public static Canvas canvas;
	/**
	 * Rows counted on the current page. checkEndOfPage starts a new page once this exceeds 44 and
	 * resets it to 0.
	 */
	public static int numLineas;
	/**
	 * Baseline, in points from the top, of the next row. Callers add 15 per row, or 25 before a
	 * section heading, before drawing.
	 */
	public static int nextPosition;
	/**
	 * Set by drawPage so checkEndOfPage can repeat the plate in the footer of each new page.
	 */
	private String assignmentPlate;

	/**
	 * Private so the only instance comes from getInstance.
	 */
	private PDFUtils() {

	}
	/**
	 * Returns the single shared instance, creating it on the first call.
	 */
	public static PDFUtils getInstance() {
		if (instance == null) {
			instance = new PDFUtils();
		}

		return instance;
	}

	/**
	 * Creates a Pdf file for each assignment of the list
	 *
	 * @param assignments assignments to print
	 * @param operationMarkerGroups marker codes used to filter the operations when there is only one assignment
	 *                              Markercodes "" - operations with no marker checked
	 * @param context context used to read resources
	 * @return name of the last generated file
	 */
	public String createPdf(final ArrayList<EAssignment> assignments, final ArrayList<String> operationMarkerGroups, Context context) throws Resources.NotFoundException, ParseException {
		// Overwritten for each assignment, so only the last file name is returned. It stays empty
		// when the list is empty.
		String fileName = "";

		// Margins are in thousandths of an inch, and the page size in points comes from ISO A4, so
		// the drawing coordinates below are in points on a page roughly 595 wide and 842 high.
		PrintAttributes attributes = new PrintAttributes.Builder()
				.setColorMode(PrintAttributes.COLOR_MODE_COLOR)
				.setMediaSize(PrintAttributes.MediaSize.ISO_A4)
				.setResolution(new PrintAttributes.Resolution("condor", "PRINT_SERVICE", 150, 150))
				.setMinMargins(new PrintAttributes.Margins(30, 25, 30, 25))
				.build();

		// Each assignment gets its own document, and the page counter restarts at 0.
		for (EAssignment assignment : assignments) {
			numPage = 0;
			document = new PrintedPdfDocument(context, attributes);
			page = document.startPage(numPage);

			OperationList operations;
			// Filtering applies only to a single assignment with a non-null group list; otherwise
			// every selected operation is printed. An empty group list matches nothing, so the
			// report has no operation rows. In this branch the expert opinion is read without the
			// database fallback used below, so it must already be loaded.
			if (assignments.size() == 1 && operationMarkerGroups != null) {
				operations = new OperationList();
				OperationLoop:
				for (EOperation operation : assignment.getCurrentExpertOpinion().getSelectedOperations()) {
					// Groups are tried in list order, and each match breaks out after adding, so
					// an operation matching several groups is added only once.
					for (String markerGroup: operationMarkerGroups) {
						// The empty group selects operations with no checked marker; for example
						// groups "" and "A" keep both unmarked operations and those with marker A
						// checked.
						if (markerGroup.equals("")) {
							// Operations with no Marker
							boolean operationHasNoMarkerChecked = true;
							// An operation with an empty marker list counts as having no checked
							// marker.
							for (EOperationMarker operationMarker : operation.getOperationMarkerList()){
								if (operationMarker.isChecked()) {
									operationHasNoMarkerChecked = false;
									break;
								}
							}
							if (operationHasNoMarkerChecked) {
								operations.add(operation);
								break;
							}
						} else {
							// All other Marker Groups
							boolean operationHasMarkerGroupChecked = false;
							for (EOperationMarker operationMarker : operation.getOperationMarkerList()){
								// A marker selects the operation only when it is checked and its
								// code equals the group.
								if (operationMarker.isChecked() && operationMarker.getCode().equals(markerGroup)) {
									operationHasMarkerGroupChecked = true;
									break;
								}
							}
							if (operationHasMarkerGroupChecked) {
								operations.add(operation);
								break;
							}
						}
					}
				}
			} else {
				// Loads the expert opinion from the database only when it is not already attached
				// to the assignment.
				if (assignment.getCurrentExpertOpinion() == null) {
					DDBBService ddbbService = new DDBBService(context);
					assignment.setCurrentExpertOpinion(ddbbService.getExpertOpinionByAssignmentId(assignment.getId(), assignment.getSystemPaint()));
				}
				operations = assignment.getCurrentExpertOpinion().getSelectedOperations();
			}
			// drawPage may start further pages, so the page finished next is the last one it used.
			drawPage(assignment, operations, operationMarkerGroups, context);

			// finish the page
			if (document != null && page != null) {
				document.finishPage(page);
			}

			// write the document to a file
			try {
				// Reports go to the public Documents folder, which is created if it is missing.
				File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
				path.mkdirs();
				String currentDate;
				currentDate = DateUtils.getInstance().getCurrentStringDate("yyyy-MM-dd HH:mm:ss");
				// Stripping the separators turns the yyyy-MM-dd HH:mm:ss pattern into a 14-digit
				// yyyyMMddHHmmss stamp that is usable in a file name.
				currentDate = currentDate.replace(":", "").replace("-", "").replace(" ", "");
				// Suffix built from the filter: a null list adds nothing, an empty list adds
				// "_EMPTY", the empty group adds "_NONE", and any other group adds "_" plus its
				// code. For example, groups "" and "A" give plate_stamp_NONE_A.pdf.
				String markerGroupListBuilder = "";
				if (operationMarkerGroups != null) {
					if (operationMarkerGroups.size() == 0) {
						markerGroupListBuilder = markerGroupListBuilder.concat("_EMPTY");
					} else {
						for (String markerGroup : operationMarkerGroups) {
							if (markerGroup.equals("")) {
								markerGroupListBuilder = markerGroupListBuilder.concat("_NONE");
							} else {
								markerGroupListBuilder = markerGroupListBuilder.concat("_".concat(markerGroup));
							}
						}
					}
				}
				fileName = assignment.getLicensePlate() + "_" + currentDate + markerGroupListBuilder + ".pdf";
				File file = new File(path, fileName);
				// The stream is closed by try-with-resources after the document has been written
				// into it.
				try (FileOutputStream fos = new FileOutputStream(file)) {
					document.writeTo(fos);
					document.close();
					fos.flush();
				}
			} catch (IOException e) {
				document.close();
				throw new RuntimeException(context.getResources().getString(R.string.errorGeneratingPdf), e);
			}

			// close the document
			document.close();
		}

		return fileName;
	}

	/**
	 * Writes one full report onto the shared canvas: header, vehicle block, operations grouped by
	 * part, expert notes, incidents and signature labels. It requires createPdf to have started
	 * document and page first.
	 */
	private void drawPage(EAssignment assignment, OperationList operations, ArrayList<String> operationMarkerGroups, Context context) throws Resources.NotFoundException, ParseException {
		// Counters restart for each report; the row count is also reset whenever a new page
		// begins.
		numLineas = 0;
		nextPosition = 0;
		DDBBService ddbbService = new DDBBService(context);

		// Get the canvas and set the text size and color
		canvas = page.getCanvas();
		// Every section below reads the expert opinion directly, so it is loaded here when
		// missing.
		if (assignment.getCurrentExpertOpinion() == null) {
			assignment.setCurrentExpertOpinion(ddbbService.getExpertOpinionByAssignmentId(assignment.getId(), assignment.getSystemPaint()));
		}

		// Stored before any page break can happen, so the footers on later pages show this plate.
		assignmentPlate = assignment.getLicensePlate();
		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setTextSize(12);
		// draw the header text
		canvas.drawText(assignment.getLicensePlate(), 50, 800, paint);
		canvas.drawText(String.valueOf(numPage + 1), 549, 800, paint);
		paint.setTextSize(14);
		paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		canvas.drawText(context.getResources().getString(R.string.expertOpinionTitle) + " " + assignment.getAssignmentNumber(), 50, 50, paint);

		paint.setTypeface(null);
		paint.setTextSize(10);
		// Author text shares the title baseline in the right column at x 360, so both count as a
		// single row.
		canvas.drawText(context.getResources().getString(R.string.produced) + " " + ConfigurationManager.getUser().getName(), 360, 50, paint);
		numLineas++;

		paint.setTextSize(10);
		paint.setTypeface(null);
		// The first section heading starts at y 75, and each following row adds 15.
		nextPosition = 75;

		paint.setTextSize(12);
		paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		canvas.drawText(context.getResources().getString(R.string.infoExpertOpinion), 50, nextPosition, paint);
		numLineas++;

		paint.setTypeface(null);
		paint.setTextSize(10);
		// A null brand or model is skipped; when both are null an empty row is still drawn and
		// counted.
		nextPosition = nextPosition + 15;
		StringBuilder brandModel = new StringBuilder();
		if (assignment.getBrand() != null) {
			brandModel.append(String.format("%s ", assignment.getBrand()));
		}
		if (assignment.getModel() != null) {
			brandModel.append(assignment.getModel());
		}
		canvas.drawText(brandModel.toString(), 50, nextPosition, paint);
		numLineas++;

		nextPosition = nextPosition + 15;
		// imprimir matrícula
		if (assignment.getLicensePlate() != null) {
			canvas.drawText(context.getResources().getString(R.string.plate) + ": " + assignment.getLicensePlate(), 50, nextPosition, paint);
		}
		// imprimir fecha
		if (assignment.getEntryDate() != null) {
			canvas.drawText(context.getResources().getString(R.string.date) + ": " + DateUtils.getInstance().getDateWithFormat("dd/MM/yyyy HH:mm:ss", assignment.getCurrentExpertOpinion().getPickDate()), 360, nextPosition, paint);
		}
		numLineas++;

		nextPosition = nextPosition + 15;
		if (assignment.getVin() != null) {
			canvas.drawText(context.getResources().getString(R.string.vin) + ": " + assignment.getVin(), 50, nextPosition, paint);
		}

		canvas.drawText(context.getResources().getString(R.string.type) + ": " + assignment.getTypeDescription(), 360, nextPosition, paint);
		numLineas++;

		nextPosition = nextPosition + 15;

		// Both null and -1 are shown as an empty kilometre value.
		if (assignment.getCurrentExpertOpinion().getKMs() != null && (assignment.getCurrentExpertOpinion().getKMs() != -1)) {
			canvas.drawText(context.getResources().getString(R.string.kmCar) + ": " + assignment.getCurrentExpertOpinion().getKMs(), 50, nextPosition, paint);
		} else {
			canvas.drawText(context.getResources().getString(R.string.kmCar) + ": ", 50, nextPosition, paint);
		}

		if (assignment.getProtocol() != null) {
			canvas.drawText(context.getResources().getString(R.string.protocol) + ": " + assignment.getProtocol(), 360, nextPosition, paint);
		}
		numLineas++;

		nextPosition = nextPosition + 15;
		if (assignment.getLocation() != null) {
			canvas.drawText(context.getResources().getString(R.string.location) + ": " + assignment.getLocation(), 50, nextPosition, paint);
		}
		numLineas++;

		// Draw a simple line
		Paint mLinePaint = new Paint();
		mLinePaint.setColor(Color.BLACK);
		nextPosition = nextPosition + 15;
		// Horizontal rule from x 50 to 550 that is not counted as a row.
		canvas.drawLine(50, nextPosition, 550, nextPosition, mLinePaint);

		// The heading depends on the expert opinion's full selected list, not on the filtered
		// list, so a filter that keeps nothing still prints the heading with no rows below it.
		if (assignment.getCurrentExpertOpinion().getSelectedOperations().size() > 0) {
			paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
			paint.setTextSize(12);

			nextPosition = nextPosition + 25;
			canvas.drawText(context.getResources().getString(R.string.selectedOperations), 50, nextPosition, paint);
			numLineas++;
			checkEndOfPage();
			paint.setTypeface(null);
			paint.setTextSize(10);
			// Part code of the previous operation, so a part header is printed only when the part
			// changes.
			String partCode = "";

			// Sorting by part code puts operations of the same part next to each other, which the
			// part-change check below needs.
			SortUtils.getInstance().sortOperationsByPartCodeAscending(operations);

			for (EOperation operation : operations) {
				if (!operation.getPart().getPartCode().equals(partCode)) {
					// Operations on the manual part are cast to EManualOperation, so every
					// operation with that part code must be of that type.
					if (operation.getPart().getPartCode().equals(Constants.CODE_MANUAL_PART)) {
						EManualOperation manualOperation = (EManualOperation) operation;
						nextPosition = nextPosition + 15;
						canvas.drawText(context.getResources().getString(R.string.symbol) + "   " + manualOperation.getDescription() + " " + manualOperation.getCode(), 50, nextPosition, paint);
					} else {
						nextPosition = nextPosition + 15;
						canvas.drawText(context.getResources().getString(R.string.symbol) + "   " + operation.getPart().getPartDescription(), 50, nextPosition, paint);
					}
					numLineas++;
					checkEndOfPage();
				}

				// After a manual operation partCode is reset, so the next operation is compared
				// with "" instead of the manual code and each manual operation prints its own
				// header.
				if (!operation.getPart().getPartCode().equals(Constants.CODE_MANUAL_PART)) {
					partCode = operation.getPart().getPartCode();
				} else {
					partCode = "";
				}

				// The first matching type decides the action text. Forfait operations get none, so
				// no action row is drawn for them, and an unnecessary assessment appends the
				// localized suffix after " - ".
				String action = "";
				if (operation instanceof EUnsolvedOperation) {
					EUnsolvedOperation unsolvedOperation = (EUnsolvedOperation) operation;
					if (operation.isAssessmentUnnecessary()) {
						action = Util.getInstance().getActionDescriptionByCode(context, operation.getActionCode()) + " - " + context.getResources().getString(R.string.assessmentUnnecessary);
					} else {
						action = Util.getInstance().getActionDescriptionByCode(context, operation.getActionCode()) + " " + DescriptionUtils.getInstance().getDescriptionOperationUnsolved(unsolvedOperation, context);
					}
				} else if (operation instanceof EPaintOperationCesvimap) {
					if (operation.isAssessmentUnnecessary()) {
						action = Util.getInstance().getActionDescriptionByCode(context, operation.getActionCode()) + " - " + context.getResources().getString(R.string.assessmentUnnecessary);
					} else {
						EPaintOperationCesvimap paintOperationCesvimap = (EPaintOperationCesvimap) operation;
						action = Util.getInstance().getActionDescriptionByCode(context, operation.getActionCode()) + " " + DescriptionUtils.getInstance().getDescriptionOperationEPaintOperationCesvimap(paintOperationCesvimap, context);
					}
				} else if (operation instanceof EPaintOperationManufacturer) {
					if (operation.isAssessmentUnnecessary()) {
						action = Util.getInstance().getActionDescriptionByCode(context, operation.getActionCode()) + " - " + context.getResources().getString(R.string.assessmentUnnecessary);
					} else {
						EPaintOperationManufacturer paintOperationManufacturer = (EPaintOperationManufacturer) operation;
						action = Util.getInstance().getActionDescriptionByCode(context, operation.getActionCode()) + " " + DescriptionUtils.getInstance().getDescriptionOperation(paintOperationManufacturer, context);
					}
				} else if (operation instanceof EForfaitOperation) {
					action = "";
				} else if (operation instanceof EManualOperation) {
					action = Util.getInstance().getActionDescriptionByCode(context, operation.getActionCode());
				} else if (operation.isAssessmentUnnecessary()) {
					action = Util.getInstance().getActionDescriptionByCode(context, operation.getActionCode()) + " - " + context.getResources().getString(R.string.assessmentUnnecessary);
				} else {
					action = Util.getInstance().getActionDescriptionByCode(context, operation.getActionCode());
				}

				// The action row is skipped only for manual operations on a regular part; their
				// action text is printed instead inside the detail row further down.
				if (!action.isEmpty() && (!(operation instanceof EManualOperation) || operation.getPart().getPartCode().equals(Constants.CODE_MANUAL_PART))) {
					nextPosition = nextPosition + 15;
					canvas.drawText(context.getResources().getString(R.string.symbolWhite) + "   " + action, 75, nextPosition, paint);
					numLineas++;
					checkEndOfPage();
				}

				// Forfait types for the assignment are read from Persistence once per operation.
				ArrayList<EForfaitType> aForfaitType = Persistence.getForfaitTypes(context, assignment.getId());
				// if is forfait
				if (operation instanceof EForfaitOperation && operation.isAssessmentUnnecessary()) {
					nextPosition = nextPosition + 15;
					canvas.drawText(context.getResources().getString(R.string.symbolWhite) + "   " + Util.getInstance().getActionDescriptionByCode(context, operation.getActionCode()) + " - " + context.getResources().getString(R.string.assessmentUnnecessary), 75, nextPosition, paint);
					numLineas++;
					checkEndOfPage();
				} else if (operation instanceof EForfaitOperation) {
					// Detail row reads "symbol   label: description, time price". Any missing
					// piece stays an empty string, leaving extra spaces but no gap in the row
					// order.
					EForfaitOperation forfaitOperation = (EForfaitOperation) operation;
					nextPosition = nextPosition + 15;
					String forfaitDescription = "";
					String time = "";
					String price = "";

					// description
					for (EForfaitType forfaitType : aForfaitType) {
						// The last forfait type whose code matches wins, and no match leaves the
						// description empty.
						if (forfaitOperation.getDescription().equals(forfaitType.getCode())) {
							forfaitDescription = forfaitType.getDescription();
						}
					}
					// time
					if (forfaitOperation.getLaborTime() != null) {
						time = context.getResources().getString(R.string.time) + " " + forfaitOperation.getLaborTime() + " " + context.getResources().getString(R.string.hour);
					}
					// price
					if (forfaitOperation.getPrice() != null) {
						price = context.getResources().getString(R.string.price) + " " + forfaitOperation.getPrice() + " " + context.getResources().getString(R.string.euro);
					}
					canvas.drawText(context.getResources().getString(R.string.symbolWhite) + "   " + context.getResources().getString(R.string.forfait) + ": " + forfaitDescription + ", " + time + " " + price, 75, nextPosition, paint);
					numLineas++;
					checkEndOfPage();

					if (operation.isAssessmentUnnecessary()) {
						nextPosition = nextPosition + 15;
						canvas.drawText(context.getResources().getString(R.string.symbolWhite) + "   " + Util.getInstance().getActionDescriptionByCode(context, operation.getActionCode()) + " - " + context.getResources().getString(R.string.assessmentUnnecessary), 75, nextPosition, paint);
						numLineas++;
						checkEndOfPage();
					}
				}

				// Lookup lists used to turn a manual operation's job and technicity codes into
				// descriptions.
				ArrayList<LookupIntEntity> aJob = ManualOperationData.getInstance().getManualOperationJob();
				ArrayList<LookupIntEntity> aTecnicity = ManualOperationData.getInstance().getManualOperationTecnicity();

				if (operation instanceof EManualOperation && operation.isAssessmentUnnecessary()) {
					nextPosition = nextPosition + 15;
					canvas.drawText(context.getResources().getString(R.string.symbolWhite) + "   " + Util.getInstance().getActionDescriptionByCode(context, operation.getActionCode()) + " - " + context.getResources().getString(R.string.assessmentUnnecessary), 75, nextPosition, paint);
					numLineas++;
					checkEndOfPage();
				} else if (operation instanceof EManualOperation) {
					EManualOperation manualOperation = (EManualOperation) operation;
					nextPosition = nextPosition + 15;
					String job = "";
					String tecnicity = "";
					String time = "";
					String price = "";
					String units = "";
					String labor = "";

					// Tecnicity
					for (LookupIntEntity technicityEntry : aTecnicity) {
						// Technicity and job must be non-null because equals is called on them;
						// when several entries match, the last one wins.
						if (manualOperation.getTechnicity().equals(technicityEntry.getCode())) {
							tecnicity = technicityEntry.getDescription();
						}
					}
					// Job
					for (LookupIntEntity jobEntry : aJob) {
						if (manualOperation.getJob().equals(jobEntry.getCode())) {
							job = jobEntry.getDescription();
						}
					}

					if (manualOperation.getTime() != null) {
						time = context.getResources().getString(R.string.time) + " " + manualOperation.getTime() + " " + context.getResources().getString(R.string.hour);
					}
					if (manualOperation.getPrice() != null) {
						price = context.getResources().getString(R.string.price) + " " + manualOperation.getPrice() + " " + context.getResources().getString(R.string.euro);
					}
					if (manualOperation.getUnits() != null) {
						units = context.getResources().getString(R.string.piece_units) + " " + manualOperation.getUnits();
					}
					if (manualOperation.getLaborPrice() != null) {
						labor = context.getResources().getString(R.string.piece_labor_prize) + " " + manualOperation.getLaborPrice() + " " + context.getResources().getString(R.string.euro);
					}

					// On the manual part the row is labelled as manual; on a regular part it
					// starts with the action text suppressed earlier.
					if (manualOperation.getPart().getPartCode().equals(Constants.CODE_MANUAL_PART)) {
						canvas.drawText(context.getResources().getString(R.string.symbolWhite) + "   " + context.getResources().getString(R.string.manual) + ": " + job + " " + tecnicity + ", " + time + " " + price + " " + units + " " + labor, 75, nextPosition, paint);
					} else {
						canvas.drawText(context.getResources().getString(R.string.symbolWhite) + "   " + action + " " + job + " " + tecnicity + ", " + time + " " + price + " " + units + " " + labor, 75, nextPosition, paint);
					}

					numLineas++;
					checkEndOfPage();

					if (operation.isAssessmentUnnecessary()) {
						nextPosition = nextPosition + 15;
						canvas.drawText(context.getResources().getString(R.string.symbolWhite) + "   " + Util.getInstance().getActionDescriptionByCode(context, operation.getActionCode()) + " - " + context.getResources().getString(R.string.assessmentUnnecessary), 75, nextPosition, paint);
						numLineas++;
						checkEndOfPage();
					}
				}

				// Missing-part and labour flags each add their own row, indented further to x 100.
				if (operation.isMissingPart()) {
					nextPosition = nextPosition + 15;
					canvas.drawText(context.getResources().getString(R.string.symbolLine) + "   " + context.getResources().getString(R.string.missingPart), 100, nextPosition, paint);
					numLineas++;
					checkEndOfPage();
				}

				if (operation.isMo()) {
					nextPosition = nextPosition + 15;
					canvas.drawText(context.getResources().getString(R.string.symbolLine) + "   " + context.getResources().getString(R.string.mo), 100, nextPosition, paint);
					numLineas++;
					checkEndOfPage();
				}
				// notas
				int maxChar = Constants.MAX_LENGTH_STRING_OPERATION;
				int i = 0;
				int j = 0;
				int cont = 0;
				if (operation.getNotes() != null && !operation.getNotes().isEmpty()) {
					paint.setTypeface(null);
					paint.setTextSize(10);
					String textToWrap = context.getResources().getString(R.string.symbolLine) + "   " + context.getResources().getString(R.string.notes) + " " + operation.getNotes();
					maxChar = Constants.MAX_LENGTH_STRING_OPERATION;

					int lineas = textToWrap.length() / maxChar;

					// Text shorter than the limit is cut at its own length, which also skips the
					// whitespace search, so charAt is never called past the end.
					if (textToWrap.length() < maxChar) {
						maxChar = textToWrap.length();
					}
					while (i <= lineas) {
						nextPosition = nextPosition + 15;
						// cut the line at the previous whitespace
						if (textToWrap.length() != maxChar) {
							if (!Character.isWhitespace(textToWrap.charAt(maxChar))) {
								cont = 0;
								for (int c = maxChar - 1; c > 0; c--) {
									cont++;
									if (Character.isWhitespace(textToWrap.charAt(c))) {
										break;
									}
								}
								maxChar = maxChar - cont;
							}
						}
						String line = textToWrap.substring(j, maxChar);
						j = maxChar;

						maxChar = maxChar + Constants.MAX_LENGTH_STRING_OPERATION;
						if (i == (lineas - 1)) {
							maxChar = textToWrap.length();
						}
						canvas.drawText(line, 100, nextPosition, paint);
						numLineas++;
						checkEndOfPage();
						i++;
					}
				}

				// Only checked markers are printed. With a group list only markers whose code is
				// in it are shown; a null list shows every checked marker.
				ArrayList<EOperationMarker> operationMarkerList = operation.getOperationMarkerList();
				if (operationMarkerList != null) {
					for (EOperationMarker operationMarker : operationMarkerList) {
						if (operationMarker.isChecked()) {
							if (operationMarkerGroups == null || operationMarkerGroups.contains(operationMarker.getCode())) {
								nextPosition = nextPosition + 15;
								String markerText = "%s %s %s %s";
								String operationMarkerText = String.format(markerText, context.getResources().getString(R.string.symbolWhite), "   ",
										operationMarker.getCode(), operationMarker.getDescription());
								canvas.drawText(operationMarkerText, 75, nextPosition, paint);
								numLineas++;
								checkEndOfPage();
							}
						}
					}
				}
			}
		}

		// notas
		if (assignment.getCurrentExpertOpinion().getNotes() != null && !assignment.getCurrentExpertOpinion().getNotes().isEmpty()) {
			// Draw a simple line
			nextPosition = nextPosition + 15;
			// Expert notes section: a rule, then a bold heading with the colons stripped from the
			// label.
			canvas.drawLine(50, nextPosition, 550, nextPosition, mLinePaint);
			numLineas++;
			checkEndOfPage();

			paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
			paint.setTextSize(12);

			nextPosition = nextPosition + 25;
			canvas.drawText(context.getResources().getString(R.string.notes).replace(":", ""), 50, nextPosition, paint);
			numLineas++;
			checkEndOfPage();
			paint.setTypeface(null);
			paint.setTextSize(10);
			// Same wrapping as the operation notes, but with the wider MAX_LENGTH_STRING limit and
			// at x 50.
			int maxChar = Constants.MAX_LENGTH_STRING;
			int i = 0;
			int j = 0;
			int cont = 0;
			String textToWrap = assignment.getCurrentExpertOpinion().getNotes();
			int lineas = textToWrap.length() / maxChar;
			if (textToWrap.length() < maxChar) {
				maxChar = textToWrap.length();
			}
			while (i <= lineas) {
				nextPosition = nextPosition + 15;

				// cut the line at the previous whitespace
				if (textToWrap.length() != maxChar) {
					if (!Character.isWhitespace(textToWrap.charAt(maxChar))) {
						cont = 0;
						for (int c = maxChar - 1; c > 0; c--) {
							cont++;
							if (Character.isWhitespace(textToWrap.charAt(c))) {
								break;
							}
						}
						maxChar = maxChar - cont;
					}
				}
				String line = textToWrap.substring(j, maxChar);
				j = maxChar;
				maxChar = maxChar + Constants.MAX_LENGTH_STRING;
				if (i == (lineas - 1)) {
					maxChar = textToWrap.length();
				}
				canvas.drawText(line, 50, nextPosition, paint);
				// The final wrapped line is drawn but not counted, so it never triggers a page
				// break on its own.
				if (i != lineas) {
					numLineas++;
					checkEndOfPage();
				}
				i++;
			}
		}

		//Incidencias
		if (assignment.getCurrentExpertOpinion().getIncidents() != null && assignment.getCurrentExpertOpinion().getIncidents().size() > 0) {
			nextPosition = nextPosition + 15;
			canvas.drawLine(50, nextPosition, 550, nextPosition, mLinePaint);
			numLineas++;
			checkEndOfPage();

			paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
			paint.setTextSize(12);

			nextPosition = nextPosition + 25;
			canvas.drawText(context.getResources().getString(R.string.incidents), 50, nextPosition, paint);
			numLineas++;
			checkEndOfPage();
			paint.setTypeface(null);
			paint.setTextSize(10);

			for (DTOIncidence incident : assignment.getCurrentExpertOpinion().getIncidents()) {
				if (incident.getCode().equals("OTHER")) {
					String textToWrap = context.getResources().getString(R.string.symbolLine) + "   " + context.getResources().getString(R.string.otherIncidents) + "   " + incident.getDescription();
					int maxChar = Constants.MAX_LENGTH_STRING;
					int i = 0;
					int j = 0;
					int cont = 0;
					int lineas = textToWrap.length() / maxChar;
					if (textToWrap.length() < maxChar) {
						maxChar = textToWrap.length();
					}
					while (i <= lineas) {
						nextPosition = nextPosition + 15;

						// cut the line at the previous whitespace
						if (textToWrap.length() != maxChar) {
							if (!Character.isWhitespace(textToWrap.charAt(maxChar))) {
								cont = 0;
								for (int c = maxChar - 1; c > 0; c--) {
									cont++;
									if (Character.isWhitespace(textToWrap.charAt(c))) {
										break;
									}
								}
								maxChar = maxChar - cont;
							}
						}
						String line = textToWrap.substring(j, maxChar);
						j = maxChar;
						maxChar = maxChar + Constants.MAX_LENGTH_STRING;
						if (i == (lineas - 1)) {
							maxChar = textToWrap.length();
						}
						canvas.drawText(line, 50, nextPosition, paint);
						if (i != lineas) {
							numLineas++;
							checkEndOfPage();
						}
						i++;
					}
				} else {
					nextPosition = nextPosition + 15;
					canvas.drawText(context.getResources().getString(R.string.symbolLine) + "   " + incident.getDescription(), 50, nextPosition, paint);
					numLineas++;
					checkEndOfPage();
				}
			}
		}

		// Closing rule, counted as two rows, plus a 50-point gap before the signature area.
		nextPosition = nextPosition + 15;
		canvas.drawLine(50, nextPosition, 550, nextPosition, mLinePaint);
		numLineas++;
		numLineas++;
		nextPosition = nextPosition + 25;
		nextPosition = nextPosition + 25;

		// Starts a new page when the body has reached y 660, so the fixed signature labels at y
		// 675 never overlap it.
		checkEndOfPageSignatureMargin();
		paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		String tit;
		tit = context.getResources().getString(R.string.signature);
		// Business name
		String name = ConfigurationManager.getUser().getCompanyName();
		// Labels sit at a fixed y of 675, about 167 points above the bottom of an A4 page. signPdf
		// draws the images 85 to 155 points from the bottom, just below them.
		canvas.drawText(String.format("%s %s", tit, name), 50, 675, paint);

		tit = context.getResources().getString(R.string.signatureOpponent);
		canvas.drawText(tit, 400, 675, paint);
	}

	/**
	 * Starts a new page once more than 44 rows have been counted, so the 45th counted row triggers
	 * the break. It goes by row count only, so the 25-point heading gaps are not accounted for.
	 */
	public void checkEndOfPage() {
		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setTextSize(11);

		if (numLineas > 44) {
			// reset the page of lines
			numLineas = 0;
			// Callers add 15 before drawing, so the first row on the new page lands at y 75, the
			// same as on the first page.
			nextPosition = 60; // posicion del inicio de linea, que es a dónde
			// tiene que ir el primer texto
			// finish page and create a new one
			document.finishPage(page);
			numPage++;
			page = document.startPage(numPage);
			canvas = page.getCanvas();
			// draw the header text
			canvas.drawText(assignmentPlate, 50, 800, paint);
			canvas.drawText(String.valueOf(numPage + 1), 549, 800, paint);
		}
	}

	/**
	 * Unlike checkEndOfPage, this decides on the vertical position rather than the row count,
	 * because the signature labels are drawn at a fixed height.
	 */
	public void checkEndOfPageSignatureMargin() {

		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setTextSize(11);

		if (nextPosition >= 660) {
			// reset the page of lines
			numLineas = 0;
			nextPosition = 60; // posicion del inicio de linea, que es a dónde
			// tiene que ir el primer texto
			// finish page and create a new one
			document.finishPage(page);
			numPage++;
			page = document.startPage(numPage);
			canvas = page.getCanvas();
			// draw the header text
			canvas.drawText(assignmentPlate, 50, 800, paint);
			canvas.drawText(String.valueOf(numPage + 1), 549, 800, paint);

		}
	}

	/**
	 * Closes any previous page and renderer, then shows page 0 of the file. It returns the page
	 * count, or 0 when the file cannot be opened. The bitmap is the page size in points, one pixel
	 * per point, and the image view scales it to fit.
	 */
	public int openPdf(File file, ImageView view) {
		try {
			if (currentOpenPage != null) {
				try {
					// Closing a page that is already closed throws IllegalStateException, which is
					// ignored so the old renderer is still closed.
					currentOpenPage.close();
				} catch (IllegalStateException e) {
					// the page was already closed by goToPage
				}
				currentOpenPage = null;
			}
			if (currentOpenPdf != null) {
				currentOpenPdf.close();
				currentOpenPdf = null;
			}
			ParcelFileDescriptor mFileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
			// The renderer takes ownership of the file descriptor and closes it when the renderer
			// is closed.
			currentOpenPdf = new PdfRenderer(mFileDescriptor);
			currentOpenPage = currentOpenPdf.openPage(0);


			Bitmap bmp = Bitmap.createBitmap(currentOpenPage.getWidth(), currentOpenPage.getHeight(), Bitmap.Config.ARGB_8888);
			currentOpenPage.render(bmp, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
			view.setScaleType(ImageView.ScaleType.FIT_CENTER);
			view.setImageBitmap(bmp);
			return currentOpenPdf.getPageCount();
		} catch (IOException e1) {
			e1.printStackTrace();
			return 0;
		}
	}

	/**
	 * Stamps both signature images onto the last page, which is where drawPage put the signature
	 * labels. It saves the result as name_SIGNED.pdf and then deletes the input file and the
	 * opponent image; the user's signature image is deleted only when userSigned is false.
	 * pdfToSignPath is relative to the public Documents folder, and its last four characters are
	 * dropped as the extension, so "X.pdf" becomes "X_SIGNED.pdf". A failure is passed on to the
	 * caller once the document is closed.
	 */
	public void signPdf(boolean userSigned, String pdfToSignPath) throws Exception {
		PDDocument pdfToSign = null;
		try{
			File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/" + pdfToSignPath);
			pdfToSign = PDDocument.load(file);
			// Page indexes are zero-based, so count - 1 is the last page, where drawPage drew the
			// signature labels.
			PDPage lastPage = pdfToSign.getPage(pdfToSign.getPages().getCount()-1);
			// Image x positions are offset by the crop box's left edge so they line up with the
			// visible page area.
			float cropLeftX = lastPage.getCropBox().getLowerLeftX();
			PDImageXObject userSignature = PDImageXObject.createFromFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/" + ConfigurationManager.getUserName() + "signature.png", pdfToSign);
			PDImageXObject opponentSignature = PDImageXObject.createFromFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/" + "firmaContraparte.png", pdfToSign);


			// Append mode keeps the existing page content; the last flag resets the graphics
			// state, so earlier transforms on the page do not move the images.
			PDPageContentStream contentStream = new PDPageContentStream(pdfToSign, lastPage, PDPageContentStream.AppendMode.APPEND, true, true);
			contentStream.saveGraphicsState();
			// PdfBox measures y from the bottom. Each image is 190 by 70 points; the user's image
			// sits under the left label and the opponent's under the label at x 400.
			contentStream.drawImage(userSignature, cropLeftX + 30, 85, 190, 70);
			contentStream.drawImage(opponentSignature, cropLeftX + 355, 85, 190, 70);
			contentStream.restoreGraphicsState();
			contentStream.close();

			String pdfName = pdfToSignPath.substring(0, pdfToSignPath.length() - 4);
			pdfToSign.save(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/" + pdfName +"_SIGNED.pdf");
			// The document is closed before the input file is deleted, since the loaded document
			// still reads from it.
			pdfToSign.close();
			file.delete();
			if(!userSigned) {
				File userSignatureFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/" + ConfigurationManager.getUserName() + "signature.png");
				userSignatureFile.delete();
			}
			File opponentSignatureFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/" + "firmaContraparte.png");
			opponentSignatureFile.delete();
		} catch (Exception e){
			if (pdfToSign != null) {
				try {
					pdfToSign.close();
				} catch (IOException closeException) {
					closeException.printStackTrace();
				}
			}
			throw e;
		}
	}

	/**
	 * Shows a zero-based page of the renderer opened by openPdf. Any failure, such as a call
	 * before openPdf or a page out of range, is printed and leaves the view unchanged.
	 */
	public void goToPage(ImageView view, int pageNum) {
		try {
			if (null != currentOpenPage) {
				// The previous page must be closed first because the renderer allows only one open
				// page; if openPage then fails, the closed page stays stored and openPdf tolerates
				// it.
				currentOpenPage.close();
			}
			// open page specified by index
			currentOpenPage = currentOpenPdf.openPage(pageNum);
			Bitmap bmp = Bitmap.createBitmap(currentOpenPage.getWidth(), currentOpenPage.getHeight(), Bitmap.Config.ARGB_8888);
			currentOpenPage.render(bmp, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
			// display page
			view.setScaleType(ImageView.ScaleType.FIT_CENTER);
			view.setImageBitmap(bmp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Compares the text after the last dot with "pdf". A path without a dot gives lastIndexOf -1,
	 * so the whole path is compared; "report.PDF" returns false because the match is
	 * case-sensitive.
	 */
	public static boolean isPDF(File file) {
		String path = file.toString();
		String extension;
		extension = path.substring(path.lastIndexOf(".") + 1);
		return extension.equals(PDFEXTENSION);
	}
}
