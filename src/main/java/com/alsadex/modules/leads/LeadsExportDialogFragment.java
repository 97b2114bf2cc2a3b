/*
 * Shows a dialog of lead export formats. Picking a format writes every non-deleted lead of the
 * current event to a timestamped CSV file in the external Downloads directory, then opens a share
 * chooser for that file. onClick calls generateFileWithLeads, which uses the chosen format's
 * separator. It also uses isVCard, which reads the type of the last stored QR code, to choose the
 * header and row layout. An empty lead list raises NoLeadsFoundException and shows the
 * empty-export toast; a write failure returns null and shows the generic error toast.
 */
package com.alsadex.modules.leads;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.alsadex.Application;
import com.alsadex.dao.LeadsEncounterDao;
import com.alsadex.dao.LeadsQRCodeDao;
import com.alsadex.models.LeadsEncounter;
import com.alsadex.models.LeadsExportFormat;
import com.alsadex.models.LeadsQRCode;
import com.alsadex.modules.leads.exceptions.NoLeadsFoundException;
import com.alsadex.sforl.R;
import com.alsadex.utils.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import timber.log.Timber;

public class LeadsExportDialogFragment
        extends DialogFragment
        implements DialogInterface.OnClickListener {

    /**
     * The formats are static and set in newInstance, or in onCreateDialog when the fragment is
     * built any other way.
     */
    private static List<LeadsExportFormat> mFormats;

    public static LeadsExportDialogFragment newInstance() {
        // Loads the format list before the fragment is created.
        mFormats = LeadsExportFormat.getLeadsExportFormatList();
        return new LeadsExportDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        if (mFormats == null) {
            mFormats = LeadsExportFormat.getLeadsExportFormatList();
        }

        AlertDialog.Builder builder =
                new AlertDialog.Builder(
                        getActivity());

        // Get exportLeads formats
        final CharSequence[] cs = new CharSequence[mFormats.size()];

        // Each item shows the format's separator in quotes inside the export_leads_format text. An
        // item's position matches its mFormats index, which onClick uses.
        for (int i = 0; i < cs.length; i++) {
            cs[i] =
                    String.format(
                            getString(
                                    R.string.export_leads_format), "\"" + mFormats.get(i).getSeparator() + "\"");
        }

        builder.setTitle(R.string.export_leads_format_help)
                .setItems(cs, this);

        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int position) {
        try {
            File file = generateFileWithLeads(mFormats.get(position));

            // The file is shared as a file Uri together with the report text, through a chooser
            // with an empty title.
            if (file != null && file.exists()) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("plain/text");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.report));
                getActivity().startActivity(Intent.createChooser(intent, ""));
            } else {
                Toast.makeText(getActivity(), R.string.error, Toast.LENGTH_SHORT).show();
            }
        } catch (NoLeadsFoundException e) {
            Toast.makeText(getActivity(), R.string.export_alert_empty, Toast.LENGTH_SHORT).show();
        }
    }
    /*
     * Generate a CSV file with the Leads
     */

    private File generateFileWithLeads(LeadsExportFormat format)
            throws NoLeadsFoundException {

        FileOutputStream fOut = null;
        try {
            // A lead counts as not deleted when IsDeleted is false or null.
            List<LeadsEncounter> listEncounters = Application.getInstance().getDaoSession(
                    Application.getInstance().getEventId()).getLeadsEncounterDao()
                    .queryBuilder().whereOr(LeadsEncounterDao.Properties.IsDeleted.eq(false), LeadsEncounterDao.Properties.IsDeleted.isNull())
                    .build().list();

            format.getPrefix();
            String separator = format.getSeparator();

            // Thrown before any directory or file work, so an empty event creates no file.
            if (listEncounters.size() == 0) {
                throw new NoLeadsFoundException();
            }

            // creates the download directory if missing
            File directory = new File(Environment.getExternalStorageDirectory().toString() + "/" +
                    Environment.DIRECTORY_DOWNLOADS);

            if (directory == null || !directory.exists()) {
                directory.mkdirs();
            }


            Date date = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyy_HHmmss");
            // The name is "Leads_" plus the current time as ddMMyy_HHmmss, so exports started a
            // second apart get different files.
            File file = new File(directory, "Leads" + "_" + dateFormat.format(date) + ".csv");

            // An existing file with the same name is deleted first. If that delete fails, nothing
            // is written and null is returned.
            if (!file.exists() || file.delete()) {
                // write on the file
                LeadsEncounter leadsEncounter = listEncounters.get(0);
                fOut = new FileOutputStream(file, false);
                fOut.write((leadsEncounter.generateCSVHeader(separator, isVCard())).getBytes("Cp1252"));

                for (LeadsEncounter lead : listEncounters) {
                    fOut.write(("\r\n").getBytes("Cp1252"));
                    fOut.write((lead.generateCSVString(separator, isVCard()).getBytes("Cp1252")));
                }
                return file;
            }
        } catch (IOException e) {
            Timber.e(e, "Cannot write on the file");
        } finally {
            // Runs on every path, including the early null return and the exception.
            StreamUtils.closeQuietly(fOut);
        }

        return null;
    }

    /**
     * Uses the last QR code loaded for the event: type "vcard" gives true, while "custom" or any
     * other type gives false. It is queried again for the header and for each lead.
     */
    private boolean isVCard() {

        LeadsQRCodeDao leadsQRCodeDao = Application.getInstance().getDaoSession(
                Application.getInstance().getEventId()).getLeadsQRCodeDao();

        LeadsQRCode leadsQRCode = leadsQRCodeDao.loadAll().get(leadsQRCodeDao.loadAll().size() - 1);
        boolean isVcard = false;

        switch (leadsQRCode.getType()) {
            case "vcard":
                isVcard = true;
                break;
            case "custom":
                isVcard = false;
                break;
        }

        return isVcard;
    }
}
