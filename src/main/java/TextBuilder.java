/**
 * A text builder that stores its characters in chunks of 1024 chars.
 */
public final class TextBuilder implements TextAppender, Provider, LogMessage, Refreshable {
    /**
     * Supplies recycled builders to obtain and takes them back in recycle.
     */
    private static final Builder pool = new PooledRecordFactory();

    /**
     * Character p lives at chunks[p >> 10][p & 0x3ff], so each row holds up to 1024 chars. Row 0
     * is firstChunk, which starts with only 32.
     */
    private char[][] chunks;
    /**
     * Must remain the same array as chunks[0], since charAt reads positions below 1024 from here
     * while appends write through chunks.
     */
    private char[] firstChunk;
    private int length;
	/**
	 * Powers of ten from 10^0 to 10^18.
	 */
	private static final long[] powersOfTen;

	/**
	 * Number of chars the current storage can hold; appends call grow once length reaches it. It
	 * starts at 32 to match the first chunk.
	 */
	private int capacity = 32;

	static {
        // powersOfTen[n] is 10^n, used as the unit that splits a scaled fraction into leading
        // digits and the rest.
        powersOfTen = new long[] {1L, 10L, 100L, 1000L, 10000L, 100000L, 1000000L, 10000000L, 100000000L, 1000000000L,
			10000000000L, 100000000000L, 1000000000000L, 10000000000000L, 100000000000000L, 1000000000000000L, 10000000000000000L,
			100000000000000000L, 1000000000000000000L};
		// Loading this class also creates a LogOutput bound to System.out.
		new LogOutput().setStream(System.out);
	}

	public TextBuilder() {
		this.firstChunk = new char[32];
		this.chunks = new char[1][];
		this.chunks[0] = this.firstChunk;
	}

	/**
	 * Only length is reset, so a pooled builder keeps the storage it grew to before.
	 */
	public static TextBuilder obtain() {
		TextBuilder builder = (TextBuilder)pool.take();
		builder.length = 0;
		return builder;
	}

	/**
	 * The builder goes back to the pool, so the caller must stop using it.
	 */
	public static void release(TextBuilder builder) {
		pool.give(builder);
	}

	public final int length() {
		return this.length;
	}

	public final char charAt(int pos) {
		if (pos >= this.length) throw new IndexOutOfBoundsException();
		if (pos < 1024) return this.firstChunk[pos];
		return this.chunks[pos >> 10][pos & 0x3ff];
	}

	/**
	 * Copies the characters from srcBegin to srcEnd into dst.
	 */
	public final void getChars(int srcBegin, int srcEnd, char[] dst, int dstBegin) {
		// Copies in runs that stop at chunk ends. For 1000 to 1100 it takes 24 chars from row 0 at
		// offset 1000, then 76 from row 1 at offset 0.
		if (srcBegin < 0 || srcBegin > srcEnd || srcEnd > this.length) throw new IndexOutOfBoundsException();
		int si = srcBegin;
		for (int di = dstBegin; si < srcEnd; ) {
			char[] chunk = this.chunks[si >> 10];
			int chunkPos = si & 0x3ff;
			int count = MathLib.min(1024 - chunkPos, srcEnd - si);
			System.arraycopy(chunk, chunkPos, dst, di, count);
			si += count;
			di += count;
		}
	}

	/**
	 * Inserts the char parameter into this text builder.
	 */
	public final TextAppender appendChar(char c) {
		// Storage grows only when it is full, and before the write.
		if (this.length >= this.capacity) grow();

		// Assign the character:
		this.chunks[this.length >> 10][this.length & 0x3ff] = c;

		++this.length;

		return this;
	}

	/**
	 * Appends the characters of the specified `LogMessage`.
	 */
	public final TextAppender appendSegment(LogMessage segment) {
		// A null segment appends the four characters null.
		if (segment == null) return appendString("null");
        return appendString(segment, 0, segment.length());
    }

	private TextBuilder appendString(LogMessage str, int start, int end) {
		if (str == null) return appendString("null");
        if (start < 0 || end < 0 || end > str.length()) throw new IndexOutOfBoundsException();

        // Capacity is checked for each char, so growth happens just when the next write would pass
        // the end. A start at or past end appends nothing.
        for (int i = start; i < end; ++i) {
			if (this.length >= this.capacity) grow();

			// Assign the character:
			this.chunks[this.length >> 10][this.length & 0x3ff] = str.charAt(i);
			++this.length;
        }

        return this;
	}

