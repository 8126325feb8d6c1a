package app.secure.session.exceptions;

/**
 * Thrown when the Safe session of {@link app.secure.session.SafeApiManager} cannot be set up or
 * re-initialised.
 */
public class SessionException extends Exception {

    public SessionException(final String message) {
        super(message);
    }
}
