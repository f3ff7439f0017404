/**
 * Equivalence by character content. Strings and Formatters hash with their own hashCode; any other
 * object is cast to LogMessage and hashed as 31 * hash + char over its characters, e.g. ab gives
 * 97 * 31 + 98 = 3105. Two Strings compare with equals. A String and a LogMessage compare
 * character by character after a length check, as does any other non-null pair cast to LogMessage.
 * Otherwise null equals only null.
 */
final class LexicalStrategy extends Equivalence {
	public final int hash(Object obj) {
		if (obj == null) {
			return 0;
		}
		if ((!(obj instanceof String)) && (!(obj instanceof Formatter))) {
			LogMessage str = (LogMessage) obj;
			int hash = 0;
			int limit = str.length();
			for (int i = 0; i < limit; i++) {
				hash = hash * 31 + str.charAt(i);
			}
			return hash;
		}
		return obj.hashCode();
	}

	public final boolean equivalent(Object first, Object second) {
		if (((first instanceof String)) && ((second instanceof String))) {
			return first.equals(second);
		}
		if (((first instanceof LogMessage)) && ((second instanceof String))) {
			LogMessage str = (LogMessage) first;
			String str2 = (String) second;
			int limit = str2.length();
			if (str.length() != limit) {
				return false;
			}
			for (int i = 0; i < limit; i++) {
				if (str2.charAt(i) != str.charAt(i)) {
					return false;
				}
			}
			return true;
		}
		if (((first instanceof String)) && ((second instanceof LogMessage))) {
			LogMessage str = (LogMessage) second;
			String str2 = (String) first;
			int limit = str2.length();
			if (str.length() != limit) {
				return false;
			}
			for (int i = 0; i < limit; i++) {
				if (str2.charAt(i) != str.charAt(i)) {
					return false;
				}
			}
			return true;
		}
		if ((first != null) && (second != null)) {
			LogMessage str = (LogMessage) first;
			LogMessage str2 = (LogMessage) second;
			int limit = str.length();
			if (str2.length() != limit) {
				return false;
			}
			for (int i = 0; i < limit; i++) {
				if (str.charAt(i) != str2.charAt(i)) {
					return false;
				}
			}
			return true;
		}
		return first == second;
	}

	public final String toString() {
		return "Lexical";
	}
}
