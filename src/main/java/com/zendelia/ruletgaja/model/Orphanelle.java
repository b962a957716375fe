/*
 * Star field named "Orphanelle_" plus its id, which adds five field indices to the inherited
 * fields collection. toString returns that name, or the simple class name if the name is null.
 */
package com.zendelia.ruletgaja.model;

public class Orphanelle extends StarField {

    public Orphanelle(final String id, float row, float column) {
        super(id, row, column);
        this.setName("Orphanelle_" + id);

        fields.add(5);
        fields.add(59);
        fields.add(61);
        fields.add(98);
        fields.add(119);
    }

    @Override
    public String toString() {
        String name = getName();
        if (name == null) {
            name = getClass().getName();
            int dotIndex = name.lastIndexOf('.');
            name = (dotIndex == -1) ? name : name.substring(dotIndex + 1);
        }
        return name;
    }

    @Override
    public String getId() {
        return id;
    }
}
