/*
 * Manages one key pair held through AndroidKeyStoreAccess, together with a session handle, moving
 * through SafeState values. The constructor probes the key store, generates a key pair if none
 * exists, and then activates it. Activation marks the key EXPIRED once it is past its expiry date,
 * or else obtains a handle from qxd under BlackWhiteAPI.lock and becomes READY. encrypt and
 * decrypt run only in READY. SafeException leads to BLOCKED and KeyStoreOperationException to
 * ERROR, with the cause kept in lastError; reset and dispose release the handle, and reinitialize
 * rebuilds from NOT_READY and reports the outcome to a SafeListener.
 */
package com.talnora.fpl.ita.secu.bw.client;

import android.content.Context;
import android.util.Log;

import com.talnora.fpl.ita.secu.bw.client.safe.SafeSession;
import com.talnora.fpl.ita.secu.bw.client.safe.SafeListener;
import com.talnora.fpl.ita.secu.bw.client.safe.SafeState;
import com.talnora.fpl.ita.secu.bw.client.safe.keystore.KeystoreType;
import com.talnora.fpl.ita.secu.bw.client.keystore.AndroidKeyStoreAccess;
import com.talnora.fpl.ita.secu.bw.client.keystore.KeyStoreAccess;
import com.talnora.fpl.ita.secu.bw.client.safe.exceptions.SafeException;
import com.talnora.fpl.ita.secu.bw.client.safe.exceptions.KeyStoreOperationException;
import com.talnora.fpl.ita.secu.bw.client.safe.exceptions.SafeKeystoreException;
import com.talnora.fpl.ita.secu.bw.client.vault.exceptions.SafeProtocolException;
import com.talnora.fpl.ita.secu.bw.client.safe.exceptions.SafeEncryptionException;
import com.talnora.fpl.ita.secu.bw.client.safe.exceptions.SafeBaseException;
import com.talnora.fpl.ita.secu.bw.client.safe.exceptions.SafeIllegalOperationException;
import com.talnora.fpl.ita.secu.bw.client.vault.exceptions.KeyGenerationException;
import com.talnora.fpl.ita.secu.bw.client.safe.exceptions.SafeExpiredException;
import com.talnora.fpl.ita.secu.bw.client.vault.exceptions.UnwrapException;
import com.talnora.fpl.ita.secu.bw.client.safe.exceptions.SafeInvalidInputException;
import com.talnora.fpl.ita.secu.bw.client.safe.exceptions.SafeUnavailableException;
import com.talnora.fpl.ita.secu.bw.client.safe.panic.IPanicManager;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import mfn.hzs;

/**
 * the SAFE API
 *
 */
public final class SafeAPI extends hzs implements SafeSession {

	/**
	 * Set from qxd in activate; dispose and the panic path set it to -1 when releasing it, and it
	 * starts at 0.
	 */
	private long handle;
	private SafeState state = SafeState.NOT_READY;
	private IPanicManager panicManager;
	private KeyStoreAccess storage;
	private KeystoreType keyConfig;
	/**
	 * Non-null only when the constructor got a test date and found no stored key; initialize then
	 * uses it instead of standard key generation.
	 */
	private Calendar testDate = null;
	private List<PropertyChangeListener> listeners = new ArrayList<>();
	/**
	 * Most recent exception caught by probeState, initialize or activate; nothing here clears it.
	 */
	private Exception lastError = null;


	SafeAPI(Context context, KeystoreType keyConfig, Calendar testDate, String alias) throws SafeIllegalOperationException {

		this.keyConfig = keyConfig;

		this.testDate = null;

		// initialize storage
		if (alias != null && !alias.isEmpty()) {
			storage = new AndroidKeyStoreAccess(context, alias);
		} else {
			storage = new AndroidKeyStoreAccess(context);
		}

		// check state
		state = probeState();

		// if test, check state
		if (testDate != null) {
			// A test key pair may only come from an empty key store, so an existing key or a
			// failed probe makes construction throw.
			if ( state != SafeState.NOT_READY ){
				throw new SafeIllegalOperationException("GENERATE_TEST_KEYPAIR",state);
			} else {
				this.testDate = testDate;
			}
		}

		// set up panic manager
		panicManager = new IPanicManager() {

			@Override
			public void internalPanic() {

				// Acts on the state at the moment the panic fires. READY, ERROR and EXPIRED
				// release storage and the handle first, NOT_READY and INITIALIZED return without
				// changing anything, and any other state, such as BLOCKED, logs a warning yet
				// still deletes the key and drops to NOT_READY.
				switch(state){
				case READY:
				case ERROR:
				case EXPIRED:
					storage.onReset();
					handle = -1;
					break;
				case NOT_READY:
				case INITIALIZED:
					return;
				default:
					Log.w("SAFE_API", "SafeAPI.internal panic (in) state = " + getState() );
					break;
				}

				storage.deleteKey();
				setState(SafeState.NOT_READY);
			}
		};

		// generate a key pair if state is NOT READY
		if ( state == SafeState.NOT_READY ){
			initialize();
		}

		// Only INITIALIZED goes on to activation; BLOCKED, EXPIRED and ERROR are left for the
		// caller to read through getState and getLastError.
		switch(state){
		case INITIALIZED:
			activate();
			break;
		case BLOCKED:
			break;
		case EXPIRED:
			break;
		case ERROR:
			break;
		default:
			Log.w("SAFE_API", "SafeAPI constructor invalid state " + getState() );
			break;
		}
	}

