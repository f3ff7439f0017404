/*
 * Base class for converters that write an object as text through write. Constructing one
 * with a non-null class registers it, wrapped in a ProxyHolder, with ServiceProvider under that class.
 * forClass looks the class up and falls back to TypeRegistry.objectType when nothing is
 * registered.
 */
import java.io.IOException;

public abstract class TypeLookup {
	private static Class hvClass;
	static Class cachedClassA;
	static Class cachedClassB;
	static Class cachedClassC;
	static Class cachedClassD;
	static Class cachedClassE;
	static Class cachedClassF;
	static Class cachedClassG;
	static Class cachedClassH;
	static Class cachedClassI;
	static Class cachedClassJ;
	static Class cachedClassK;
	static Class cachedClassL;

	protected TypeLookup(Class itemClass) {
		// A null class builds the converter without registering it.
		if (itemClass == null) {
			return;
		}
		// The ProxyHolder class object is loaded on first use and cached in hvClass.
		ServiceProvider.getInstance().register(new ProxyHolder(this), itemClass, hvClass == null ? (hvClass = loadClass("ProxyHolder"))
						: hvClass);
	}

	public static TypeLookup forClass(Class text) {
		ProxyHolder converter = (ProxyHolder) ServiceProvider.getInstance().lookup(text,
				hvClass == null ? (hvClass = loadClass("ProxyHolder")) : hvClass, true);
		if (converter == null) {
			return TypeRegistry.objectType;
		}
		return (TypeLookup) converter.getValue();
	}

	public abstract TextAppender write(Object data, TextAppender target) throws IOException;

	/**
	 * Borrows a pooled TextBuilder and returns it in finally; an IOException from serializeTo is
	 * rethrown as Error, so callers see no checked exception.
	 */
	public final Formatter serialize(Object data) {
		TextBuilder target = TextBuilder.obtain();
		try {
			write(data, target);
			return target.toText();
		} catch (IOException e) {
			throw new Error();
		} finally {
			TextBuilder.release(target);
		}
	}

	public final String serializeToString(Object obj) {
		TextBuilder target = TextBuilder.obtain();
		try {
			write(obj, target);
			return target.toString();
		} catch (IOException e) {
			throw new Error();
		} finally {
			TextBuilder.release(target);
		}
	}

	static Class loadClass(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException e) {
			// A missing class surfaces as NoClassDefFoundError carrying the original message.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	static LogMessage toHashable(Object o) {
		Object obj = o;
		if (o == null) {
			return null;
		}
		return Formatter.valueOf(obj);
	}
}
