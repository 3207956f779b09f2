/*
 * No-argument, no-result action run when a dialog button is pressed.
 */
package app.rating;

public interface RatingCallback {
    void run();
}
