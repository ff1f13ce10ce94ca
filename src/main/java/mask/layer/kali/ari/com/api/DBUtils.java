/*
 * Keeps saved projects in a SQLite table. Each public method opens the database, runs one
 * statement or query, and closes it again, so no connection is held between calls. Writes
 * serialize the whole IconSample into a blob beside its name and date. Reads deserialize the blob
 * and take the id from the row.
 */
package mask.layer.kali.ari.com.api;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import mask.layer.kali.ari.com.layermask.IconSample;

/**
 * The saved projects, one row each in Downloads/LayerMask/LayerMask.db, where the app keeps its
 * other files. A row holds the whole IconSample serialized, beside its name and last-updated date.
 */
public class DBUtils {

    /**
     * The folder and the table are created on each open, so any method works first on a fresh
     * device.
     */
    private static SQLiteDatabase openDatabase() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "LayerMask");
        dir.mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(dir, "LayerMask.db"), null);
        // AUTOINCREMENT ids start at 1 and are not reused, so saveRecord can treat id 0 as a
        // project not yet stored.
        db.execSQL("CREATE TABLE IF NOT EXISTS projects (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, lastupdated TEXT, data BLOB)");
        return db;
    }

    public static ArrayList<IconSample> getAllRecords() {
        ArrayList<IconSample> records = new ArrayList<IconSample>();
        SQLiteDatabase db = openDatabase();
        // Ordering by id lists projects in the order they were first inserted; column 0 is the id
        // and column 1 the blob, as toIconSample reads them.
        Cursor cursor = db.rawQuery("SELECT id, data FROM projects ORDER BY id", null);
        while (cursor.moveToNext()) {
            records.add(toIconSample(cursor));
        }
        cursor.close();
        db.close();
        return records;
    }

    public static IconSample fetchItemById(long id) {
        IconSample icon = null;
        SQLiteDatabase db = openDatabase();
        Cursor cursor = db.rawQuery("SELECT id, data FROM projects WHERE id = ?", new String[]{String.valueOf(id)});
        // An id with no row returns null.
        if (cursor.moveToFirst()) {
            icon = toIconSample(cursor);
        }
        cursor.close();
        db.close();
        return icon;
    }

    /**
     * Stamps today's date (dd-MMM-yy, as Home shows it), then inserts a project not saved before
     * (id 0) or updates its row. Returns the row's id.
     */
    public static long saveRecord(IconSample icon) {
        // The date is stamped before serializing, so the blob and the lastupdated column hold the
        // same value.
        icon.setLastUpdatedDate(new SimpleDateFormat("dd-MMM-yy").format(Calendar.getInstance().getTime()));
        SQLiteDatabase db = openDatabase();
        if (icon.getId() == 0) {
            // The new row id is stored on the object, so its next save takes the update branch.
            icon.setId(db.insert("projects", null, toValues(icon)));
        } else {
            db.update("projects", toValues(icon), "id = ?", new String[]{String.valueOf(icon.getId())});
        }
        db.close();
        return icon.getId();
    }

    /**
     * The id is not among the written values, so this always makes a new row, and it keeps the
     * source's date rather than stamping today's.
     */
    public static void cloneRecordById(IconSample icon) {
        SQLiteDatabase db = openDatabase();
        db.insert("projects", null, toValues(icon));
        db.close();
    }

    public static void deleteRecordById(long id) {
        SQLiteDatabase db = openDatabase();
        // An id with no row deletes nothing.
        db.delete("projects", "id = ?", new String[]{String.valueOf(id)});
        db.close();
    }

    /**
     * The row id is left to the database; only name, date and the serialized object are written.
     */
    private static ContentValues toValues(IconSample icon) {
        ContentValues values = new ContentValues();
        values.put("name", icon.getIconName());
        values.put("lastupdated", icon.getLastUpdatedDate());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(icon);
            out.close();
        } catch (IOException e) {
            // Everything IconSample holds must be serializable; otherwise writing fails and
            // surfaces here as a RuntimeException.
            throw new RuntimeException(e);
        }
        values.put("data", bytes.toByteArray());
        return values;
    }

    private static IconSample toIconSample(Cursor cursor) {
        try {
            // Column 1 is the serialized IconSample.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(cursor.getBlob(1)));
            IconSample icon = (IconSample) in.readObject();
            in.close();
            // The blob of an inserted or copied project was written before its row had an id.
            icon.setId(cursor.getLong(0));
            return icon;
        } catch (IOException | ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }
}
