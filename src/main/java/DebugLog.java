/**
 * Eagerly created singleton with a private constructor. Its static methods print "[error]",
 * "[warning]" or "[info]" tagged lines to standard output.
 */
public final class DebugLog {

	private static final DebugLog instance = new DebugLog();

	public static DebugLog getInstance() {
		return instance;
	}

	private DebugLog() {
	}

	/**
	 * True only for ERROR and WARNING. The print methods do not check it themselves.
	 */
	public static boolean isAllowed(LogLevel level) {
		if (level == LogLevel.ERROR || level == LogLevel.WARNING) {
			return true;
		}
		return false;
	}

	public static void error(String message) {
		System.out.println(new StringBuffer().append("[error] ").append(message).toString());
	}

	public static void warning(String message) {
		System.out.println(new StringBuffer().append("[warning] ").append(message).toString());
	}

	public static void info(String message) {
		System.out.println(new StringBuffer().append("[info] ").append(message).toString());
	}
}
