/*
 * Pairs a list of NiGuaPaiJinDu rows, which starts empty, with totalLines and totalPages strings
 * that start null.
 */
package com.example.entity.index.quoted;

import java.util.ArrayList;
import java.util.List;

public class NiGuaPaiJinDuData {

    /**
     * Both totals are set separately from the list and never computed from its size, so a list of
     * 3 rows can sit beside any totalLines value.
     */
    private String totalLines;
    private String totalPages;
    private List<NiGuaPaiJinDu> niGPJDList = new ArrayList<>();

    public List<NiGuaPaiJinDu> getNiGPJDList() {
        return niGPJDList;
    }

    public void setNiGPJDList(List<NiGuaPaiJinDu> niGPJDList) {
        this.niGPJDList = niGPJDList;
    }


    public String getTotalLines() {
        return totalLines;
    }

    public void setTotalLines(String totalLines) {
        this.totalLines = totalLines;
    }

    public String getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(String totalPages) {
        this.totalPages = totalPages;
    }
}
