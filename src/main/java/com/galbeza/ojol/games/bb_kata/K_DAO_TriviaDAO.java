/*
 * Builds the word-game SQLite database the first time it is opened, by reading two raw CSV
 * resources with OpenCSV. cat_tta rows fill categories with their id and name. Each soal_kata row
 * fills questions, and its sixth column becomes the single correct answer, linked to the
 * question's new row id. The file name carries versionCode, so changing that value makes the
 * helper open a new database file while DATABASE_VERSION stays 1. readDataFromFileResource reads
 * the raw resources through the context kept in a static field by the constructor.
 */
package com.galbeza.ojol.games.bb_kata;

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

public class K_DAO_TriviaDAO extends SQLiteOpenHelper {

    /**
     * With 14, the database file is named "14OJOLKATA.db".
     */
    static int versionCode = 14;

    private static final int DATABASE_VERSION = 1;

    private static final String DATABASE_NAME = versionCode + "OJOLKATA.db";

    @SuppressLint("StaticFieldLeak")
    private static Context mContext;

    private static final String CREATE_TABLE_CATEGORIES =
            "CREATE TABLE categories (_id INTEGER PRIMARY KEY, name TEXT);";

    private static final String CREATE_TABLE_QUESTIONS =
            "CREATE TABLE questions (_id INTEGER PRIMARY KEY AUTOINCREMENT, categoryId INTEGER, difficulty INTEGER, text TEXT,description TEXT,judul TEXT);";

    private static final String CREATE_TABLE_ANSWERS =
            "CREATE TABLE answers (_id INTEGER PRIMARY KEY AUTOINCREMENT, questionId INTEGER, text TEXT,correct INTEGER);";

    public K_DAO_TriviaDAO(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    /**
     * Tables are created before import because the inserts below depend on them.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_CATEGORIES);
        db.execSQL(CREATE_TABLE_QUESTIONS);
        db.execSQL(CREATE_TABLE_ANSWERS);
        importCategoriesData(db);
        importQuestionsData(db, R.raw.soal_kata);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    private void importCategoriesData(SQLiteDatabase db) {
        List<String[]> categories = readDataFromFileResource(R.raw.cat_tta);
        for (int i = 0; i < categories.size(); i++) {
            String[] record = categories.get(i);
            ContentValues values = new ContentValues();
            // Category ids come from the first CSV column instead of being generated, so questions
            // can refer to them by number.
            values.put("_id", record[0]);
            values.put("name", record[1]);
            db.insert("categories", null, values);
        }
    }

    private void importQuestionsData(SQLiteDatabase db, int resourceId) {
        List<String[]> questions = readDataFromFileResource(resourceId);
        for (int i = 0; i < questions.size(); i++) {
            String[] record = questions.get(i);
            // A short record, such as a blank line, is logged and skipped.
            if (record.length < 8) {
                Log.e("komediojol", "Question record too short at index " + i + " while importing resource ID " + resourceId);
                continue;
            }
            ContentValues values = new ContentValues();
            // Columns used are 0 category, 1 difficulty, 2 text, 3 description, 4 judul and 5
            // correct answer. Columns 6 and 7 are required by the length check but are not stored.
            values.put("categoryId", record[0]);
            values.put("difficulty", record[1]);
            values.put("text", record[2]);
            values.put("description", record[3]);
            values.put("judul", record[4]);
            // The row id returned by insert links the answer row to this question.
            long id = db.insert("questions", "_id", values);
            importAnswerData(db, id, record[5], true);
        }
    }

    private void importAnswerData(SQLiteDatabase db, long questionId, String answer, boolean correct) {
        ContentValues values = new ContentValues();
        values.put("questionId", questionId);
        values.put("text", answer);
        // The boolean is stored in the INTEGER column as 1 or 0.
        values.put("correct", correct);
        db.insert("answers", "_id", values);
    }

    /**
     * Returns every CSV row as an array of fields. On an IOException it logs the error and returns
     * null.
     */
    private List<String[]> readDataFromFileResource(int resourceId) {
        List<String[]> dataList = null;
        try (CSVReader reader = new CSVReader(new InputStreamReader(mContext.getResources().openRawResource(resourceId)))) {
            dataList = reader.readAll();
        } catch (IOException e) {
            Log.e("komediojol", "Failed to read data from file: " + e.getMessage());
            e.printStackTrace();
        }
        return dataList;
    }
}
