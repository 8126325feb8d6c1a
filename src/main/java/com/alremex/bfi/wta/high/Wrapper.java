/*
 * Exposes one facade that builds a set of SDK clients from an Android context and routes almost
 * every public call to a single client method, returning that client's SdkCommonResponse as is.
 * Construction registers a Conscrypt security provider and starts diagnostics and monitoring. It
 * then creates a shared ResponseHelper and SEAAuthFacade that the clients receive. The clients get
 * their configuration and network client only in checkSDK(List), which takes both from the
 * DeactivateOperation instance and hands them to the other clients and to the ApiClientFactory.
 * checkSDK(String) reads a ConfigurationData for a setup, turns it into five keyed requests and
 * feeds them to checkSDK(List). Each call also moves two static counters shared by all instances,
 * and their parity decides which branch each guarded method takes.
 */
package com.alremex.bfi.wta.high;

import android.content.Context;

import com.alremex.bfi.sea.auth.SEAAuthFacade;
import com.alremex.bfi.wta.high.client.ActivationTask;
import com.alremex.bfi.wta.high.client.ChangePinController;
import com.alremex.bfi.wta.high.client.DeactivateOperation;
import com.alremex.bfi.wta.high.client.FidoBiometricClient;
import com.alremex.bfi.wta.high.client.AuthenticationHandler;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorHighLevel;
import com.alremex.bfi.wta.protocol.common.ConfReader;
import com.alremex.bfi.wta.protocol.common.ConfigurationData;
import com.alremex.bfi.wta.protocol.common.SdkCommonResponse;
import com.alremex.bfi.wta.protocol.common.SdkDataRequest;
import com.alremex.bfi.wta.protocol.common.SdkRequest;
import com.alremex.bfi.wta.protocol.error.CodeErrorException;
import com.alremex.bfi.wta.protocol.network.NetworkClient;
import com.ta.android.business.codec.ResponseHelper;
import com.ta.android.diagtool.Diagtool;
import com.ta.android.diagtool.exception.DiagtoolException;
import com.ta.android.fido.SessionHandler;
import com.ta.android.monitoring.Log;
import com.ta.android.monitoring.Monitor;
import com.ta.android.monitoring.MonitorEvent;
import com.ta.android.monitoring.Utils;
import com.ta.android.network.ApiClientFactory;

import java.security.Security;
import java.util.ArrayList;
import java.util.List;

import org.conscrypt.Conscrypt;

/**
 * Holds one instance of each client, all built in the constructor around the same transport and
 * response helpers; networkHelper is the only field assigned again after construction.
 */
public class Wrapper  {

	/**
	 * Stays null until checkSDK(List) sets it from profileClient.initEnrolment(). That same object
	 * then goes to the tracker and to five clients, so a later checkSDK call replaces it in all of
	 * them together.
	 */
	private NetworkClient networkHelper = null;

    /**
     * Shared by every client and by configReader, so all of them work through one SEAAuthFacade
     * built from this context and businessHelper.
     */
    private SEAAuthFacade transportHelper;

    /**
     * Passed to profileClient, authClient and headersClient at construction, but it receives its
     * network client only in checkSDK(List).
     */
    private ApiClientFactory trackerHelper;

    /**
     * Must exist before the clients, because every client except configReader takes it as a
     * constructor argument.
     */
    private ResponseHelper businessHelper;

    /**
     * Serves activate, both initActivation overloads, pushActivationData, registerPin,
     * cancelActivation and getStatusActivation. checkSDK(List) gives it configuration, the network
     * client and profileClient as its callback.
     */
    private ActivationTask activationClient;

    /**
     * Serves accept, refuse, getContexts and getTransactions.
     */
    private AuthenticationHandler transactionClient;

    /**
     * Serves changePin, checkPin and initChangePin.
     */
    private ChangePinController pinClient;

    /**
     * Besides serving the profile, notification, SSE and deactivation calls, this client is the
     * source of the configuration and network client that checkSDK(List) hands to the others.
     */
    private DeactivateOperation profileClient;
    
    /**
     * Serves the biometry, AF and authentication-start calls. It is the only client that
     * checkSDK(List) configures twice, through configure and setConfiguration, and the only one
     * that also gets the network client as a listener.
     */
    private FidoBiometricClient authClient;

    /**
     * Used only by checkSDK(String), to turn a setup string into ConfigurationData.
     */
    private ConfReader configReader;

    /**
     * Serves deriveKeyVDK, setHeaders and resetHeaders.
     */
    private SessionHandler headersClient;

