/*
 * Reads one leads module from a streaming JSON parser and writes it, with its settings, QR-code,
 * qualifier and export sub-objects, into the greenDAO session as linked rows. parse walks the
 * module's top-level keys and hands each sub-object to a private parser, which reads it as a tree,
 * writes its child rows first and the parent row last, and copies each single child's id into the
 * parent after that child is written. In update mode each table a parser writes to is emptied
 * before it writes, except that qualifier entries are removed only where they have an owner id,
 * and rows are written with insertOrReplace instead of insert. The static KEY_LEADS_FIELDS_COUNT
 * is shared by all instances: parseQRCode resets it, parseQRCodeFields numbers the in-QR fields
 * with it, and parseQRCode stores the total on the QR code.
 */
package com.alsadex.mappers.v4.modules;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.alsadex.common.busevents.initupdate.NotifyUpdateModuleEvent;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LeadsExportFormatDao;
import com.alsadex.dao.LeadsQRCodeFieldsDao;
import com.alsadex.dao.LeadsQualifierQualifiersDao;
import de.greenrobot.event.EventBus;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.v4.V4Parser;
import com.alsadex.models.LeadsExport;
import com.alsadex.models.LeadsExportFormat;
import com.alsadex.models.LeadsModule;
import com.alsadex.models.LeadsQRCode;
import com.alsadex.models.LeadsQRCodeEncrypt;
import com.alsadex.models.LeadsQRCodeEncryptArguments;
import com.alsadex.models.LeadsQRCodeFields;
import com.alsadex.models.LeadsQualifier;
import com.alsadex.models.LeadsQualifierQualifiers;
import com.alsadex.models.LeadsSettings;
import com.alsadex.models.LeadsSettingsAskForId;
import com.alsadex.models.LeadsSettingsExport;
import com.alsadex.models.LeadsSettingsLeads;
import com.alsadex.models.LeadsSettingsQualifier;
import com.alsadex.models.LeadsSettingsScan;
import com.alsadex.models.LeadsSettingsSynchro;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

/**
 * mUpdate, mDaoSession and mEventId, used throughout, are not declared here and come from
 * V4Parser.
 */
public class LeadsV4Parser extends V4Parser {
    /**
     * Running index for QR-code fields that are in the QR code. Because it is static, every parser
     * instance reads and writes the same value, so two QR codes parsed at once would share one
     * count.
     */
    private static Integer KEY_LEADS_FIELDS_COUNT = 0;

    public LeadsV4Parser(long totalLength, DaoSession daoSession, long eventId, boolean update) {
        super(totalLength, daoSession, eventId, update);
    }

    /**
     * Reads keys until the module object closes, dispatching sub-objects to the private parsers,
     * and writes the module row last so the ids those parsers set on it are saved with it. Returns
     * the saved module, or null when the JSON gave no "id". The sub-parsers read module.getId() at
     * the moment they are called, so they only carry the module id when "id" comes before them in
     * the object.
     */
    @Override
    public LeadsModule parse(JsonParser jp) throws MapperException {
        Timber.d("Parsing Leads...");

        // In update mode the whole module table is cleared up front, so the module row written at
        // the end replaces rather than adds to what was stored.
        if(mUpdate) {
            mDaoSession.getLeadsModuleDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
            KEY_LEADS_FIELDS_COUNT = 0;
        }

        LeadsModule mModule = new LeadsModule();

        try {
            // nextValue steps to each value and getCurrentName gives its key. The loop stops at
            // the first END_OBJECT it sees, which is the module's own closing brace because every
            // nested object or array is consumed whole, either by readValueAsTree in a sub-parser
            // or by skipChildren.
            while (jp.nextValue() != JsonToken.END_OBJECT) {
                // Values with no field name carry no data for the module and are passed over.
                if (jp.getCurrentName() == null) {
                    continue;
                }

                switch (jp.getCurrentName()) {
                    case "id":
                        mModule.setId(jp.getValueAsString());
                        break;

                    case "tp":
                        mModule.setType(jp.getValueAsString());
                        break;

                    case "name":
                        mModule.setName(jp.getValueAsString());
                        // Only during an update, each module name read is announced on the event
                        // bus together with the event id this parser was built with.
                        if(mUpdate) {
                            EventBus.getDefault().post(new NotifyUpdateModuleEvent(mEventId, mModule.getName(), false));
                        }
                        break;

                    case "isAvailable":
                        mModule.setIsAvailable(jp.getValueAsBoolean());
                        break;

                    // The four sub-objects each become their own rows; the parser returns with jp
                    // past the sub-object, so the loop resumes at the next key.
                    case "settings":
                        parseSettings(mModule, jp);
                        break;

                    case "qrcode":
                        parseQRCode(mModule, jp);
                        break;

                    case "qualifier":
                        parseQualifiers(mModule, jp);
                        break;

                    case "export":
                        parseExport(mModule, jp);
                        break;

                    default:
                        // skipChildren jumps over a whole object or array under an unknown key;
                        // for a plain value it does nothing, and the next nextValue moves on.
                        jp.skipChildren();
                }
            }

            // A module without an id is dropped and not written, but rows already written by the
            // sub-parsers for it stay in their tables.
            if (mModule.getId() == null) {
                Timber.e("Found a Leads Module without ID");
                mModule = null;
            }
            else {
                if(mUpdate) {
                    mDaoSession.getLeadsModuleDao().insertOrReplace(mModule);
                } else {
                    mDaoSession.getLeadsModuleDao().insert(mModule);
                }
                Timber.d("Leads module parsed successfully");
            }
        } catch (IOException e) {
            // Only IOException is wrapped; runtime errors such as a failed ArrayNode cast in a
            // sub-parser pass through unchanged.
            throw new MapperException(e);
        }

        return mModule;
    }

