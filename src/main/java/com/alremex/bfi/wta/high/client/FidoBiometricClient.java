/*
 * Routes biometric requests, given as lists of keyed SdkRequest entries, either to a fingerprint
 * client or to a FIDO handler, and turns each outcome into an SdkCommonResponse code and label.
 * Every public operation takes the same path: it opens a monitor event, runs the inherited
 * business call and state checks, scans the list for known keys, validates what it found and
 * dispatches on the type string. It then maps exceptions to codes in its catch blocks, completes
 * the response in finally and reports to the monitor. Both handlers are built once in the
 * constructor and shared by all calls. FIDO steps first read the handler's availability label and
 * go ahead only when it matches the state that step expects.
 */
package com.alremex.bfi.wta.high.client;

import android.content.Context;

import com.alremex.bfi.sea.auth.SEAAuthFacade;
import com.alremex.bfi.sea.core.auth.error.SeaException;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorHighLevel;
import com.alremex.bfi.wta.protocol.common.BiometricPromptConfiguration;
import com.alremex.bfi.wta.protocol.common.ConfigurationData;
import com.alremex.bfi.wta.protocol.common.SdkBiometricPromptConfigurationRequest;
import com.alremex.bfi.wta.protocol.common.SdkCommonResponse;
import com.alremex.bfi.wta.protocol.common.SdkDataRequest;
import com.alremex.bfi.wta.protocol.common.SdkFidoRequest;
import com.alremex.bfi.wta.protocol.common.SdkRequest;
import com.alremex.bfi.wta.protocol.error.CodeErrorException;
import com.alremex.bfi.wta.protocol.network.NetworkClient;
import com.ta.android.business.codec.ResponseHelper;
import com.ta.android.business.errors.DetailException;
import com.ta.android.business.errors.HighLevelException;
import com.ta.android.fido.FidoHandler;
import com.ta.android.monitoring.Monitor;
import com.ta.android.monitoring.MonitorEvent;
import com.ta.android.network.ApiClientFactory;
import com.ta.android.protocol.IFidoBiometryCallback;
import com.ta.android.protocol.IFidoCallback;

import java.util.List;

/**
 * Manage the biometric operations (default and FIDO types).
 */
public final class FidoBiometricClient extends BaseClient {

    /**
     * Encoded character table used by {@link #decode(int, int, char)}.
     */
    // The first commit left the table's text empty: it is sized for its calls and stays blank (undecoded).
    private static char[] encoded = new char[154];

    /**
     * Multiplied by the character index inside decode; at index 0 the product is zero, and at
     * larger indexes the long product may wrap on overflow, which Java does silently without
     * throwing.
     */
    private static long mask = -7382655476252268946L;

    /**
     * Reference to the biometry handler
     */
    private FidoHandler biometryHandler;

    /**
     * Reference to the default (fingerprint) handler
     */
    private FingerprintAuthClient registrationHandler;


    /**
     * Default constructor.
     *
     * @param sea     TA SEA implementation
     * @param context The Android context
     */
    public FidoBiometricClient(SEAAuthFacade sea, Context context, ResponseHelper helper, ApiClientFactory factory) {
        // The inherited business object used by every operation's checkCall and checkState comes
        // from this base constructor.
        super(sea, context, helper);
        // The fingerprint client receives all four constructor arguments and serves every
        // default-type branch below.
        registrationHandler = new FingerprintAuthClient(sea, context, helper, factory);
        // Unlike the fingerprint client, the FIDO handler receives only the response helper and
        // the API client factory, not the SEA facade or the context.
        biometryHandler = new FidoHandler(helper, factory);
    }

    /**
     * Initialization of the client.
     *
     * @param configuration Client configuration {@link ConfigurationData}
     */
    public final void configure(ConfigurationData configuration) {
        // Only the fingerprint client receives the configuration; biometryHandler is not touched,
        // so calling this has no effect on FIDO branches.
        registrationHandler.setConfiguration(configuration);
    }

    /**
     * Setter for the network listener.
     *
     * @param listener Network Listener
     */
    public final void setNetworkListener(NetworkClient listener) {
        // As with configure, the listener goes only to the fingerprint client.
        registrationHandler.setNetwork(listener);
    }

