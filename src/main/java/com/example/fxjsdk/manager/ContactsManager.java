/*
 * Runs one contact pick at a time through a singleton: getContacts stores the activity and
 * listener and opens the system picker, the host must forward its onActivityResult here, and the
 * contact's name and phone numbers are read from the contacts provider. finish() delivers a single
 * result, code 1 meaning success, then clears the stored state so late results are ignored.
 */
package com.example.fxjsdk.manager;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

/**
 * JS "getContacts": lets the user pick one contact in the system contact picker and reports its
 * name and phone numbers. Codes: 0 = picking cancelled, -1 = the contact could not be read, -2 =
 * no contact picker.
 */
public class ContactsManager {
    public static final int REQUEST_PICK_CONTACT = 0x6f01;
    public static final int ERROR_CANCELLED = 0;
    public static final int ERROR_READ = -1;
    public static final int ERROR_NO_PICKER = -2;

    private static final ContactsManager INSTANCE = new ContactsManager();

    private ContactsListener listener;
    private Activity activity;

    public interface ContactsListener {
        void onError(int code);

        void onSuccess(String name, List<String> phoneList);
    }

    public static ContactsManager getInstance() {
        return INSTANCE;
    }

    /**
     * A second call before the first result replaces the stored listener, so the earlier caller
     * never hears back.
     */
    public void getContacts(Activity activity, ContactsListener listener) {
        this.activity = activity;
        this.listener = listener;
        Intent pick = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        try {
            activity.startActivityForResult(pick, REQUEST_PICK_CONTACT);
        } catch (Exception e) {
            finish(ERROR_NO_PICKER, null, null);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes, or arriving after finish has already run, are left
        // alone.
        if (requestCode != REQUEST_PICK_CONTACT || listener == null) {
            return;
        }
        Uri contact = data != null ? data.getData() : null;
        if (resultCode != Activity.RESULT_OK || contact == null) {
            finish(ERROR_CANCELLED, null, null);
            return;
        }
        try {
            String name = null;
            String id = null;
            // This query gives the picked contact's display name and _ID; the _ID then selects
            // every phone number stored for it in the Phone table.
            Cursor c = activity.getContentResolver().query(contact, null, null, null, null);
            if (c != null) {
                try {
                    if (c.moveToFirst()) {
                        name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
                    }
                } finally {
                    c.close();
                }
            }
            List<String> phones = new ArrayList<>();
            if (id != null) {
                Cursor p = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                if (p != null) {
                    try {
                        while (p.moveToNext()) {
                            phones.add(p.getString(p.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
                        }
                    } finally {
                        p.close();
                    }
                }
            }
            // A contact with a name but no phone numbers still counts as success with an empty
            // list; a missing name is reported as a read error.
            if (name == null) {
                finish(ERROR_READ, null, null);
            } else {
                finish(1, name, phones);
            }
        } catch (Exception e) {
            // Any exception while querying ends in ERROR_READ so the listener always gets an
            // answer.
            finish(ERROR_READ, null, null);
        }
    }

    /**
     * Clears listener and activity before calling out, so a callback that starts a new pick is not
     * wiped by this cleanup.
     */
    private void finish(int code, String name, List<String> phones) {
        ContactsListener l = listener;
        listener = null;
        activity = null;
        if (l == null) {
            return;
        }
        if (code == 1) {
            l.onSuccess(name, phones);
        } else {
            l.onError(code);
        }
    }
}
