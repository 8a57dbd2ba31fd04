package CyveTia;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

/**
 * The start: loads the selected profile, shows the main screen titled with its name, and opens the
 * menu list on the Menu command.
 */
public final class CyveTiaMidlet extends MIDlet implements CommandListener {
	// "rus" or "eng", always one of these literals (MenuListener compares by reference)
	static String language;
	/**
	 * Set once in startApp; the tests compare screens with it by identity.
	 */
	static Displayable mainScreen;
	private static List menuList;

	Display display;
	SettingsStore settings;
	private Command closeCommand;
	private Command backCommand;
	private Command menuCommand;
	private Image logo;

	static {
		final String locale = System.getProperty("microedition.locale");
		// Read once, when the class loads, so changing the property later in the same JVM has no
		// effect. A missing property gives "eng".
		language = locale != null && locale.startsWith("ru") ? "rus" : "eng";
	}

	protected final void startApp() {
		// После паузы всё уже создано
		if (this.display != null) {
			return;
		}
		this.display = Display.getDisplay(this);
		this.closeCommand = new Command("Close", Command.EXIT, 1);
		this.backCommand = new Command("Back", Command.BACK, 1);
		this.menuCommand = new Command("Menu", Command.SCREEN, 1);
		try {
			// If the image can't be read, logo stays null and screens given it show only text.
			this.logo = Image.createImage("/logo.png");
		} catch (IOException e) {
			e.printStackTrace();
		}

		this.settings = new SettingsStore();
		this.settings.loadProfileNames();
		this.settings.loadProfile(this.settings.selected);

		// Item order is fixed: 0 About, 1 Update, 2 Agreement. The labels are translated once,
		// here.
		menuList = new List("Menu", List.IMPLICIT, new String[] {Localizer.translate("About"), Localizer.translate("Update"), Localizer.translate("Agreement")}, null);
		menuList.addCommand(this.closeCommand);
		menuList.setCommandListener(new MenuListener(this, null));

		// The title is the loaded profile's name. With an empty record store this is "IRC".
		mainScreen = new Form(this.settings.profileName);
		mainScreen.addCommand(this.menuCommand);
		mainScreen.setCommandListener(this);
		this.display.setCurrent(mainScreen);
	}

	protected final void pauseApp() {
	}

	protected final void destroyApp(final boolean unconditional) {
	}

	// Menu на главном экране
	public final void commandAction(final Command c, final Displayable d) {
		// The main screen carries only the Menu command, so any command opens the list.
		this.display.setCurrent(menuList);
	}

	static List getMenuList() {
		return menuList;
	}

	static Command getCloseCommand(final CyveTiaMidlet midlet) {
		return midlet.closeCommand;
	}

	static Command getBackCommand(final CyveTiaMidlet midlet) {
		return midlet.backCommand;
	}

	static Image getLogo(final CyveTiaMidlet midlet) {
		return midlet.logo;
	}

	/**
	 * The English and the Russian word for each key; any other key comes back as it is.
	 */
	static final class Localizer {
		private static final String[][] WORDS = {
			// ключ, English, русский
			{"About", "About", "О программе"},
			{"Update", "Update", "Обновление"},
			{"Agreement", "Agreement", "Соглашение"},
			{"botcom4db", "hello", "привет"},
			{"botcom4db1", "Hello!", "Привет!"},
		};

		static String translate(final String key) {
			for (int i = 0; i < WORDS.length; i++) {
				if (WORDS[i][0].equals(key)) {
					// Column 2 only for "rus"; any other language gets English.
					return WORDS[i]["rus".equals(language) ? 2 : 1];
				}
			}
			return key;
		}
	}
}
