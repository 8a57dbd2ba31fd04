/*
 * Fetches the version named by the Update-URL application property, compares it with
 * MIDlet-Version and shows one of three texts on a message screen whose commands go to the menu
 * listener. The one-argument constructor supplies the English texts, and the four-argument one
 * lets a subclass supply its own.
 */
package CyveTia;

import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Font;

import ui.MessageScreen;

/**
 * Reads the latest version from the first line at the midlet attribute Update-URL, compares it with
 * MIDlet-Version and shows the result. RussianUpdateTask hands it the Russian texts.
 */
class EnglishUpdateTask implements Runnable {
	private final MenuListener menuListener;
	private final String latestText;
	private final String newerText;
	private final String failedText;

	EnglishUpdateTask(final MenuListener menuListener) {
		this(menuListener, "You have the latest version.", "New version available: ", "The update server can't be reached.");
	}

	EnglishUpdateTask(final MenuListener menuListener, final String latestText, final String newerText, final String failedText) {
		this.menuListener = menuListener;
		this.latestText = latestText;
		this.newerText = newerText;
		this.failedText = failedText;
	}

	public final void run() {
		final CyveTiaMidlet midlet = MenuListener.getMidlet(this.menuListener);
		// This stays the failure text if anything in the try block throws or the first line of the
		// reply is empty.
		String text = this.failedText;
		try {
			final HttpConnection connection = (HttpConnection) Connector.open(midlet.getAppProperty("Update-URL"));
			final InputStream in = connection.openInputStream();
			// Reading stops at the first byte at or below a space, including the -1 at end of
			// stream, so a reply of 0.3.0 followed by a newline yields 0.3.0.
			final StringBuffer version = new StringBuffer();
			int c;
			// Версия - первая строка ответа
			while ((c = in.read()) > ' ') {
				version.append((char) c);
			}
			in.close();
			connection.close();
			if (version.length() > 0) {
				text = version.toString().equals(midlet.getAppProperty("MIDlet-Version")) ? this.latestText : this.newerText + version;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		final MessageScreen messageScreen = new MessageScreen(midlet.display, this.menuListener, null, null, null, CyveTiaMidlet.Localizer.translate("Update"), text, Font.SIZE_SMALL, Font.STYLE_BOLD | Font.STYLE_ITALIC | Font.STYLE_UNDERLINED);
		messageScreen.addCommand(CyveTiaMidlet.getBackCommand(midlet));
		midlet.display.setCurrent(messageScreen);
	}
}
