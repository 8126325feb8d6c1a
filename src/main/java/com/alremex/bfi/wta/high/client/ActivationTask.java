package com.alremex.bfi.wta.high.client;

import android.content.Context;

import com.alremex.bfi.sea.auth.SEAAuthFacade;
import com.alremex.bfi.sea.protocol.common.SEAClearData;
import com.alremex.bfi.sea.protocol.common.SEATrustedData;
import com.alremex.bfi.wta.high.auth.TrustedAuthTask;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorHighLevel;
import com.alremex.bfi.wta.protocol.response.OOB.Objects.GetChallengeKeyActionResponseObject;
import com.ta.android.business.codec.ResponseHelper;
import java.util.List;

public final class ActivationTask extends BaseClient {

	/**
	 * Activation Session field
	 */
	private TrustedAuthTask session;
	
	private DeactivateOperation callback;
	/**
	 * Activation Context field
	 */
	private int activationMode = 0;

	/**
	 * Activation labelmode
	 */
	private int labelMode;
	private List<SEAClearData> clearData = null;

	private static long sSeed = -8202231156846305565L;

	private static int counterA = 0;

	private static int counterB = 0 ^ 0x1;
	private static char[] sEmptyChars = new char[0];

	/**
	 * Activation challengeKeyResponseObject field
	 */
	public GetChallengeKeyActionResponseObject challengeKeyResponse;
	
	/**
	 * Activation trustedData field
	 */
	private SEATrustedData trustedData = null;

	/**
	 * Activation errorCode field
	 */
	private CodeErrorHighLevel errorCode = CodeErrorHighLevel.DOWNLOAD_CONF_SDK_IN_PROGRESS;

	/**
	 * Activation is declared here
	 * 
	 * @param secClient
	 *            is get from Facade
	 * @param context
	 *            the Android context
	 * @param responseHelper
	 *            is get from Facade
	 */
	public ActivationTask(SEAAuthFacade secClient, Context context, ResponseHelper responseHelper) {
		super(secClient, context, responseHelper);

	}

}
