/*
 * Stand-in for the phone's contacts provider (Robolectric has none): answers the queries that the
 * app makes, from contacts given to it with add(). The start and the tests register it under
 * ContactsContract.AUTHORITY; it is never in the app's manifest.
 */
package contacts;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

public class ContactsStub extends ContentProvider {

    private static class Contact {
        final long id;
        final String name;
        final String number;
        final byte[] photo;

        Contact(long id, String name, String number, byte[] photo) {
            this.id = id;
            this.name = name;
            this.number = number;
            this.photo = photo;
        }
    }

    private final List<Contact> contacts = new ArrayList<Contact>();

    /** Adds one phone number of a contact; a photo, if given, is a Data row of its own. */
    public synchronized void add(String name, String number, byte[] photo) {
        contacts.add(new Contact(contacts.size() + 1, name, number, photo));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> path = uri.getPathSegments();
        if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
            List<Contact> sorted = new ArrayList<Contact>(contacts);
            // Any other sort order keeps the order of add(); the real provider sorts by the given
            // SQL.
            if (sortOrder != null && sortOrder.startsWith(ContactsContract.Contacts.DISPLAY_NAME)) {
                sorted.sort((a, b) -> a.name.compareToIgnoreCase(b.name));
            }
            // Only a display-name selection is honoured, as an exact match on the first argument;
            // the real provider evaluates the whole SQL selection.
            if (selection != null && selection.startsWith(ContactsContract.Contacts.DISPLAY_NAME) && selectionArgs != null) {
                sorted.removeIf(c -> !c.name.equals(selectionArgs[0]));
            }
            return rows(sorted, projection, new String[] {ContactsContract.CommonDataKinds.Phone._ID,
                    ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.PHOTO_ID});
        }
        if (path.size() == 2 && path.get(0).equals("phone_lookup")) {
            List<Contact> found = new ArrayList<Contact>();
            for (Contact c : contacts) {
                if (sameNumber(c.number, path.get(1))) {
                    found.add(c);
                }
            }
            return rows(found, projection, new String[] {ContactsContract.PhoneLookup._ID,
                    ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.PHOTO_ID,
                    ContactsContract.PhoneLookup.NUMBER});
        }
        if (path.size() == 1 && path.get(0).equals("data") && selectionArgs != null && selectionArgs.length == 1) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Contact c : contacts) {
                if (c.photo != null && photoId(c).equals(selectionArgs[0])) {
                    Object[] row = new Object[projection.length];
                    for (int i = 0; i < projection.length; i++) {
                        row[i] = projection[i].equals(ContactsContract.CommonDataKinds.Photo.PHOTO) ? c.photo : null;
                    }
                    cursor.addRow(row);
                }
            }
            return cursor;
        }
        return null;
    }

    private static MatrixCursor rows(List<Contact> list, String[] projection, String[] all) {
        String[] columns = projection == null ? all : projection;
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Contact c : list) {
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                String column = columns[i];
                if (column.equals("_id")) {
                    row[i] = c.id;
                } else if (column.equals(ContactsContract.Contacts.DISPLAY_NAME)) {
                    row[i] = c.name;
                } else if (column.equals(ContactsContract.CommonDataKinds.Phone.NUMBER) || column.equals(ContactsContract.PhoneLookup.NUMBER)) {
                    row[i] = c.number;
                } else if (column.equals(ContactsContract.CommonDataKinds.Phone.PHOTO_ID)) {
                    row[i] = c.photo == null ? null : photoId(c);
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    private static String photoId(Contact c) {
        return String.valueOf(1000 + c.id);
    }

    /** Numbers match when their digits agree, or the longer ends with the shorter (7 digits at least). */
    static boolean sameNumber(String a, String b) {
        String x = a.replaceAll("[^0-9]", "");
        String y = b.replaceAll("[^0-9]", "");
        if (x.length() < y.length()) {
            String t = x;
            x = y;
            y = t;
        }
        return y.length() >= 7 ? x.endsWith(y) : x.equals(y) && !x.isEmpty();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Writes are ignored here; the real contacts provider stores them.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