    /**
     * Reads the settings object, writes its sub-settings rows, then the settings row, and links
     * the module to it. The sub-settings are written first so the id fields they set on the
     * settings object are saved in the same insert.
     */
    private void parseSettings(LeadsModule module, JsonParser jp) throws IOException {
        if(mUpdate) {
            mDaoSession.getLeadsSettingsDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
        }

        LeadsSettings settings = new LeadsSettings();
        settings.setIdModule(module.getId());

        // readValueAsTree consumes the whole settings object from jp, leaving the parser
        // positioned for parse's next key.
        JsonNode tree = jp.readValueAsTree();

        // Each key is optional: a missing key or JSON null leaves the field at its default.
        // Jackson's lenient conversions apply, so "comments": "12" gives 12 while "comments":
        // "abc" gives 0, and asBoolean is false for anything it cannot read as true.
        if(tree.hasNonNull("isOnline")) settings.setIsOnline(tree.get("isOnline").asBoolean());
        if(tree.hasNonNull("hasShareContact")) settings.setHasShareContact(tree.get("hasShareContact").asBoolean());
        if(tree.hasNonNull("comments")) settings.setComments(tree.get("comments").asInt());
        if(tree.hasNonNull("mode")) settings.setMode(tree.get("mode").asText());
        // These sub-parsers run before settings is written, so any settings.getId() they read is
        // the value the object holds before its own insert.
        if(tree.hasNonNull("scan"))	parseSettingsScan(settings, tree.get("scan"));
        if(tree.hasNonNull("leads")) parseSettingsLeads(settings, tree.get("leads"));
        if(tree.hasNonNull("qualifier")) parseSettingsQualifier(settings, tree.get("qualifier"));
        if(tree.hasNonNull("export")) parseSettingsExport(settings, tree.get("export"));
        if(tree.hasNonNull("synchro")) parseSettingsSynchronize(settings, tree.get("synchro"));
        if(tree.hasNonNull("noPassword")) settings.setNoPassword(tree.get("noPassword").asBoolean());
        if(tree.hasNonNull("askForId")) parseSettingsAskForId(settings, tree.get("askForId"));
        if(tree.hasNonNull("showSplash")) settings.setShowSplash(tree.get("showSplash").asBoolean());

        if(mUpdate) {
            mDaoSession.getLeadsSettingsDao().insertOrReplace(settings);
        } else {
            mDaoSession.getLeadsSettingsDao().insert(settings);
        }

        // The id is read after the insert so the module receives the id the session assigned to
        // the settings row.
        module.setIdSettings(settings.getId());
    }