    /**
     * Add a biometry through the FIDO handler.
     *
     * @param requests Arguments as key / value
     * @return The response of the call
     */
    public final SdkCommonResponse addBiometry(List<? extends SdkRequest> requests) {
        // The event is created before any check, so even a call rejected by the checks or by
        // parameter validation is reported at the end.
        MonitorEvent monitor = Monitor.createEvent(Monitor.Tags.TA.getTag(), Monitor.Method.ADD_BIOMETRY);
        SdkCommonResponse response = new SdkCommonResponse();
        // Starts true and is cleared only after the dispatch returns normally, so any thrown
        // exception leaves it true and monitor.finish reports a failure.
        boolean failed = true;
        try {
            // The call and state checks run before the list is read; if either throws, parameter
            // problems in the same call are never reported.
            business.checkCall(Monitor.Method.ADD_BIOMETRY);
            business.checkState();
            // A null list is rejected here, but an empty list passes and ends at
            // INVALID_PARAM_MISSING_TYPE after the loop.
            if (requests == null) throw new CodeErrorException(CodeErrorHighLevel.INVALID_PARAM_MISSING_LIST);
            String type = null;
            Object callback = null;
            // Unknown keys are ignored and a repeated key overwrites the earlier value, so the
            // last matching entry wins; list elements themselves must be non-null because getKey
            // is called on each.
            for (SdkRequest parameter : requests) {
                // Entries without a key are skipped rather than rejected.
                if (parameter.getKey() == null) continue;
                String key = parameter.getKey();
                // The type key must arrive as an SdkDataRequest; any other request class carrying
                // it fails at once with INVALID_TYPE, even if a valid type entry follows later in
                // the list.
                if (key.equals(decode(0, 4, '\0').intern())) {
                    if (!(parameter instanceof SdkDataRequest))
                        throw new CodeErrorException(CodeErrorHighLevel.INVALID_PARAM_INVALID_TYPE);
                    type = ((SdkDataRequest) parameter).getValue();
                    // A null type value is accepted here; the check after the loop rejects it.
                    monitor.appendMessage(decode(4, 6, '\0').intern() + type);
                } else if (key.equals(decode(34, 9, '\uea23').intern())) {
                    // The callback is taken from any request class; its interface is checked only
                    // once the type is known.
                    callback = parameter.getValue();
                    monitor.appendMessage(decode(43, 11, '\ufb84').intern() + callback);
                }
            }
            // Type is tested before callback, so a list lacking both reports
            // INVALID_PARAM_MISSING_TYPE.
            if (type == null)
                throw new CodeErrorException(CodeErrorHighLevel.INVALID_PARAM_MISSING_TYPE);
            if (callback == null)
                throw new CodeErrorException(CodeErrorHighLevel.INVALID_PARAM_MISSING_CALLBACKS);
            // Only the type that routes to biometryHandler is accepted here; an empty string or
            // the default type falls through to INVALID_PARAM_UNKNOWN_TYPE.
            if (type.equals(decode(21, 6, '\u03af').intern())) {
                if (!(callback instanceof IFidoBiometryCallback)) {
                    throw new CodeErrorException(CodeErrorHighLevel.INVALID_PARAM_INVALID_CALLBACKS);
                }
                // The handler's response object replaces the local one, so any later error
                // handling would write into the handler's object.
                response = biometryHandler.addBiometry((IFidoBiometryCallback) callback);
            } else {
                throw new CodeErrorException(CodeErrorHighLevel.INVALID_PARAM_UNKNOWN_TYPE);
            }
            // The handler's return code is not inspected, so a response carrying an error code
            // from the handler still counts as a success for the monitor.
            failed = false;
        } catch (HighLevelException e) {
            response.setSdkReturnCode(e.getLevel().getValue());
            response.setSdkReturnLabel(e.getUpperCaseName());
        } catch (DetailException e) {
            response.setSdkReturnCode(CodeErrorHighLevel.ERROR_SDK_INTEGRITY.getValue());
            response.setSdkReturnLabel(e.getDetail());
        } catch (SeaException e) {
            response.setSdkReturnCode(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getValue());
            response.setSdkReturnLabel(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getTag());
        } catch (CodeErrorException e) {
            response.setSdkReturnCode(e.getErrorLevel().getValue());
            response.setSdkReturnLabel(e.getErrorLevel().getTag());
            monitor.appendMessage(e.getMessage());
        } finally {
            // Runs on every exit, so the response is completed before the monitor reads it; an
            // exception outside the four caught families still leaves the method after this block,
            // skipping the monitor calls below.
            ResponseHelper.completeResponse(response);
        }

        // The fixed string from decode(27, 6, '\0') is the detail here because this method has no
        // handler message to report.
        monitor.sendInformation(response.getSdkReturnCode(), response.getSdkReturnLabel(),
                Monitor.Method.ADD_BIOMETRY.getName(), decode(27, 6, '\0').intern());
        // The summary is the return code, the one-character string from decode(33, 1, '\0') and
        // the label, joined in that order.
        monitor.finish(!failed, response.getSdkReturnCode() + decode(33, 1, '\0').intern() + response.getSdkReturnLabel());
        return response;
    }

