/*
 * Keystore kinds for a safe. Each carries a fixed integer id, legacy 0 and seed 1, which getId
 * returns.
 */
package com.talnora.fpl.ita.secu.bw.client.safe.keystore;

public enum KeystoreType {
	/**
	 * Legacy keystoreType.
	 */
	@Deprecated
	FINGERPTINTS_KEYSTORE_BASED_SAFE(0),
	/**
     * Standard seed keystore.
     */
    SEED_KEYSTORE_BASED_SAFE(1);

	private int id;
	
	private KeystoreType(int id) {
		this.id = id;
	}
	
	public int getId() {
		return id;
	}
}
