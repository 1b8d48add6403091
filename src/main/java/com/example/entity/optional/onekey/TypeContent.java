/*
 * Holds a response with state, info and time strings plus a data block that wraps a list of rows,
 * each row carrying ID, USER_ID, OPTIONAL_NAME and TIME strings.
 */
package com.example.entity.optional.onekey;

import java.util.ArrayList;
import java.util.List;

public class TypeContent {

	String state;
	String info;
	String time;
	/**
	 * Starts as an empty TypeData holding an empty list, so getData().getList() is non-null unless
	 * a setter stores null.
	 */
	TypeData data = new TypeData();

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public TypeData getData() {
		return data;
	}

	public void setData(TypeData data) {
		this.data = data;
	}

	/**
	 * The inner classes are not static, so creating one needs an enclosing instance, as in
	 * content.new TypeData() or content.new TypeList().
	 */
	public class TypeData {

		List<TypeList> list = new ArrayList<TypeList>();

		public List<TypeList> getList() {
			return list;
		}

		public void setList(List<TypeList> list) {
			this.list = list;
		}

	}

	public class TypeList {

		String ID;
		String USER_ID;
		String OPTIONAL_NAME;
		String TIME;

		public String getID() {
			return ID;
		}

		public void setID(String iD) {
			ID = iD;
		}

		public String getUSER_ID() {
			return USER_ID;
		}

		public void setUSER_ID(String uSER_ID) {
			USER_ID = uSER_ID;
		}

		public String getOPTIONAL_NAME() {
			return OPTIONAL_NAME;
		}

		public void setOPTIONAL_NAME(String oPTIONAL_NAME) {
			OPTIONAL_NAME = oPTIONAL_NAME;
		}

		public String getTIME() {
			return TIME;
		}

		public void setTIME(String tIME) {
			TIME = tIME;
		}

	}

}