    /**
     * Writes one scan-settings row and records its id on the settings object, which parseSettings
     * writes afterwards.
     */
    private void parseSettingsScan(LeadsSettings settings, JsonNode element) {
        if(mUpdate) {
            mDaoSession.getLeadsSettingsScanDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
        }

        LeadsSettingsScan scan = new LeadsSettingsScan();
        // The link is made through the settings object itself rather than a copied id, while that
        // object has not yet been written.
        scan.setLeadsSettings(settings);

        if(element.hasNonNull("name")) scan.setName(element.get("name").asText());
        if(element.hasNonNull("background")) scan.setBackground(element.get("background").asText());
        if(element.hasNonNull("color")) scan.setColor(element.get("color").asText());
        if(element.hasNonNull("enabled")) scan.setEnabled(element.get("enabled").asBoolean());

        if(mUpdate) {
            mDaoSession.getLeadsSettingsScanDao().insertOrReplace(scan);
        } else {
            mDaoSession.getLeadsSettingsScanDao().insert(scan);
        }

        settings.setIdScanSettings(scan.getId());
    }

    /**
     * Writes one leads-settings row; the settings id is copied into its link field before settings
     * is inserted.
     */
    private void parseSettingsLeads(LeadsSettings settings, JsonNode element) {
        if(mUpdate) {
            mDaoSession.getLeadsSettingsLeadsDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
        }

        LeadsSettingsLeads leads = new LeadsSettingsLeads();
        leads.setIdSettings(settings.getId());

        if(element.hasNonNull("name")) leads.setName(element.get("name").asText());
        if(element.hasNonNull("background")) leads.setBackground(element.get("background").asText());
        if(element.hasNonNull("color")) leads.setColor(element.get("color").asText());
        if(element.hasNonNull("enabled")) leads.setEnabled(element.get("enabled").asBoolean());

        if(mUpdate) {
            mDaoSession.getLeadsSettingsLeadsDao().insertOrReplace(leads);
        } else {
            mDaoSession.getLeadsSettingsLeadsDao().insert(leads);
        }

        settings.setIdLeadsSettings(leads.getId());
    }

    /**
     * Writes one qualifier-settings row and records its id on the settings object.
     */
    private void parseSettingsQualifier(LeadsSettings settings, JsonNode element) {
        if(mUpdate) {
            mDaoSession.getLeadsSettingsQualifierDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
        }

        LeadsSettingsQualifier qualifier = new LeadsSettingsQualifier();
        // Unlike the scan and leads rows, this row's own key is copied from the settings object,
        // so in update mode insertOrReplace targets the row with that key.
        qualifier.setId(settings.getId());

        if(element.hasNonNull("name")) qualifier.setName(element.get("name").asText());
        if(element.hasNonNull("background")) qualifier.setBackground(element.get("background").asText());
        if(element.hasNonNull("color")) qualifier.setColor(element.get("color").asText());
        if(element.hasNonNull("enabled")) qualifier.setEnabled(element.get("enabled").asBoolean());

        if(mUpdate) {
            mDaoSession.getLeadsSettingsQualifierDao().insertOrReplace(qualifier);
        } else {
            mDaoSession.getLeadsSettingsQualifierDao().insert(qualifier);
        }

        // Read back after the insert so the settings row stores the key this row actually
        // received.
        settings.setIdQualifierSettings(qualifier.getId());
    }

    /**
     * Writes one export-settings row; its key is taken from the settings object as in
     * parseSettingsQualifier.
     */
    private void parseSettingsExport(LeadsSettings settings, JsonNode element) {
        if(mUpdate) {
            mDaoSession.getLeadsSettingsExportDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
        }

        LeadsSettingsExport export = new LeadsSettingsExport();
        export.setId(settings.getId());

        if(element.hasNonNull("name")) export.setName(element.get("name").asText());
        if(element.hasNonNull("background")) export.setBackground(element.get("background").asText());
        if(element.hasNonNull("color")) export.setColor(element.get("color").asText());
        if(element.hasNonNull("enabled")) export.setEnabled(element.get("enabled").asBoolean());

        if(mUpdate) {
            mDaoSession.getLeadsSettingsExportDao().insertOrReplace(export);
        } else {
            mDaoSession.getLeadsSettingsExportDao().insert(export);
        }

        settings.setIdExportSettings(export.getId());
    }

