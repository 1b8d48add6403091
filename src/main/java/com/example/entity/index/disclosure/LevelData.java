/*
 * Wraps one list of DisclosureLevelOne rows that starts empty and is exposed by reference through
 * its getter and setter.
 */
package com.example.entity.index.disclosure;

import java.util.ArrayList;
import java.util.List;

public class LevelData {

    private List<DisclosureLevelOne> list = new ArrayList<>();

    public List<DisclosureLevelOne> getList() {
        return list;
    }

    public void setList(List<DisclosureLevelOne> list) {
        this.list = list;
    }
}
