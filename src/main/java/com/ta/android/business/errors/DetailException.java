package com.ta.android.business.errors;

import com.ta.android.monitoring.Monitor;

/**
 * 
 * {@link MethodException} spécialisée pour contenir les détails (string détaillée dans l'erreur)
 *
 */
public final class DetailException extends MethodException {

	private String detail;
	
	/**
	 * Constructeur de la MethodException de pas très haut niveau
	 * 
	 * @param text la chaine descriptive de l'erreur
	 * @param sourceMethod la méthode source de l'erreur
	 * @param pDetail les détails de l'erreur
	 */
	public DetailException(String text, Monitor.Method sourceMethod, String pDetail) {
		super(text, sourceMethod);
		detail = pDetail;
	}

	/**
	 * @return {@link DetailException#detail}
	 */
	public final String getDetail() {
		return detail;
	}
	
}
