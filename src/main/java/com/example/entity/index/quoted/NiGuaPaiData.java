/*
 * Pairs a list of NiGuaPaiBang rows with totalLines and totalPages strings. The list starts empty
 * while both totals start null.
 */
package com.example.entity.index.quoted;

import java.util.ArrayList;
import java.util.List;

public class NiGuaPaiData {

    /**
     * The totals are independent Strings that are never derived from the list size, so they must
     * be set alongside the list.
     */
    private String totalLines;
    private String totalPages;

    private List<NiGuaPaiBang> niGPGSList = new ArrayList<>();

    public List<NiGuaPaiBang> getNiGPGSList() {
        return niGPGSList;
    }

    public void setNiGPGSList(List<NiGuaPaiBang> niGPGSList) {
        this.niGPGSList = niGPGSList;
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
