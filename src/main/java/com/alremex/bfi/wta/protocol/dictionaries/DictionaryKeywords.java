/*
 * Holds string constants used as keys and fixed values in SDK requests and data: camel-case names
 * read like field keys, while upper-case values name operations, activation types and labels. It
 * has only static final fields and no behaviour, so a changed value reaches all code that refers
 * to these fields.
 */
package com.alremex.bfi.wta.protocol.dictionaries;

/**
 * Dictionary for specific keywords
 */
public class DictionaryKeywords {

	/**
	 * Holds a complete JSON object literal rather than a key: an items object whose single
	 * ClientMessageScript entry is the string empty.
	 */
	public static final String TRCLEVEL2 = "{\"items\" : {\"ClientMessageScript\": \"empty\"}}";
	public static final String KEYWORDAPPNAME = "appName";
	public static final String KEYWORDCALLBACKS = "callbacks";

	public static final String KEYWORDOLDPIN = "oldPin";

	public static final String HEADERS = "headers";

	public static final String KEYWORDRETRYPIN = "retry_pin";

	public static final String KEYWORDCHALLENGE = "challenge";

	public static final String KEYWORDCIPHEREDCHALLENGE = "cipheredChallenge";

	public static final String KEYWORDPIN = "pin";

	public static final String KEYWORDSUPPORTEDPIN = "supportedPin";

	public static final String KEYWORDNBATTEMPTSLEFT = "nbAttemptsLeft";

	public static final String KEYWORDSPOSITIONCVD = "positionCVD";

	public static final String KEYWORDACTIVITY = "activity";
	public static final String KEYWORDSPROFILNAME = "profilName";

	public static final String KEYWORDBIOMETRICPROMPTCONFIGURATION = "biometricPromptConfiguration";

	public static final String KEYWORDTYPE = "type";

	public static final String KEYWORDFINGERPRINT = "fingerprint";

	public static final String KEYWORDTRANSACTIONID = "transactionId";

	public static final String KEYWORDCONTEXTID = "contextId";

	/**
	 * Unlike its neighbours, this value is upper-case with underscores rather than a camel-case
	 * field name.
	 */
	public static final String KEYWORDSSL = "ENCRYPT_SSL_CERT_SIGNATURE";

	public static final String KEYWORDSSEAID = "";

	public static final String KEYWORDDETAIL = "detail";

	public static final String KEYWORDREASON = "reason";

	public static final String KEYWORDCONTEXTUALDATA = "contextualData";

	public static final String KEYWORDCERTIFICATESPUBLICKEYHASHLIST = "certificatesPublicKeyHashList";

	/**
	 * SEND_TOKEN, CHECK_OTP, LOGIN and CANCELLATION_ENROL form a set of upper-case operation
	 * names; the CANCELLATION constant's name differs from its value, so search by value when
	 * tracing it.
	 */
	public static final String SEND_TOKEN = "SEND_TOKEN";

	public static final String CHECK_OTP = "CHECK_OTP";

	public static final String KEYWORDLOGIN = "LOGIN";

	public static final String CANCELLATION = "CANCELLATION_ENROL";

	public static final String AF_KEY = "";

	public static final String KEYWORDSERVERADDRESS = "serverAddress";

	public static final String KEYWORDSERVERCERTIFICATEPATH = "serverCertificatePath";

	public static final String KEYWORDDATASIGNED = "dataSigned";

	public static final String KEYWORDFORCE = "force";

	public static final String KEYWORDSSEATERMINALINFORMATION = "seaTerminalInformation";

	public static final String KEYWORDSTERMINALNAME = "terminalName";

	public static final String PUBLIC_KEY = "publicKey";

	public static final String BELTOKEN = "belToken";

	public static final String PUBLIC_KEY_SIGN = "publicKeySign";

	public static final String BELTOKENSIGN = "belTokenSignature";

	/**
	 * The activation-type values here and the two trusted-token constants below are upper-case
	 * with underscores, unlike the camel-case keys around them.
	 */
	public static final String KEYWORDACTIVATIONCODE = "ACTIVATION_CODE";

	public static final String KEYWORDTYPETOKENADNCODE = "TOKEN_AND_CODE";

	public static final String KEYWORDTRUSTEDTOKEN = "TRUSTED_TOKEN";
	public static final String KEYWORDTRUSTEDTOKENSIGN = "TRUSTED_TOKEN_SIGN";

	public static final String KEYWORDSSTATE = "state";

	public static final String AF_TYPE = "";

	/**
	 * The LL and HL labels come in two forms; the internal ones are the same text with a leading
	 * underscore, so keep each pair in step when changing one.
	 */
	public static final String DIAGTOOL_LABEL_LL = "LLTA";
	public static final String DIAGTOOL_LABEL_HL = "HLTA";
	public static final String DIAGTOOL_LABEL_LL_INTERNAL = "_LLTA";
	public static final String DIAGTOOL_LABEL_HL_INTERNAL = "_HLTA";
	public static final String BUILD_TYPE_DEV = "dev";

}
