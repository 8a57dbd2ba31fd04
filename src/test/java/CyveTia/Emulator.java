package CyveTia;

import java.io.File;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import com.sun.net.httpserver.HttpServer;

import ui.WaitScreen;

/**
 * Starts the midlet in MicroEmulator's Headless, as a phone does, and fires commands the way its
 * keys do: at the listener that the shown screen carries.
 */
final class Emulator {
	// Update server for the update tasks: answers the version set here
	static HttpServer server;
	/**
	 * Read on every request, so set it before each update. A null answers "null".
	 */
	static String version;

	static CyveTiaMidlet start(final String... jad) throws Exception {
		// The system class loader keeps the cast below and the tests' statics on the same
		// CyveTiaMidlet class.
		Headless.main(jad.length == 0 ? new String[] {"--usesystemclassloader", "CyveTia.CyveTiaMidlet"}
				: new String[] {"--usesystemclassloader", "--propertiesjad", jad[0], "CyveTia.CyveTiaMidlet"});
		return (CyveTiaMidlet) MIDletBridge.getCurrentMIDlet();
	}

	/** Starts the update server on 127.0.0.1, then the midlet with a JAD whose Update-URL points at it. */
	static CyveTiaMidlet startWithUpdateServer() throws Exception {
		// Port 0 takes a free port; the JAD below reads it back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/version", exchange -> {
			// The newline ends the version, as the update task reads up to it.
			final byte[] b = (version + "\n").getBytes("UTF-8");
			exchange.sendResponseHeaders(200, b.length);
			exchange.getResponseBody().write(b);
			exchange.close();
		});
		server.start();
		final File jad = File.createTempFile("bot", ".jad");
		jad.deleteOnExit();
		// 0.2.1 is the installed version; serving "0.2.1" gives the latest-version text.
		Files.write(jad.toPath(), ("MIDlet-Version: 0.2.1\nUpdate-URL: http://127.0.0.1:" + server.getAddress().getPort() + "/version\n").getBytes("UTF-8"));
		return start(jad.getPath());
	}

	/** Fires the command with this label from the shown screen. */
	static Displayable fire(final CyveTiaMidlet midlet, final String label) throws Exception {
		final Displayable d = shown(midlet);
		// getCommands and getCommandListener are not public, so they are called by reflection.
		for (final Object c : (Vector<?>) call(d, "getCommands")) {
			if (((Command) c).getLabel().equals(label)) {
				((CommandListener) call(d, "getCommandListener")).commandAction((Command) c, d);
				return shown(midlet);
			}
		}
		throw new AssertionError("no " + label + " on " + d.getTitle());
	}

	/** Selects a menu item as the phone's select key does, and gives the screen it opens. */
	static Displayable select(final CyveTiaMidlet midlet, final int item) throws Exception {
		final List menu = CyveTiaMidlet.getMenuList();
		// Select, then SELECT_COMMAND, as an IMPLICIT list does on the select key.
		menu.setSelectedIndex(item, true);
		((CommandListener) call(menu, "getCommandListener")).commandAction(List.SELECT_COMMAND, menu);
		return shown(midlet);
	}

	/** The screen shown once the display has handled what came before and no task is waited for. */
	static Displayable shown(final CyveTiaMidlet midlet) throws Exception {
		// Up to 100 rounds. Each runs after the display's pending work, then sleeps 50 ms while a
		// WaitScreen is shown. After that, whatever is current is returned.
		for (int i = 0; i < 100; i++) {
			final CountDownLatch handled = new CountDownLatch(1);
			midlet.display.callSerially(handled::countDown);
			handled.await(5, TimeUnit.SECONDS);
			if (!(midlet.display.getCurrent() instanceof WaitScreen)) {
				break;
			}
			Thread.sleep(50);
		}
		return midlet.display.getCurrent();
	}

	/** The text that a MessageScreen shows. */
	static String text(final Displayable d) {
		final Form f = (Form) d;
		// The last item, because MessageScreen appends the text after any image.
		return ((StringItem) f.get(f.size() - 1)).getText();
	}

	private static Object call(final Displayable d, final String name) throws Exception {
		// Looked up on Displayable itself, where the methods must be declared.
		final Method m = Displayable.class.getDeclaredMethod(name);
		m.setAccessible(true);
		return m.invoke(d);
	}
}