	public final TextBuilder appendString(String str) {
		if (str == null) return this.appendString("null");
		return this.appendString(str, 0, str.length());
	}

	private TextBuilder appendString(String str, int startIndex, int endIndex) {
		if (str == null) return this.appendString("null");
		if (startIndex < 0 || endIndex < 0 || endIndex > str.length())
			throw new IndexOutOfBoundsException("start: " + startIndex + ", end: " + endIndex + ", str.length(): " + str.length());
		// Ensure that there is enough capacity to hold all chars
		int requiredCapacity = this.length + (endIndex - startIndex);
		// One grow may not be enough for a long string, so it repeats until the whole range fits.
		while (this.capacity < requiredCapacity) {
			grow();
		}
		// Append the chars to internal chunks:
		char[] destChunk;
		int srcIndex = startIndex, destIndex = this.length, destChunkOffset, count;
		// Each run stops at the end of the current row. With length 1020 and 10 new chars, 4 go to
		// row 0 at 1020..1023 and 6 go to row 1 at 0..5.
		while (srcIndex < endIndex) {
			// In accordance to destIndex a chunk from the array is selected in the array of char[]'s:
			destChunk = this.chunks[destIndex >> 10];
			// Calculate the position within the destination char[] of destIndex so we know where to put the new chars:
			destChunkOffset = destIndex & 0x3ff;
			// Calculate the number of characters that we need to transfer to the destination:
			count = MathLib.min(1024 - destChunkOffset, endIndex - srcIndex);
			// Arguments are evaluated left to right, so getChars gets the old srcIndex as begin
			// and the advanced one as end.
			str.getChars(srcIndex, srcIndex += count, destChunk, destChunkOffset);
			// Increase the destination position in accordance to the number of chars that was copied:
			destIndex += count;
		}

		// requiredCapacity equals the old length plus the chars copied, so it is the new length.
		this.length = requiredCapacity;

		return this;
	}

	/**
	 * Appends an integer.
	 */
	public final TextBuilder appendInt(int input) {
		int temp;

		// Zero and Integer.MIN_VALUE are written from literals, because negating MIN_VALUE
		// overflows back to itself. Other negatives get a minus sign and are negated.
		if (input <= 0) {
			if (input == 0)
				return this.appendString("0");
			else if (input == Integer.MIN_VALUE)
				return this.appendString("-2147483648");
			else {
				// Append a hyphen (-) to indicate a negative number:
				this.appendChar('-');
				input = -input;
			}
		}
		// input must be positive.

		// Calculate the number of digits to fill in the string:
		int pos, digitCount = MathLib.digitLength(input);

		// Make room for the extra char's if necessary
		if (this.capacity < this.length + digitCount) this.grow();
		// Fill in all digits into the char[]:
		this.length += digitCount;
		// Digits are written right to left into the space just reserved. Appending 507 at length n
		// fills positions n+2, n+1 and n with 7, 0 and 5.
		pos = this.length - 1;
		while (true) {
			temp = input / 10;
			// 48 is the code of '0', and input - temp*10 is the last decimal digit.
			this.chunks[pos >> 10][pos & 0x3ff] = (char)(48 + (input - temp * 10));
			// Ends after the leading digit, once the quotient is 0.
			if (temp == 0) return this;
			input = temp;
			--pos;
		} // while
	}

	/**
	 * Appends a long value.
	 * <p>
	 * Negation of MIN_VALUE (-9223372036854775808) does not result in a positive number,
	 * so that value is written from a predefined string representation.
	 */
	public final TextBuilder appendLong(long lVal) {
		if (lVal <= 0L) {
			if (lVal == 0L)
				return this.appendString("0");        // Special case: '+' not required
			else if (lVal == Long.MIN_VALUE)
				return this.appendString("-9223372036854775808");    // Can not be represented as positive
			else {
				// Append a hyphen (-) to indicate a negative number:
				this.appendChar('-');
				lVal = -lVal;
			}
		}
		// lVal must be positive.
		if (lVal <= Integer.MAX_VALUE)
			return appendInt((int)lVal);
		// Values past the int range split into a high part, written recursively, and the last nine
		// digits, zero-padded. For 5000000007 that is high 5, then eight padding zeros, then 7.
		appendLong(lVal / 1000000000L);
		int lowDigits = (int)(lVal % 1000000000L);
		appendString("000000000", 0, 9 - MathLib.digitLength(lowDigits));
		return appendInt(lowDigits);
	}

