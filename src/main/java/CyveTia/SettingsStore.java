/*
 * Persists chat profiles and app settings in two MIDP record stores. In the profile store, record
 * 1 is an index holding a count followed by one name and record ID per profile, and each profile's
 * eleven fields live in the record that ID names. loadProfileNames reads or creates that index and
 * fills recordIds, which loadProfile, saveProfile and deleteProfile then address by list position,
 * so it must run first. updateProfileIndex rewrites the index for appends, renames and deletions,
 * keeping recordIds and selected in step. Selection, options, flags and connection settings each
 * go into a fixed record, 2 to 5, of the config store.
 */
package CyveTia;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class SettingsStore{
	// Настройки профилей
	String profileName;
	String nickname;
	String userName;
	String server;
	int port;
	String channel;
	String altNick;
	String description;
	String realName;
	String credits;
	String password;
	// ID записей (номеров) c настройками профилей в RMS базе данных
	int[] recordIds;
	// Номер выбранного профиля
	int selected = -1;
	// Настройки
	boolean beepOnMessage = false;
	boolean vibrate = true;
	String charset = "Windows-1251";
	boolean autoJoin = true;
	boolean hideJoins = false;
	/**
	 * Static, so one value is shared by every instance, yet saveOptions still writes it per
	 * instance through this.
	 */
	public static boolean ignoreServer = false;
	int maxLines = 50;
	public static int maxWidth = 640;

	
	
	public static String lastSearch = "";
	public static String lastFilter = "";
	

	public static String commandPrefix = "!";
	/**
	 * Built once at class initialization, so later changes to commandPrefix do not alter this
	 * text; with the default prefix it starts with "!д=".
	 */
	public static String voiceCommand = commandPrefix+"д=/MODE %ch +v %n";
	public static String devoiceCommand = commandPrefix+"м=/MODE %ch -v %n";
	public static String partCommand = commandPrefix+"part=/PART %ch";
	/**
	 * The translations are looked up at class initialization, so this text keeps the language in
	 * effect at that moment.
	 */
	public static String messageCommand = "  "+CyveTiaMidlet.Localizer.translate("botcom4db")+"=/PRIVMSG %ch %n: "+CyveTiaMidlet.Localizer.translate("botcom4db1");
	public static String greeting = "";
	public static String farewell = "";
	public static String kickMessage = "";
	public static String banMessage = "";
	public static String awayMessage = "";
	public static String backMessage = "";
	public static String topicPrefix = "";
	public static String joinMessage = "";
	public static String partMessage = "";
	public static String quitPrefix = "";
	public static String nickPrefix = "";

	boolean notifySound = true;
	boolean notifyLight = true;
	boolean confirmExit = true;
	boolean rememberWindow = true;
	int windowIndex = 0;
	boolean useProxy = false;
	String proxyHost = "";
	int proxyPort = 8080;
	String proxyUser = "";
	int proxyTimeout = 10;

	// Загрузка списка имен профилей 
	public final String[] loadProfileNames() {
		String[] names = null;
		try {
			RecordStore rs;
			DataInputStream in;
			// Opened with create set to true, so a first run makes an empty store and takes the
			// branch below.
			rs = RecordStore.openRecordStore("IRCerprof",true);
			// Если в используемой базе нет ни одной записи:
			if (rs.getNumRecords() == 0) {
				// то записать в БД пустой рекорд(ноль)
				rs.addRecord(new byte[4],0,4);
				// The four zero bytes just added become record 1, the index, and read back as a
				// count of 0, so later index updates find it in place.
				recordIds = new int[0];
				names = new String[0];
				rs.closeRecordStore();
			// иначе считать
			} else {
				in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
				rs.closeRecordStore();
				names = new String[in.readInt()];
				recordIds = new int[names.length];
				// Each index entry is a UTF name followed by an int record ID, so names[i] and
				// recordIds[i] stay paired by position.
				for (int i = 0; i < names.length; i++) {
					names[i] = in.readUTF();
					recordIds[i] = in.readInt();
				}
				in.close();
			}
		} catch (Exception e) {
			// On failure the method returns whatever names holds, which is null if the failure
			// comes before the count is read.
			e.printStackTrace();
		}

		return names;
	}

	// Загрузка настроек выбранного профиля
	public final void loadProfile(int idx) {
		// Отрицательный номер - профиль по умолчанию
		if (idx < 0) {
			// All eleven fields get non-null values, which saveProfile needs because writeUTF
			// cannot encode null.
			this.profileName = ("IRC");
			this.nickname = ("MiniBot");
			this.userName = ("RuleZ_Bot");
			this.server = ("irc.chat.example");
			this.port = 6667;
			this.channel = ("#rulez");
			this.altNick = ("DropMe");
			this.description = ("Бот на платформе j2me");
			this.password = ("");
			this.credits = ("DropMe 0.2.1 by botauthor");
			this.realName = ("");
			return;
		}

		// Reading recordIds.length requires loadProfileNames to have run; an index at or past the
		// end, or a stored ID of zero or below, leaves every field unchanged.
		if (idx < this.recordIds.length) {
			RecordStore rs = null;
			try {
				int id = this.recordIds[idx];
				rs = RecordStore.openRecordStore("IRCerprof",false);
				DataInputStream in;
				if (id > 0) {
					in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(id)));
					// Fields are read in exactly the order saveProfile writes them, with port as
					// the only int.
					this.profileName = in.readUTF();
					this.nickname = in.readUTF();
					this.userName = in.readUTF();
					this.server = in.readUTF();
					this.port = in.readInt();
					this.channel = in.readUTF();
					this.altNick = in.readUTF();
					this.description = in.readUTF();
					this.password = in.readUTF();
					this.realName = in.readUTF();
					this.credits = in.readUTF();
				}

				rs.closeRecordStore();
				return;
			} catch (Exception e) {
				e.printStackTrace();
				try {
					if (rs != null) {
						rs.closeRecordStore();
					}
				} catch (RecordStoreException e1) {
					e1.printStackTrace();
				}
				return;
			}
		}
	}

	// Сохранение настроек выбранного профиля
	public final void saveProfile(int idx) {
		try {
			RecordStore rs = RecordStore.openRecordStore("IRCerprof",false);
			// The index is updated first. An idx outside 0..count-1 appends an entry with a fresh
			// empty record, while an in-range idx renames the entry, so recordIds[idx] below names
			// the record to overwrite. To add a profile, pass the current count: with two
			// profiles, saveProfile(2) grows the index to three entries and writes into the new
			// record.
			updateProfileIndex(rs, idx, this.profileName);
			 
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(buf);
			out.writeUTF(this.profileName);
			out.writeUTF(this.nickname);
			out.writeUTF(this.userName);
			out.writeUTF(this.server);
			out.writeInt(this.port);
			out.writeUTF(this.channel);
			out.writeUTF(this.altNick);
			out.writeUTF(this.description);
			out.writeUTF(this.password);
			out.writeUTF(this.realName);
			out.writeUTF(this.credits);
			byte[] b = buf.toByteArray();
			out.close();
			rs.setRecord(this.recordIds[idx], b, 0 , b.length);
			rs.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Удаление выбранного профиля
	public final void deleteProfile(int idx) {
		try {
			RecordStore rs;
			(rs = RecordStore.openRecordStore("IRCerprof",false)).deleteRecord(this.recordIds[idx]);
			updateProfileIndex(rs,idx,null);
			rs.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}   
	}

	// Вспомогательная процедура для работы с профайлами
	private void updateProfileIndex(final RecordStore store, final int index, String profileName) throws IOException, RecordStoreException {

		final DataInputStream in;
		final DataOutputStream out;
		final ByteArrayOutputStream buf;		
		byte[] b;

		// The index in record 1 is read in full, a new copy is built in buf, and that copy is
		// written back over record 1 at the end.
		b = store.getRecord(1);
		in = new DataInputStream(new ByteArrayInputStream(b));
		out = new DataOutputStream(buf = new ByteArrayOutputStream());
		int n = in.readInt();

		// true - в конец списка добавляется новый профиль
		final boolean append;

		// A null name with an in-range index deletes, shrinking the count and recordIds by one. An
		// out-of-range index appends, growing both. An in-range index with a name renames and
		// keeps the existing array.
		if (profileName == null && index >= 0 && index < n) {
			// удаление профиля
			append = false;
			this.recordIds = new int[--n];
		} else if (index < 0 || index >= n) {
			append = true;
			this.recordIds = new int[++n];
		} else {
			if (profileName == null) {
				return;
			}
			// переименование существующего профиля
			append = false;
		}

		out.writeInt(n);

		int i = 0;

		while (i < n) {
			
			// getNextRecordID is taken before addRecord, so the stored ID is the one the empty
			// record then receives.
			if (append && i == n - 1) {
				out.writeUTF(profileName);
				this.recordIds[i] = store.getNextRecordID();
				out.writeInt(this.recordIds[i]);
				store.addRecord(new byte[0], 0, 0);
				break;
			}
			else if (i == index) {
				// A rename discards the old name, writes the new one and keeps the entry's record
				// ID.
				if (profileName != null) {
					in.readUTF();
					out.writeUTF(profileName);
					this.recordIds[i] = in.readInt();
					out.writeInt(this.recordIds[i++]);
					continue;
				}
				// пропуск удаляемой записи
				in.readUTF();
				// Deletion skips this entry and copies the next one into slot i. Deleting index 1
				// of A, B, C leaves A, C, while deleting the last entry never reaches it because
				// the loop bound has already shrunk.
				in.readInt();
			}

			out.writeUTF(in.readUTF());
			this.recordIds[i] = in.readInt();
			out.writeInt(this.recordIds[i++]);
		}

		b = buf.toByteArray();
		in.close();
		out.close();
		store.setRecord(1, b, 0, b.length);

		// Keeps selected inside the shorter list; with no profiles left it becomes -1.
		if (this.selected >= this.recordIds.length) {
			this.selected = this.recordIds.length - 1;
		}
	}

	// Открытие "IRCercfg": в пустой базе сначала создаются пустые записи 1-5
	private static RecordStore openConfig() throws RecordStoreException {
		// setRecord on IDs 2 to 5 needs those records to exist, so an empty store first gets five
		// empty records.
		RecordStore rs = RecordStore.openRecordStore("IRCercfg",true);
		if (rs.getNumRecords() == 0) {
			for (int i = 1; i <= 5; i++) {
				rs.addRecord(new byte[0], 0, 0);
			}
		}
		return rs;
	}

	// Сохранение выбранного профиля
	public final void saveSelection() {
		try {
			final ByteArrayOutputStream buf = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(buf);
			
			out.writeInt(this.selected);
			
			byte[] b = buf.toByteArray();
			out.close();
			buf.close();
			RecordStore rs = openConfig();
			rs.setRecord(2, b, 0, b.length);
			rs.closeRecordStore();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Сохранение настроек
	public final void saveOptions() {
		try {
			final ByteArrayOutputStream buf = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(buf);

			// The write order is the layout of record 3, so reading it back must follow the same
			// sequence.
			out.writeBoolean(this.beepOnMessage);
			out.writeBoolean(this.vibrate);
			out.writeUTF(this.charset);
			out.writeBoolean(this.autoJoin);
			out.writeBoolean(this.hideJoins);
					
			out.writeBoolean(this.ignoreServer);
			
			out.writeInt(this.maxLines);
			out.writeInt(this.maxWidth);
			
			out.writeUTF(this.commandPrefix);
			out.writeUTF(this.voiceCommand);
			out.writeUTF(this.devoiceCommand);
			out.writeUTF(this.partCommand);
			out.writeUTF(this.messageCommand);
			out.writeUTF(this.greeting);
			out.writeUTF(this.farewell);
			out.writeUTF(this.kickMessage);
			out.writeUTF(this.banMessage);
			out.writeUTF(this.awayMessage);
			out.writeUTF(this.backMessage);
			out.writeUTF(this.topicPrefix);
			out.writeUTF(this.joinMessage);
			out.writeUTF(this.partMessage);
			out.writeUTF(this.quitPrefix);
			out.writeUTF(this.nickPrefix);
			out.writeUTF(this.lastFilter);
			out.writeUTF(this.lastSearch);
			
			byte[] b = buf.toByteArray();
			out.close();
			buf.close();
			RecordStore rs = openConfig();
			rs.setRecord(3, b, 0, b.length);
			rs.closeRecordStore();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Сохранение выбранного режима работы бота
	public final void saveFlags() {
		try {
			final ByteArrayOutputStream buf = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(buf);

			// Record 4 holds four flags, then the window index.
			out.writeBoolean(this.notifySound);
			out.writeBoolean(this.notifyLight);
			out.writeBoolean(this.confirmExit );
			out.writeBoolean(this.rememberWindow);
			
			out.writeInt(this.windowIndex);
			
			byte[] b = buf.toByteArray();
			out.close();
			buf.close();
			RecordStore rs = openConfig();
			rs.setRecord(4, b, 0, b.length);
			rs.closeRecordStore();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Сохранение настроек подключения
	public final void saveProxy() {
		try {
			final ByteArrayOutputStream buf = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(buf);

			// Record 5 holds the proxy flag, host, port, user and timeout, in that order.
			out.writeBoolean(this.useProxy);
			out.writeUTF(this.proxyHost);
			out.writeInt(this.proxyPort );
			out.writeUTF(this.proxyUser);
			out.writeInt(this.proxyTimeout);
			
			byte[] b = buf.toByteArray();
			out.close();
			buf.close();
			RecordStore rs = openConfig();
			rs.setRecord(5, b, 0, b.length);
			rs.closeRecordStore();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
