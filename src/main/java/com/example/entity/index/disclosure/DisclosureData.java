/*
 * Collects three lists for disclosure data: DisclosureLocation rows, DisclosureLevelOne rows and
 * DisclosureType rows. Each list is created empty, so a new instance has no null lists.
 */
package com.example.entity.index.disclosure;

import java.util.ArrayList;
import java.util.List;

public class DisclosureData {

    private List<DisclosureLocation> location = new ArrayList<>();
    private List<DisclosureLevelOne> levelOne = new ArrayList<>();
    private List<DisclosureType> types = new ArrayList<>();

    public List<DisclosureLocation> getLocation() {
        return location;
    }

    /**
     * Each setter keeps the caller's list reference instead of copying it, so later edits by the
     * caller show up here.
     */
    public void setLocation(List<DisclosureLocation> location) {
        this.location = location;
    }

    public List<DisclosureLevelOne> getLevelOne() {
        return levelOne;
    }

    public void setLevelOne(List<DisclosureLevelOne> levelOne) {
        this.levelOne = levelOne;
    }

    public List<DisclosureType> getTypes() {
        return types;
    }

    public void setTypes(List<DisclosureType> types) {
        this.types = types;
    }


}