    /**
     * Writes one synchro-settings row, keyed from the settings object like the export and
     * qualifier rows.
     */
    private void parseSettingsSynchronize(LeadsSettings settings, JsonNode element) {
        if(mUpdate) {
            mDaoSession.getLeadsSettingsSynchroDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
        }

        LeadsSettingsSynchro synchro = new LeadsSettingsSynchro();
        synchro.setId(settings.getId());

        if(element.hasNonNull("name")) synchro.setName(element.get("name").asText());
        if(element.hasNonNull("background")) synchro.setBackground(element.get("background").asText());
        if(element.hasNonNull("color")) synchro.setColor(element.get("color").asText());
        if(element.hasNonNull("enabled")) synchro.setEnabled(element.get("enabled").asBoolean());

        if(mUpdate) {
            mDaoSession.getLeadsSettingsSynchroDao().insertOrReplace(synchro);
        } else {
            mDaoSession.getLeadsSettingsSynchroDao().insert(synchro);
        }

        settings.setIdSynchroSettings(synchro.getId());
    }

    /**
     * Writes the ask-for-id row, which has only a name and an enabled flag, keyed from the
     * settings object.
     */
    private void parseSettingsAskForId(LeadsSettings settings, JsonNode element) {
        if(mUpdate) {
            mDaoSession.getLeadsSettingsAskForIdDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
        }

        LeadsSettingsAskForId askForId = new LeadsSettingsAskForId();
        askForId.setId(settings.getId());

        if(element.hasNonNull("name")) askForId.setName(element.get("name").asText());
        if(element.hasNonNull("enabled")) askForId.setEnabled(element.get("enabled").asBoolean());

        if(mUpdate) {
            mDaoSession.getLeadsSettingsAskForIdDao().insertOrReplace(askForId);
        } else {
            mDaoSession.getLeadsSettingsAskForIdDao().insert(askForId);
        }

        settings.setIdAskForIdSettings(askForId.getId());
    }

    /**
     * Reads the QR-code object, writes its fields and encryption rows, then the QR code, then
     * attaches the field rows to it. Resetting the shared counter here makes the stored fields
     * count cover only this QR code's fields.
     */
    private void parseQRCode(LeadsModule module, JsonParser jp) throws IOException {
        if(mUpdate) {
            mDaoSession.getLeadsQRCodeDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
        }

        LeadsQRCode qrCode = new LeadsQRCode();
        qrCode.setIdModule(module.getId());
        KEY_LEADS_FIELDS_COUNT = 0;

        JsonNode tree = jp.readValueAsTree();

        if(tree.hasNonNull("type")) {
            qrCode.setType(tree.get("type").asText());

            // A "vcard" QR code is saved with only its type and module id: format, fields, encrypt
            // and the other keys are ignored, fieldsCount is not set and no field rows are
            // relinked. Any other type, or no type at all, falls through to full parsing.
            if(tree.get("type").asText().equals("vcard")){
                if(mUpdate) {
                    mDaoSession.getLeadsQRCodeDao().insertOrReplace(qrCode);
                } else {
                    mDaoSession.getLeadsQRCodeDao().insert(qrCode);
                }

                module.setIdQRCode(qrCode.getId());
                return;
            }
        }
        if(tree.hasNonNull("format")) qrCode.setFormat(tree.get("format").asText());
        if(tree.hasNonNull("separator")) qrCode.setSeparator(tree.get("separator").asText());
        if(tree.hasNonNull("prefix")) qrCode.setPrefix(tree.get("prefix").asText());
        if(tree.hasNonNull("validity")) qrCode.setValidity(tree.get("validity").asText());
        if(tree.hasNonNull("content")) qrCode.setContent(tree.get("content").asText());
        if(tree.hasNonNull("encode")) qrCode.setEncode(tree.get("encode").asText());
        if(tree.hasNonNull("hasLandingPage"))qrCode.setHasLandingPage(tree.get("hasLandingPage").asBoolean());
        // Fields and encryption are written before the QR code row exists, so they see
        // qrCode.getId() as it stands before the insert; the encrypt id set on qrCode here is
        // saved by the insert below.
        if(tree.hasNonNull("fields")) parseQRCodeFields(qrCode, tree.get("fields"));
        if(tree.hasNonNull("encrypt")) parseQRCodeEncrypt(qrCode, tree.get("encrypt"));

        // Example: fields whose isInQrcode values are true, false, true give indexes 0 and 1 and a
        // count of 2; a field without "type" is never counted.
        qrCode.setFieldsCount(KEY_LEADS_FIELDS_COUNT);

        if(mUpdate) {
            mDaoSession.getLeadsQRCodeDao().insertOrReplace(qrCode);
        } else {
            mDaoSession.getLeadsQRCodeDao().insert(qrCode);
        }

        // Reads back the QR-code field rows that have no QR code yet, and points each one at the
        // QR code just inserted. The fields were written before the QR code had a row,
        // so the id they were given at that point may not match. This step relinks them once the
        // id exists.
        List<LeadsQRCodeFields> inQrcodeValues = mDaoSession.getLeadsQRCodeFieldsDao().queryBuilder().where(LeadsQRCodeFieldsDao.Properties.IdLeadsQRCode.isNull()).build().list();

        for (int i=0; i < inQrcodeValues.size(); i++) {
            inQrcodeValues.get(i).setIdLeadsQRCode(qrCode.getId());
        }

        // Those rows are deleted and then rewritten from the in-memory list. Rows owned by other
        // QR codes are left untouched.
        mDaoSession.getLeadsQRCodeFieldsDao().deleteInTx(inQrcodeValues);
        mDaoSession.getLeadsQRCodeFieldsDao().insertInTx(inQrcodeValues);

        module.setIdQRCode(qrCode.getId());
    }

