/*
 * Four legal windows: about, privacy, returns and terms.
 */
package com.zendelia.ruletgaja.model;

public enum LegalWindow {
	
	ABOUT,
	PRIVACY,
	RETURNS,
	TERMS;
}
