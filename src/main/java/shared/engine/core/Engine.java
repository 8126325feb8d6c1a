package shared.engine.core;

/**
 * The engine that CryptoComponent holds for its subclasses; none of them calls a member of it.
 */
public class Engine {
}