    /**
     * Turns each element of the fields array into one row. The node is cast to ArrayNode, so a
     * "fields" value that is not an array throws ClassCastException. In update mode every field
     * row is deleted first, whichever QR code owned it.
     */
    private void parseQRCodeFields(LeadsQRCode qrCode, JsonNode element) {
        if(mUpdate) {
            mDaoSession.getLeadsQRCodeFieldsDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
        }

        Iterator<JsonNode> iterator = ((ArrayNode) element).elements();

        while (iterator.hasNext()) {
            JsonNode node = iterator.next();
            LeadsQRCodeFields fields = new LeadsQRCodeFields();
            fields.setIdLeadsQRCode(qrCode.getId());

            if(node.hasNonNull("type")) {
                fields.setType(node.get("type").asText());

                // Only typed fields marked in the QR code take the next index, so indexes run 0,
                // 1, 2 without gaps across those fields; other fields keep no index.
                if (isInQrcodeValue(node, fields)) {
                    // Set Index
                    fields.setIndex(KEY_LEADS_FIELDS_COUNT);
                    KEY_LEADS_FIELDS_COUNT += 1;
                }
            }

            // The remaining keys are read whether or not the field has a type.
            if(node.hasNonNull("label")) fields.setLabel(node.get("label").asText());
            if(node.hasNonNull("isEditable")) fields.setIsEditable(node.get("isEditable").asBoolean());
            if(node.hasNonNull("isDisplayed")) fields.setIsDisplayed(node.get("isDisplayed").asBoolean());
            if(node.hasNonNull("isExported")) fields.setIsExported(node.get("isExported").asBoolean());
            if(node.hasNonNull("orderExport")) fields.setOrderExport(node.get("orderExport").asInt());
            if(node.hasNonNull("orderDisplay")) fields.setOrderDisplay(node.get("orderDisplay").asInt());
            if(node.hasNonNull("list_id")) fields.setList_id(node.get("list_id").asText());

            if(mUpdate) {
                mDaoSession.getLeadsQRCodeFieldsDao().insertOrReplace(fields);
            } else {
                mDaoSession.getLeadsQRCodeFieldsDao().insert(fields);
            }
        }
    }

    /**
     * Copies "isInQrcode" onto the field when present and returns it; a missing or null value
     * returns false and leaves the field's flag unset.
     */
    private boolean isInQrcodeValue(JsonNode node, LeadsQRCodeFields fields) {
        boolean isInQrcode = false;

        if(node.hasNonNull("isInQrcode")) {
            fields.setIsInQrcode(node.get("isInQrcode").asBoolean());
            isInQrcode = node.get("isInQrcode").asBoolean();
        }

        return isInQrcode;
    }

