/*
 * Confirm and cancel hooks that DialogHelper calls after dismissing its dialogs.
 */
package ir.norsaria.app.listener;

public interface DialogCallback {
    public void onConfirm();

    public void onCancel();
}
