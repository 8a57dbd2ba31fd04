/*
 * Walks the English menu on a freshly started midlet: the main screen, then About and Agreement
 * each with Back to the menu list, then Close back to the main screen.
 */
package CyveTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import org.junit.Test;

public class MenuTest {
	@Test
	public void menuShowsAboutAndAgreementThenBackAndClose() throws Exception {
		final CyveTiaMidlet midlet = Emulator.start();
		assertSame(CyveTiaMidlet.mainScreen, Emulator.shown(midlet));
		// IRC is the name that the default profile carries.
		assertEquals("IRC", CyveTiaMidlet.mainScreen.getTitle());
		assertSame(CyveTiaMidlet.getMenuList(), Emulator.fire(midlet, "Menu"));
		assertEquals("About", CyveTiaMidlet.getMenuList().getString(0));

		final Displayable about = Emulator.select(midlet, 0);
		assertEquals("DropMe 0.2.1", about.getTitle());
		assertTrue(Emulator.text(about).startsWith("DropMe is first(!) IRC-bot"));
		// There is a single item, because the English About screen has its text but no image
		// before it.
		assertEquals(1, ((Form) about).size());
		assertSame(CyveTiaMidlet.getMenuList(), Emulator.fire(midlet, "Back"));

		final Displayable agreement = Emulator.select(midlet, 2);
		assertEquals("Lic. agreement", agreement.getTitle());
		assertTrue(Emulator.text(agreement).contains("GNU General Public License"));
		assertSame(CyveTiaMidlet.getMenuList(), Emulator.fire(midlet, "Back"));
		// Close on the menu list returns to the main screen instead of ending the midlet.
		assertSame(CyveTiaMidlet.mainScreen, Emulator.fire(midlet, "Close"));
	}
}
