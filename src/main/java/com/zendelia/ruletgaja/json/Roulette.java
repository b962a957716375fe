/*
 * Bean for one roulette table: id, image, three stream URLs, location text and active flag.
 * getFormatedLocation reflows the location for display.
 */
package com.zendelia.ruletgaja.json;

public class Roulette {

    private Integer id;
    private String image_url;
    private String rtmp_video;
    private String hls_video;
    private String rtsp_video;
    private String location;
    private boolean active;

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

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

    /**
     * Splits location on commas and trims each part. The first part ends with a comma, and each
     * later part starts on a new line. For example, "Long Avenue Name 12, Springfield" gives
     * "Long\nAvenue Name 12,\nSpringfield". A one-part location still ends with a comma, and a
     * null location throws.
     */
    public String getFormatedLocation() {
        String[] arr = location.split(",");
        String fLocation = "";
        if (arr.length > 0) {
            int i = 0;
            for (String part : arr) {
                part = part.trim();
                // Parts longer than 15 characters wrap once: the first space becomes a line break.
                if (part.length() > 15) {
                    part = part.replaceFirst(" ", "\n");
                }
                if (i == 0) {
                    fLocation += part + ",";
                } else {
                    fLocation += "\n" + part;
                }
                i++;
            }
        }
        return fLocation;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getHls_video() {
        return hls_video;
    }

    public void setHls_video(String hls_video) {
        this.hls_video = hls_video;
    }

    public String getRtmp_video() {
        return rtmp_video;
    }

    public void setRtmp_video(String rtmp_video) {
        this.rtmp_video = rtmp_video;
    }

    public String getRtsp_video() {
        return rtsp_video;
    }

    public void setRtsp_video(String rtsp_video) {
        this.rtsp_video = rtsp_video;
    }
}