    /**
     * Initialize an authentication (default or FIDO type).
     *
     * @param requests Arguments as key / value
     * @return The response of the call
     */
    public final SdkCommonResponse initAuthentication(List<? extends SdkRequest> requests) {
        // Same structure as addBiometry, but it also collects an optional transaction id and
        // prompt configuration and can dispatch to either handler.
        MonitorEvent monitor = Monitor.createEvent(Monitor.Tags.TA.getTag(), Monitor.Method.INIT_AUTHENTICATION);
        SdkCommonResponse response = new SdkCommonResponse();
        // Default monitor detail; it is replaced by the handler's own message only on branches
        // that reach their handler call.
        String message = decode(27, 6, '\0').intern();
        boolean failed = true;
        try {
            business.checkCall(Monitor.Method.INIT_AUTHENTICATION);
            business.checkState();
            if (requests == null) throw new CodeErrorException(CodeErrorHighLevel.INVALID_PARAM_MISSING_LIST);
            String type = null;
            Object callback = null;
            String transactionId = null;
            BiometricPromptConfiguration configuration = null;
            for (SdkRequest parameter : requests) {
                if (parameter.getKey() == null) continue;
                String key = parameter.getKey();
                if (key.equals(decode(0, 4, '\0').intern())) {
                    if (!(parameter instanceof SdkDataRequest))
                        throw new CodeErrorException(CodeErrorHighLevel.INVALID_PARAM_INVALID_TYPE);
                    // Assigns the loop variable to itself through a cast; nothing is converted,
                    // and the later casts still repeat it.
                    parameter = (SdkDataRequest) parameter;
                    // Unlike addBiometry, a null or empty type throws inside the loop, so a later
                    // valid type entry in the same list is never reached.
                    if (((SdkDataRequest) parameter).getValue() == null || ((String) ((SdkDataRequest) parameter).getValue()).isEmpty()) {
                        throw new CodeErrorException(CodeErrorHighLevel.INVALID_PARAM_MISSING_TYPE);
                    } else {
                        type = ((String) ((SdkDataRequest) parameter).getValue());
                    }
                    monitor.appendMessage(decode(4, 6, '\0').intern() + type);
                } else if (key.equals(decode(34, 9, '\uea23').intern())) {
                    callback = parameter.getValue();
                    monitor.appendMessage(decode(43, 11, '\ufb84').intern() + callback);
                } else if (key.equals(decode(126, 13, '\ub8b8').intern())) {
                    if (!(parameter instanceof SdkDataRequest))
                        throw new CodeErrorException(CodeErrorHighLevel.INVALID_PARAM_INVALID_TRANSACTION_ID);
                    parameter = (SdkDataRequest) parameter;
                    if (((SdkDataRequest) parameter).getValue() == null) {
                        throw new CodeErrorException(CodeErrorHighLevel.INVALID_PARAM_MISSING_TRANSACTION_ID);
                    }
                    transactionId = (((SdkDataRequest) parameter).getValue());
                    monitor.appendMessage(decode(139, 15, '\uf2e8').intern() + transactionId);
                } else if (key.equals(decode(60, 28, '\0').intern())) {
                    // A configuration entry of the wrong class is skipped without error, which
                    // leaves configuration null for the handler.
                    if (!(parameter instanceof SdkBiometricPromptConfigurationRequest)) continue;
                    configuration = (BiometricPromptConfiguration) parameter.getValue();
                    monitor.appendMessage(decode(96, 30, '\ub92d').intern() + configuration);
                }
            }
            // Transaction id and configuration are optional; when absent, null is passed to the
            // handlers.
            if (type == null)
                throw new CodeErrorException(CodeErrorHighLevel.INVALID_PARAM_MISSING_TYPE);
            if (callback == null)
                throw new CodeErrorException(CodeErrorHighLevel.INVALID_PARAM_MISSING_CALLBACKS);
            // The default type needs an IFingerprintCallback; both optional values are forwarded
            // unchanged to the fingerprint client.
            if (type.equals(decode(10, 11, '\0').intern())) {
                if (callback instanceof IFingerprintCallback) {
                    response = registrationHandler.initAuthentication((IFingerprintCallback) callback, transactionId, configuration);
                    // Read right after the call, so the monitor detail reflects this
                    // authentication.
                    message = registrationHandler.getTag2();
                    // Set here rather than after the if chain because the FIDO branch can end
                    // without success yet without throwing.
                    failed = false;
                } else {
                    throw new CodeErrorException(CodeErrorHighLevel.INVALID_PARAM_INVALID_CALLBACKS);
                }
            } else if (type.equals(decode(21, 6, '\u03af').intern())) {
                if (callback instanceof IFidoCallback) {
                    // The availability label decides the outcome; until replaced, response holds
                    // this status object, and any exception below writes its code into that same
                    // object.
                    response = biometryHandler.isFidoAvailable();
                    // Both the initialized-only and the not-registered labels become
                    // AF_03_NOT_REGISTERED, so only a factor in the already-registered state can
                    // start authentication. For example, if the label equals OK_NOT_REGISTERED's
                    // tag, the throw reaches the CodeErrorException catch, which overwrites code
                    // and label on the availability response.
                    if (CodeErrorHighLevel.OK_ALREADY_INITIALIZED.getTag().equals(response.getSdkReturnLabel())) {
                        throw new CodeErrorException(CodeErrorHighLevel.AF_03_NOT_REGISTERED);
                    } else if (CodeErrorHighLevel.OK_NOT_REGISTERED.getTag().equals(response.getSdkReturnLabel())) {
                        throw new CodeErrorException(CodeErrorHighLevel.AF_03_NOT_REGISTERED);
                    } else if (CodeErrorHighLevel.OK_ALREADY_REGISTERED.getTag().equals(response.getSdkReturnLabel())) {
                        // The instanceof test above guarantees the cast; the transaction id is
                        // passed first and may be null.
                        response = biometryHandler.initAuthentication(transactionId, (IFidoCallback) callback);
                        // The handler's last error string is captured as the monitor detail even
                        // on success.
                        message = biometryHandler.getLastError();
                        failed = false;
                    }
                    // Any other status is returned as is and reported as not successful
                } else {
                    throw new CodeErrorException(CodeErrorHighLevel.INVALID_PARAM_INVALID_CALLBACKS);
                }
            } else {
                throw new CodeErrorException(CodeErrorHighLevel.INVALID_PARAM_UNKNOWN_TYPE);
            }
        } catch (HighLevelException e) {
            response.setSdkReturnCode(e.getLevel().getValue());
            response.setSdkReturnLabel(e.getUpperCaseName());
        } catch (DetailException e) {
            response.setSdkReturnCode(CodeErrorHighLevel.ERROR_SDK_INTEGRITY.getValue());
            response.setSdkReturnLabel(e.getDetail());
        } catch (SeaException e) {
            response.setSdkReturnCode(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getValue());
            response.setSdkReturnLabel(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getTag());
        } catch (CodeErrorException e) {
            response.setSdkReturnCode(e.getErrorLevel().getValue());
            response.setSdkReturnLabel(e.getErrorLevel().getTag());
            monitor.appendMessage(e.getMessage());
        } finally {
            ResponseHelper.completeResponse(response);
        }

        monitor.sendInformation(response.getSdkReturnCode(), response.getSdkReturnLabel(),
                Monitor.Method.INIT_AUTHENTICATION.getName(), message);
        monitor.finish(!failed, response.getSdkReturnCode() + decode(33, 1, '\0').intern() + response.getSdkReturnLabel());
        return response;

    }


