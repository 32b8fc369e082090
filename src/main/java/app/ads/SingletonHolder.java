package app.ads;

/**
 * Holds one eagerly created shared instance in a static final field.
 */
public final class SingletonHolder {
    public static final SingletonHolder INSTANCE = new SingletonHolder();
}
