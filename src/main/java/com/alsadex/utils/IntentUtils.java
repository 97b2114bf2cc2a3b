/*
 * Builds and starts Android intents for browsing, dialing, mail, maps, sharing, capturing or
 * picking media, Play services prompts and event switching, and for prefilled calendar and contact
 * entries. Launchers that go through startSafely add a new-task flag outside an activity and
 * report a missing handler as false rather than throwing. The contact builders share
 * newInsertContactIntent, addRow and putIfNotNull: single fields go in as extras, and repeatable
 * ones (mails, phones, addresses) go in as ContentValues rows under the insert DATA extra. Files
 * that are handed to other apps are written to the cache and passed through the app's FileProvider
 * with URI grants.
 */
package com.alsadex.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.alsadex.gcm.GcmRegisterService;
import com.alsadex.modules.leads.LeadsCustomLeadsDetailsFragment;
import com.alsadex.modules.start.splash.SplashActivity;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import timber.log.Timber;

public class IntentUtils {

    /**
     * Request code handed to the Play services error dialog, so the activity's result callback can
     * tell that answer apart from others.
     */
    private static final int REQUEST_GOOGLE_PLAY_SERVICES = 9000;

    // ---------------------------------------------------------------- launchers

    /**
     * Opens the URL in a browser; a URL without scheme is taken as http.
     */
    public static boolean launchWebIntent(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null) {
            uri = Uri.parse("http://" + url);
        }
        return startSafely(context, new Intent(Intent.ACTION_VIEW, uri));
    }

    public static void launchPhoneNumber(Context context, String phoneNumber) {
        // ACTION_DIAL only fills in the dialer, so no call permission is needed; Uri.fromParts
        // encodes the number into the tel part.
        startSafely(context, new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null)));
    }

    public static void launchMailIntent(Context context, String emailAddress) {
        startSafely(context, new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", emailAddress, null)));
    }

    /**
     * Shows the postal address in a maps application.
     */
    public static void launchAddressIntent(Context context, String address) {
        // Uri.encode keeps spaces, commas and ampersands of the address inside the q value; a 0,0
        // centre with a q query asks the maps app to search for the address.
        startSafely(context, new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address))));
    }

    public static void launchShare(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // Unlike the launchers above, this starts directly, with no new-task flag and no catch for
        // a missing handler, so the context must be able to start activities as it is.
        context.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * Shares the text with the bitmap as a JPEG (text alone when there is no bitmap).
     */
    public static void launchShareWithImage(Context context, String text, Bitmap bitmap) {
        // With no bitmap the intent is plain text; otherwise makeShareImageIntent gives an
        // image/jpeg send intent, and the text rides along as its EXTRA_TEXT.
        Intent intent = bitmap == null ? new Intent(Intent.ACTION_SEND).setType("text/plain") : makeShareImageIntent(context, bitmap);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * Plays the video in the device's player.
     */
    public static void launchVideo(Fragment fragment, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "video/*");
        // The read grant lets a player in another app open a content Uri it could not otherwise
        // reach.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startSafely(fragment.getActivity(), intent);
    }

    /**
     * Lets the user take a photo or pick an image. The photo is written to the file of the cache
     * whose file Uri is returned (the camera gets it through the app's FileProvider); a picked
     * image comes back in the result data. Null when the file could not be made.
     */
    public static Uri launchCameraOrPick(Fragment fragment, int requestCode) {
        Context context = fragment.getActivity();
        Uri output;
        File file;
        try {
            // Falls back to the internal cache when getExternalCacheDir gives null; createTempFile
            // adds random digits between prefix and suffix, so two photos taken in the same second
            // still get distinct files.
            file = File.createTempFile("photo_" + timestamp(), ".jpg", context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir());
            // getUriForFile throws IllegalArgumentException when the folder is not covered by the
            // provider's paths; that case and a failed file creation both end in null.
            output = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        } catch (IOException | IllegalArgumentException e) {
            Timber.e(e, "Cannot create the photo file");
            return null;
        }
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        camera.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // The write grant lets the camera app store the photo into this file through the content
        // Uri; the read grant lets it read the file back.
        camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        Intent chooser = Intent.createChooser(pick, null);
        // The camera rides as an initial intent of a chooser over the picker, so a single dialog
        // offers both; the answer comes back to the fragment under requestCode.
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] {camera});
        fragment.startActivityForResult(chooser, requestCode);
        // The caller keeps this Uri to find the photo, because a camera given EXTRA_OUTPUT writes
        // there instead of returning the image in the result data.
        return Uri.fromFile(file);
    }

    /**
     * Lets the user record a video or pick one; the video comes back in the result data.
     */
    public static void launchVideoOrPick(Fragment fragment, int requestCode) {
        // No EXTRA_OUTPUT is set, so the recorder, like the picker, returns the video's Uri in the
        // result data.
        Intent record = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("video/*");
        Intent chooser = Intent.createChooser(pick, null);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] {record});
        fragment.startActivityForResult(chooser, requestCode);
    }

    /**
     * Starts the push registration of the event.
     */
    public static void launchGCMRegisterService(Context context, long eventId) {
        Intent intent = new Intent(context, GcmRegisterService.class);
        // Same extra key that buildNewEventIntent uses for the event id.
        intent.putExtra("key_event_id", eventId);
        context.startService(intent);
    }

    /**
     * Shows the Google Play services error dialog for the status, which leads to installing or
     * updating them; outside an activity, or when not asked to install, it only logs.
     */
    public static void askForGooglePlayServices(Context context, int status, boolean askToInstall) {
        // Only statuses the user can recover from have a dialog offering to install or update, so
        // any other status falls through to the log.
        if (askToInstall && context instanceof Activity && GooglePlayServicesUtil.isUserRecoverableError(status)) {
            GooglePlayServicesUtil.getErrorDialog(status, (Activity) context, REQUEST_GOOGLE_PLAY_SERVICES).show();
        } else {
            Timber.w("Google Play services unavailable: %d", status);
        }
    }

    // ---------------------------------------------------------------- intent builders

    /**
     * Opens the splash screen of another event, as a new task.
     */
    public static Intent buildNewEventIntent(Context context, long eventId, String splash) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra("key_event_id", eventId);
        intent.putExtra("key_img_splash", splash);
        // NEW_TASK with CLEAR_TASK wipes the current task, so the splash becomes its only root and
        // the previous event's screens are gone; CLEAR_TASK has no effect without NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    public static Intent makeLaunchEmailApplicationIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_APP_EMAIL);
        // The new-task flag lets this be started from a non-activity context such as a service.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static Intent makeShowPictureIntent(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "image/*");
        // As in launchVideo, the read grant lets the viewing app open a content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /**
     * A send intent carrying the bitmap as a JPEG file of the cache, through the app's
     * FileProvider.
     */
    public static Intent makeShareImageIntent(Context context, Bitmap bitmap) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        try {
            // The name has one-second resolution, so two shares within the same second write to
            // the same file.
            File file = new File(context.getCacheDir(), "share_" + timestamp() + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            try {
                // JPEG quality is 90 of 100; the stream is closed in finally before the Uri is
                // made, so the file is complete when it is shared.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                StreamUtils.closeQuietly(out);
            }
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (IOException | IllegalArgumentException e) {
            Timber.e(e, "Cannot write the image to share");
        }
        return intent;
    }

    /**
     * Opens the calendar's new-event screen filled with the values (null ones left out).
     */
    public static Intent makeAddCalendarIntent(String title, String description, String location, Date start, Date end) {
        Intent intent = new Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI);
        putIfNotNull(intent, CalendarContract.Events.TITLE, title);
        putIfNotNull(intent, CalendarContract.Events.DESCRIPTION, description);
        putIfNotNull(intent, CalendarContract.Events.EVENT_LOCATION, location);
        if (start != null) {
            // Begin and end go as epoch milliseconds, the unit the CalendarContract extras take.
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, start.getTime());
        }
        if (end != null) {
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end.getTime());
        }
        return intent;
    }

    /**
     * Opens the contacts' new-contact screen filled with the values (null ones left out).
     */
    public static Intent makeAddContactIntent(String firstName, String lastName, String email, String secondaryEmail,
                                              String phone, String secondaryPhone, String address, String secondaryAddress,
                                              String jobTitle, String company, String notes) {
        Intent intent = newInsertContactIntent();
        // First and last names are joined with a space; an empty result leaves the name extra out.
        String name = StringUtils.join(' ', firstName, lastName);
        putIfNotNull(intent, ContactsContract.Intents.Insert.NAME, TextUtils.isEmpty(name) ? null : name);
        putIfNotNull(intent, ContactsContract.Intents.Insert.EMAIL, email);
        putIfNotNull(intent, ContactsContract.Intents.Insert.SECONDARY_EMAIL, secondaryEmail);
        putIfNotNull(intent, ContactsContract.Intents.Insert.PHONE, phone);
        putIfNotNull(intent, ContactsContract.Intents.Insert.SECONDARY_PHONE, secondaryPhone);
        // Both addresses become formatted-address rows of the DATA extra; addRow drops null or
        // empty ones, so the list may end up empty.
        ArrayList<ContentValues> data = new ArrayList<>();
        addRow(data, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE,
                ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS, address);
        addRow(data, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE,
                ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS, secondaryAddress);
        intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, data);
        putIfNotNull(intent, ContactsContract.Intents.Insert.JOB_TITLE, jobTitle);
        putIfNotNull(intent, ContactsContract.Intents.Insert.COMPANY, company);
        putIfNotNull(intent, ContactsContract.Intents.Insert.NOTES, notes);
        return intent;
    }

    /**
     * New contact from a lead: every non-empty mail, phone and address as its own row, the city,
     * region and country with the first address, and the comments as notes (one per line).
     */
    public static Intent makeAddLeadsContactIntent(String name, String company, String function, String[] mails, String[] phones,
                                                   String[] addresses, String city, String state, String country, String[] comments) {
        Intent intent = newInsertContactIntent();
        // The name is trimmed, so "  X Y " becomes "X Y"; a null or all-blank name is left out.
        putIfNotNull(intent, ContactsContract.Intents.Insert.NAME, TextUtils.isEmpty(name == null ? null : name.trim()) ? null : name.trim());
        putIfNotNull(intent, ContactsContract.Intents.Insert.COMPANY, company);
        putIfNotNull(intent, ContactsContract.Intents.Insert.JOB_TITLE, function);
        ArrayList<ContentValues> data = new ArrayList<>();
        // Each mail and each phone becomes its own row, and addRow skips null and empty entries.
        if (mails != null) {
            for (String mail : mails) {
                addRow(data, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, ContactsContract.CommonDataKinds.Email.ADDRESS, mail);
            }
        }
        if (phones != null) {
            for (String phone : phones) {
                addRow(data, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, ContactsContract.CommonDataKinds.Phone.NUMBER, phone);
            }
        }
        // first flips only after the first non-empty address is added, so city, region and country
        // go once, on that row; with no non-empty address they are dropped.
        boolean first = true;
        if (addresses != null) {
            for (String address : addresses) {
                if (TextUtils.isEmpty(address)) {
                    continue;
                }
                ContentValues row = new ContentValues();
                row.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
                row.put(ContactsContract.CommonDataKinds.StructuredPostal.STREET, address);
                if (first) {
                    row.put(ContactsContract.CommonDataKinds.StructuredPostal.CITY, city);
                    row.put(ContactsContract.CommonDataKinds.StructuredPostal.REGION, state);
                    row.put(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY, country);
                    first = false;
                }
                data.add(row);
            }
        }
        intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, data);
        if (comments != null) {
            // Empty comments are removed before the rest are joined one per line.
            putIfNotNull(intent, ContactsContract.Intents.Insert.NOTES, TextUtils.join("\n", nonEmpty(comments)));
        }
        return intent;
    }

    /**
     * New contact from a custom lead: the fields are keyed by their tag ("firstname", "lastname",
     * "company", "function", "email", "phone", "address"...); the others go to the notes as
     * "label : value" lines, after the comments.
     */
    public static Intent makeAddCustomLeadsContactIntent(Map<String, LeadsCustomLeadsDetailsFragment.LabelData> fields, List<String> comments) {
        Intent intent = newInsertContactIntent();
        ArrayList<ContentValues> data = new ArrayList<>();
        // comments is copied, so the lines added below do not change the caller's list; both
        // fields and comments must be non-null here.
        List<String> notes = new ArrayList<>(comments);
        String firstName = null;
        String lastName = null;
        for (Map.Entry<String, LeadsCustomLeadsDetailsFragment.LabelData> entry : fields.entrySet()) {
            // Tags are lower-cased with Locale.US, so "Email" and "EMAIL" match the same way and a
            // Turkish default locale cannot turn "I" into a dotless i.
            String tag = entry.getKey() == null ? "" : entry.getKey().toLowerCase(Locale.US);
            String value = entry.getValue() == null ? null : entry.getValue().data;
            // Empty values skip every branch, so they reach neither the contact nor the notes;
            // this also means the label branch below never sees a null entry value.
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            // Branch order settles overlaps: "firstname" is tested before the last-name test, so
            // it never counts as a last name; "company_phone" lands as a company, "email" matches
            // "mail", and "mobile_number" becomes a phone row. Only the exact tag "name" counts as
            // a last name.
            if (tag.contains("firstname")) {
                // When several tags match, the one iterated last wins, in whatever order the map
                // iterates.
                firstName = value;
            } else if (tag.contains("lastname") || tag.equals("name")) {
                lastName = value;
            } else if (tag.contains("company")) {
                intent.putExtra(ContactsContract.Intents.Insert.COMPANY, value);
            } else if (tag.contains("function") || tag.contains("job")) {
                intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, value);
            } else if (tag.contains("mail")) {
                addRow(data, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, ContactsContract.CommonDataKinds.Email.ADDRESS, value);
            } else if (tag.contains("phone") || tag.contains("mobile")) {
                addRow(data, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, ContactsContract.CommonDataKinds.Phone.NUMBER, value);
            } else if (tag.contains("address")) {
                addRow(data, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE,
                        ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS, value);
            } else {
                // Unmatched fields go to the notes under their label rather than their tag: a
                // field labelled Badge with value 42 gives "Badge : 42".
                notes.add(entry.getValue().label + " : " + value);
            }
        }
        // Same joining as in makeAddContactIntent; with neither name found, the name extra is left
        // out.
        String name = StringUtils.join(' ', firstName, lastName);
        putIfNotNull(intent, ContactsContract.Intents.Insert.NAME, TextUtils.isEmpty(name) ? null : name);
        intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, data);
        // The notes extra is put only when there are comments or unmatched fields.
        if (!notes.isEmpty()) {
            intent.putExtra(ContactsContract.Intents.Insert.NOTES, TextUtils.join("\n", notes));
        }
        return intent;
    }

    // ---------------------------------------------------------------- helpers

    private static Intent newInsertContactIntent() {
        Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
        // The raw-contact type is what lets the contacts app take this insert action.
        intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        return intent;
    }

    private static void addRow(List<ContentValues> data, String mimeType, String column, String value) {
        // This skips both null and empty values, unlike putIfNotNull, which still puts an empty
        // string.
        if (!TextUtils.isEmpty(value)) {
            ContentValues row = new ContentValues();
            row.put(ContactsContract.Data.MIMETYPE, mimeType);
            row.put(column, value);
            data.add(row);
        }
    }

    private static void putIfNotNull(Intent intent, String key, String value) {
        if (value != null) {
            intent.putExtra(key, value);
        }
    }

    private static List<String> nonEmpty(String[] values) {
        List<String> list = new ArrayList<>();
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                list.add(value);
            }
        }
        return list;
    }

    private static boolean startSafely(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            // On Android, starting an activity from a non-activity context without NEW_TASK
            // throws; activities keep their own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Timber.w(e, "No activity for %s", intent);
            return false;
        }
    }

    private static String timestamp() {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe;
        // Locale.US keeps ASCII digits in the file names.
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
    }
}
