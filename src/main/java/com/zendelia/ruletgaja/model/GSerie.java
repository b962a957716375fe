/*
 * A StarField named "GSerie_" plus the given name. Its constructor adds seven numbers to the
 * inherited fields collection. getId returns the inherited id.
 */
package com.zendelia.ruletgaja.model;

public class GSerie extends StarField {

	public GSerie(String fn, float r, float c) {
		super(fn, r, c);
		setName("GSerie_" + fn);

		fields.add(9);
		fields.add(13);
		fields.add(25);
		fields.add(71);
		fields.add(91);
		fields.add(101);
		fields.add(111);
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
