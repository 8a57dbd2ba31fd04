/*
 * Builds a form with the given title, then the optional image, then the text in a system font, and
 * attaches each non-null command and the listener.
 */
package ui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;

/**
 * A titled text, with an image above it when one is given.
 */
public class MessageScreen extends Form {
	public MessageScreen(final Display display, final CommandListener listener, final Command command1, final Command command2, final Image image, final String title, final String text, final int fontSize, final int fontStyle) {
		super(title);
		if (image != null) {
			append(image);
		}
		final StringItem item = new StringItem(null, text);
		// Font.getFont takes style before size, the reverse of this constructor's parameter order.
		item.setFont(Font.getFont(Font.FACE_SYSTEM, fontStyle, fontSize));
		append(item);
		if (command1 != null) {
			addCommand(command1);
		}
		if (command2 != null) {
			addCommand(command2);
		}
		setCommandListener(listener);
	}
}
