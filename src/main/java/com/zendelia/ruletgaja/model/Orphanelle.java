package com.zendelia.ruletgaja.model;

public class Orphanelle extends StarField {

    public Orphanelle(final String id, float width, float height) {
        super(id, width, height);
        this.setName("Orphanelle_" + id);

        // These five ids are added to the fields list inherited from StarField.
        fields.add(5);
        fields.add(59);
        fields.add(61);
        fields.add(98);
        fields.add(119);
    }

    /**
     * The constructor always sets a name, so the simple class name is returned only if the name is
     * later set to null.
     */
    @Override
    public String toString() {
        String agroupName = getName();
        if (agroupName == null) {
            agroupName = getClass().getName();
            int dotIndex = agroupName.lastIndexOf('.');
            agroupName = (dotIndex == -1) ? agroupName : agroupName.substring(dotIndex + 1);
        }
        return agroupName;
    }

    @Override
    public String getId() {
        return id;
    }
}