    /**
     * Cancel the initialized authentication (default type only).
     *
     * @param requests Arguments as key / value
     * @return The response of the call
     */
    public final SdkCommonResponse cancelInitAuthentication(List<? extends SdkRequest> requests) {
        // The cancel path reads only the type key; a callback or other entries in the list are
        // ignored.
        MonitorEvent monitor = Monitor.createEvent(Monitor.Tags.TA.getTag(), Monitor.Method.CANCEL_INIT_AUTHENTICATION);
        SdkCommonResponse response = new SdkCommonResponse();
        boolean failed = true;
        try {
            business.checkCall(Monitor.Method.CANCEL_INIT_AUTHENTICATION);
            business.checkState();
            if (requests == null) throw new CodeErrorException(CodeErrorHighLevel.INVALID_PARAM_MISSING_LIST);
            String type = null;
            for (SdkRequest parameter : requests) {
                if (parameter.getKey() == null) continue;
                String key = parameter.getKey();
                if (key.equals(decode(0, 4, '\0').intern())) {
                    if (!(parameter instanceof SdkDataRequest))
                        throw new CodeErrorException(CodeErrorHighLevel.INVALID_PARAM_INVALID_TYPE);
                    type = ((SdkDataRequest) parameter).getValue();
                    monitor.appendMessage(decode(4, 6, '\0').intern() + type);
                }
            }
            // Empty and null types are both rejected here after the scan, so the last type entry
            // in the list decides.
            if (type == null || type.isEmpty())
                throw new CodeErrorException(CodeErrorHighLevel.INVALID_PARAM_MISSING_TYPE);
            // Only the default type is supported; the FIDO type ends at
            // INVALID_PARAM_UNKNOWN_TYPE.
            if (type.equals(decode(10, 11, '\0').intern())) {
                // No arguments are passed; the fingerprint client works on whatever authentication
                // it started earlier.
                response = registrationHandler.cancelInitAuthentication();
            } else {
                throw new CodeErrorException(CodeErrorHighLevel.INVALID_PARAM_UNKNOWN_TYPE);
            }
            failed = false;
        } catch (HighLevelException e) {
            response.setSdkReturnCode(e.getLevel().getValue());
            response.setSdkReturnLabel(e.getUpperCaseName());
        } catch (DetailException e) {
            response.setSdkReturnCode(CodeErrorHighLevel.ERROR_SDK_INTEGRITY.getValue());
            response.setSdkReturnLabel(e.getDetail());
        } catch (SeaException e) {
            response.setSdkReturnCode(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getValue());
            response.setSdkReturnLabel(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getTag());
        } catch (CodeErrorException e) {
            response.setSdkReturnCode(e.getErrorLevel().getValue());
            response.setSdkReturnLabel(e.getErrorLevel().getTag());
            monitor.appendMessage(e.getMessage());
        } finally {
            ResponseHelper.completeResponse(response);
        }

        monitor.sendInformation(response.getSdkReturnCode(), response.getSdkReturnLabel(),
                Monitor.Method.CANCEL_INIT_AUTHENTICATION.getName(), decode(27, 6, '\0').intern());
        monitor.finish(!failed, response.getSdkReturnCode() + decode(33, 1, '\0').intern() + response.getSdkReturnLabel());
        return response;
    }

