package com.galbeza.ojol.models_tta;

/**
 * One question row read from a quiz database.
 */
public class Question {

    private final int questionId;
    private final String text;

    public Question(int questionId, String text) {
        this.questionId = questionId;
        this.text = text;
    }

    public int getQuestionId() {
        return questionId;
    }

    public String getText() {
        return text;
    }
}
