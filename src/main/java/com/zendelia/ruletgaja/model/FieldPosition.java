/*
 * Names nine hit positions: upper, middle and lower rows, three positions each.
 */
package com.zendelia.ruletgaja.model;

public enum FieldPosition {
	
	UPPER_1,
	UPPER_2,
	UPPER_3,
	MIDDLE_1,
	MIDDLE_2,
	MIDDLE_3,
	LOWER_1,
	LOWER_2,
	LOWER_3;
}
