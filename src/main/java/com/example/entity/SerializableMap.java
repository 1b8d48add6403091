/*
 * Wraps a string map so it can travel as one Serializable value; serialization succeeds only if
 * the map set into it is itself serializable.
 */
package com.example.entity;

import java.io.Serializable;
import java.util.Map;

/**
 * 可序列化的Map，用于Bundle传递参数
 */
public class SerializableMap implements Serializable {
	private Map<String, String> map;

	public Map<String, String> getMap() {
		return map;
	}

	public void setMap(Map<String, String> map) {
		this.map = map;
	}
}
