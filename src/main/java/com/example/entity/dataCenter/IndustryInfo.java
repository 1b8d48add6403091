/*
 * Pairs a top-level category string YIJI with a list of TagInfo entries, each holding STATUS,
 * ERJI, COUNT and IMGURL as strings. Fields are public and also have plain accessors. The list is
 * null until setTagInfoList is called.
 */
package com.example.entity.dataCenter;

import java.util.ArrayList;

public class IndustryInfo {
	public String YIJI;
	public ArrayList<TagInfo> tagInfoList;

	public String getYIJI() {
		return YIJI;
	}

	public void setYIJI(String yIJI) {
		YIJI = yIJI;
	}

	public ArrayList<TagInfo> getTagInfoList() {

		return tagInfoList;
	}

	public void setTagInfoList(ArrayList<TagInfo> tagInfoList) {
		this.tagInfoList = tagInfoList;
	}

	/**
	 * A non-static inner class, so each TagInfo needs an enclosing IndustryInfo and is created as
	 * outer.new TagInfo().
	 */
	public class TagInfo {
		public String STATUS;
		public String ERJI;
		/**
		 * Held as a String, so numeric use needs parsing first.
		 */
		public String COUNT;
		public String IMGURL;

		public String getCOUNT() {
			return COUNT;
		}

		public void setCOUNT(String cOUNT) {
			COUNT = cOUNT;
		}

		public String getERJI() {
			return ERJI;
		}

		public void setERJI(String eRJI) {
			ERJI = eRJI;
		}

		public String getIMGURL() {
			return IMGURL;
		}

		public void setIMGURL(String iMGURL) {
			IMGURL = iMGURL;
		}

		public String getSTATUS() {
			return STATUS;
		}

		public void setSTATUS(String sTATUS) {
			STATUS = sTATUS;
		}
	}

}
