/*
 * Builds vCard 3.0 text from the stored Encounter whenever the NFC adapter asks for a message to
 * push, and wraps it in a single MIME record. Each field is written only when its getter returns
 * non-empty text. The order is fixed: name, address, organisation, title, email, phone, site,
 * badge.
 */
package com.alsadex.common.nfc;

import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;
import android.text.TextUtils;

import com.alsadex.models.Encounter;

public class CardNFCCallback implements NfcAdapter.CreateNdefMessageCallback {
    /**
     * The encounter is read at each createNdefMessage call rather than copied at construction.
     */
    private Encounter mEncounter;

    public CardNFCCallback(Encounter encounter){
        mEncounter = encounter;
    }

    /**
     * Lines are separated by a bare newline, not CRLF, and the final END:VCARD line gets no
     * trailing separator.
     */
    private static final String CARRIAGE_RETURN = "\n";

    private static final String BEGIN_VCARD = "BEGIN:VCARD";
    private static final String END_VCARD = "END:VCARD";
    private static final String VERSION = "VERSION:3.0";
    private static final String NAME = "N:";
    private static final String FULL_NAME = "FN:";
    private static final String ORG = "ORG:";
    private static final String EMAIL = "EMAIL:";
    private static final String URL = "URL:";
    private static final String TEL = "TEL:";
    private static final String ADR = "ADR:";
    private static final String NOTE = "NOTE:";
    private static final String TITLE = "TITLE:";

    @Override
    public NdefMessage createNdefMessage(NfcEvent event) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(BEGIN_VCARD);
        stringBuilder.append(CARRIAGE_RETURN);
        stringBuilder.append(VERSION);
        stringBuilder.append(CARRIAGE_RETURN);
        // This block is gated on the full name, yet N: is built from the last name and first name
        // joined by a semicolon. For last name Smith and first name Ann it writes N:Smith;Ann,
        // then FN: with getName. A null part is appended as the word null.
        if(!TextUtils.isEmpty(mEncounter.getName())){
            stringBuilder.append(NAME);
            stringBuilder.append(mEncounter.getLastname());
            stringBuilder.append(';');
            stringBuilder.append(mEncounter.getFirstname());
            stringBuilder.append(CARRIAGE_RETURN);
            stringBuilder.append(FULL_NAME);
            stringBuilder.append(mEncounter.getName());
            stringBuilder.append(CARRIAGE_RETURN);
        }
        if(!TextUtils.isEmpty(mEncounter.getAddress())){
            stringBuilder.append(ADR);
            stringBuilder.append(mEncounter.getAddress());
            stringBuilder.append(CARRIAGE_RETURN);
        }
        if(!TextUtils.isEmpty(mEncounter.getCompany())){
            stringBuilder.append(ORG);
            stringBuilder.append(mEncounter.getCompany());
            stringBuilder.append(CARRIAGE_RETURN);
        }
        if(!TextUtils.isEmpty(mEncounter.getFunction())){
            stringBuilder.append(TITLE);
            stringBuilder.append(mEncounter.getFunction());
            stringBuilder.append(CARRIAGE_RETURN);
        }
        if(!TextUtils.isEmpty(mEncounter.getMail())){
            stringBuilder.append(EMAIL);
            stringBuilder.append(mEncounter.getMail());
            stringBuilder.append(CARRIAGE_RETURN);
        }
        if(!TextUtils.isEmpty(mEncounter.getPhone())){
            stringBuilder.append(TEL);
            stringBuilder.append(mEncounter.getPhone());
            stringBuilder.append(CARRIAGE_RETURN);
        }
        if(!TextUtils.isEmpty(mEncounter.getSite())){
            stringBuilder.append(URL);
            stringBuilder.append(mEncounter.getSite());
            stringBuilder.append(CARRIAGE_RETURN);
        }
        if(!TextUtils.isEmpty(mEncounter.getBadge())){
            // The badge value goes into the NOTE property, because vCard has no badge property.
            stringBuilder.append(NOTE);
            stringBuilder.append(mEncounter.getBadge());
            stringBuilder.append(CARRIAGE_RETURN);
        }
        stringBuilder.append(END_VCARD);

        // The record type is the MIME string text/vcard and the id is empty. The payload is the
        // vCard text encoded with the platform default charset, which is UTF-8 on Android.
        NdefRecord ndefRecord = new NdefRecord(NdefRecord.TNF_MIME_MEDIA,
                "text/vcard".getBytes(),
                new byte[0],
                stringBuilder.toString().getBytes());

        return new NdefMessage(new NdefRecord[]{
                ndefRecord
        });
    }
}
