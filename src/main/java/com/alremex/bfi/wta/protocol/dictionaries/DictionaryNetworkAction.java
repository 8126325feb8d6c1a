/*
 * Lists the action names and relative paths used when sending requests through the network layer.
 * Some entries are slash-separated paths, most are camel-case names ending in Action, and two are
 * single words; the class holds only static final strings and has no behaviour.
 */
package com.alremex.bfi.wta.protocol.dictionaries;

/**
 * Dictionary for send data by NetworkAction
 */
public class DictionaryNetworkAction {

	/**
	 * These four are lower-case or path-style values, the last three under seatoken; none starts
	 * with a slash.
	 */
	public static final String SEATOKENPROPERTIES = "seatokenproperties";
	public static final String INITENROLMENT = "seatoken/init";
	public static final String REACTIVATION = "seatoken/reactivation";
	public static final String CHECKCREDENTIALS = "seatoken/credentials";

	public static final String PING = "ping";

	/**
	 * The two fingerprint entries share the authenticationFactor/FINGERPRINT prefix and differ
	 * only in the last segment.
	 */
	public static final String DELETEFPACTION = "authenticationFactor/FINGERPRINT/delete";

	public static final String REVOKEFPACTION = "authenticationFactor/FINGERPRINT/revoke";

	public static final String SETTERMINALNAMEACTION = "setTerminalNameAction";
	public static final String GETTERMINALNAMEACTION = "getTerminalNameAction";

	public static final String SETPROFILENAMEACTION = "setProfileNameAction";
	public static final String GETPROFILENAMEACTION = "getProfileNameAction";
	public static final String GETPROFILLISTACTION = "getProfilListAction";

	public static final String GETSSENAMEACTION = "getSSENameAction";

	/**
	 * Change-PIN has three names: a single-step one plus an init and finalize pair.
	 */
	public static final String CHANGEPINACTION = "changePinAction";
	public static final String INITCHANGEPINACTION = "initChangePinAction";
	public static final String FINALIZECHANGEPINACTION = "finalizeChangePinAction";

	public static final String REGISTERPINACTION = "registerPinAction";

	public static final String INITENROLMENTACTION = "initEnrolmentAction";
	/**
	 * The value starts with activationBy, not activateBy as in the constant name, so search by
	 * value rather than by name.
	 */
	public static final String ACTIVATEBYTOKENANDCODEACTION = "activationByTokenAndCodeAction";

	/**
	 * Authentication spans four names; FINALIZEAUTHENTICATION is the only one whose constant name
	 * drops the ACTION suffix while its value keeps it.
	 */
	public static final String INITAUTHENTICATIONACTION = "initAuthenticationAction";
	public static final String AUTHENTICATIONACTION = "authenticationAction";
	public static final String FINALIZEAUTHENTICATION = "finalizeAuthenticationAction";
	public static final String TESTAUTHENTICATIONACTION = "testAuthenticationAction";

	public static final String GETAUTHENTKEYACTION = "getAuthentKeyAction";
	public static final String GETCHALLENGEKEYACTION = "getChallengeKeyAction";

	public static final String INITREGISTERAFACTION = "initRegisterAFAction";
	public static final String REGISTERAFACTION = "registerAFAction";

	public static final String GETCONTEXTLISTACTION = "getContextListAction";
	public static final String GETTRANSACTIONLISTACTION = "getTransactionListAction";

	public static final String GETDYNAMICKEYBOARD = "getDynamicKeyboardAction";

	public static final String CHECKVERSIONACTION = "checkVersionAction";

	public static final String NOTIFYACTION = "notifyAction";
	public static final String REFUSALACTION = "refusalAction";
	public static final String USERDATAACTION = "userDataAction";

	/**
	 * Uninstall secrets action
	 */
	public static final String UNINSTALLSECRETSACTION = "uninstallSecretsAction";

	/**
	 * Send data action
	 */
	public static final String SENDDATAACTION = "sendDataAction";
}
