/*
 * Handles commands from the app's menu list and from the screens it opens. commandAction first
 * reads the selected menu label. It then handles the close and back commands by switching the
 * display. Otherwise it matches the label against the translated names of the About, Update and
 * Agreement items. About and Agreement show a message screen in the current language, with a back
 * command wired to this same listener, so pressing back returns to the menu list; Update shows a
 * wait screen and starts an update task on a new thread.
 */
package CyveTia;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;

import ui.MessageScreen;
import ui.WaitScreen;

final class MenuListener implements CommandListener {
	/**
	 * The midlet whose display every command switches and whose command getters are compared
	 * against.
	 */
	private final CyveTiaMidlet midlet;

	public final void commandAction(final Command c, final Displayable d) {
		// The label is fetched before the command is checked, so it is read even for close and
		// back, though only the later branches use it.
		final String s = CyveTiaMidlet.getMenuList().getString(CyveTiaMidlet.getMenuList().getSelectedIndex());
		// Commands are compared by identity, so a match needs the getter to return the very object
		// that was attached to the screen.
		if (c == CyveTiaMidlet.getCloseCommand(this.midlet)) {
			this.midlet.display.setCurrent(CyveTiaMidlet.mainScreen);
		} else if (c == CyveTiaMidlet.getBackCommand(this.midlet)) {
			this.midlet.display.setCurrent(CyveTiaMidlet.getMenuList());
		} else if (s.equals(CyveTiaMidlet.Localizer.translate("About"))) {
			// The language tests are separate ifs compared by reference; when language is neither
			// "eng" nor "rus" by that test, no screen is shown.
			if (CyveTiaMidlet.language == "eng")
				{
				final MessageScreen messageScreen = new MessageScreen(this.midlet.display, this, null, null, null, "DropMe 0.2.1", "DropMe is first(!) IRC-bot for use on mobile phones and other devices. DropMe+CyveTia is a nice tandem for use IRC ease. \n\r\nFile load from http://dropme-bot.example/", Font.SIZE_SMALL, Font.STYLE_BOLD | Font.STYLE_ITALIC | Font.STYLE_UNDERLINED);
				this.midlet.display.setCurrent(messageScreen);
				messageScreen.addCommand(CyveTiaMidlet.getBackCommand(this.midlet));
				// Registering this listener lets the screen's back command reach the branch that
				// reshows the menu list.
				messageScreen.setCommandListener(this);
			} if (CyveTiaMidlet.language == "rus") {
				// Unlike the English screen, this one passes the midlet's logo as the image
				// argument.
				final MessageScreen messageScreen = new MessageScreen(this.midlet.display, this, null, null, CyveTiaMidlet.getLogo(this.midlet), "DropMe 0.2.1", "DropMe - это первый(!) IRC-бот для мобильных устройств. В связке с CyveTia'ом дает полноценный набор для общения и поддержания закона и порядка на канале =)\n \r\nБот скачан с сайта http://dropme-bot.example/", Font.SIZE_SMALL, Font.STYLE_BOLD | Font.STYLE_ITALIC | Font.STYLE_UNDERLINED);
				this.midlet.display.setCurrent(messageScreen);
				messageScreen.addCommand(CyveTiaMidlet.getBackCommand(this.midlet));
				messageScreen.setCommandListener(this);
			}
		} else if (s.equals(CyveTiaMidlet.Localizer.translate("Update"))) {
			if (CyveTiaMidlet.language == "eng") //Английская версия
				{
				final WaitScreen waitScreen = new WaitScreen(this.midlet.display, "Please wait..");
				this.midlet.display.setCurrent(waitScreen);
				// The task gets this listener and runs off the UI thread, while the wait screen
				// stays current until something else replaces it.
				new Thread(new EnglishUpdateTask(this)).start();
			}
			if (CyveTiaMidlet.language == "rus") //Русская версия
				{
				final WaitScreen waitScreen = new WaitScreen(this.midlet.display, "Ожидаемс.....");
				this.midlet.display.setCurrent(waitScreen);
				new Thread(new RussianUpdateTask(this)).start();
			}
		} else if (s.equals(CyveTiaMidlet.Localizer.translate("Agreement"))) {
			if (CyveTiaMidlet.language == "eng") //Английская версия
				{
				final MessageScreen messageScreen = new MessageScreen(this.midlet.display, this, null, null, null, "Lic. agreement", "This program is free software; you can redistribute it and/or modify it under the terms of the GNU General Public License as published by the Free Software Foundation; either version 1, or (at your option) any later version. \nThis program is distributed in the hope that it will be useful, but WITHOUT ANY WARRANTY; without even the implied warranty of MERCHANTABILITY or FITNESS FOR A PARTICULAR PURPOSE.  See the GNU General Public License for more details.", Font.SIZE_SMALL, Font.STYLE_BOLD | Font.STYLE_ITALIC | Font.STYLE_UNDERLINED);
				this.midlet.display.setCurrent(messageScreen);
				messageScreen.addCommand(CyveTiaMidlet.getBackCommand(this.midlet));
				messageScreen.setCommandListener(this);
			}
			if (CyveTiaMidlet.language == "rus") //Русская версия
				{
				final MessageScreen messageScreen = new MessageScreen(this.midlet.display, this, null, null, null, "Лиценз. соглашение", "Поскольку настоящая программа распространяется бесплатно, гарантии на нее не предоставляются в той степени, в какой это допускается применимым правом. Настоящая программа поставляется на условиях 'как есть'. Все риски, связанные с качеством и производительностью программы, несете вы =) .\n " + " В случае, если в программе будут обнаружены недостатки и ваш телефон разорвет на части, то все расходы, связанные с техническим обслуживанием, ремонтом и др., несет юзер.\n " + " Читайте GNU General Public License для дополнительной информации ;)", Font.SIZE_SMALL, Font.STYLE_BOLD | Font.STYLE_ITALIC | Font.STYLE_UNDERLINED);
				this.midlet.display.setCurrent(messageScreen);
				messageScreen.addCommand(CyveTiaMidlet.getBackCommand(this.midlet));
				messageScreen.setCommandListener(this);
			}
		}
	}

	MenuListener(final CyveTiaMidlet midlet, final Callback callback) {
		this.midlet = midlet;
	}

	/**
	 * Static accessor that returns the listener's midlet to code that holds only the listener.
	 */
	static CyveTiaMidlet getMidlet(final MenuListener menuListener) {
		return menuListener.midlet;
	}
}