	private static void clearStaleKeys(){

		AndroidKeyStoreAccess.clearStaleKeys();

	}

	/**
	 * A present key gives INITIALIZED and no key gives NOT_READY; SafeException maps to BLOCKED
	 * and KeyStoreOperationException to ERROR, each recorded in lastError.
	 */
	private SafeState probeState(){

		try{
			if ( storage.hasKey()){
				return SafeState.INITIALIZED;
			} else {
				return SafeState.NOT_READY;
			}
		}catch(SafeException e){
			lastError = e;
			return SafeState.BLOCKED;
		}catch(KeyStoreOperationException e){
			lastError = e;
			return SafeState.ERROR;
		}
	}

	public static void registerClasses() {
		synchronized (BlackWhiteAPI.lock) {

			// Ten exception classes go first in positional order, followed by flags and constants,
			// under the same lock as the other inherited calls.
			hzs.cme(UnwrapException.class, SafeInvalidInputException.class,
					SafeUnavailableException.class, SafeKeystoreException.class,
					SafeProtocolException.class, KeyStoreOperationException.class,
					SafeEncryptionException.class, SafeBaseException.class,
					KeyGenerationException.class, SafeExpiredException.class, true,
					true, 1, 1,
					null, true, 1L, 1L,
					1L, null);

		}
	}

	private void initialize(){

		if ( state != SafeState.NOT_READY ){
			Log.w("SAFE_API", "SafeAPI.initialize() : SafeState should be " + SafeState.NOT_READY + " instead of " + getState());
		}

		try {
			// The cast in the test branch holds because the constructor only ever assigns an
			// AndroidKeyStoreAccess to storage.
			if ( testDate == null ){
				storage.generateKeyPair();               // standard one
			}else{
				((AndroidKeyStoreAccess)storage).createKeyPair(testDate);    // test mode only
			}

			setState(SafeState.INITIALIZED);

		} catch (SafeException e) {
			lastError = e;
			setState(SafeState.BLOCKED);

		} catch (KeyStoreOperationException e) {
			lastError = e;
			setState(SafeState.ERROR);
		}

	}

	/*
	 * assume state == INITIALIZED
	 */
	private void activate() {

		if ( state != SafeState.INITIALIZED ){
			Log.w("SAFE_API", "SafeAPI.initialize() : SafeState should be " + SafeState.INITIALIZED + " instead of " + getState());
		}

		Date now = Calendar.getInstance().getTime();

		try {
			storage.loadCertificate();

			// Expiry is strict: when now equals the expiry date, the key is still treated as
			// valid.
			if (now.after(storage.getExpiryDate())){
				setState(SafeState.EXPIRED);
			}else{
				// The first public method reported for IPanicManager travels with panicManager, so
				// qxd receives both the callback object and a Method of its interface.
				Method panicCallback = IPanicManager.class.getMethods()[0];
				synchronized (BlackWhiteAPI.lock) {
					// The handle is stored before vei receives it in the same locked block, and
					// READY is set only if both calls return normally.
					vei(handle = qxd(
							storage.getAlias(), panicManager, keyConfig.getId(),
							panicCallback, 1L, null), true, 1L, true, null);
				}

				setState(SafeState.READY);
			}

		} catch (SafeException e) {
			lastError = e;
			setState(SafeState.BLOCKED);

		} catch (KeyStoreOperationException e) {
			lastError = e;
			setState(SafeState.ERROR);
		}
	}

	public Exception getLastError() {
		return lastError;
	}

	@Override
	public SafeState getState() {
		return state;
	}

