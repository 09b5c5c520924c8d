package com.galbeza.ojol.games.bb_kata;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.galbeza.ojol.models_tta.Question;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads questions from the tables that a quiz helper builds. The kata game uses K_DAO_TriviaDAO;
 * the other quizzes hand in their own helper, whose tables have the same columns.
 */
public class K_DAO_QuestionData {

    private final SQLiteOpenHelper mDbHelper;

    public K_DAO_QuestionData(Context context) {
        this(new K_DAO_TriviaDAO(context));
    }

    public K_DAO_QuestionData(SQLiteOpenHelper dbHelper) {
        mDbHelper = dbHelper;
    }

    /**
     * The questions of one category, keyed by their id.
     */
    public Map<Integer, Question> getQuestionsByCategoryId(int categoryId) {
        Map<Integer, Question> questions = new LinkedHashMap<>();
        Cursor cursor = mDbHelper.getReadableDatabase().query("questions", new String[]{"_id", "text"},
                "categoryId = ?", new String[]{String.valueOf(categoryId)}, null, null, "_id");
        while (cursor.moveToNext()) {
            questions.put(cursor.getInt(0), new Question(cursor.getInt(0), cursor.getString(1)));
        }
        cursor.close();
        return questions;
    }

    public void close() {
        mDbHelper.close();
    }
}
