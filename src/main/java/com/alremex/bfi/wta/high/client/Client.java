package com.alremex.bfi.wta.high.client;

import android.content.Context;

import com.alremex.bfi.sea.wrapper.client.Wrapper;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorGetter;
import com.alremex.bfi.wta.protocol.common.ConfReader;
import com.alremex.bfi.wta.protocol.common.ConfigurationData;
import com.alremex.bfi.wta.protocol.common.TermInfosWrapper;
import com.alremex.bfi.wta.protocol.network.TaApi;
import com.ta.android.business.codec.ResponseHelper;

/**
 * The class {@code Client} gives all the SDK services
 * 
 * @see TaApi
 * @see ResponseHelper
 * @see Wrapper
 * 
 */
public class Client {

	/**
	 * SDK key
	 */
	public static final String TA_SDK = "TA_SDK";

	/**
	 * Server key
	 */
	public static final String TA_SERVER = "TA_SERVER";

	/**
	 * The memory place for the keys
	 */
	protected final double MEMORYPLACEFORKEYS = 2 * 1024 * 1024;

	/**
	 * The context
	 */
	protected Context context;

	/**
	 * The TA request service
	 */
	protected TaApi taService;

	/**
	 * The business
	 */
	protected ResponseHelper business;

	/**
	 * The code error getter
	 */
	protected CodeErrorGetter codeErrorGetter;

	/**
	 * The conf reader with an instance of the wrapper
	 */
	protected ConfReader confReader;

	/**
	 * The seaTerminalInfos
	 */
	protected TermInfosWrapper termInfosWrapper;

	/**
	 * The configuration data
	 */
	protected ConfigurationData configurationData;

	/**
	 * The wrapper
	 */
	public Wrapper wrapperSea;

	/**
	 * Build a new {@code Client}
	 * 
	 * @param _wrapperSea
	 *            the wrapper
	 * @param _context
	 *            the context
	 */
	public Client(final Wrapper _wrapperSea, final Context _context) {

		this.context = _context;
		this.wrapperSea = _wrapperSea;

		this.business = new ResponseHelper(this.context);
		this.codeErrorGetter = new CodeErrorGetter();
		this.confReader = new ConfReader(_context, null);

		this.termInfosWrapper = new TermInfosWrapper(_wrapperSea);
	}

	/**
	 * Get the configuration data
	 * 
	 * @return {@link ConfigurationData}
	 */
	public ConfigurationData getConfigurationData() {
		return this.configurationData;
	}

	/**
	 * Get the {@link TaApi}
	 * 
	 * @return {@link TaApi}
	 */
	public TaApi getTaService() {
		return this.taService;
	}

	/**
	 * Set the configuration data
	 * 
	 * @param _configurationData
	 *            {@link ConfigurationData}
	 */
	public void setConfigurationData(final ConfigurationData _configurationData) {
		this.configurationData = _configurationData;
	}

	/**
	 * Set the ta service
	 * 
	 * @param _taService
	 *            {@link TaApi}
	 */
	public void setTaService(final TaApi _taService) {
		this.taService = _taService;
	}
}
