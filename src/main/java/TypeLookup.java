/*
 * Base class for converters that write an object as text through write. Constructing one
 * with a non-null class registers it, wrapped in a ProxyHolder, with ServiceProvider under that class.
 * forClass looks the class up and falls back to TypeRegistry.objectType when nothing is
 * registered.
 */
import java.io.IOException;

public abstract class TypeLookup {
	private static Class proxyHolderClass;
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
		// The ProxyHolder class object is loaded on first use and cached in proxyHolderClass.
		ServiceProvider.getInstance().register(new ProxyHolder(this), itemClass, proxyHolderClass == null ? (proxyHolderClass = loadClass("ProxyHolder"))
						: proxyHolderClass);
	}

	public static TypeLookup forClass(Class type) {
		ProxyHolder converter = (ProxyHolder) ServiceProvider.getInstance().lookup(type,
				proxyHolderClass == null ? (proxyHolderClass = loadClass("ProxyHolder")) : proxyHolderClass, true);
		if (converter == null) {
			return TypeRegistry.objectType;
		}
		return (TypeLookup) converter.getValue();
	}

	public abstract TextAppender write(Object data, TextAppender target) throws IOException;

	/**
	 * Borrows a pooled TextBuilder and returns it in finally; an IOException from write is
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

	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			// A missing class surfaces as NoClassDefFoundError carrying the original message.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	static LogMessage textOf(Object o) {
		if (o == null) {
			return null;
		}
		return Formatter.valueOf(o);
	}
}