    /**
     * Writes the encryption row, first writing its arguments so their id can be stored on it, and
     * then records its own id on the QR code before that is written.
     */
    private void parseQRCodeEncrypt(LeadsQRCode qrCode, JsonNode element) {
        if(mUpdate) {
            mDaoSession.getLeadsQRCodeEncryptDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
        }

        LeadsQRCodeEncrypt encrypt = new LeadsQRCodeEncrypt();
        encrypt.setIdLeadsQRCode(qrCode.getId());

        if (element.hasNonNull("name")) encrypt.setName(element.get("name").asText());

        if (element.hasNonNull("arguments"))
            parseQRCodeEncryptArguments(encrypt, element.get("arguments"));

        if(mUpdate) {
            mDaoSession.getLeadsQRCodeEncryptDao().insertOrReplace(encrypt);
        } else {
            mDaoSession.getLeadsQRCodeEncryptDao().insert(encrypt);
        }

        qrCode.setIdQRCodeEncrypt(encrypt.getId());
    }

    /**
     * Writes the shift and password arguments as one row linked to the encryption object's id as
     * it stands before that object is inserted.
     */
    private void parseQRCodeEncryptArguments(LeadsQRCodeEncrypt encrypt, JsonNode element) {
        if(mUpdate) {
            mDaoSession.getLeadsQRCodeEncryptArgumentsDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
        }

        LeadsQRCodeEncryptArguments arguments = new LeadsQRCodeEncryptArguments();
        arguments.setIdLeadsQRCodeEncrypt(encrypt.getId());

        if (element.hasNonNull("shift")) arguments.setShift(element.get("shift").asInt());
        if (element.hasNonNull("password")) arguments.setPassword(element.get("password").asText());

        if(mUpdate) {
            mDaoSession.getLeadsQRCodeEncryptArgumentsDao().insertOrReplace(arguments);
        } else {
            mDaoSession.getLeadsQRCodeEncryptArgumentsDao().insert(arguments);
        }

        encrypt.setIdQRCodeEncryptArguments(arguments.getId());
    }

    /**
     * Reads the qualifier object, writes its entries, then the qualifier, then rewrites the
     * entries with the new qualifier id.
     */
    private void parseQualifiers(LeadsModule module, JsonParser jp) throws IOException {
        if(mUpdate) {
            mDaoSession.getLeadsQualifierDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
        }

        LeadsQualifier qualifier = new LeadsQualifier();
        qualifier.setIdModule(module.getId());

        JsonNode tree = jp.readValueAsTree();

        if(tree.hasNonNull("hasCustom")) qualifier.setHasCustom(tree.get("hasCustom").asBoolean());
        if(tree.hasNonNull("hasDefault")) qualifier.setHasDefault(tree.get("hasDefault").asBoolean());
        if(tree.hasNonNull("hasCreate")) qualifier.setHasCreate(tree.get("hasCreate").asBoolean());
        // Starts empty so that a missing "qualifiers" key gives an empty list and the steps below
        // write no entries.
        List<LeadsQualifierQualifiers> list = new ArrayList<>();
        if(tree.hasNonNull("qualifiers")) list = parseQualifiersList(qualifier, tree.get("qualifiers"));

        if(mUpdate) {
            mDaoSession.getLeadsQualifierDao().insertOrReplace(qualifier);
        } else {
            mDaoSession.getLeadsQualifierDao().insert(qualifier);
        }

        // Assigns the entries parsed above, and no other, to the qualifier just inserted: the
        // entries were created before the qualifier had its database id, and the user's own
        // entries, which have no owner id either, stay unowned.
        for (int i=0; i < list.size(); i++) {
            list.get(i).setIdLeadsQualifier(qualifier.getId());
        }

        // The entries were already written once in parseQualifiersList; insertOrReplace lets this
        // second write replace those rows with the owner id set instead of failing on them.
        mDaoSession.getLeadsQualifierQualifiersDao().insertOrReplaceInTx(list);

        module.setIdQualifier(qualifier.getId());
    }

