package mvp.base;

/**
 * A screen that a Presenter drives.
 */
public interface PresenterView {
}
