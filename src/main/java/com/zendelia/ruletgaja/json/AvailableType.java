/*
 * Bean for one game type read from server data: id, name, image URL, the max_ulog and min_ulog
 * values, an active flag and descriptions in two languages. UserData finds types by
 * case-insensitive name and reads their active flag.
 */
package com.zendelia.ruletgaja.json;

public class AvailableType {

    /**
     * Boxed so that a missing id stays null instead of becoming 0.
     */
    private Integer id;
    private String image_url;
    private String name;
    private Integer max_ulog;
    private Integer min_ulog;
    /**
     * Read by UserData.isSilver and isGold to tell whether that type is offered; false when absent
     * from the data.
     */
    private boolean active;
    private String description_en;
    private String description_rs;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getMax_ulog() {
        return max_ulog;
    }

    public void setMax_ulog(Integer max_ulog) {
        this.max_ulog = max_ulog;
    }

    public Integer getMin_ulog() {
        return min_ulog;
    }

    public void setMin_ulog(Integer min_ulog) {
        this.min_ulog = min_ulog;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getDescription_en() {
        return description_en;
    }

    public void setDescription_en(String description_en) {
        this.description_en = description_en;
    }

    public String getDescription_rs() {
        return description_rs;
    }

    public void setDescription_rs(String description_rs) {
        this.description_rs = description_rs;
    }
}
