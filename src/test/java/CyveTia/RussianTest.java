/*
 * Checks the Russian texts end to end: the menu, About with the logo above its text, the agreement
 * title, and an update check against the local server when it answers a newer version.
 */
package CyveTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;

import org.junit.Test;

/** In a JVM of its own: the locale is read when the midlet class loads. */
public class RussianTest {
	@Test
	public void russianMenuShowsAboutWithLogoAgreementAndUpdate() throws Exception {
		// This must be set before Emulator first touches the midlet class, because setting it
		// later in the same JVM would leave English in place.
		System.setProperty("microedition.locale", "ru-RU");
		final CyveTiaMidlet midlet = Emulator.startWithUpdateServer();
		Emulator.fire(midlet, "Menu");
		assertEquals("О программе", CyveTiaMidlet.getMenuList().getString(0));

		final Displayable about = Emulator.select(midlet, 0);
		// The logo comes first and the text last, which is where Emulator.text looks.
		assertNotNull(((ImageItem) ((Form) about).get(0)).getImage());
		assertTrue(Emulator.text(about).startsWith("DropMe - это первый(!) IRC-бот"));
		Emulator.fire(midlet, "Back");

		assertEquals("Лиценз. соглашение", Emulator.select(midlet, 2).getTitle());
		Emulator.fire(midlet, "Back");

		// This is set before selecting, since the server reads this field on each request.
		Emulator.version = "0.3.0";
		final Displayable update = Emulator.select(midlet, 1);
		assertEquals("Обновление", update.getTitle());
		assertEquals("Доступна новая версия: 0.3.0", Emulator.text(update));
		assertSame(CyveTiaMidlet.getMenuList(), Emulator.fire(midlet, "Back"));
	}
}