	/**
	 * Appends a float (32-bit) floating-point value with 10 digits.
	 */
	public final TextBuilder appendFloat(float val32) {
		// Ten significant digits; scientific form is used when the magnitude is at least 1E7 or
		// below 1E-3.
		return this.appendDoubleFormatted(val32, 10, MathLib.abs(val32) >= 1E7 || MathLib.abs(val32) < 1E-3, false);
	}

	/**
	 * Appends a double (64-bit) floating-point value.
	 */
	public final TextBuilder appendDouble(double d) {
		// -1 lets appendDoubleFormatted choose 16 or 17 digits.
		return this.appendDoubleFormatted(d, -1, MathLib.abs(d) >= 1E7 || MathLib.abs(d) < 1E-3, false);
	}

	/**
	 * Output control for all `appendDouble()` and `appendFloat()` methods.
	 *
	 * @param dbl            The value to append.
	 * @param digits         Number of digits output, at most 19, or -1 to choose 16 or 17 digits.
	 * @param expFormat      Output uses the format where each number begins with a non-zero digit
	 *                       followed by a period (`.`) followed by a sequence of digits
	 *                       then followed by `E` and the exponent (in base 10).
	 * @param showTrailZeros If set to `true`, then trailing zeros appear in the output up to the number of digits requested.
	 * @throws IllegalArgumentException for digits values that exceed 19.
	 */
	public final TextBuilder appendDoubleFormatted(double dbl, int digits, boolean expFormat, boolean showTrailZeros) {
		int exponent;	// scientific form exponent
		long fraction;

		// powersOfTen ends at 10^18, so 19 digits is the most the long fraction and the unit table
		// can hold.
		if (digits > 19) throw new IllegalArgumentException("digits: " + digits);

		if (dbl == Double.POSITIVE_INFINITY) return this.appendString("Infinity");
		if (dbl == Double.NEGATIVE_INFINITY) return this.appendString("-Infinity");
		// Zero, including -0.0 since -0.0 == 0d, prints as 0.0 with automatic digits. Otherwise it
		// prints 0, and with trailing zeros on, a point and digits-1 zeros, so 3 digits give 0.00.
		if (dbl == 0d) {
			if (digits < 0) return this.appendString("0.0");
			this.appendChar('0');
            if (showTrailZeros) {
				this.appendChar('.');
                for (int i = 1; i < digits; i++) {
					this.appendChar('0');
				}
			}

			return this;
		}

		// The sign is written first, and the rest works on the magnitude.
		if (dbl < 0) {
			dbl = -dbl;
			this.appendChar('-');        // need to output '-' before extracting decimal
		}

		exponent = MathLib.floorLog10(dbl);
		// Automatic digits: scale to 17 digits and drop the last one. If the 16-digit value
		// converts back to exactly dbl, 16 digits are used; otherwise all 17 are kept.
		if (digits < 0) {
			long lowerFraction, upperFraction;
			double lowerDouble;

			upperFraction = MathLib.toLongPow10(dbl, 16 - exponent);
			lowerFraction = upperFraction / 10L;
			lowerDouble = MathLib.toDoublePow10(lowerFraction, exponent - 16 + 1);
			if (lowerDouble == dbl) {
				digits = 16;
				fraction = lowerFraction;
			} else {
				digits = 17;
				fraction = upperFraction;
			}
		} else
			fraction = MathLib.toLongPow10(dbl, digits - 1 - exponent);

		// Switch between format styles depending on exponent value:
		if (expFormat || exponent >= digits) {
			// Scientific form
			long msdUnit = powersOfTen[digits - 1];	// unit of MSD
			// msd is the leading digit, and the other digits-1 digits follow the point. Example:
			// fraction 1234567890 with 10 digits and exponent 7 gives 1, then .23456789 with the
			// trailing zero trimmed, then E7.
			int msd = (int)(fraction/msdUnit);
			this.appendChar((char)(msd + '0'));
			this.appendFractionPart(fraction - (msdUnit * msd), digits - 1, showTrailZeros);
			this.appendChar('E');
			this.appendInt(exponent);
		} else {
			// Fixed point form
			int fractionDigits = digits - exponent - 1;
			// fractionDigits counts the places after the point. With 10 digits and exponent 2,
			// 1234500000 splits by 10^7 into integer 123 and remainder 4500000, written as .45.
			// When 19 or more places are needed no unit fits, so the integer part is written as 0
			// and the whole fraction follows.
			if (fractionDigits < powersOfTen.length) {
				// fraction = integer part + fraction part
				long unit = powersOfTen[fractionDigits];
				long integer = fraction / unit;
				this.appendLong(integer);
				fraction -= unit * integer;
			} else {
				this.appendChar('0');
			}
			this.appendFractionPart(fraction, fractionDigits, showTrailZeros);
		}

		return this;
	}

