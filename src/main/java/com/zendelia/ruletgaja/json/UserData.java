/*
 * Session data for the logged-in user: token, username, credit, bonus, the roulette list with the
 * selected roulette, available game types and app versions. The lookup methods iterate roulettes
 * or availableTypes, so those lists must be set before any lookup runs, or the loop throws.
 */
package com.zendelia.ruletgaja.json;

import java.util.List;

public class UserData {

    public static String supportEmail = "techsupport@support.example";
    public static String supportPhone = "+15550100000";
    private List<Roulette> roulettes;
    private List<AvailableType> availableTypes;
    /**
     * Changed only through setSelectedRoulette(int), which picks from roulettes by id.
     */
    private Roulette selectedRoulette;
    private String token;
    private String username;
    private String password;
    private Versions versions;
    private long credit;
    private String bonus;
    /**
     * Boxed and, unlike the message classes, returned as is, so callers may get null.
     */
    private Long bonus_credit;


    public List<AvailableType> getAvailableTypes(){
        return availableTypes;
    }
    public List<Roulette> getRoulettes() {
        return roulettes;
    }

    public void setRoulettes(List<Roulette> roulettes) {
        this.roulettes = roulettes;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Roulette getSelectedRoulette() {
        return selectedRoulette;
    }

    /**
     * Uses list position, not id; an index out of range throws.
     */
    public Roulette getRouletteByPosition(int ind) {
        return roulettes.get(ind);
    }

    /**
     * Scans every entry, so the last roulette with a matching id wins. An unknown id leaves the
     * previous selection in place, and a roulette with a null id throws on unboxing.
     */
    public void setSelectedRoulette(int id) {
        for(Roulette r : roulettes) {
            if (r.getId() == id) {
                selectedRoulette = r;
            }
        }
    }

    /**
     * Returns the first roulette with that id, or null.
     */
    public Roulette getRoulette(int id){
        for(Roulette r : roulettes){
            if(r.getId() == id){
                return r;
            }
        }
        return null;
    }

    /**
     * The first type named silver, ignoring case, decides the result through its active flag;
     * false if there is none. isGold works the same way for gold.
     */
    public boolean isSilver(){
        for(AvailableType type : availableTypes){
            if(type.getName()!=null && "silver".equalsIgnoreCase(type.getName())){
                return type.isActive();
            }
        }
        return false;
    }

    public boolean isGold(){
        for(AvailableType type : availableTypes){
            if(type.getName()!=null && "gold".equalsIgnoreCase(type.getName())){
                return type.isActive();
            }
        }
        return false;
    }

    /**
     * True exactly when getRoulette(id) would return non-null.
     */
    public boolean hasLocation(int id){
        for(Roulette r : roulettes){
            if(r.getId() == id){
                return true;
            }
        }
        return false;
    }

    /**
     * Case-insensitive name match that returns the first hit, or null.
     */
    public AvailableType getType(String typeName) {
        for(AvailableType type : availableTypes){
            if(type.getName()!=null && typeName.equalsIgnoreCase(type.getName())){
                return type;
            }
        }
        return null;
    }

    public long getCredit() {
        return credit;
    }

    public void setCredit(long credit) {
        this.credit = credit;
    }

    public Versions getVersions() {
        return versions;
    }

    public void setVersions(Versions versions) {
        this.versions = versions;
    }

    public String getBonus() {
        return bonus;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    public Long getBonus_credit() {
        return bonus_credit;
    }

    public void setBonus_credit(Long bonus_credit) {
        this.bonus_credit = bonus_credit;
    }

    /**
     * Only the exact string "1" counts as a bonus.
     */
    public boolean isBonus(){
        return (bonus != null && "1".equals(bonus)) ? true : false;
    }

    public void setAvailableTypes(List<AvailableType> availableTypes) {
        this.availableTypes = availableTypes;
    }
}
