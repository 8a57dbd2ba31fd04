/*
 * Runs the same update check with Russian texts for the latest, newer and unreachable cases.
 */
package CyveTia;

/**
 * EnglishUpdateTask with the Russian texts.
 */
final class RussianUpdateTask extends EnglishUpdateTask {
	RussianUpdateTask(final MenuListener menuListener) {
		super(menuListener, "У вас последняя версия.", "Доступна новая версия: ", "Сервер обновлений недоступен.");
	}
}