    /**
     * Check whether the authentication factor of the given type is available.
     *
     * @param requests Arguments as key / value
     * @return The response of the call
     */
    public final SdkCommonResponse isAfAvailable(List<? extends SdkRequest> requests) {
        // Queries availability for either factor type and returns the handler's status response
        // unchanged.
        MonitorEvent monitor = Monitor.createEvent(Monitor.Tags.TA.getTag(), Monitor.Method.IS_AF_AVAILABLE);
        SdkCommonResponse response = new SdkCommonResponse();
        boolean failed = true;
        try {
            business.checkCall(Monitor.Method.IS_AF_AVAILABLE);
            business.checkState();
            if (requests == null) throw new CodeErrorException(CodeErrorHighLevel.INVALID_PARAM_MISSING_LIST);
            String type = null;
            for (SdkRequest parameter : requests) {
                if (parameter.getKey() == null) continue;
                String key = parameter.getKey();
                if (key.equals(decode(0, 4, '\0').intern())) {
                    if (!(parameter instanceof SdkDataRequest))
                        throw new CodeErrorException(CodeErrorHighLevel.INVALID_PARAM_INVALID_TYPE);
                    type = ((SdkDataRequest) parameter).getValue();
                    monitor.appendMessage(decode(4, 6, '\0').intern() + type);
                }
            }
            // An empty type is not caught here; it matches neither branch and ends at
            // INVALID_PARAM_UNKNOWN_TYPE.
            if (type == null)
                throw new CodeErrorException(CodeErrorHighLevel.INVALID_PARAM_MISSING_TYPE);
            // Whatever status either handler returns, including not-registered ones, is a success
            // for the monitor, because failed is cleared once a handler returns.
            if (type.equals(decode(10, 11, '\0').intern())) {
                response = registrationHandler.isFingerprintAvailable();
            } else if (type.equals(decode(21, 6, '\u03af').intern())) {
                response = biometryHandler.isFidoAvailable();
            } else {
                throw new CodeErrorException(CodeErrorHighLevel.INVALID_PARAM_UNKNOWN_TYPE);
            }
            failed = false;
        } catch (HighLevelException e) {
            response.setSdkReturnCode(e.getLevel().getValue());
            response.setSdkReturnLabel(e.getUpperCaseName());
        } catch (DetailException e) {
            response.setSdkReturnCode(CodeErrorHighLevel.ERROR_SDK_INTEGRITY.getValue());
            response.setSdkReturnLabel(e.getDetail());
        } catch (SeaException e) {
            response.setSdkReturnCode(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getValue());
            response.setSdkReturnLabel(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getTag());
        } catch (CodeErrorException e) {
            response.setSdkReturnCode(e.getErrorLevel().getValue());
            response.setSdkReturnLabel(e.getErrorLevel().getTag());
            monitor.appendMessage(e.getMessage());
        } finally {
            ResponseHelper.completeResponse(response);

        }

        monitor.sendInformation(response.getSdkReturnCode(), response.getSdkReturnLabel(),
                Monitor.Method.IS_AF_AVAILABLE.getName(), decode(27, 6, '\0').intern());
        monitor.finish(!failed, response.getSdkReturnCode() + decode(33, 1, '\0').intern() + response.getSdkReturnLabel());
        return response;
    }

