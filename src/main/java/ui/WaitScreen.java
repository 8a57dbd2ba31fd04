package ui;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;

/**
 * A running indefinite gauge labelled with the text, shown while a task works.
 */
public class WaitScreen extends Form {
	public WaitScreen(final Display display, final String text) {
		// No title. display is not used. Emulator.shown keeps waiting while this screen is
		// current.
		super(null);
		append(new Gauge(text, false, Gauge.INDEFINITE, Gauge.CONTINUOUS_RUNNING));
	}
}
