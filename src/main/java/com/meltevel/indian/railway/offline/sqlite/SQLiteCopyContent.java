package com.meltevel.indian.railway.offline.sqlite;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the timetable database that ships in the app's assets to the app's database path,
 * replacing any older copy.
 */
public class SQLiteCopyContent {

    public static final String DATABASE_NAME = "indian_railway.db";

    public SQLiteCopyContent(Context context) throws IOException {
        File database = context.getDatabasePath(DATABASE_NAME);
        database.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(DATABASE_NAME);
             OutputStream out = new FileOutputStream(database)) {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        }
    }
}
