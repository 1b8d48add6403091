/*
 * Wraps a list of HotCompayApply entries; the list starts empty, so getHotCompayApply is non-null
 * until a setter replaces it.
 */
package com.example.entity.index.secretaries;

import java.util.ArrayList;
import java.util.List;

public class CompanyData {
	
	private List<HotCompayApply> HotCompayApply = new ArrayList<HotCompayApply>();

	public List<HotCompayApply> getHotCompayApply() {
		return HotCompayApply;
	}

	public void setHotCompayApply(List<HotCompayApply> hotCompayApply) {
		HotCompayApply = hotCompayApply;
	}
}
