package com.ta.android.business.errors;

import com.alremex.bfi.wta.protocol.codeError.CodeErrorHighLevel;
import com.ta.android.monitoring.Monitor;

/**
 * {@link MethodException} spécialisée pour les erreurs de niveaux hauts avec comme spécificité de contenir le niveau de l'erreur
 */
public final class HighLevelException extends MethodException {

	private CodeErrorHighLevel level;
	private String upperCaseName;
	
	/**
	 * Constructeur de l'exception
	 * 
	 * @param message le message d'erreur
	 * @param sourceMethod la méthode d'où provient l'erreur
	 * @param pLevel le niveau de l'erreur
	 */
	public HighLevelException(String message, Monitor.Method sourceMethod, CodeErrorHighLevel pLevel) {
		super(message, sourceMethod);
		upperCaseName = sourceMethod.getUpperCaseName();
		level = pLevel;
	}

	/**
	 * @return {@link HighLevelException#level}
	 */
	public final CodeErrorHighLevel getLevel() {
		return level;
	}

	/**
	 * @return {@link HighLevelException#upperCaseName}
	 */
	public final String getUpperCaseName() {
		return upperCaseName;
	}

}
