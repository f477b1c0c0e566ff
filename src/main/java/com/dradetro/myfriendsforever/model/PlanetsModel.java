/*
 * Read-only holder for one planet's id, name and image.
 */
package com.dradetro.myfriendsforever.model;

/**
 * A planet, as planetListing returns it.
 */
public class PlanetsModel {
    private String planet_id;
    private String planet_name;
    private String image;

    public String getPlanet_id() {
        return planet_id;
    }

    public String getPlanet_name() {
        return planet_name;
    }

    public String getImage() {
        return image;
    }
}
