package com.galbeza.ojol.games.aa_ojol;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import au.com.bytecode.opencsv.CSVReader;

import com.galbeza.ojol.main.R;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * Manages the creation of the database and opening and closing connections to the SQLite database
 * by extending SQLiteOpenHelper.
 */
public class B_DAO_TriviaDAO extends SQLiteOpenHelper {

    // SQL statement to create the Categories table
    private static final String CREATE_TABLE_CATEGORIES =
            "CREATE TABLE categories (_id INTEGER PRIMARY KEY, name TEXT);";

    // SQL statement to create the Questions table
    private static final String CREATE_TABLE_QUESTIONS =
            "CREATE TABLE questions (_id INTEGER PRIMARY KEY AUTOINCREMENT, categoryId INTEGER, "
                    + "difficulty INTEGER, text TEXT,description TEXT);";

    // SQL statement to create the Answer table
    private static final String CREATE_TABLE_ANSWERS =
            "CREATE TABLE answers (_id INTEGER PRIMARY KEY AUTOINCREMENT, questionId INTEGER, "
                    + "text TEXT,correct INTEGER);";

    // Database name
    static int versionCode = 14;
    private static final String DATABASE_NAME = versionCode+"KOJOL.db";
    // Database version
    private static final int DATABASE_VERSION = 1;

    /**
     * Holds the context from the most recent construction. The CSV import reads raw resources
     * through it.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context mContext;

    /**
     * Constructor.
     *
     * @param context An Android context.
     */
    public B_DAO_TriviaDAO(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    /**
     * Creates the tables and imports the categories and questions.
     *
     * @param sqLiteDatabase The SQLite database object for creating the database.
     */


    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        // Create tables: first categories, then questions, then answers
        sqLiteDatabase.execSQL(CREATE_TABLE_CATEGORIES);
        sqLiteDatabase.execSQL(CREATE_TABLE_QUESTIONS);
        sqLiteDatabase.execSQL(CREATE_TABLE_ANSWERS);

        // Categories are imported before questions, whose rows refer to category ids.
        importCategoriesData(sqLiteDatabase);
        importQuestionsData(sqLiteDatabase, R.raw.soal_beginner);

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

        onCreate(sqLiteDatabase);
    }

    private void importCategoriesData(SQLiteDatabase sqLiteDatabase) {

        // Each category record is _id in column 0 and name in column 1. Any further columns are
        // ignored.
        List<String[]> records = readDataFromFileResource(R.raw.cat_beginner);

        // Iterate to the read data and send it to the database
        for (int i = 0; i < records.size(); i++) {
            String[] record = records.get(i);
            ContentValues values = new ContentValues();
            values.put("_id", record[0]);
            values.put("name", record[1]);
            sqLiteDatabase.insert("categories", null, values);
        }
    }

    /**
     * Each record is categoryId, difficulty, text and description, then the correct answer and two
     * wrong answers.
     */
    private void importQuestionsData(SQLiteDatabase sqLiteDatabase, int resourceId) {


        List<String[]> records = readDataFromFileResource(resourceId);

        // Iterate to the read questions and send them one by one to the database
        for (int i = 0; i < records.size(); i++) {
            String[] record = records.get(i);

            // Check if enough data is available (length must be 7)
            if (record.length < 7) {
                Log.e("komediojol", "Question record too short at index " + i
                        + " while importing resource ID " + resourceId);
                continue;
            }

            // Prepare query, insert one question
            ContentValues values = new ContentValues();
            values.put("categoryId", record[0]);
            values.put("difficulty", record[1]);
            values.put("text", record[2]);
            values.put("description", record[3]);
            // insert() method returns the "ID of the newly inserted row or -1 if an error occurred"
            // (see SQLite documentation). That's what we need to link questions to answers and vice
            // versa.
            long question_Id = sqLiteDatabase
                    .insert("questions", "_id", values);

            // Import all three answers, the first one is the correct one
            importAnswerData(sqLiteDatabase, question_Id, record[4], true);
            importAnswerData(sqLiteDatabase, question_Id, record[5], false);
            importAnswerData(sqLiteDatabase, question_Id, record[6], false);


        }

    }

    /***
     * import answer data
     * @param sqLiteDatabase The database to insert into.
     * @param questionId The ID of the question this answer belongs to.
     * @param text The answer text.
     * @param isCorrect Whether this answer is the correct one.
     */

    private void importAnswerData(SQLiteDatabase sqLiteDatabase, long questionId, String text, boolean isCorrect) {
        //0 is false , else is true
        ContentValues values = new ContentValues();
        values.put("questionId", questionId);
        values.put("text", text);
        // SQLite stores the boolean as the integer 1 or 0.
        values.put("correct", isCorrect);
        sqLiteDatabase.insert("answers", "_id", values);
    }

    /**
     * Read data from CSV file.
     *
     * @param resourceId The ID of the CSV file resource.
     * @return The data as List with one String Array per record, each array contains all tokens
     * per line, or null if the file could not be read.
     */
    private List<String[]> readDataFromFileResource(int resourceId) {

        List<String[]> records = null;
        // Read data from CSV
        try (CSVReader reader = new CSVReader(
                new InputStreamReader(mContext.getResources().openRawResource(resourceId)))) {
            // Each line of the CSV becomes one String array of its tokens.
            records = reader.readAll(); // Throws IOException
        } catch (IOException ioe) {
            Log.e("komediojol", "Failed to read data from file: " + ioe.getMessage());

            ioe.printStackTrace();
        }

        return records;

    }
}
