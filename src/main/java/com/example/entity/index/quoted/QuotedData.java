/*
 * Gathers seven lists of rows (directional, tingpai, quoted, zhaipai, market, covert, fenhong)
 * into a single holder, with one String count per list. The no-argument constructor creates every
 * list empty, while all seven counts start null. Getters return the held lists directly and
 * setters swap the reference. Lists and counts change only through callers, and nothing keeps a
 * count matching its list size.
 */
package com.example.entity.index.quoted;

import com.example.entity.index.IndexCovert;
import com.example.entity.index.IndexDirectional;
import com.example.entity.index.IndexMarket;
import com.example.entity.index.IndexQuoted;

import java.util.ArrayList;
import java.util.List;

public class QuotedData {

    private List<IndexDirectional> directional;
    /**
     * These counts are Strings filled in by the caller, so a list with 5 rows may carry any count
     * text, or null if the count was never set.
     */
    private String directionalCount;
    private String marketCount;
    private String covertCount;


    private List<QuotedJRTingPai> tingpai;
    private String tingpaiCount;

    private List<IndexQuoted> quoted;
    private String quotedCount;

    private List<QuotedJRZhaiPai> zhaipai;
    private String zhaipaiCount;

    /**
     * The counts for market and covert are marketCount and covertCount, declared with the other
     * counts near the top.
     */
    private List<IndexMarket> market;


    private List<IndexCovert> covert;


    private List<QuotedJRFenHong> fenhong;


    private String fenhongCount;

    /**
     * Only the lists are built here; the counts are left out, so getMarketCount and the other
     * count getters return null until they are set.
     */
    public QuotedData() {

        directional = new ArrayList<>();
        tingpai = new ArrayList<>();

        quoted = new ArrayList<>();
        zhaipai = new ArrayList<>();

        market = new ArrayList<>();
        covert = new ArrayList<>();
        fenhong = new ArrayList<>();

    }


    /**
     * Returns the live list, so adding a row through it changes this object.
     */
    public List<IndexDirectional> getDirectional() {
        return directional;
    }

    /**
     * Passing null here makes getDirectional return null even though the constructor created an
     * empty list.
     */
    public void setDirectional(List<IndexDirectional> directional) {
        this.directional = directional;
    }

    public String getMarketCount() {
        return marketCount;
    }

    public void setMarketCount(String marketCount) {
        this.marketCount = marketCount;
    }

    public String getFenhongCount() {
        return fenhongCount;
    }

    public void setFenhongCount(String fenhongCount) {
        this.fenhongCount = fenhongCount;
    }

    public List<QuotedJRTingPai> getTingpai() {
        return tingpai;
    }

    public void setTingpai(List<QuotedJRTingPai> tingpai) {
        this.tingpai = tingpai;
    }

    public List<IndexQuoted> getQuoted() {
        return quoted;
    }

    public void setQuoted(List<IndexQuoted> quoted) {
        this.quoted = quoted;
    }


    public List<QuotedJRZhaiPai> getZhaipai() {
        return zhaipai;
    }

    public void setZhaipai(List<QuotedJRZhaiPai> zhaipai) {
        this.zhaipai = zhaipai;
    }

    public String getZhaipaiCount() {
        return zhaipaiCount;
    }

    public void setZhaipaiCount(String zhaipaiCount) {
        this.zhaipaiCount = zhaipaiCount;
    }


    public List<IndexMarket> getMarket() {
        return market;
    }

    public void setMarket(List<IndexMarket> market) {
        this.market = market;
    }

    public List<IndexCovert> getCovert() {
        return covert;
    }

    public void setCovert(List<IndexCovert> covert) {
        this.covert = covert;
    }

    public List<QuotedJRFenHong> getFenhong() {
        return fenhong;
    }

    public void setFenhong(List<QuotedJRFenHong> fenhong) {
        this.fenhong = fenhong;
    }

    public String getCovertCount() {
        return covertCount;
    }

    public void setCovertCount(String covertCount) {
        this.covertCount = covertCount;
    }

    public String getTingpaiCount() {
        return tingpaiCount;
    }

    public void setTingpaiCount(String tingpaiCount) {
        this.tingpaiCount = tingpaiCount;
    }

    public String getQuotedCount() {
        return quotedCount;
    }

    public void setQuotedCount(String quotedCount) {
        this.quotedCount = quotedCount;
    }

    public String getDirectionalCount() {
        return directionalCount;
    }

    public void setDirectionalCount(String directionalCount) {
        this.directionalCount = directionalCount;
    }
}