    /**
     * Register the authentication factor of the given type.
     *
     * @param requests Arguments as key / value
     * @return The response of the call
     */
    public final SdkCommonResponse registerAf(List<? extends SdkRequest> requests) {
        // Registers a factor; the FIDO branch first checks that the handler is in the initialized
        // state.
        MonitorEvent monitor = Monitor.createEvent(Monitor.Tags.TA.getTag(), Monitor.Method.REGISTER_AF);
        SdkCommonResponse response = new SdkCommonResponse();
        boolean failed = true;
        // Default monitor detail, replaced only after a FIDO registration call.
        String message = decode(27, 6, '\0').intern();
        try {
            business.checkCall(Monitor.Method.REGISTER_AF);
            business.checkState();
            if (requests == null) throw new CodeErrorException(CodeErrorHighLevel.INVALID_PARAM_MISSING_LIST);
            String type = null;
            for (SdkRequest parameter : requests) {
                if (parameter.getKey() == null) continue;
                String key = parameter.getKey();
                if (key.equals(decode(0, 4, '\0').intern())) {
                    if (!(parameter instanceof SdkDataRequest))
                        throw new CodeErrorException(CodeErrorHighLevel.INVALID_PARAM_INVALID_TYPE);
                    type = ((SdkDataRequest) parameter).getValue();
                    monitor.appendMessage(decode(4, 6, '\0').intern() + type);
                }
            }
            if (type == null)
                throw new CodeErrorException(CodeErrorHighLevel.INVALID_PARAM_MISSING_TYPE);
            if (type.equals(decode(10, 11, '\0').intern())) {
                // Fingerprint registration needs no callback, and none is read from the list.
                response = registrationHandler.registerFingerprint();
                failed = false;
            } else if (type.equals(decode(21, 6, '\u03af').intern())) {
                // The FIDO steps each demand one label: initRegisterAf needs OK_NOT_REGISTERED,
                // this step needs OK_ALREADY_INITIALIZED and initAuthentication needs
                // OK_ALREADY_REGISTERED, so they are accepted only in that order of states.
                response = biometryHandler.isFidoAvailable();
                if (CodeErrorHighLevel.OK_ALREADY_INITIALIZED.getTag().equals(response.getSdkReturnLabel())) {
                    // The initialized state was confirmed just above, so this call runs only after
                    // a matching initRegisterAf.
                    response = biometryHandler.register();
                    message = biometryHandler.getLastError();
                    failed = false;
                } else if (CodeErrorHighLevel.OK_NOT_REGISTERED.getTag().equals(response.getSdkReturnLabel())) {
                    // A factor whose registration was never started is reported as not
                    // initialized.
                    throw new CodeErrorException(CodeErrorHighLevel.AF_03_NOT_INITIALIZED);
                } else if (CodeErrorHighLevel.OK_ALREADY_REGISTERED.getTag().equals(response.getSdkReturnLabel())) {
                    // A factor already registered cannot register again; this avoids repeating the
                    // handler call.
                    throw new CodeErrorException(CodeErrorHighLevel.AF_03_ALREADY_REGISTERED);
                }
                // Any other status is returned as is and reported as not successful
            } else {
                throw new CodeErrorException(CodeErrorHighLevel.INVALID_PARAM_UNKNOWN_TYPE);
            }
        } catch (HighLevelException e) {
            response.setSdkReturnCode(e.getLevel().getValue());
            response.setSdkReturnLabel(e.getUpperCaseName());
        } catch (DetailException e) {
            response.setSdkReturnCode(CodeErrorHighLevel.ERROR_SDK_INTEGRITY.getValue());
            response.setSdkReturnLabel(e.getDetail());
        } catch (SeaException e) {
            response.setSdkReturnCode(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getValue());
            response.setSdkReturnLabel(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getTag());
        } catch (CodeErrorException e) {
            response.setSdkReturnCode(e.getErrorLevel().getValue());
            response.setSdkReturnLabel(e.getErrorLevel().getTag());
            monitor.appendMessage(e.getMessage());
        } finally {
            ResponseHelper.completeResponse(response);
        }

        monitor.sendInformation(response.getSdkReturnCode(), response.getSdkReturnLabel(),
                Monitor.Method.REGISTER_AF.getName(), message);
        monitor.finish(!failed, response.getSdkReturnCode() + decode(33, 1, '\0').intern() + response.getSdkReturnLabel());
        return response;
    }