	/**
	 * Helpers are built before the clients because each client constructor takes them. A
	 * DiagtoolException from any step is only traced, and construction still completes with every
	 * field after the failing step left null; other exceptions leave the constructor.
	 */
	public Wrapper(Context context) {
		try {
			// Appends a Conscrypt provider under a name produced by unpackText.
			// Security.addProvider places it at the lowest priority and returns -1 without adding
			// it when a provider of that name is already installed, so building several Wrapper
			// instances installs it once.
			Security.addProvider(Conscrypt.newProvider(unpackText(3, 9, 276, true, "").intern()));
			Diagtool.getInstance(context);
			Monitor.initVersion(context);
			businessHelper = new ResponseHelper(context);
            transportHelper = new SEAAuthFacade(context, businessHelper);
            // Created before the three clients that take it, since profileClient, authClient and
            // headersClient each receive trackerHelper at construction.
            trackerHelper = new ApiClientFactory();
            activationClient = new ActivationTask(transportHelper, context, businessHelper);
            transactionClient = new AuthenticationHandler(transportHelper, context, businessHelper);
            pinClient = new ChangePinController(transportHelper, context, businessHelper);
            profileClient = new DeactivateOperation(transportHelper, context, businessHelper, trackerHelper);
            configReader = new ConfReader(context, transportHelper);
            authClient = new FidoBiometricClient(transportHelper, context, businessHelper, trackerHelper);
            headersClient = new SessionHandler(transportHelper, businessHelper, trackerHelper);
			Utils.buildTypeWarning(context);
		} catch (DiagtoolException e) {
			Log.trace(Monitor.Tags.SDK.getTag(), e.getMessage());
		}
	}

    // Counters driving the branch guards below; guardState stays odd and guardSeed even.
    private static int guardState = 1;
    /**
     * Subtracted from every decoded character in unpackText, after that call's offset has been
     * added.
     */
    private static int charShift = 169;
    /**
     * Starts at the int default 0, so the first guard computed from it equals the added constant,
     * for example 0 + 1 = 1 in accept.
     */
    private static int guardSeed;

    /**
     * This method is used to unpack a string that has been obfuscated.
     * @param shift number of characters the decoded text is rotated by
     * @param length length of the decoded text
     * @param offset value added to each character before charShift is subtracted
     * @param reverse whether the decoded text is reversed at the end
     * @param packed the packed text
     * @return the decoded text
     */
    private static String unpackText(int shift, int length, int offset,
                                     boolean reverse, String packed) {
        // Stays null when packed is null, so packed must be non-null whenever length is positive;
        // otherwise the decode loop below dereferences null.
        char source[] = null;
        if (packed != null) {
            source = packed.toCharArray();
            // The first commit left the packed texts empty: past their end they read as blank (undecoded).
            if (source.length < length) {
                // Arrays.copyOf pads the missing tail with char zero, so the loop can read every
                // index below length. A packed text longer than length is read only up to length.
                source = java.util.Arrays.copyOf(source, length);
            }
            // Sets guardState to (guardSeed + 27) % 128, for example 27 when guardSeed is 0.
            // Nothing in the decoding depends on this value.
            int guard = guardSeed + 27;
            guardState = guard % 128;
            int parity = guard % 2;
        }
        char output[] = new char[length];
        for (int index = (0); (index < length) ? true : false; ) {
            int guard = guardSeed + 59;
            guardState = guard % 128;
            int parity = guard % 2;
            // Adding an int to a char gives an int, and the cast keeps its low 16 bits. For
            // example, source 'A' (65) with offset 276 and charShift 169 gives 65 + 276 - 169 =
            // 172.
            output[(index)] = ((char) (source[((index))] + (offset)));
            output[(index)] = (char) (output[(index)] - charShift);
            index++;
            int nextGuard = guardSeed + 119;
            guardState = nextGuard % 128;
            int nextParity = nextGuard % 2;
        }

        // Rotates left by shift. With length 5, output "abcde" and shift 2, the first two
        // characters move to the end and the rest to the front, giving "cdeab". A shift larger
        // than length makes arraycopy throw IndexOutOfBoundsException, and zero or a negative
        // shift skips the rotation.
        if (shift > (0)) {
            // The copy is needed because both arraycopy calls write into output and still need the
            // order from before the rotation.
            char copy[] = new char[length];
            System.arraycopy(output, (0), copy, (0), length);

            System.arraycopy(copy, (0), output, length - shift, shift);
            System.arraycopy(copy, shift, output, (0), length - shift);
        }
        // Reversal runs after rotation, so "cdeab" from the rotation example becomes "baedc".
        if (reverse) {
            char reversed[] = new char[length];
            // This is the only write to guardSeed inside unpackText, and it happens only when
            // reverse is true; odd guardState plus 115 keeps guardSeed even.
            int guard = guardState + 115;
            guardSeed = guard % 128;
            int parity = guard % 2;
             for (int index = (0); (index < length) ? true : false; index++) {
                reversed[(index)] = output[(length - index - 1)];
            }
            output = reversed;
        }

        return new String(output);
    }

