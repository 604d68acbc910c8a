/*
 * Gives the app its verse and score data from a prebuilt SQLite file shipped in assets:
 * openDataBase copies that file into the app's databases folder when it is absent, and the other
 * methods then read or write its tb_verses and tb_score tables through the helper's connection.
 * Verse rows become DailyVerseBean objects by column position, so the column order of tb_verses
 * must stay as the file has it. Rows can carry a favourite flag and the date they were shown, and
 * each quiz result adds a dated score row.
 */
package com.valneren.ambbible.ac.knowyourmemoryverses;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class BibleDatabase extends SQLiteOpenHelper {

    /**
     * The asset file and the file on disk both use this name, so the two must match.
     */
    private static final String DATABASE_NAME = "BibleDatbase.db";
    /**
     * Raising this runs the empty onUpgrade, so the schema and data in an existing copy stay as
     * they are.
     */
    private static final int DATABASE_VERSION = 4;
    private static final String DB_PATH_SUFFIX = "/databases/";
    private static final String Tbl_Name_Verse = "tb_verses";
    private static final String Tbl_Name_score = "tb_score";

    /**
     * Column names used in ContentValues and in where clauses; they must match the columns of the
     * asset file.
     */
    private String Tbl_FIELD_BOOK_NAME = "book_name";
    private String Tbl_FIELD_BOOK_ID = "book_id";
    private String Tbl_FIELD_BOOK_ORDER = "book_order";
    private String Tbl_FIELD_CHAPTER_ID = "chapter_id";
    private String Tbl_FIELD_CHAPTER_TITLE = "chapter_title";
    private String Tbl_FIELD_VERSE_ID = "verse_id";
    private String Tbl_FIELD_VERSE_TEXT = "verse_text";
    private String Tbl_FIELD_CURRENT_DATE = "current_dy";
    private String Tbl_FIELD_DATE = "score_date";
    private String Tbl_FIELD_SCORE = "score";


    /**
     * Static, so it holds the context of the latest instance, and the static getDatabasePath reads
     * it.
     */
    static Context ctx;

    public BibleDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        ctx = context;
    }


    /**
     * Creates nothing, so every table has to come from the copied asset file; if the helper opens
     * the database before the copy, it leaves a file without tables, and openDataBase then skips
     * the copy because the file exists.
     */
    public void onCreate(SQLiteDatabase db) {

    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {


    }

    /**
     * Streams the asset in 1024-byte chunks into dataDir/databases/BibleDatbase.db, creating the
     * databases folder first because the output stream cannot create a missing parent folder.
     */
    public void CopyDataBaseFromAsset() throws IOException {
        InputStream myInput;
        myInput = ctx.getAssets().open(DATABASE_NAME);
        String outFileName = getDatabasePath();
        File f = new File(ctx.getApplicationInfo().dataDir + DB_PATH_SUFFIX);
        if (!f.exists())
            f.mkdir();
        OutputStream myOutput = new FileOutputStream(outFileName);
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at the end of the stream, which ends the loop.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    private static String getDatabasePath() {
        return ctx.getApplicationInfo().dataDir + DB_PATH_SUFFIX
                + DATABASE_NAME;
    }

    /**
     * Copies the asset only when no file exists at the path the context reports for this name, so
     * an existing copy is never overwritten; an IOException during the copy becomes a
     * RuntimeException.
     */
    public SQLiteDatabase openDataBase() throws SQLException {
        File dbFile = ctx.getDatabasePath(DATABASE_NAME);
        if (!dbFile.exists()) {
            try {
                CopyDataBaseFromAsset();
                System.out.println("Copying sucess from Assets folder");
            } catch (IOException e) {
                throw new RuntimeException("Error creating source database", e);
            }
        }
        // The returned handle is separate from the one getReadableDatabase gives the query
        // methods.
        return SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.CREATE_IF_NECESSARY);
    }

    /**
     * Returns the verses whose id lies in a window ending at id: for id below 8 the window starts
     * at 0, otherwise it spans seven ids, so id = 10 gives ids 4 to 10 and id = 5 gives 0 to 5.
     */
    public ArrayList<DailyVerseBean> get7DailyVerseList(int id) {
        ArrayList<DailyVerseBean> beanList = new ArrayList<DailyVerseBean>();
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor;
        DailyVerseBean bean;

        if (id < 8) {
            cursor = database.rawQuery("select * from tb_verses WHERE id BETWEEN '" + 0 + "'" +
                    "AND" + "'" + id + "'", null);
        } else {

            cursor = database.rawQuery("select * from tb_verses WHERE id BETWEEN '" + (id - 6) + "'" +
                    "AND" + "'" + id + "'", null);
        }

        // Each verse reader moves to the first row, then reads getCount rows in order, copying
        // columns 0 to 6 into a bean; an empty result leaves the list empty.
        cursor.moveToFirst();

        for (int i = 0; i < cursor.getCount(); i++) {
            bean = new DailyVerseBean();
            bean.setBook_name(cursor.getString(0));
            bean.setBook_id(cursor.getString(1));
            bean.setBook_order(cursor.getString(2));
            bean.setChapter_id(cursor.getString(3));
            bean.setChapter_title(cursor.getString(4));
            bean.setVerse_id(cursor.getString(5));
            bean.setVerse_text(cursor.getString(6));
            beanList.add(bean);
            cursor.moveToNext();
        }
        cursor.close();
        return beanList;


    }

    public ArrayList<DailyVerseBean> getAllDailyVerseList() {
        ArrayList<DailyVerseBean> beanList = new ArrayList<DailyVerseBean>();
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor;
        DailyVerseBean bean;

        // Leaves out rows with empty verse text; rows whose text is NULL fail the comparison and
        // are left out as well.
        cursor = database.rawQuery("select * from tb_verses where " + Tbl_FIELD_VERSE_TEXT + " != ''", null);
        cursor.moveToFirst();

        for (int i = 0; i < cursor.getCount(); i++) {
            bean = new DailyVerseBean();
            bean.setBook_name(cursor.getString(0));
            bean.setBook_id(cursor.getString(1));
            bean.setBook_order(cursor.getString(2));
            bean.setChapter_id(cursor.getString(3));
            bean.setChapter_title(cursor.getString(4));
            bean.setVerse_id(cursor.getString(5));
            bean.setVerse_text(cursor.getString(6));
            beanList.add(bean);
            cursor.moveToNext();
        }
        cursor.close();
        return beanList;
    }

    public ArrayList<DailyVerseBean> getRandomTodayVerses() {
        ArrayList<DailyVerseBean> beanList = new ArrayList<DailyVerseBean>();
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor;
        DailyVerseBean bean;

        // Picks one row at random, so the list holds at most one verse, and none when the table is
        // empty.
        cursor = database.rawQuery("select * from tb_verses order by  RANDOM() limit 1", null);
        cursor.moveToFirst();

        for (int i = 0; i < cursor.getCount(); i++) {
            bean = new DailyVerseBean();
            bean.setBook_name(cursor.getString(0));
            bean.setBook_id(cursor.getString(1));
            bean.setBook_order(cursor.getString(2));
            bean.setChapter_id(cursor.getString(3));
            bean.setChapter_title(cursor.getString(4));
            bean.setVerse_id(cursor.getString(5));
            bean.setVerse_text(cursor.getString(6));
            beanList.add(bean);
            cursor.moveToNext();
        }
        cursor.close();
        return beanList;
    }


    public ArrayList<DailyVerseBean> getDailyVerseFavList() {
        ArrayList<DailyVerseBean> beanList = new ArrayList<DailyVerseBean>();
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor;
        DailyVerseBean bean;


        // Favourites are the rows whose isfav column equals 1.
        cursor = database.rawQuery("select * from tb_verses where isfav = 1", null);
        cursor.moveToFirst();

        for (int i = 0; i < cursor.getCount(); i++) {
            bean = new DailyVerseBean();
            bean.setBook_name(cursor.getString(0));
            bean.setBook_id(cursor.getString(1));
            bean.setBook_order(cursor.getString(2));
            bean.setChapter_id(cursor.getString(3));
            bean.setChapter_title(cursor.getString(4));
            bean.setVerse_id(cursor.getString(5));
            bean.setVerse_text(cursor.getString(6));
            beanList.add(bean);
            cursor.moveToNext();
        }
        cursor.close();
        return beanList;
    }

    public void isDailyVerseFev(int id, int isFev) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Stores the flag as a quoted value on the row with this id; an id with no row updates
        // nothing.
        db.execSQL("UPDATE " + Tbl_Name_Verse + " SET " + "isfav" + " = '" + isFev + "' where id ='" + id + "'");

        Cursor c1 = db.rawQuery("select * from tb_verses" + " where id" + "='" + id + "'", null);
        c1.moveToFirst();
        for (int i = 0; i < c1.getCount(); i++) {
            c1.moveToNext();
        }
        c1.close();
    }

    /**
     * Returns the isfav value read from column 8 of the row with this id, or 1 when no row
     * matches, because flag starts at 1.
     */
    public int CheckDailyVerseFev(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c1 = db.rawQuery("select * from tb_verses" + " where id" + "='" + id + "'", null);
        c1.moveToFirst();

        int flag = 1;

        for (int i = 0; i < c1.getCount(); i++) {
            flag = c1.getInt(8);
            c1.moveToNext();
        }
        c1.close();
        return flag;
    }

    public void addDateinVerses(DailyVerseBean bean) {
        SQLiteDatabase database = this.getReadableDatabase();

        ContentValues values = new ContentValues();
        values.put(Tbl_FIELD_CURRENT_DATE, Utils.getCurrentDate());
        // Stamps today's date on every row matching the bean's book order, chapter and verse;
        // status holds how many rows changed, 0 when none match.
        int status = database.update(Tbl_Name_Verse, values, Tbl_FIELD_BOOK_ORDER + " = " + bean.book_order + " and " + Tbl_FIELD_CHAPTER_ID + " = " + bean.chapter_id + " and " + Tbl_FIELD_VERSE_ID + " = " + bean.verse_id, null);
        Log.d("TEST", "Updated row==>" + Utils.getCurrentDate());
        System.out.println("=== Update : " + status);
    }


    /**
     * Always inserts a new score row dated today, so earlier scores of the same verse are kept. The
     * update rewrites only the row just inserted.
     */
    public void updateScore(String bookOrder, String chapterId, String verseId, String score) {
        // The date comes from Utils.getCurrentDate, the same source addDateinVerses uses, so score
        // dates and verse dates share one format.
        String currentdate = Utils.getCurrentDate();

        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put(Tbl_FIELD_BOOK_ORDER, bookOrder);
        values.put(Tbl_FIELD_CHAPTER_ID, chapterId);
        values.put(Tbl_FIELD_VERSE_ID, verseId);
        values.put(Tbl_FIELD_SCORE, score);
        values.put(Tbl_FIELD_DATE, currentdate);
        long rowId = db.insert("tb_score", null, values);
        db.update("tb_score", values, "rowid = ?", new String[]{String.valueOf(rowId)});
    }


    /**
     * Returns at most one verse: among rows whose date differs from currentDate, the one whose
     * date sorts highest; rows with no date fail the comparison and are skipped. The sort compares
     * the stored values, so it finds the latest day only if the date format orders that way.
     */
    public ArrayList<DailyVerseBean> getlastVerses(String currentDate) {
        ArrayList<DailyVerseBean> beanList = new ArrayList<DailyVerseBean>();
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor;
        DailyVerseBean bean;

        cursor = database.rawQuery("select * from " + Tbl_Name_Verse + " where " + Tbl_FIELD_CURRENT_DATE + " != ? ORDER BY " + Tbl_FIELD_CURRENT_DATE + " DESC LIMIT 1", new String[]{String.valueOf(currentDate)});
        Log.d("TEST", "#### Count : " + cursor.getCount());
        Log.d("TEST", "#### YESTER currentDate : " + currentDate);
        cursor.moveToFirst();

        for (int i = 0; i < cursor.getCount(); i++) {
            bean = new DailyVerseBean();
            bean.setBook_name(cursor.getString(0));
            bean.setBook_id(cursor.getString(1));
            bean.setBook_order(cursor.getString(2));
            bean.setChapter_id(cursor.getString(3));
            bean.setChapter_title(cursor.getString(4));
            bean.setVerse_id(cursor.getString(5));
            bean.setVerse_text(cursor.getString(6));
            beanList.add(bean);
            cursor.moveToNext();
        }
        cursor.close();
        return beanList;
    }

    public ArrayList<DailyVerseBean> getAllVerses() {
        ArrayList<DailyVerseBean> beanList = new ArrayList<DailyVerseBean>();
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor;
        DailyVerseBean bean;

        // Unlike getAllDailyVerseList, this keeps rows with empty verse text.
        cursor = database.rawQuery("select * from tb_verses", null);
        cursor.moveToFirst();

        for (int i = 0; i < cursor.getCount(); i++) {
            bean = new DailyVerseBean();
            bean.setBook_name(cursor.getString(0));
            bean.setBook_id(cursor.getString(1));
            bean.setBook_order(cursor.getString(2));
            bean.setChapter_id(cursor.getString(3));
            bean.setChapter_title(cursor.getString(4));
            bean.setVerse_id(cursor.getString(5));
            bean.setVerse_text(cursor.getString(6));
            beanList.add(bean);
            cursor.moveToNext();
        }
        cursor.close();
        return beanList;
    }

    public ArrayList<DailyVerseBean> getTodateDateVerses(String today) {
        ArrayList<DailyVerseBean> beanList = new ArrayList<DailyVerseBean>();
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor;
        DailyVerseBean bean;

        // Returns the verses that addDateinVerses stamped with exactly this date string.
        cursor = database.rawQuery("select * from " + Tbl_Name_Verse + " where " + Tbl_FIELD_CURRENT_DATE + " = ?", new String[]{String.valueOf(today)});
        cursor.moveToFirst();

        for (int i = 0; i < cursor.getCount(); i++) {
            bean = new DailyVerseBean();
            bean.setBook_name(cursor.getString(0));
            bean.setBook_id(cursor.getString(1));
            bean.setBook_order(cursor.getString(2));
            bean.setChapter_id(cursor.getString(3));
            bean.setChapter_title(cursor.getString(4));
            bean.setVerse_id(cursor.getString(5));
            bean.setVerse_text(cursor.getString(6));
            beanList.add(bean);
            cursor.moveToNext();
        }
        cursor.close();
        return beanList;
    }

    public ArrayList<ScoreBean> getQuizScore() {
        ArrayList<ScoreBean> beanList = new ArrayList<ScoreBean>();
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor;
        ScoreBean bean;

        // Maps columns 0 to 4 as date, score, book order, chapter and verse, so tb_score must keep
        // that column order.
        cursor = database.rawQuery("select * from tb_score", null);
        cursor.moveToFirst();

        for (int i = 0; i < cursor.getCount(); i++) {
            bean = new ScoreBean();
            bean.setScore_date(cursor.getString(0));
            bean.setScore(cursor.getString(1));
            bean.setBook_order(cursor.getString(2));
            bean.setChapter_id(cursor.getString(3));
            bean.setVerse_id(cursor.getString(4));

            beanList.add(bean);
            cursor.moveToNext();
        }
        cursor.close();
        return beanList;
    }

}
