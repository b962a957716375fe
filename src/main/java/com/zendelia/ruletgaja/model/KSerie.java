/*
 * A StarField named "KSerie_" plus the given name. Its constructor adds six numbers to the
 * inherited fields collection. getId returns the inherited id.
 */
package com.zendelia.ruletgaja.model;

public class KSerie extends StarField {

	public KSerie(String fn, float r, float c) {
		super(fn, r, c);
		setName("KSerie_" + fn);

        fields.add(19);
        fields.add(23);
        fields.add(40);
        fields.add(53);
        fields.add(80);
        fields.add(107);
	}

	@Override
	public String getId() {
        return id;
    }

	@Override
	public String toString() {
		String name = this.getName();
		if (name == null) {
			name = this.getClass().getName();
			int i = name.lastIndexOf('.');
			if (i != -1) {
				name = name.substring(i + 1);
			}
		}
		return name;
	}
}