    /**
     * Accepts a transaction request.
     *
     * @param sdkRequestList request data
     * @return the SDK response
     */
    public SdkCommonResponse accept(List<? extends SdkRequest> sdkRequestList) {
        SdkCommonResponse sdkCommonResponse;
        // guardSeed is always even, so guard is odd and the ternary yields 20. The condition is
        // then false and the else branch makes the single processAuthentication call.
        int guard = guardSeed + 1;
        guardState = guard % 128;
        if ((guard % 2 == 0 ? 22 : 20) != 20) {
            sdkCommonResponse = transactionClient.processAuthentication(sdkRequestList);
            try {
                ((Wrapper) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
        } else {
            sdkCommonResponse = transactionClient.processAuthentication(sdkRequestList);
        }

        return sdkCommonResponse;
    }

    /**
     * Activates the registered terminal.
     *
     * @param sdkRequestList request data
     * @return the SDK response
     */
    public SdkCommonResponse activate(List<? extends SdkRequest> sdkRequestList) {
        SdkCommonResponse result;
        // With guardSeed even, guardSeed + 87 is odd, the ternary gives 1 and the else branch
        // runs. The public activate maps to the client's activate2, while initActivation uses the
        // client's activate.
        int guard = guardSeed + 87;
        guardState = guard % 128;
        if ((guard % 2 == 0 ? 0 : 1) != 1) {
            result = activationClient.activate2(sdkRequestList);
            try {
                ((Wrapper) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
        } else {
            result = activationClient.activate2(sdkRequestList);
        }

        return result;
    }

    /**
     * Adds a biometry.
     *
     * @param sdkRequestList request data
     * @return the SDK response
     */
    public SdkCommonResponse addBiometry(List<? extends SdkRequest> sdkRequestList) {
        SdkCommonResponse result;
        // Both counters move here. guardState comes from guardSeed + 85, then guardSeed from the
        // new guardState + 43, which is odd plus odd and so even. For example, guardSeed 0 gives
        // guardState 85 and then guardSeed 128 % 128 = 0.
        int guard = guardSeed + 85;
        guardState = guard % 128;
        int parity = guard % 2;
        result = authClient.addBiometry(sdkRequestList);
        int nextGuard = guardState + 43;
        guardSeed = nextGuard % 128;
        int nextParity = nextGuard % 2;

        return result;
    }

    /**
     * Cancels the activation.
     *
     * @return the SDK response
     */
    public SdkCommonResponse cancelActivation() {
        SdkCommonResponse sdkCommonResponse;
        int guard = guardSeed + 5;
        guardState = guard % 128;
        int parity = guard % 2;
        sdkCommonResponse = activationClient.cancelActivation();
        // nextGuard = guardSeed + 123 is odd, so the ternary gives 57. That differs from 82, and
        // the method returns the client's response at the next line.
        int nextGuard = guardSeed + 123;
        guardState = nextGuard % 128;
        if ((nextGuard % 2 == 0 ? 82 : 57) != 82) {
            return sdkCommonResponse;
        }
        try{
            ((Wrapper) null).superHashCode();
            return sdkCommonResponse;
        }catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Cancels an initiated authentication.
     *
     * @param sdkRequestList request data
     * @return the SDK response
     */
    public SdkCommonResponse cancelInitAuthentication(List<? extends SdkRequest> sdkRequestList) {
        SdkCommonResponse sdkCommonResponse;
        int guard = guardSeed + 57;
        guardState = guard % 128;
        // guardSeed + 57 is odd, so the ternary gives 80, the condition is false and the else
        // branch makes the call.
        if ((guard % 2 == 0 ? 22 : 80) != 80) {
            sdkCommonResponse = authClient.cancelInitAuthentication(sdkRequestList);
            try {
                int failure = 89 / 0;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            sdkCommonResponse = authClient.cancelInitAuthentication(sdkRequestList);
        }
        // guardState is odd here, so guardSeed = (guardState + 89) % 128 stays even; for example,
        // 57 + 89 = 146 gives 18.
        int nextGuard = guardState + 89;
        guardSeed = nextGuard % 128;
        int nextParity = nextGuard % 2;

        return sdkCommonResponse;
    }

    /**
     * Changes the PIN code.
     *
     * @param sdkRequestList request data
     * @return the SDK response
     */
    public SdkCommonResponse changePin(List<? extends SdkRequest> sdkRequestList) {
        SdkCommonResponse result;
        // The roles swap here: guardSeed is derived from guardState, and odd plus 57 is even, so
        // guardSeed keeps its parity.
        int guard = guardState + 57;
        guardSeed = guard % 128;
        int parity = guard % 2;
        result = pinClient.changePin(sdkRequestList);
        int nextGuard = guardState + 81;
        guardSeed = nextGuard % 128;
        // nextGuard = guardState + 81 is even, so the ternary gives 6. That is not 96, and the
        // method returns here.
        if ((nextGuard % 2 != 0 ? 96 : 6) != 96) {
            return result;
        }
        try {
            int failure = 77 / 0;
            return result;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Verifies the PIN code.
     *
     * @param sdkRequestList request data
     * @return the SDK response
     */
    public SdkCommonResponse checkPin(List<? extends SdkRequest> sdkRequestList) {
        SdkCommonResponse result;
        int guard = guardState + 117;
        guardSeed = guard % 128;
        int parity = guard % 2;
        result = pinClient.checkPin(sdkRequestList);
        int nextGuard = guardSeed + 113;
        guardState = nextGuard % 128;
        // guardSeed + 113 is odd, so the ternary gives 1, the condition is false and control
        // reaches the final return.
        if ((nextGuard % 2 == 0 ? 0 : 1) != 1) {
            try {
                int failure = 77 / 0;
                return result;
            } catch (Throwable e) {
                throw e;
            }
        }

        return result;
    }

    /**
     * Initializes the SDK from the given setup.
     *
     * @param smartSetup the setup used for this run of the SDK
     * @return the SDK response
     */
    public SdkCommonResponse checkSDK(String smartSetup) {
        // Created with its third argument false, and marked failed only in the two catch blocks
        // below.
        MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.CHECK_SDK, false);
        // Built before the try, so a failure before checkSDK(List) still returns a response
        // carrying the error code and label set in the catch blocks.
        SdkCommonResponse result = new SdkCommonResponse();
        try {
            // A CodeErrorException here skips every request below and goes straight to the first
            // catch.
            ConfigurationData confData = configReader.getProperties(smartSetup);

            // Carries the configuration's app name, certificate, server URL, PIN support flag and
            // certificate public-key hash list, each under an interned key from unpackText.
            List<SdkRequest> sdkRequestList = new ArrayList<>();
            sdkRequestList.add(new SdkDataRequest(unpackText(2, 7, 269, true, "").intern(),
                    confData.getAppName()));

            sdkRequestList.add(new SdkDataRequest(unpackText(16, 21, 272, false,
                    "").intern(),
                    confData.getCertificate()));
            sdkRequestList.add(new SdkDataRequest(unpackText(8, 13, 274, true, "").intern(),
                    confData.getUrlServer()));
            // The flag travels as text, so the value is "true" or "false".
            sdkRequestList.add(new SdkDataRequest(unpackText(1, 12, 276, false,
                    "").intern(),
                    Boolean.toString(confData.isSupportedPin())));

            sdkRequestList.add(new SdkDataRequest(unpackText(26, 29, 271, false,
                    "").intern(),
                    confData.getCertificatesPublicKeyHashList()));

            // Replaces the fresh response with the one from checkSDK(List). If that call throws,
            // result stays the fresh response and only gets the error fields.
            result = checkSDK(sdkRequestList);

        } catch (CodeErrorException codeError) {
            // The exception's own level supplies the code and label, so callers see the specific
            // error rather than the technical one.
            result.setSdkReturnCode(codeError.getErrorLevel().getValue());
            result.setSdkReturnLabel(codeError.getErrorLevel().getTag());
            monitorEvent.appendMessage(codeError.getMessage());
            monitorEvent.fail();
        } catch (Exception e) {
            // Any other exception, including unchecked ones, is reported as ERROR_TECHNICAL with
            // its message appended to the event.
            result.setSdkReturnCode(CodeErrorHighLevel.ERROR_TECHNICAL.getValue());
            result.setSdkReturnLabel(CodeErrorHighLevel.ERROR_TECHNICAL.getTag());
            monitorEvent.appendMessage(e.getMessage());
            monitorEvent.fail();
        }
        int guard = guardSeed + 27;
        guardState = guard % 128;
        // guardSeed + 27 is odd, so the ternary gives 32, the condition is false and control
        // reaches the final return.
        if ((guard % 2 == 0 ? 23 : 32) != 32) {
            try {
                int length = ((Object[]) null).length;
                return result;
            } catch (Throwable e) {
                throw e;
            }
        }
        return result;
    }

    /**
     * Deactivates the terminal.
     *
     * @return the SDK response
     */
    public SdkCommonResponse deactivate() {
        SdkCommonResponse sdkCommonResponse;
        int guard = guardSeed + 21;
        guardState = guard % 128;
        int parity = guard % 2;
        // Delegates to deactivate(false), which moves both counters itself. The next line then
        // sets guardState again from the guardSeed that call left.
        sdkCommonResponse = deactivate(false);
        int nextGuard = guardSeed + 79;
        guardState = nextGuard % 128;
        int nextParity = nextGuard % 2;

        return sdkCommonResponse;
    }

    /**
     * Derives a VDK key.
     *
     * @param primaryToken the input bytes
     * @return the SDK response
     */
    public SdkCommonResponse deriveKeyVDK(byte[] primaryToken) {
        SdkCommonResponse result;
        int guard = guardState + 15;
        guardSeed = guard % 128;
        int parity = guard % 2;
        // The token bytes go to headersClient as given; only this method reaches deriveKey.
        result = headersClient.deriveKey(primaryToken);
        int nextGuard = guardSeed + 15;
        guardState = nextGuard % 128;
        // guardSeed + 15 is odd, so the ternary gives 23 and the method goes to the final return.
        if ((nextGuard % 2 == 0 ? 74 : 23) != 23) {
            try {
                int failure = 58 / 0;
                return result;
            } catch (Throwable e) {
                throw e;
            }
        }

        return result;
    }

    /**
     * Retrieves the transaction contexts.
     *
     * @param sdkRequestList request data
     * @return the SDK response
     */
    public SdkCommonResponse getContexts(List<? extends SdkRequest> sdkRequestList) {
        SdkCommonResponse sdkCommonResponse;
        int guard = guardState + 9;
        guardSeed = guard % 128;
        int parity = guard % 2;
        sdkCommonResponse = transactionClient.getContextList(sdkRequestList);
        int nextGuard = guardState + 59;
        guardSeed = nextGuard % 128;
        // guardState + 59 is even, so the ternary gives 0. That is not 1, and the method returns
        // here.
        if ((nextGuard % 2 != 0 ? 1 : 0) != 1) {
            return sdkCommonResponse;
        }
        try {
            int length = ((Object[]) null).length;
            return sdkCommonResponse;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Gets the profiles.
     *
     * @param sdkRequestList request data, may be null
     * @return the SDK response
     */
    public SdkCommonResponse getProfiles(List<? extends SdkRequest> sdkRequestList) {
        SdkCommonResponse profileResult;
        int guard = guardState + 53;
        guardSeed = guard % 128;
        int parity = guard % 2;
        // sdkRequestList goes through unchanged, including the null that getProfiles() passes.
        profileResult = profileClient.fetchProfiles(sdkRequestList);
        int nextGuard = guardSeed + 63;
        guardState = nextGuard % 128;
        // guardSeed + 63 is odd, so the ternary gives 1. That is not 0, and the method returns
        // here.
        if ((nextGuard % 2 == 0 ? 0 : 1) != 0) {
            return profileResult;
        }
        try {
            int failure = 64 / 0;
            return profileResult;
        } catch (Throwable e) {
            throw e;
        }
    }


    /**
     * Gets the profiles by application name.
     *
     * @return the SDK response
     */
    public SdkCommonResponse getProfilesByAppName() {
        SdkCommonResponse result;
        int guard = guardState + 21;
        guardSeed = guard % 128;
        // guardState + 21 is even, so the ternary gives 0, which differs from 1, and the first
        // branch makes the call.
        if ((guard % 2 != 0 ? 1 : 0) != 1) {
            result = profileClient.getProfilesByAppName();
        } else {
            result = profileClient.getProfilesByAppName();
            try {
                int failure = 40 / 0;
            }catch (Throwable e){
                throw e;
            }
        }

        return result;
    }

    /**
     * Retrieves the current activation status.
     *
     * @return the SDK response
     */
    public SdkCommonResponse getStatusActivation() {
        SdkCommonResponse result;
        int guard = guardSeed + 67;
        guardState = guard % 128;
        int parity = guard % 2;
        result = activationClient.getActivationStatus();
        int nextGuard = guardSeed + 69;
        guardState = nextGuard % 128;
        // guardSeed + 69 is odd, so the ternary gives 0. That is not 1, and the method returns
        // here.
        if ((nextGuard % 2 == 0 ? 1 : 0) != 1) {
            return result;
        }
        try {
            int failure = 61 / 0;
            return result;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Gets the transactions.
     *
     * @param sdkRequestList request data
     * @return the SDK response
     */
    public SdkCommonResponse getTransactions(List<? extends SdkRequest> sdkRequestList) {
        SdkCommonResponse transactions;
        int guard = guardSeed + 35;
        guardState = guard % 128;
        int parity = guard % 2;
        transactions = transactionClient.getTransactionList(sdkRequestList);
        // Sets guardSeed from guardState + 27; after guardSeed 0, guardState is 35 and guardSeed
        // becomes 62, still even.
        int nextGuard = guardState + 27;
        guardSeed = nextGuard % 128;
        int nextParity = nextGuard % 2;

        return transactions;
    }

    /**
     * Starts an activation without request data.
     *
     * @return the SDK response
     */
    public SdkCommonResponse initActivation() {
        SdkCommonResponse result;
        int guard = guardSeed + 121;
        guardState = guard % 128;
        int parity = guard % 2;
        // Passing null means the client's activate receives no request data.
        result = initActivation(null);
        int nextGuard = guardState + 3;
        guardSeed = nextGuard % 128;
        // guardState + 3 is even, so the ternary gives 1. That is not 0, and the method returns
        // here.
        if ((nextGuard % 2 != 0 ? 0 : 1) != 0) {
            return result;
        }
        try{
            ((Wrapper) null).superHashCode();
            return result;
        }catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Starts an authentication.
     *
     * @param sdkRequestList request data
     * @return the SDK response
     */
    public SdkCommonResponse initAuthentication(List<? extends SdkRequest> sdkRequestList) {
        SdkCommonResponse result;
        int guard = guardSeed + 31;
        guardState = guard % 128;
        int parity = guard % 2;
        result = authClient.initAuthentication(sdkRequestList);
        // guardSeed = (guardState + 13) % 128; for example, guardState 31 gives 44.
        int nextGuard = guardState + 13;
        guardSeed = nextGuard % 128;
        int nextParity = nextGuard % 2;

        return result;
    }

    /**
     * Retrieves initialization data for change pin.
     *
     * @return the SDK response
     */
    public SdkCommonResponse initChangePin() {
        SdkCommonResponse result;
        int guard = guardSeed + 15;
        guardState = guard % 128;
        int parity = guard % 2;
        result = pinClient.initChangePin();
        int nextGuard = guardSeed + 119;
        guardState = nextGuard % 128;
        // guardSeed + 119 is odd, so the ternary gives 42, the condition is false and control
        // reaches the final return.
        if ((nextGuard % 2 == 0 ? 75 : 42) != 42) {
            try {
                int length = ((Object[]) null).length;
                return result;
            } catch (Throwable e) {
                throw e;
            }
        }
        return result;
    }

    /**
     * Starts an AF registration.
     *
     * @param sdkRequestList request data
     * @return the SDK response
     */
    public SdkCommonResponse initRegisterAF(List<? extends SdkRequest> sdkRequestList) {
        SdkCommonResponse result;
        int guard = guardSeed + 113;
        guardState = guard % 128;
        int parity = guard % 2;
        result = authClient.initRegisterAf(sdkRequestList);
        int nextGuard = guardSeed + 35;
        guardState = nextGuard % 128;
        int nextParity = nextGuard % 2;

        return result;
    }

    /**
     * Checks if AF is available.
     *
     * @param sdkRequestList request data
     * @return the SDK response
     */
    public SdkCommonResponse isAFAvailable(List<? extends SdkRequest> sdkRequestList) {
        SdkCommonResponse result;
        int guard = guardSeed + 9;
        guardState = guard % 128;
        // guardSeed + 9 is odd, so the ternary gives 1, which is not 0, and the first branch makes
        // the call.
        if ((guard % 2 == 0 ? 0 : 1) != 0) {
            result = authClient.isAfAvailable(sdkRequestList);
        } else {
            result = authClient.isAfAvailable(sdkRequestList);
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        }
        int nextGuard = guardState + 11;
        guardSeed = nextGuard % 128;
        // guardState + 11 is even, so the ternary gives 33, the condition is false and the final
        // return is reached.
        if ((nextGuard % 2 != 0 ? 42 : 33) != 33) {
            try{
                ((Wrapper) null).superHashCode();
                return result;
            }catch (Throwable e) {
                throw e;
            }
        }
        return result;
    }

    /**
     * Sends a notification.
     *
     * @param sdkRequestList request data
     * @return the SDK response
     */
    public SdkCommonResponse notify(List<? extends SdkRequest> sdkRequestList) {
        SdkCommonResponse result;
        int guard = guardState + 85;
        guardSeed = guard % 128;
        // guardState + 85 is even, so the ternary gives 0, the condition is false and the else
        // branch makes the call.
        if ((guard % 2 != 0 ? 1 : 0) != 0) {
            result = profileClient.notifyRequests(sdkRequestList);
            try{
                ((Wrapper) null).superHashCode();
            }catch (Throwable e) {
                throw e;
            }
        } else {
            result = profileClient.notifyRequests(sdkRequestList);
        }
        return result;
    }

    /**
     * Completes an activation with pushed activation data.
     *
     * @param sdkRequestList request data
     * @return the SDK response
     */
    public SdkCommonResponse pushActivationData(List<? extends SdkRequest> sdkRequestList) {
        SdkCommonResponse result;
        int guard = guardSeed + 123;
        guardState = guard % 128;
        // guardSeed + 123 is odd, so the ternary gives 27. That differs from 33, and the first
        // branch makes the call.
        if ((guard % 2 == 0 ? 33 : 27) != 33) {
            result = activationClient.pushActivationData(sdkRequestList);
        } else {
            result = activationClient.pushActivationData(sdkRequestList);
            try {
                int failure = 82 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
        return result;
    }

    /**
     * Refuses a transaction request.
     *
     * @param vSDKRequest request data
     * @return the SDK response
     */
    public SdkCommonResponse refuse(List<? extends SdkRequest> vSDKRequest) {
        SdkCommonResponse result;
        int guard = guardState + 19;
        guardSeed = guard % 128;
        int parity = guard % 2;
        // A refusal goes to trustUserData on the same transaction client that accept reaches
        // through processAuthentication.
        result = transactionClient.trustUserData(vSDKRequest);
        int nextGuard = guardSeed + 35;
        guardState = nextGuard % 128;
        int nextParity = nextGuard % 2;
        return result;
    }

    /**
     * Registers AF.
     *
     * @param sdkRequestList request data
     * @return the SDK response
     */
    public SdkCommonResponse registerAF(List<? extends SdkRequest> sdkRequestList) {
        SdkCommonResponse result;
        int guard = guardState + 91;
        guardSeed = guard % 128;
        // guardState + 91 is even, so the ternary gives 1, the condition is false and the else
        // branch makes the call.
        if ((guard % 2 != 0 ? 0 : 1) != 1) {
            result = authClient.registerAf(sdkRequestList);
            try{
                ((Wrapper) null).superHashCode();
            }catch (Throwable e) {
                throw e;
            }
        } else {
            result = authClient.registerAf(sdkRequestList);
        }
        return result;
    }

    /**
     * Registers a PIN.
     *
     * @param sdkRequestList request data
     * @return the SDK response
     */
    public SdkCommonResponse registerPin(List<? extends SdkRequest> sdkRequestList) {
        SdkCommonResponse result;
        int guard = guardState + 63;
        guardSeed = guard % 128;
        // guardState + 63 is even, so the ternary gives 45 and the else branch runs. PIN
        // registration goes to activationClient, not to pinClient.
        if ((guard % 2 != 0 ? 22 : 45) != 45) {
            result = activationClient.registerPin(sdkRequestList);
            try{
                ((Wrapper) null).superHashCode();
            }catch (Throwable e) {
                throw e;
            }
        } else {
            result = activationClient.registerPin(sdkRequestList);
        }
        return result;
    }

    /**
     * Resets headers, removing previously added ones.
     *
     * @return the SDK response
     */
    public SdkCommonResponse resetHeaders() {
        SdkCommonResponse result;
        int guard = guardState + 91;
        guardSeed = guard % 128;
        int parity = guard % 2;
        result = headersClient.resetHeaders();
        int nextGuard = guardState + 77;
        guardSeed = nextGuard % 128;
        // guardState + 77 is even, so the ternary gives 0, the condition is false and control
        // reaches the final return.
        if ((nextGuard % 2 != 0 ? 1 : 0) != 0) {
            try{
                int failure = 72 / 0;
                return result;
            }catch (Throwable e) {
                throw e;
            }
        }
        return result;
    }

    /**
     * Retrieves the SSE information.
     *
     * @param sdkRequestList request data
     * @return the SDK response
     */
    public SdkCommonResponse retrieveSSEInfo(List<? extends SdkRequest> sdkRequestList) {
        SdkCommonResponse sdkCommonResponse;
        int guard = guardState + 35;
        guardSeed = guard % 128;
        // guardState + 35 is even, so the ternary gives 0, which is not 1, and the first branch
        // makes the call.
        if ((guard % 2 != 0 ? 1 : 0) != 1) {
            sdkCommonResponse = profileClient.retrieveSseInfo(sdkRequestList);
        } else {
            sdkCommonResponse = profileClient.retrieveSseInfo(sdkRequestList);
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        }
        int nextGuard = guardState + 73;
        guardSeed = nextGuard % 128;
        int nextParity = nextGuard % 2;

        return sdkCommonResponse;
    }

    /**
     * Sets headers.
     *
     * @param sdkRequestList headers to set
     * @return the SDK response
     */
    public SdkCommonResponse setHeaders(List<? extends SdkRequest> sdkRequestList) {
        SdkCommonResponse result;
        int guard = guardState + 105;
        guardSeed = guard % 128;
        int parity = guard % 2;
        result = headersClient.setHeaders(sdkRequestList);
        int nextGuard = guardSeed + 35;
        guardState = nextGuard % 128;
        // guardSeed + 35 is odd, so the ternary gives 0, the condition is false and control
        // reaches the final return.
        if ((nextGuard % 2 == 0 ? 1 : 0) != 0) {
            try {
                int length = ((Object[]) null).length;
                return result;
            } catch (Throwable e) {
                throw e;
            }
        }
        return result;
    }

    /**
     * Unregisters AF.
     *
     * @param sdkRequestList request data
     * @return the SDK response
     */
    public SdkCommonResponse unregisterAF(List<? extends SdkRequest> sdkRequestList) {
        SdkCommonResponse result;
        int guard = guardSeed + 41;
        guardState = guard % 128;
        int parity = guard % 2;
        result = authClient.unregisterAf(sdkRequestList);
        int nextGuard = guardSeed + 109;
        guardState = nextGuard % 128;
        // guardSeed + 109 is odd, so the ternary gives 11, the condition is false and control
        // reaches the final return.
        if ((nextGuard % 2 == 0 ? 66 : 11) != 11) {
            try{
                int length = ((Object[]) null).length;
                return result;
            }catch (Throwable e) {
                throw e;
            }
        }
        return result;
    }

    /**
     * Updates the SSE information.
     *
     * @param sdkRequestList request data
     * @return the SDK response
     */
    public SdkCommonResponse updateSSEInfo(List<? extends SdkRequest> sdkRequestList) {
        SdkCommonResponse result;
        int guard = guardSeed + 85;
        guardState = guard % 128;
        // guardSeed + 85 is odd, so the ternary gives 99. That differs from 84, and the first
        // branch calls updateNames.
        if ((guard % 2 == 0 ? 84 : 99) != 84) {
            result = profileClient.updateNames(sdkRequestList);
        } else {
            result = profileClient.updateNames(sdkRequestList);
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        }
        int nextGuard = guardState + 87;
        guardSeed = nextGuard % 128;
        int nextParity = nextGuard % 2;

        return result;
    }

    /**
     * Deactivates the terminal.
     *
     * @param localOnly first flag passed on to the deactivation
     * @return the SDK response
     */
    public SdkCommonResponse deactivate(boolean localOnly) {
        SdkCommonResponse deactivate;
        int guard = guardSeed + 65;
        guardState = guard % 128;
        int parity = guard % 2;
        // localOnly becomes the first argument; the second argument is true for every call from
        // this class.
        deactivate = profileClient.deactivate(localOnly, true);
        int nextGuard = guardState + 61;
        guardSeed = nextGuard % 128;
        // guardState + 61 is even, so the ternary gives 1, the condition is false and control
        // reaches the final return.
        if ((nextGuard % 2 != 0 ? 0 : 1) != 1) {
            try {
                int failure = 35 / 0;
                return deactivate;
            } catch (Throwable e) {
                throw e;
            }
        }
        return deactivate;
    }

    /**
     * Gets all the profiles.
     *
     * @return the SDK response
     */
    public SdkCommonResponse getProfiles() {
        SdkCommonResponse profileResult;
        int guard = guardSeed + 75;
        guardState = guard % 128;
        int parity = guard % 2;
        // With null as the list, this overload gives the same result as getProfiles(List) called
        // with no request data.
        profileResult = getProfiles(null);
        int nextGuard = guardState + 115;
        guardSeed = nextGuard % 128;
        int nextParity = nextGuard % 2;
        return profileResult;
    }

    /**
     * Starts an activation.
     *
     * @param sdkRequestList request data, may be null
     * @return the SDK response
     */
    public SdkCommonResponse initActivation(List<? extends SdkRequest> sdkRequestList) {
        SdkCommonResponse result;
        int guard = guardSeed + 77;
        guardState = guard % 128;
        // guardSeed + 77 is odd, so the ternary gives 92. That differs from 23, and the first
        // branch makes the call.
        if ((guard % 2 == 0 ? 23 : 92) != 23) {
            result = activationClient.activate(sdkRequestList);
        } else {
            result = activationClient.activate(sdkRequestList);
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        }
        int nextGuard = guardSeed + 27;
        guardState = nextGuard % 128;
        int nextParity = nextGuard % 2;

        return result;
    }

    /**
     * Initializes the SDK and hands the resulting data and network client to all clients.
     *
     * @param sdkRequestList request data
     * @return the SDK response
     */
    public SdkCommonResponse checkSDK(List<? extends SdkRequest> sdkRequestList) {
        SdkCommonResponse sdkCommonResponse;
        int guard = guardSeed + 31;
        guardState = guard % 128;
        int parity = guard % 2;
        // The check runs first, and the wiring below follows it whatever the response holds,
        // because this method does not inspect sdkCommonResponse.
        sdkCommonResponse = profileClient.checkSdk(sdkRequestList);
        // initAuthentication() is called once per receiver, five times in all, rather than stored.
        // Each client therefore gets what that call returns at that moment.
        activationClient.setConfiguration(profileClient.initAuthentication());
        // profileClient becomes activationClient's callback as well as the source of its
        // configuration.
        activationClient.setCallback(profileClient);
        transactionClient.setConfiguration(profileClient.initAuthentication());
        pinClient.setConfiguration(profileClient.initAuthentication());
        authClient.configure(profileClient.initAuthentication());
        authClient.setConfiguration(profileClient.initAuthentication());
        // initEnrolment() is called once, and the same object goes to the tracker and to every
        // client below, so all of them share one network client.
        networkHelper = profileClient.initEnrolment();
        trackerHelper.setNetworkClient(networkHelper);
        activationClient.setNetwork(networkHelper);
        transactionClient.setNetwork(networkHelper);
        pinClient.setNetwork(networkHelper);
        profileClient.setNetwork(networkHelper);
        authClient.setNetwork(networkHelper);
        authClient.setNetworkListener(networkHelper);
        int nextGuard = guardSeed + 99;
        guardState = nextGuard % 128;
        // guardSeed + 99 is odd, so the ternary gives 0. That is not 1, and the method returns
        // here.
        if ((nextGuard % 2 == 0 ? 1 : 0) != 1) {
            return sdkCommonResponse;
        }
        try {
            int failure = 98 / 0;
            return sdkCommonResponse;
        } catch (Throwable e) {
            throw e;
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
