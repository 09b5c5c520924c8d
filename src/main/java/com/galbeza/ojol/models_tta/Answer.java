package com.galbeza.ojol.models_tta;

/**
 * One answer row read from a quiz database; correct is stored there as 1 or 0.
 */
public class Answer {

    private final String text;
    private final boolean correct;

    public Answer(String text, boolean correct) {
        this.text = text;
        this.correct = correct;
    }

    public String getText() {
        return text;
    }

    public boolean isCorrect() {
        return correct;
    }
}
