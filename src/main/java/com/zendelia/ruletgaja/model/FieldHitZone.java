/*
 * An immutable hit zone holding an Integer id and a FieldPosition, with the position defaulting to
 * MIDDLE_2. Equality and hashing use only the id, with a null id handled explicitly. The position
 * plays no part in either.
 */
package com.zendelia.ruletgaja.model;

public class FieldHitZone {
	
	private final Integer id;
	
	private final FieldPosition fieldPosition;
	
	public FieldHitZone(Integer id, FieldPosition fieldPosition) {
		this.id = id;
		this.fieldPosition = fieldPosition;
	}
	
	public FieldHitZone(Integer id) {
		this.id = id;
		this.fieldPosition = FieldPosition.MIDDLE_2;
	}
	
	public String toString() {
		return "FieldHitZone: " + getId().toString();
	}

	public FieldPosition getFieldPosition() {
		return fieldPosition;
	}

	public Integer getId() {
		return id;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		// Instances of subclasses also pass this check, and two zones with equal ids are equal
		// even when their positions differ.
		if (!FieldHitZone.class.isAssignableFrom(obj.getClass())) {
			return false;
		}
		final FieldHitZone other = (FieldHitZone) obj;
		if (this.id == null ? other.id != null : !this.id.equals(other.id)) {
			return false;
		}
		return true;
	}
	
	@Override
	public int hashCode() {
		return 159 + (this.id != null ? this.id.hashCode() : 0);
	}
}
