/*
 * Gives each subclass a new Engine of its own, created in the constructor.
 */
package com.alremex.bfi.sea.crypto;

import shared.engine.core.Engine;

public abstract class CryptoComponent {
    protected Engine engine;

    protected CryptoComponent() {
        this.engine = new Engine();
    }
}
