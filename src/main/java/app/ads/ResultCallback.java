package app.ads;

/**
 * Single callback taking one result; subclasses that leave T unset take an Object and must cast it.
 */
public abstract class ResultCallback<T> {
    public abstract void onResult(T result);

}
