// Stand-in for the system TV provider (authority android.media.tv), which this machine lacks. It
// keeps the channel, preview program and watch next rows in memory and takes the channels' logos
// as files. A device has it; runs and tests register it.
package tvhost;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SystemTvProvider extends ContentProvider {
    private final Map<String, List<ContentValues>> tables = new HashMap<>();
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    /** The rows of the table that the uri names, and of its row where it names one. */
    private List<ContentValues> rows(Uri uri, String selection, String[] selectionArgs) {
        List<String> path = uri.getPathSegments();
        List<ContentValues> found = new ArrayList<>();
        for (ContentValues row : tables.computeIfAbsent(path.get(0), table -> new ArrayList<>())) {
            boolean idMatches = path.size() < 2 || path.get(1).equals(row.getAsString("_id"));
            // A selection has the form "column = ?".
            boolean selected = selection == null
                    || selectionArgs[0].equals(row.getAsString(selection.split("=")[0].trim()));
            if (idMatches && selected) {
                found.add(row);
            }
        }
        return found;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<ContentValues> found = rows(uri, selection, selectionArgs);
        if (projection == null) {
            Set<String> columns = new LinkedHashSet<>();
            for (ContentValues row : found) {
                columns.addAll(row.keySet());
            }
            projection = columns.toArray(new String[0]);
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        for (ContentValues row : found) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        long id = nextId++;
        row.put("_id", id);
        tables.computeIfAbsent(uri.getPathSegments().get(0), table -> new ArrayList<>()).add(row);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        List<ContentValues> found = rows(uri, selection, selectionArgs);
        Iterator<ContentValues> table = tables.get(uri.getPathSegments().get(0)).iterator();
        while (table.hasNext()) {
            if (found.contains(table.next())) {
                table.remove();
            }
        }
        return found.size();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // This stub throws on every update, whereas the system TV provider updates the matching
        // rows.
        throw new UnsupportedOperationException("update");
    }

    @Override
    public String getType(Uri uri) {
        // This stub gives null for every uri, unlike the system TV provider, which returns the
        // MIME type of the channel or program table that the uri names.
        return null;
    }

    /** Opens the file of a channel's logo (channel/ID/logo). */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File logo = new File(getContext().getFilesDir(), "channel-" + uri.getPathSegments().get(1) + "-logo.png");
        return ParcelFileDescriptor.open(logo, ParcelFileDescriptor.parseMode(mode));
    }
}
