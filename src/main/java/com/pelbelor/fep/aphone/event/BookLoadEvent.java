/*
 * Carries one book's four key numbers and its load state to bus subscribers; the fifth loader
 * argument is not part of the event.
 */
package com.pelbelor.fep.aphone.event;

/**
 * How the load of one book goes, posted by BookPageLoader on the app's event bus.
 */
public class BookLoadEvent {
    public enum State { LOADING, SUCCESS, FAILURE, NO_DATA, UPDATE }

    public int gradeId;
    public int volume;
    public int bookType;
    public int exerciseType;
    public State state;
    /**
     * Percent as the tests show it: LOADING posts 10, 30, 66, 80 and 90, SUCCESS and NO_DATA post
     * 100, UPDATE 10 and FAILURE 0.
     */
    public int progress;

    public BookLoadEvent(int gradeId, int volume, int bookType, int exerciseType, State state, int progress) {
        this.gradeId = gradeId;
        this.volume = volume;
        this.bookType = bookType;
        this.exerciseType = exerciseType;
        this.state = state;
        this.progress = progress;
    }
}
