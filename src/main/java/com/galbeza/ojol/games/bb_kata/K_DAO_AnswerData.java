/*
 * Loads one question's answers from the "answers" table. It reads through a given
 * SQLiteOpenHelper, or through a K_DAO_TriviaDAO built from a context, and returns them as a map
 * in id order.
 */
package com.galbeza.ojol.games.bb_kata;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.galbeza.ojol.models_tta.Answer;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads answers from the tables that a quiz helper builds, as K_DAO_QuestionData reads questions.
 */
public class K_DAO_AnswerData {

    private final SQLiteOpenHelper mDbHelper;

    public K_DAO_AnswerData(Context context) {
        this(new K_DAO_TriviaDAO(context));
    }

    public K_DAO_AnswerData(SQLiteOpenHelper dbHelper) {
        mDbHelper = dbHelper;
    }

    /**
     * The answers of one question, keyed by their id.
     */
    public Map<Integer, Answer> getAnswersByQuestionId(int questionId) {
        Map<Integer, Answer> answers = new LinkedHashMap<>();
        // Selects the id, text and correct flag of the rows whose questionId matches, sorted by
        // _id. The LinkedHashMap keeps that order.
        Cursor cursor = mDbHelper.getReadableDatabase().query("answers", new String[]{"_id", "text", "correct"},
                "questionId = ?", new String[]{String.valueOf(questionId)}, null, null, "_id");
        while (cursor.moveToNext()) {
            // A correct column of 1 marks the right answer; any other value counts as wrong.
            answers.put(cursor.getInt(0), new Answer(cursor.getString(1), cursor.getInt(2) == 1));
        }
        cursor.close();
        return answers;
    }

    public void close() {
        // Closes the helper itself, so a K_DAO_QuestionData built on the same helper loses it as
        // well.
        mDbHelper.close();
    }
}
