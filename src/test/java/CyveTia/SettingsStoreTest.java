/*
 * Exercises SettingsStore against the record store IRCercfg. Profiles are added, read back,
 * renamed by saving under the same index, and deleted, and then the four settings saves are read
 * back field by field. Both tests use the one store taken from the midlet started once in
 * startMidlet, so its fields and records carry over from one test to the other.
 */
package CyveTia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

/** On the running midlet's own SettingsStore, with MicroEmulator's RMS in memory. */
public class SettingsStoreTest {
	private static SettingsStore store;

	@BeforeClass
	public static void startMidlet() throws Exception {
		store = Emulator.start().settings;
	}

	/**
	 * Joins every profile field with | so that a whole profile compares as one string.
	 */
	private static String fields() {
		return store.profileName + "|" + store.nickname + "|" + store.userName + "|" + store.server + "|" + store.port + "|" + store.channel
				+ "|" + store.altNick + "|" + store.description + "|" + store.password + "|" + store.realName + "|" + store.credits;
	}

	@Test
	public void profilesAddLoadRenameAndDelete() {
		assertEquals(0, store.loadProfileNames().length);
		// Index -1 fills the fields with defaults, and once saved as profile 0 they read back
		// under the name IRC.
		store.loadProfile(-1);
		final String defaults = fields();
		store.saveProfile(0);
		store.profileName = "Work";
		store.nickname = "nick";
		store.userName = "user";
		store.server = "irc.test";
		store.port = 7000;
		store.channel = "#work";
		store.altNick = "alt";
		store.description = "desc";
		store.password = "secret";
		store.realName = "real";
		store.credits = "credits";
		final String work = fields();
		store.saveProfile(1);

		assertArrayEquals(new String[] {"IRC", "Work"}, store.loadProfileNames());
		store.loadProfile(0);
		assertEquals(defaults, fields());
		store.loadProfile(1);
		assertEquals(work, fields());

		store.profileName = "Home";
		// Saving to an index that already exists overwrites it, so the name list shows Home in
		// Work's place.
		store.saveProfile(1);
		assertArrayEquals(new String[] {"IRC", "Home"}, store.loadProfileNames());

		store.selected = 1;
		// With selected at 1, deleting profile 0 moves the remaining profile to index 0, and
		// selected follows it down to 0.
		store.deleteProfile(0);
		assertEquals(0, store.selected);
		assertArrayEquals(new String[] {"Home"}, store.loadProfileNames());
		store.loadProfile(0);
		// Only the name changed, and replace touches just profileName because no other field holds
		// Work.
		assertEquals(work.replace("Work", "Home"), fields());
	}

	private static DataInputStream record(final int id) throws Exception {
		// This opens the store without creating it, and the raw bytes are read back in the order
		// the save wrote them.
		return new DataInputStream(new ByteArrayInputStream(RecordStore.openRecordStore("IRCercfg", false).getRecord(id)));
	}

	@Test
	public void fourSavesEachReplaceTheirRecordOnFirstRun() throws Exception {
		store.selected = 3;
		store.saveSelection();
		store.charset = "UTF-8";
		store.maxLines = 80;
		store.saveOptions();
		store.windowIndex = 2;
		store.notifyLight = false;
		store.saveFlags();
		store.useProxy = true;
		store.proxyHost = "proxy.test";
		store.proxyUser = "bob";
		store.saveProxy();

		// Record 2 starts with the selected index, which is 3 here.
		assertEquals(3, record(2).readInt());

		final DataInputStream options = record(3);
		assertFalse(options.readBoolean());
		assertTrue(options.readBoolean());
		assertEquals("UTF-8", options.readUTF());
		assertTrue(options.readBoolean());
		assertFalse(options.readBoolean());
		assertFalse(options.readBoolean());
		assertEquals(80, options.readInt());
		// This value follows maxLines, and this test does not set it.
		assertEquals(640, options.readInt());
		assertEquals("!", options.readUTF());
		assertEquals("!д=/MODE %ch +v %n", options.readUTF());
		assertEquals("!м=/MODE %ch -v %n", options.readUTF());
		assertEquals("!part=/PART %ch", options.readUTF());
		assertEquals("  hello=/PRIVMSG %ch %n: Hello!", options.readUTF());
		// greeting to nickPrefix, then lastFilter and lastSearch
		for (int i = 0; i < 13; i++) {
			assertEquals("", options.readUTF());
		}
		// A count of 0 left to read shows that the record ends right after those strings.
		assertEquals(0, options.available());

		final DataInputStream flags = record(4);
		assertTrue(flags.readBoolean());
		assertFalse(flags.readBoolean());
		assertTrue(flags.readBoolean());
		assertTrue(flags.readBoolean());
		assertEquals(2, flags.readInt());

		final DataInputStream proxy = record(5);
		assertTrue(proxy.readBoolean());
		assertEquals("proxy.test", proxy.readUTF());
		// This test sets neither 8080 nor the 10 that follows the user.
		assertEquals(8080, proxy.readInt());
		assertEquals("bob", proxy.readUTF());
		assertEquals(10, proxy.readInt());
	}
}
