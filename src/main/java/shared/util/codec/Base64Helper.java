package shared.util.codec;

/**
 * Base64 helper that TrustedAuthTask creates; it calls none of its members.
 */
public class Base64Helper {
}
