/*
 * Builds a SQLite database of sign categories, questions and answers when it is first created,
 * filling it from two raw CSV resources. onCreate makes the three tables, then imports categories,
 * then questions. Each question row inserts one question and then four answer rows tied to the new
 * question id, the first of which is marked correct. CSV reading uses the static context set in
 * the constructor, so a helper must be constructed before its database is opened.
 */
package com.galbeza.ojol.games.bb_rambu;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import au.com.bytecode.opencsv.CSVReader;

import com.galbeza.ojol.main.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class R_DAO_TriviaDAO extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;

    static int versionCode=14;
    /**
     * With versionCode 14 the file is "14RAMBU.db". Changing versionCode points to a new file,
     * which is built fresh by onCreate instead of upgraded, since DATABASE_VERSION stays 1.
     */
    private static final String DATABASE_NAME = versionCode + "RAMBU.db";

    // Table creation SQLs
    private static final String CREATE_TABLE_CATEGORIES = "CREATE TABLE categories (_id INTEGER PRIMARY KEY, name TEXT);";
    private static final String CREATE_TABLE_QUESTIONS = "CREATE TABLE questions (_id INTEGER PRIMARY KEY AUTOINCREMENT, categoryId INTEGER, difficulty INTEGER, text TEXT,description TEXT,judul TEXT);";
    private static final String CREATE_TABLE_ANSWERS = "CREATE TABLE answers (_id INTEGER PRIMARY KEY AUTOINCREMENT, questionId INTEGER, text TEXT,correct INTEGER);";

    @SuppressLint("StaticFieldLeak")
    private static Context mContext;

    public R_DAO_TriviaDAO(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Kept static so readDataFromFileResource can open raw resources while onCreate runs.
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Creating tables
        db.execSQL(CREATE_TABLE_CATEGORIES);
        db.execSQL(CREATE_TABLE_QUESTIONS);
        db.execSQL(CREATE_TABLE_ANSWERS);

        // Importing CSV data
        importCategoriesData(db);
        importQuestionsData(db, R.raw.soal_rambu);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Handle database upgrades if needed
        onCreate(db);
    }

    private void importCategoriesData(SQLiteDatabase db) {
        List<String[]> categoriesList = readDataFromFileResource(R.raw.cat_rambu);
        for (int i = 0; i < categoriesList.size(); i++) {
            String[] category = categoriesList.get(i);
            ContentValues cv = new ContentValues();
            // The id is taken from the CSV rather than generated, so the categoryId values in the
            // question file match these rows.
            cv.put("_id", category[0]);
            cv.put("name", category[1]);
            db.insert("categories", null, cv);
        }
    }

    private void importQuestionsData(SQLiteDatabase db, int fileResourceId) {
        List<String[]> questions = readDataFromFileResource(fileResourceId);

        for (int i = 0; i < questions.size(); i++) {
            String[] questionArray = questions.get(i);

            // Each question needs at least 9 elements in its array
            if (questionArray.length < 9) {
                Log.e("komediojol", "Question record too short at index " + i + " while importing resource ID " + fileResourceId);
                // Continue to the next question instead of importing a malformed one
                continue;
            }

            ContentValues cv = new ContentValues();
            // Expected column layout: 0 category id, 1 difficulty, 2 question text, 3 description,
            // 4 judul, 5 correct answer, 6 to 8 wrong answers. Any columns past index 8 are
            // ignored.
            cv.put("categoryId", questionArray[0]);
            cv.put("difficulty", questionArray[1]);
            cv.put("text", questionArray[2]);
            cv.put("description", questionArray[3]);
            cv.put("judul", questionArray[4]);

            // insert returns the new row id, or -1 on failure, and every answer row below stores
            // that value as its questionId.
            long questionId = db.insert("questions", "_id", cv);

            // Importing correct answer
            importAnswerData(db, questionId, questionArray[5], true);

            // Importing wrong answers
            importAnswerData(db, questionId, questionArray[6], false);
            importAnswerData(db, questionId, questionArray[7], false);
            importAnswerData(db, questionId, questionArray[8], false);
        }
    }

    private void importAnswerData(SQLiteDatabase db, long questionId, String answerText, boolean isCorrect) {
        ContentValues cv = new ContentValues();
        cv.put("questionId", questionId);
        cv.put("text", answerText);
        // A boolean is stored in the INTEGER column as 1 for the correct answer and 0 for the
        // others.
        cv.put("correct", isCorrect);
        db.insert("answers", "_id", cv);
    }

    private List<String[]> readDataFromFileResource(int fileResourceId) {
        List<String[]> list = null;
        // try-with-resources closes the CSV reader, the stream reader and the raw stream in
        // reverse order. Decoding uses the platform default charset.
        try (InputStream inputStream = mContext.getResources().openRawResource(fileResourceId);
             InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
             CSVReader reader = new CSVReader(inputStreamReader)) {
            // readAll yields one array per CSV line, so a header line would be imported as an
            // ordinary record.
            list = reader.readAll();
        } catch (IOException e) {
            Log.e("komediojol", "Failed to read data from file: " + e.getMessage());
            e.printStackTrace();
        }
        // Stays null if reading failed.
        return list;
    }
}
