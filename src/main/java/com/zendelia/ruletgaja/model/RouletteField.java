/*
 * Base actor for table fields. It holds one default hit zone plus upper, middle and lower zone
 * lists, and sizes itself from a cell dimension derived from the screen. getAllIndexFields and
 * hasZoneWithIndexNumber read those lists to map a field to zone indices and back.
 */
package com.zendelia.ruletgaja.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public abstract class RouletteField extends Actor {

    protected FieldHitZone defaultFieldHitZone;
    protected List<FieldHitZone> upperFieldHitZones = new LinkedList<>();
    protected List<FieldHitZone> middleFieldHitZones = new LinkedList<>();
    protected List<FieldHitZone> lowerFieldHitZones = new LinkedList<>();
    /**
     * This runs during field initialisation, before any subclass constructor, and it also sets
     * OFFSET. OFFSET has no initialiser of its own, so that value is not overwritten afterwards.
     */
    protected float SMALL_FIELD_XY_DIMENSION = calcFieldDimension();
    protected float OFFSET;
    private Vector2 clickedPosition = new Vector2();

    public FieldHitZone getDefaultFieldHitZone() {
        return defaultFieldHitZone;
    }

    public void setDefaultFieldHitZone(FieldHitZone defaultFieldHitZone) {
        this.defaultFieldHitZone = defaultFieldHitZone;
    }

    public List<FieldHitZone> getUpperFieldHitZones() {
        return upperFieldHitZones;
    }

    public void setUpperFieldHitZones(List<FieldHitZone> upperFieldHitZones) {
        this.upperFieldHitZones = upperFieldHitZones;
    }

    public List<FieldHitZone> getMiddleFieldHitZones() {
        return middleFieldHitZones;
    }

    public void setMiddleFieldHitZones(List<FieldHitZone> middleFieldHitZones) {
        this.middleFieldHitZones = middleFieldHitZones;
    }

    public List<FieldHitZone> getLowerFieldHitZones() {
        return lowerFieldHitZones;
    }

    public void setLowerFieldHitZones(List<FieldHitZone> lowerFieldHitZones) {
        this.lowerFieldHitZones = lowerFieldHitZones;
    }

    /**
     * Returns the same mutable vector each time, not a new one.
     */
    public Vector2 getClickedPosition() {
        return clickedPosition;
    }

    public List<Integer> getAllIndexFields() {
        List<Integer> returnList = new ArrayList<>();
        for (FieldHitZone fHit : upperFieldHitZones) {
            returnList.add(fHit.getId());
        }
        for (FieldHitZone fHit : middleFieldHitZones) {
            returnList.add(fHit.getId());
        }
        for (FieldHitZone fHit : lowerFieldHitZones) {
            returnList.add(fHit.getId());
        }
        // The default zone's id is used only when all three lists are empty; otherwise it is left
        // out.
        if (returnList.isEmpty()) {
            returnList.add(this.getDefaultFieldHitZone().getId());
        }
        return returnList;
    }

    public FieldHitZone hasZoneWithIndexNumber(int id) {
        // The default zone is checked first, then the upper, middle and lower lists in that order.
        // The first match wins, and null means no zone has the id.
        if (defaultFieldHitZone != null && defaultFieldHitZone.getId() == id) {
            return defaultFieldHitZone;
        } else {
            for (FieldHitZone zone : upperFieldHitZones) {
                if (zone.getId() == id) {
                    return zone;
                }
            }
            for (FieldHitZone zone : middleFieldHitZones) {
                if (zone.getId() == id) {
                    return zone;
                }
            }
            for (FieldHitZone zone : lowerFieldHitZones) {
                if (zone.getId() == id) {
                    return zone;
                }
            }
        }

        return null;
    }


    /**
     * The table is 14 cells wide and 8 tall. If width/14 leaves room for 8 rows, that size is used
     * with no offset. Otherwise the cell is height/8 and OFFSET centres the grid horizontally; for
     * example, 1400x600 gives a cell of 75 and an offset of (1400 - 1050) / 2 = 175.
     */
    private float calcFieldDimension(){
        float dim = Gdx.graphics.getWidth() / 14f;
        if(dim * 8 < Gdx.graphics.getHeight()){
            OFFSET = 0;
            return dim;
        } else {
            OFFSET = (Gdx.graphics.getWidth() - ((Gdx.graphics.getHeight() / 8f) * 14)) / 2f;
            return Gdx.graphics.getHeight() / 8f;
        }
    }
}
