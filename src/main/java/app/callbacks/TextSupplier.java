/*
 * Supplies one string on demand through getText.
 */
package app.callbacks;

public interface TextSupplier {

    String getText();

}
