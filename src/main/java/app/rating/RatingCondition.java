/*
 * Extra check that must return true before the rating dialog is due.
 */
package app.rating;

public interface RatingCondition {
    boolean isSatisfied();
}
