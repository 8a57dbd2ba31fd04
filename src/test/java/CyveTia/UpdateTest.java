/*
 * Covers the three update outcomes on one midlet: a newer server version, the same version as the
 * JAD, and a stopped server.
 */
package CyveTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Displayable;

import org.junit.Test;

public class UpdateTest {
	@Test
	public void updateNamesNewerVersionOrLatestOrUnreachableServer() throws Exception {
		final CyveTiaMidlet midlet = Emulator.startWithUpdateServer();
		Emulator.fire(midlet, "Menu");
		Emulator.version = "0.3.0";
		final Displayable result = Emulator.select(midlet, 1);
		assertEquals("Update", result.getTitle());
		assertEquals("New version available: 0.3.0", Emulator.text(result));
		assertSame(CyveTiaMidlet.getMenuList(), Emulator.fire(midlet, "Back"));

		// This equals the MIDlet-Version written into the JAD, so the latest-version text is
		// shown.
		Emulator.version = "0.2.1";
		assertEquals("You have the latest version.", Emulator.text(Emulator.select(midlet, 1)));
		Emulator.fire(midlet, "Back");

		// With the server stopped the connection throws, which leaves the failure text.
		Emulator.server.stop(0);
		assertEquals("The update server can't be reached.", Emulator.text(Emulator.select(midlet, 1)));
	}
}
