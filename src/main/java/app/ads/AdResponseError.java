/*
 * Mutable error record of a numeric id and a message, both settable after creation; toString
 * prints them, e.g. id 4 with message "x" gives AdResponseError{id=4, message='x'}.
 */
package app.ads;

public final class AdResponseError {
    private String message;
    private int errorId;

    public String getMessage() {
        return message;
    }

    public int getErrorId() {
        return errorId;
    }

    @Override
    public String toString() {
        return "AdResponseError{" +
                "id=" + errorId +
                ", message='" + message + '\'' +
                '}';
    }

    public void setErrorId(int errorId) {
        this.errorId = errorId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