    /**
     * Initialize the registration of the authentication factor of the given type.
     *
     * @param requests Arguments as key / value
     * @return The response of the call
     */
    public final SdkCommonResponse initRegisterAf(List<? extends SdkRequest> requests) {
        // Starts registration; the FIDO branch requires a callback and the not-registered state.
        MonitorEvent monitor = Monitor.createEvent(Monitor.Tags.TA.getTag(), Monitor.Method.INIT_REGISTER_AF);
        SdkCommonResponse response = new SdkCommonResponse();
        boolean failed = true;
        String message = decode(27, 6, '\0').intern();
        try {
            business.checkCall(Monitor.Method.INIT_REGISTER_AF);
            business.checkState();
            if (requests == null) throw new CodeErrorException(CodeErrorHighLevel.INVALID_PARAM_MISSING_LIST);
            String type = null;
            Object callback = null;
            for (SdkRequest parameter : requests) {
                if (parameter.getKey() == null) continue;
                String key = parameter.getKey();
                if (key.equals(decode(0, 4, '\0').intern())) {
                    if (!(parameter instanceof SdkDataRequest))
                        throw new CodeErrorException(CodeErrorHighLevel.INVALID_PARAM_INVALID_TYPE);
                    type = ((SdkDataRequest) parameter).getValue();
                    monitor.appendMessage(decode(4, 6, '\0').intern() + type);
                } else if (key.equals(decode(34, 9, '\uea23').intern())) {
                    // Here the callback must come as an SdkFidoRequest, and a mismatch reports
                    // INVALID_TYPE rather than a callback error code.
                    if (!(parameter instanceof SdkFidoRequest))
                        throw new CodeErrorException(CodeErrorHighLevel.INVALID_PARAM_INVALID_TYPE);
                    callback = parameter.getValue();
                    monitor.appendMessage(decode(43, 11, '\ufb84').intern() + callback);
                }
            }
            // Callback presence is not checked here because the default type does not need one.
            if (type == null)
                throw new CodeErrorException(CodeErrorHighLevel.INVALID_PARAM_MISSING_TYPE);
            if (type.equals(decode(10, 11, '\0').intern())) {
                // Its response is overwritten on the next line, so it affects the result only
                // through an exception it may throw.
                response = registrationHandler.isFingerprintAvailable();
                response = registrationHandler.initRegisterFingerprint();
                message = registrationHandler.getTag2();
                failed = false;
            } else if (type.equals(decode(21, 6, '\u03af').intern())) {
                // The callback is required only for FIDO and only after the type is known.
                if (callback == null) {
                    throw new CodeErrorException(CodeErrorHighLevel.INVALID_PARAM_MISSING_CALLBACKS);
                }
                response = biometryHandler.isFidoAvailable();
                // Only a factor that is not yet registered may start registration.
                if (CodeErrorHighLevel.OK_NOT_REGISTERED.getTag().equals(response.getSdkReturnLabel())) {
                    response = biometryHandler.initRegister((IFidoCallback) callback);
                    message = biometryHandler.getLastError();
                    failed = false;
                } else if (CodeErrorHighLevel.OK_ALREADY_INITIALIZED.getTag().equals(response.getSdkReturnLabel())) {
                    // Starting again from the initialized state is rejected with its own code.
                    throw new CodeErrorException(CodeErrorHighLevel.AF_03_ALREADY_INITIALIZED);
                } else if (CodeErrorHighLevel.OK_ALREADY_REGISTERED.getTag().equals(response.getSdkReturnLabel())) {
                    throw new CodeErrorException(CodeErrorHighLevel.AF_03_ALREADY_REGISTERED);
                }
                // Any other status is returned as is and reported as not successful
            } else {
                throw new CodeErrorException(CodeErrorHighLevel.INVALID_PARAM_UNKNOWN_TYPE);
            }
        } catch (HighLevelException e) {
            response.setSdkReturnCode(e.getLevel().getValue());
            response.setSdkReturnLabel(e.getUpperCaseName());
        } catch (DetailException e) {
            response.setSdkReturnCode(CodeErrorHighLevel.ERROR_SDK_INTEGRITY.getValue());
            response.setSdkReturnLabel(e.getDetail());
        } catch (SeaException e) {
            response.setSdkReturnCode(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getValue());
            response.setSdkReturnLabel(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getTag());
        } catch (CodeErrorException e) {
            response.setSdkReturnCode(e.getErrorLevel().getValue());
            response.setSdkReturnLabel(e.getErrorLevel().getTag());
            monitor.appendMessage(e.getMessage());
        } finally {
            ResponseHelper.completeResponse(response);
        }

        monitor.sendInformation(response.getSdkReturnCode(), response.getSdkReturnLabel(),
                Monitor.Method.INIT_REGISTER_AF.getName(), message);
        monitor.finish(!failed, response.getSdkReturnCode() + decode(33, 1, '\0').intern() + response.getSdkReturnLabel());
        return response;
    }

