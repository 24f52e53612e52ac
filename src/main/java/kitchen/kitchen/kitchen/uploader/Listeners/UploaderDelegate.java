/*
 * Callback a step page uses to report that its done button was pressed.
 */
package kitchen.kitchen.kitchen.uploader.Listeners;

public interface UploaderDelegate {
    void donePressed();
}