    /**
     * Writes one row per array element and returns the same objects so the caller can set their
     * owner afterwards. Like parseQRCodeFields, it casts the node to ArrayNode.
     */
    private List<LeadsQualifierQualifiers> parseQualifiersList(LeadsQualifier qualifier, JsonNode element) {
        if(mUpdate) {
            // When updating, only rows with a non-null owner id are deleted. Rows with a null
            // owner id are kept.
            mDaoSession.getLeadsQualifierQualifiersDao().queryBuilder().where(LeadsQualifierQualifiersDao.Properties.IdLeadsQualifier.isNotNull()).buildDelete().executeDeleteWithoutDetachingEntities();
        }

        List<LeadsQualifierQualifiers> list = new ArrayList<>();
        Iterator<JsonNode> iterator = ((ArrayNode) element).elements();

        while (iterator.hasNext()) {
            JsonNode node = iterator.next();
            LeadsQualifierQualifiers qualifierSub = new LeadsQualifierQualifiers();
            // qualifier has not been inserted yet, so this is its id before the insert;
            // parseQualifiers overwrites it once the real id exists.
            qualifierSub.setIdLeadsQualifier(qualifier.getId());

            if(node.hasNonNull("id")) qualifierSub.set_id(node.get("id").asText());
            if(node.hasNonNull("unik")) qualifierSub.setUnik(node.get("unik").asText());
            if(node.hasNonNull("value")) qualifierSub.setValue(node.get("value").asText());
            if(node.hasNonNull("account_id")) qualifierSub.setAccount_id(node.get("account_id").asText());
            if(node.hasNonNull("isCustom")) qualifierSub.setIsCustom(node.get("isCustom").asBoolean());
            if(node.hasNonNull("isEditable")) qualifierSub.setIsEditable(node.get("isEditable").asBoolean());
            if(node.hasNonNull("lastUpdate")) qualifierSub.setLastUpdate(node.get("lastUpdate").asLong());

            if(mUpdate) {
                mDaoSession.getLeadsQualifierQualifiersDao().insertOrReplace(qualifierSub);
            } else {
                mDaoSession.getLeadsQualifierQualifiersDao().insert(qualifierSub);
            }
            // The returned list holds exactly the entries of this array, in array order, which is
            // what limits the later relinking to them.
            list.add(qualifierSub);
        }
        return list;
    }

    /**
     * Reads the export object, writes its format rows, then the export row, then attaches the
     * format rows to it and links the module.
     */
    private void parseExport(LeadsModule module, JsonParser jp) throws IOException {
        if(mUpdate) {
            mDaoSession.getLeadsExportDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
        }

        LeadsExport export = new LeadsExport();
        export.setIdModule(module.getId());

        JsonNode tree = jp.readValueAsTree();

        if(tree.hasNonNull("exportComments")) export.setExportComments(tree.get("exportComments").asBoolean());
        if(tree.hasNonNull("exportDates")) export.setExportDates(tree.get("exportDates").asBoolean());
        if(tree.hasNonNull("exportFormat")) parseExportFormat(export, tree.get("exportFormat"));

        if(mUpdate) {
            mDaoSession.getLeadsExportDao().insertOrReplace(export);
        } else {
            mDaoSession.getLeadsExportDao().insert(export);
        }

        // Same relinking as for QR-code fields. It reads the export-format rows that have no
        // export yet, attaches each one to this export, then deletes and reinserts those rows.
        List<LeadsExportFormat> inExportFormat = mDaoSession.getLeadsExportFormatDao().queryBuilder().where(LeadsExportFormatDao.Properties.IdLeadsExport.isNull()).build().list();
        for (int i=0; i < inExportFormat.size(); i++) {
            inExportFormat.get(i).setIdLeadsExport(export.getId());
        }

        mDaoSession.getLeadsExportFormatDao().deleteInTx(inExportFormat);
        mDaoSession.getLeadsExportFormatDao().insertInTx(inExportFormat);

        module.setIdExport(export.getId());
    }

    /**
     * Turns each element of the exportFormat array into a row with a prefix and separator. In
     * update mode all format rows are deleted first; a non-array value fails the ArrayNode cast.
     */
    private void parseExportFormat(LeadsExport export, JsonNode element) {
        if(mUpdate) {
            mDaoSession.getLeadsExportFormatDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
        }

        Iterator<JsonNode> iterator = ((ArrayNode) element).elements();

        while (iterator.hasNext()) {
            JsonNode node = iterator.next();
            LeadsExportFormat format = new LeadsExportFormat();
            // export has not been inserted yet, so this link holds its id before the insert;
            // parseExport relinks the rows whose link is null after the export row is written.
            format.setIdLeadsExport(export.getId());

            if (node.hasNonNull("prefix")) format.setPrefix(node.get("prefix").asText());
            if (node.hasNonNull("separator")) format.setSeparator(node.get("separator").asText());

            if(mUpdate) {
                mDaoSession.getLeadsExportFormatDao().insertOrReplace(format);
            } else {
                mDaoSession.getLeadsExportFormatDao().insert(format);
            }
        }
    }
}
