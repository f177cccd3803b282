/*
 * Shows a PDF from the public Documents folder one page at a time and collects two signatures on a
 * drawing canvas before a background task signs the file. The first press of Accept takes the
 * user's signature, which may be preloaded from a stored PNG. The second press takes the
 * counterpart's signature and starts the signing. The page buttons and the currentPage/totalPages
 * fields are kept in step so Previous and Next are only enabled when a page exists in that
 * direction. Once signing succeeds, the signed copy is offered to an external PDF viewer and the
 * activity finishes.
 */
package com.garrorel.condor.presentation.core.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garrorel.condor.R;
import com.garrorel.condor.crosscutting.configuration.ConfigurationManager;
import com.garrorel.condor.crosscutting.exceptions.ExceptionHandler;
import com.garrorel.condor.presentation.core.dialogs.OkDialogFragment;
import com.garrorel.condor.presentation.core.dialogs.YesNoDialogFragment;
import com.garrorel.condor.presentation.core.fragments.CanvasFragment;
import com.garrorel.condor.presentation.utils.PDFUtils;
import com.garrorel.condor.presentation.utils.TouchImageView;

import java.io.File;

public class PdfActivity extends FragmentActivity {
    private String pdfName;
    private Button btnAceptar, btnLimpiar, btnSiguiente, btnAnterior;
    private Activity activity;
    /**
     * currentPage is zero-based and totalPages is the count returned by PDFUtils.openPdf;
     * contadorFirmas counts finished signature steps, where 0 means the user's own signature is
     * still pending.
     */
    private int currentPage, totalPages, contadorFirmas;
    private TextView txtFirma;
    private CanvasFragment fragment;
    private TouchImageView pdfView;
    /**
     * Passed to PDFUtils.signPdf; it becomes true when a stored signature was preloaded or the
     * user agreed to keep the new one, and false when the stored one is cleared or declined.
     */
    private boolean keepSignature;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);
        this.activity = this;
        this.contadorFirmas = 0;
        this.keepSignature = false;
        Intent intent = getIntent();
        // Name of the file inside the public Documents directory; every path built below joins it
        // to that directory.
        this.pdfName = intent.getStringExtra("pdfName");
        this.pdfView = (TouchImageView) findViewById(R.id.pdfView);
        this.btnAceptar = (Button) findViewById(R.id.btnAceptar);
        this.btnLimpiar = (Button) findViewById(R.id.btnBorrar);
        this.btnSiguiente = (Button) findViewById(R.id.btnSiguiente);
        this.btnAnterior = (Button) findViewById(R.id.btnAnterior);
        this.txtFirma = (TextView) findViewById(R.id.txtFirma);
        txtFirma.setText(txtFirma.getText() + " " + ConfigurationManager.getUser().getCompanyName());
        this.fragment = (CanvasFragment) getSupportFragmentManager().findFragmentById(
                R.id.canvasFragment);

        this.btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmarFirma();
            }
        });

        this.btnLimpiar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A freshly drawn signature is only wiped from the canvas, but a preloaded one is
                // unloaded and its stored PNG deleted, so it is neither kept for this signing nor
                // loaded next time.
                if (!fragment.isPreloadedSignature())
                    fragment.clear();
                else {
                    fragment.unloadSignature();
                    keepSignature = false;

                    // Same path the preload step in onCreate reads and that confirmarFirma saves
                    // to: the user name followed by "signature.png".
                    File signature = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DOCUMENTS)
                            .getAbsolutePath() + "/" + ConfigurationManager.getUserName() + "signature.png");
                    signature.delete();
                }
            }
        });
        // openPdf renders into pdfView and returns the page count that nextPage and previousPage
        // use as their upper bound.
        this.totalPages = PDFUtils.getInstance()
                .openPdf(new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOCUMENTS)
                        .getAbsolutePath() + "/" + pdfName), pdfView);
        btnAnterior.setEnabled(false);
        // currentPage still holds the field default of zero here, so a one-page document
        // (totalPages 1) starts with Next disabled.
        if(currentPage == totalPages-1) {
            btnSiguiente.setEnabled(false);
        }
        currentPage = 0;

        btnSiguiente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextPage();
            }
        });

        btnAnterior.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                previousPage();

            }
        });

        // A signature saved earlier for this user is drawn onto the canvas at start and marked to
        // be kept, which lets confirmarFirma skip the save prompt.
        File signature = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOCUMENTS).getAbsolutePath()
                + "/" + ConfigurationManager.getUserName() + "signature.png");
        if (signature.exists()) {
            fragment.fillWithPicture(signature);
            keepSignature = true;
        }
    }

    /**
     * Advances only while a later page exists; with totalPages 3 and currentPage 1, the page
     * becomes 2, 2+1 equals 3 disables Next, and Previous is re-enabled.
     */
    private void nextPage() {
        if(currentPage+1 < totalPages) {
            currentPage++;
            if(currentPage+1 == totalPages) {
                btnSiguiente.setEnabled(false);
            }
            if(currentPage > 0) {
                btnAnterior.setEnabled(true);
            }
            PDFUtils.getInstance().goToPage(pdfView, currentPage);
        }
    }

    /**
     * Mirror of nextPage: going from page 1 to page 0 re-enables Next and disables Previous, and
     * at page 0 nothing happens.
     */
    private void previousPage() {
        if(currentPage > 0) {
            currentPage--;
            if(currentPage+1 < totalPages ) {
                btnSiguiente.setEnabled(true);
            }
            if(currentPage == 0) {
                btnAnterior.setEnabled(false);
            }
            PDFUtils.getInstance().goToPage(pdfView, currentPage);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The action bar's Up arrow behaves like the Back key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Two-phase handler driven by contadorFirmas: phase 0 records the user's signature and
     * switches the label to the counterpart prompt, and any later press saves the counterpart's
     * drawing and starts signing.
     */
    private void confirmarFirma() {
        if (contadorFirmas == 0) {
            if (!fragment.isPreloadedSignature()) {
                // contadorFirmas only advances when the user answers this dialog, so Accept stays
                // in phase 0 until one of the buttons is chosen, whichever it is.
                YesNoDialogFragment.YesNoDialogListener callback = new YesNoDialogFragment.YesNoDialogListener() {
                    @Override
                    public void onClickYes(Object sender) {
                        contadorFirmas++;
                        keepSignature = true;
                    }

                    @Override
                    public void onClickNo(Object sender) {
                        contadorFirmas++;
                        keepSignature = false;
                    }
                };
                YesNoDialogFragment ynDialogFragment = new YesNoDialogFragment("Guardar firma", "¿Quieres guardar la firma para usos posteriores?", btnAceptar.getId(),
                        callback, R.layout.custom_dialog_yesno);
                // show returns at once, so the canvas is saved under the user's signature name
                // before the user answers; the answer only decides keepSignature.
                ynDialogFragment.show(getFragmentManager(), "Save");
                //CANVAS SAVE
                fragment.save(ConfigurationManager.getUserName() + "signature");
            } else {
                // A preloaded signature needs no prompt or save because its file already exists;
                // unloading clears the canvas for the counterpart.
                fragment.unloadSignature();
                contadorFirmas++;
            }
            txtFirma.setText(getApplication().getResources().getString(R.string.signatureOpponent));
        } else {
            //CANVAS SAVE
            fragment.save("firmaContraparte");
            // The counterpart drawing is saved as "firmaContraparte" before signing begins, so
            // both images are written before signPdf runs.
            firmarPdf();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void firmarPdf() {
        // Signing runs off the UI thread; an exception from signPdf is stored in a field and
        // reported in onPostExecute, because dialogs can only be shown on the UI thread.
        AsyncTask<Void, Void, String> asyncCall = new AsyncTask<Void, Void, String>() {

            private ProgressDialog dialog;
            private Exception exception = null;

            @Override
            protected void onPreExecute() {
                dialog = new ProgressDialog(activity);
                dialog.setMessage(activity.getResources().getString(
                        R.string.signingExpertOpinions));
                dialog.setTitle(activity.getResources().getString(R.string.signing));
                // The non-cancelable dialog keeps the user from leaving or pressing Accept again
                // while the file is being signed.
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            protected String doInBackground(Void... params) {
                try {
                    PDFUtils.getInstance().signPdf(keepSignature, pdfName);
                } catch (Exception ex) {
                    exception = ex;
                }
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                // The progress dialog is dismissed first in both outcomes, before either the error
                // handler or the success dialog appears.
                if (dialog.isShowing())
                    dialog.dismiss();

                if (exception != null) {
                    ExceptionHandler.processException(activity, exception);
                } else {
                    String title = activity.getResources().getString(R.string.sign);
                    String message = activity.getResources().getString(
                            R.string.signingSuccesful);

                    OkDialogFragment.OkDialogListener okDialogCallback = new OkDialogFragment.OkDialogListener() {
                        @Override
                        public void onClickOk(Object sender) {
                            // Drops the last four characters, expected to be ".pdf", and adds the
                            // suffix, so "report.pdf" becomes "report_SIGNED.pdf" in the same
                            // Documents folder.
                            String fileName=pdfName.substring(0,pdfName.length()-4)+"_SIGNED.pdf";
                            File file = new File(Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_DOCUMENTS)
                                    .getAbsolutePath() + "/" + fileName);
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setDataAndType(Uri.fromFile(file), "application/pdf");
                            // NO_HISTORY keeps the viewer out of the back stack once the user
                            // leaves it.
                            i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            Intent newIntent = Intent.createChooser(i, "Abrir fichero");
                            // With no app able to open PDFs, the chooser cannot start and the
                            // error is ignored, so the activity still finishes.
                            try {
                                startActivity(newIntent);
                            } catch (ActivityNotFoundException e) {
                            }
                            // Finishing after the OK button means a signed document cannot be
                            // signed again from this screen.
                            activity.finish();
                        }
                    };
                    new OkDialogFragment(title, message, okDialogCallback, this).show(
                            activity.getFragmentManager(), "okDialog");
                }
            }
        };
        asyncCall.execute();
    }

}