	/**
	 * Appends the fraction part of the floating-point value.
	 */
	private final void appendFractionPart(long fraction, int maxFractDigits, boolean showTrailZeros) {
		int outDigits;

		this.appendChar('.');		// add decimal point
		// A zero fraction still prints one 0 after the point, or maxFractDigits zeros when
		// trailing zeros are shown.
		if (fraction == 0L) {
			if (!showTrailZeros) this.appendChar('0');
			else {	// fill up the fraction digits with zeros:
                for (int i = 0; i < maxFractDigits; i++) {
					this.appendChar('0');
				}
			}
			return;
		}

		// Leading zeros of the fraction part:
		for (outDigits = MathLib.digitLength(fraction); outDigits < maxFractDigits; outDigits++) {
			// Pads with leading zeros up to the full width: fraction 45 with 4 places writes two
			// zeros, giving .0045.
			this.appendChar('0');
		}

		// fraction is non-zero here, so the trimming loop ends.
		if (!showTrailZeros) while (fraction % 10L == 0L) fraction /= 10L;
		this.appendLong(fraction);
	}

	public final Formatter toText() {
		// Covers every char from 0 to length.
		return Formatter.valueOf(this, 0, this.length);
	}

	public final String toString() {
		char[] text = new char[this.length];
		this.getChars(0, this.length, text, 0);

		return new String(text, 0, this.length);
	}

	public final void refresh() {
		// Clears only the logical length and keeps the storage.
		this.length = 0;
	}

	/**
	 * Computes s(0)*31^(n-1) + ... + s(n-1) over the characters.
	 */
	public final int hashCode() {
		int hash, length;

		length = this.length;

		hash = 0;
		for (int i = 0; i < length; i++) {
			// (hash << 5) - hash is hash*31, the formula String.hashCode uses; "ab" gives
			// 97*31 + 98 = 3105.
			hash = (hash << 5) - hash + this.charAt(i);
		} // for

		return hash;
	}

	/**
	 * Two TextBuilder shall be equals if they have the same characters.
	 */
	public final boolean equals(Object obj) {
		if (this == obj) return true;
		// Only another TextBuilder can be equal; a String with the same chars is not.
		if (!(obj instanceof TextBuilder)) return false;
		TextBuilder another = (TextBuilder)obj;

		if (this.length != another.length) return false;

		for (int i = 0, n = this.length; i < n; ++i) {
			if (this.charAt(i) != another.charAt(i)) return false;
		}
		return true;
	}

	/**
	 * Enlarges the internal storage.
	 */
	private void grow() {
        // Growth is done by a BufferGrower built on this builder and run through
        // SyncRunner.runNow. The static helpers below expose the private storage fields outside
        // the class.
        SyncRunner.runNow(new BufferGrower(this));
    }

    static int getCapacity(TextBuilder builder) {
        return builder.capacity;
    }

    /**
     * The int argument is ignored. Capacity doubles, for example from 32 to 64, and the new value
     * is returned.
     */
    static int doubleCapacity(TextBuilder builder, int ignored) {
        return builder.capacity <<= 1;
    }

    static char[] getFirstChunk(TextBuilder builder) {
        return builder.firstChunk;
    }

    static int getLength(TextBuilder builder) {
        return builder.length;
    }

    static char[] setFirstChunk(TextBuilder builder, char firstChunk[]) {
        return builder.firstChunk = firstChunk;
    }

    static char[][] getChunks(TextBuilder builder) {
        return builder.chunks;
    }

    static char[][] setChunks(TextBuilder builder, char chunks[][]) {
        return builder.chunks = chunks;
    }

    /**
     * The int argument is ignored. Capacity grows by one 1024-char row, and the new value is
     * returned.
     */
    static int growCapacity(TextBuilder builder, int ignored) {
        return builder.capacity += 1024;
    }
}
