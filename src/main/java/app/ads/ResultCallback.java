package app.ads;

/**
 * Single callback taking an untyped result, so callers must cast it.
 */
public abstract class ResultCallback {
    public abstract void onResult(Object result);

}
