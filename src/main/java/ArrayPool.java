/**
 * Pools arrays in power-of-two size classes from 4 to 65536, each served by a Builder created with
 * a reference to this pool. acquire picks the smallest class whose limit is at least the requested
 * length. Lengths above 65536 go to the subclass's allocate. The two release methods send an
 * array back to the class that matches its length. INSTANCE is the ObjectArrayBuffer built in the
 * static block.
 */
public abstract class ArrayPool {
    public static final ArrayPool INSTANCE;
    static {
        // The other buffer types are constructed here but not kept; only ObjectArrayBuffer is
        // stored.
        new BooleanArrayBuffer();
        new ByteArrayBuffer();
        new CharArrayBuffer();
        new ShortArrayBuffer();
        new IntArrayBuffer();
        new LongArrayBuffer();
        new FloatArrayBuffer();
        new DoubleArrayBuffer();
        INSTANCE = new ObjectArrayBuffer();
    }

    /**
     * Each pool instance gets its own set of fifteen builders, one per size class.
     */
    private final Builder pool4 = new Buffer4Source(ArrayPool.this);
    private final Builder pool8 = new Buffer8Source(ArrayPool.this);
    private final Builder pool16 = new Buffer16Source(ArrayPool.this);
    private final Builder pool32 = new Buffer32Source(ArrayPool.this);
    private final Builder pool64 = new Buffer64Source(ArrayPool.this);
    private final Builder pool128 = new Buffer128Source(ArrayPool.this);
    private final Builder pool256 = new Buffer256Source(ArrayPool.this);
    private final Builder pool512 = new Buffer512Source(ArrayPool.this);
    private final Builder pool1024 = new Buffer1KSource(ArrayPool.this);
    private final Builder pool2048 = new Buffer2KSource(ArrayPool.this);
    private final Builder pool4096 = new Cache4K(ArrayPool.this);
    private final Builder pool8192 = new Cache8K(ArrayPool.this);
    private final Builder pool16384 = new Cache16K(ArrayPool.this);
    private final Builder pool32768 = new Cache32K(ArrayPool.this);
    private final Builder pool65536 = new Cache64K(ArrayPool.this);

    public final Object acquire(int length) {
        // Any length of 4 or less, including zero or a negative value, is served by the smallest
        // class.
        if (length <= 4) {
            return pool4.take();
        }
        if (length <= 8) {
            return pool8.take();
        }
        if (length <= 16) {
            return pool16.take();
        }
        if (length <= 32) {
            return pool32.take();
        }
        if (length <= 64) {
            return pool64.take();
        }
        if (length <= 128) {
            return pool128.take();
        }
        // Example: a request for 100 fails each test up to 64 and is served by the 128 class.
        if (length <= 256) {
            return pool256.take();
        }
        if (length <= 512) {
            return pool512.take();
        }
        if (length <= 1024) {
            return pool1024.take();
        }
        if (length <= 2048) {
            return pool2048.take();
        }
        if (length <= 4096) {
            return pool4096.take();
        }
        if (length <= 8192) {
            return pool8192.take();
        }
        if (length <= 16384) {
            return pool16384.take();
        }
        if (length <= 32768) {
            return pool32768.take();
        }
        if (length <= 65536) {
            return pool65536.take();
        }else {
            // Lengths above 65536 bypass the pools and are created by the subclass.
            return allocate(length);
        }
    }

    protected abstract Object allocate(int length);

    public void release(Object array) {
        int length;
        // The cast to Object[] means this version reads lengths only from Object arrays.
        if ((length = ((Object[])array).length) <= 4) {
            pool4.give(array);
            return;
        }
        release(array, length);
    }

    /**
     * Thresholds mirror acquire, so an array of length 100 goes to the 128 class; arrays longer
     * than 65536 are kept by no pool.
     */
    final void release(Object array, int length) {
        if (length <= 8) {
            pool8.give(array);
            return;
        }
        if (length <= 16) {
            pool16.give(array);
            return;
        }
        if (length <= 32) {
            pool32.give(array);
            return;
        }
        if (length <= 64) {
            pool64.give(array);
            return;
        }
        if (length <= 128) {
            pool128.give(array);
            return;
        }
        if (length <= 256) {
            pool256.give(array);
            return;
        }
        if (length <= 512) {
            pool512.give(array);
            return;
        }
        if (length <= 1024) {
            pool1024.give(array);
            return;
        }
        if (length <= 2048) {
            pool2048.give(array);
            return;
        }
        if (length <= 4096) {
            pool4096.give(array);
            return;
        }
        if (length <= 8192) {
            pool8192.give(array);
            return;
        }
        if (length <= 16384) {
            pool16384.give(array);
            return;
        }
        if (length <= 32768) {
            pool32768.give(array);
            return;
        }
        if (length <= 65536) {
            pool65536.give(array);
        }
    }
    }
