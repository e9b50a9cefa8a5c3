/*
 * A single no-argument callback fired when an action happens.
 */
package ir.norsaria.app.place_info.view.callback;

public interface ActionListener {
	void onAction();
}