	/**
	 * Failure states release storage and the handle but keep their state. READY first passes the
	 * handle to fhv under the lock, then drops to INITIALIZED so the stored key survives.
	 */
	public void dispose() throws SafeIllegalOperationException {
		switch (state) {
		case BLOCKED:
			storage.onReset();
			handle = -1;
			break;
		case EXPIRED:
			storage.onReset();
			handle = -1;
			break;
		case ERROR:
			storage.onReset();
			handle = -1;
			break;
		case INITIALIZED:
			break;
		case NOT_READY:
			break;
		case READY:
			synchronized (BlackWhiteAPI.lock) {
				int safeApiVersion = 1;
				fhv(handle, safeApiVersion, null, 1, true, 1L, 1, null, true, 1L);
			}

			storage.onReset();
			handle = -1;
			setState(SafeState.INITIALIZED);
			break;
		default:
			throw new SafeIllegalOperationException("DISPOSE", getState());
		}

	}

	private void firePropertyChange(Object source, String prop, String oldValue,
			String newValue) {
		for (PropertyChangeListener listener : listeners) {
			listener.propertyChange(new PropertyChangeEvent(this, prop, oldValue,
					newValue));
		}
	}

	@Override
	public Date getTimestamp() throws SafeIllegalOperationException {

		// EXPIRED is allowed, so an expired key's date can still be read; NOT_READY, BLOCKED and
		// ERROR throw.
		if ( ! (state==SafeState.READY || state==SafeState.INITIALIZED || state==SafeState.EXPIRED )){
			throw new SafeIllegalOperationException("GET_PUBLIC_KEY", getState());
		}

		return storage.getExpiryDate();
	}

	@Override
	public byte[] encrypt(byte[] data) throws SafeEncryptionException, SafeKeystoreException, SafeIllegalOperationException, UnwrapException, SafeBaseException {

		if (state != SafeState.READY) {
			throw new SafeIllegalOperationException("UNWRAP", getState());
		}

		synchronized (BlackWhiteAPI.lock) {
			return kyv(handle, data, 1L, null, true, 1L);
		}
	}

	/**
	 * The field changes before listeners run, so a listener calling getState sees the new value;
	 * an event fires even when the state does not change.
	 */
	private void setState(SafeState newState) {
		SafeState currentState = state;
		state = newState;
		firePropertyChange(this, "SAFE_STATE",
				currentState.toString(), newState.toString());
	}

	@Override
	public void reinitialize(SafeListener listener) throws SafeBaseException {

		// Only NOT_READY is accepted, as after reset. For example, if key generation throws
		// KeyStoreOperationException, the state becomes ERROR and the listener gets onError
		// wrapping that cause.
		switch (state) {
		case NOT_READY:

			// INITIALIZE KEYPAIR
			initialize();
			// ACTIVATE
			if (state == SafeState.INITIALIZED) {
				activate();
			}
			switch(state) {
			case NOT_READY:
				listener.onBlocked(this);
				break;
			case INITIALIZED:
				listener.onBlocked(this);
				break;
			case EXPIRED:
				listener.onExpired(this);
				break;
			case ERROR:
				if (lastError != null) {
					listener.onError(this, new SafeBaseException("Unexpected error.", lastError));
				} else {
					listener.onError(this, new SafeBaseException("Unexpected error."));
				}
				break;
			case READY:
				listener.onReady(this);
				break;
			case BLOCKED:
				listener.onBlocked(this);
				break;
			default:
				throw new SafeIllegalOperationException("RESET", getState());
			}

			break;
		default:
			throw new SafeIllegalOperationException("REINIT", getState());
		}
	}

	@Override
	public byte[] decrypt(byte[] data) throws SafeEncryptionException, SafeKeystoreException, SafeIllegalOperationException, SafeBaseException {

		if (state != SafeState.READY) {
			throw new SafeIllegalOperationException("WRAP", getState());
		}

		synchronized (BlackWhiteAPI.lock) {
			int safeApiVersion = 1;
			return wxx(handle, data, safeApiVersion ,null);
		}
	}

	@Override
	public void reset(SafeListener listener) throws SafeBaseException {

		// BLOCKED only resets storage, keeping its state and not calling the listener. EXPIRED,
		// ERROR and READY go through dispose, delete the key and end in NOT_READY; READY passes
		// through INITIALIZED on the way, so two state changes fire.
		switch (state) {
		case BLOCKED:
			storage.onReset();
			break;
		case EXPIRED:
			dispose();
			storage.deleteKey();
			setState(SafeState.NOT_READY);

			listener.onBlocked(this);
			break;
		case ERROR:
			dispose();
			storage.deleteKey();
			setState(SafeState.NOT_READY);

			listener.onBlocked(this);
			break;
		case INITIALIZED:
			storage.deleteKey();
			storage.onReset();
			setState(SafeState.NOT_READY);

			listener.onBlocked(this);
			break;
		case NOT_READY:
			break;
		case READY:
			dispose();
			storage.deleteKey();
			setState(SafeState.NOT_READY);

			listener.onBlocked(this);
			break;
		default:
			throw new SafeIllegalOperationException("RESET", getState());
		}
	}


}