    /**
     * Unregister the authentication factor (default type only).
     *
     * @param requests Arguments as key / value
     * @return The response of the call
     */
    public final SdkCommonResponse unregisterAf(List<? extends SdkRequest> requests) {
        // Handles the default type only, passing the callback, optional transaction id and prompt
        // configuration to the fingerprint client.
        MonitorEvent monitor = Monitor.createEvent(Monitor.Tags.TA.getTag(), Monitor.Method.REFUSE);
        SdkCommonResponse response = new SdkCommonResponse();
        boolean failed = true;
        // Replaced by the fingerprint client's tag after a successful dispatch.
        String message = decode(27, 6, '\0').intern();
        try {
            business.checkCall(Monitor.Method.UNREGISTER_AF);
            business.checkState();
            if (requests == null) throw new CodeErrorException(CodeErrorHighLevel.INVALID_PARAM_MISSING_LIST);
            String type = null;
            Object callback = null;
            String transactionId = null;
            BiometricPromptConfiguration configuration = null;
            for (SdkRequest parameter : requests) {
                if (parameter.getKey() == null) continue;
                String key = parameter.getKey();
                if (key.equals(decode(0, 4, '\0').intern())) {
                    if (!(parameter instanceof SdkDataRequest))
                        throw new CodeErrorException(CodeErrorHighLevel.INVALID_PARAM_INVALID_TYPE);
                    parameter = (SdkDataRequest) parameter;
                    // As in initAuthentication, a null or empty type throws during the scan.
                    if (((SdkDataRequest) parameter).getValue() == null || ((String) ((SdkDataRequest) parameter).getValue()).isEmpty()) {
                        throw new CodeErrorException(CodeErrorHighLevel.INVALID_PARAM_MISSING_TYPE);
                    } else {
                        type = ((String) ((SdkDataRequest) parameter).getValue());
                    }
                    monitor.appendMessage(decode(4, 6, '\0').intern() + type);
                } else if (key.equals(decode(34, 9, '\uea23').intern())) {
                    callback = parameter.getValue();
                    monitor.appendMessage(decode(43, 11, '\ufb84').intern() + callback);
                } else if (key.equals(decode(54, 6, '\0').intern())) {
                    if (parameter instanceof SdkDataRequest) {
                        transactionId = ((SdkDataRequest) parameter).getValue();
                        monitor.appendMessage(decode(88, 8, '\u044f').intern() + transactionId);
                    }
                } else if (key.equals(decode(60, 28, '\0').intern())) {
                    // A wrongly typed configuration entry is skipped, leaving configuration null.
                    if (!(parameter instanceof SdkBiometricPromptConfigurationRequest)) continue;
                    configuration = (BiometricPromptConfiguration) parameter.getValue();
                    monitor.appendMessage(decode(96, 30, '\ub92d').intern() + configuration);
                }
            }
            if (type == null)
                throw new CodeErrorException(CodeErrorHighLevel.INVALID_PARAM_MISSING_TYPE);
            // Unlike cancelInitAuthentication, this path requires a callback before dispatch.
            if (callback == null)
                throw new CodeErrorException(CodeErrorHighLevel.INVALID_PARAM_MISSING_CALLBACKS);
            if (type.equals(decode(10, 11, '\0').intern())) {
                // Only an IFingerprintCallback is accepted; any other callback object gives
                // INVALID_PARAM_INVALID_CALLBACKS.
                if (callback instanceof IFingerprintCallback) {
                    // The collected transaction id and configuration, either of which may be null,
                    // go to the fingerprint client together with the callback.
                    response = registrationHandler.authenticateWithFingerprint((IFingerprintCallback) callback, transactionId, configuration);
                    message = registrationHandler.getTag2();
                } else {
                    throw new CodeErrorException(CodeErrorHighLevel.INVALID_PARAM_INVALID_CALLBACKS);
                }
            } else {
                throw new CodeErrorException(CodeErrorHighLevel.INVALID_PARAM_UNKNOWN_TYPE);
            }
            // Reached only when the dispatch above returned without throwing.
            failed = false;
        } catch (HighLevelException e) {
            response.setSdkReturnCode(e.getLevel().getValue());
            response.setSdkReturnLabel(e.getUpperCaseName());
        } catch (DetailException e) {
            response.setSdkReturnCode(CodeErrorHighLevel.ERROR_SDK_INTEGRITY.getValue());
            response.setSdkReturnLabel(e.getDetail());
        } catch (SeaException e) {
            response.setSdkReturnCode(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getValue());
            response.setSdkReturnLabel(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getTag());
        } catch (CodeErrorException e) {
            response.setSdkReturnCode(e.getErrorLevel().getValue());
            response.setSdkReturnLabel(e.getErrorLevel().getTag());
            monitor.appendMessage(e.getMessage());
        } finally {
            ResponseHelper.completeResponse(response);
        }

        monitor.sendInformation(response.getSdkReturnCode(), response.getSdkReturnLabel(),
                Monitor.Method.UNREGISTER_AF.getName(), message);
        monitor.finish(!failed, response.getSdkReturnCode() + decode(33, 1, '\0').intern() + response.getSdkReturnLabel());
        return response;
    }

    /**
     * Decodes a string from the encoded character table.
     */
    private static String decode(int offset, int length, char key) {
        // offset plus length must not exceed the table size of 154, or indexing throws
        // ArrayIndexOutOfBoundsException; decode(139, 15, ...) reads indexes 139 to 153, the last
        // entries.
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            // Multiplication binds first, then both XORs run left to right in long arithmetic, and
            // the cast keeps only the low 16 bits. At i = 0 the product is zero, so the first char
            // is encoded[offset] ^ key, and with key '\0' it equals the table entry.
            chars[i] = (char) (encoded[offset + i] ^ i * mask ^ key);
        }
        // A new String is built on every call; callers intern it, but matching uses equals, so
        // interning does not change which key matches.
        return new String(chars);
    }
}
