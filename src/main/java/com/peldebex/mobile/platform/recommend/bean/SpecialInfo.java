/*
 * Pairs one SpecialSubjectItem with its list of SpecialGItem entries; the constructor gives both
 * fields fresh empty values, so a new instance returns non-null until a setter stores null.
 */
package com.peldebex.mobile.platform.recommend.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SpecialInfo implements Serializable{
	private SpecialSubjectItem subject;
	private ArrayList<SpecialGItem>g_list;
	
	public SpecialInfo(){
		subject=new SpecialSubjectItem();
		g_list=new ArrayList<SpecialGItem>();
	}

	public SpecialSubjectItem getSubject() {
		return subject;
	}

	public void setSubject(SpecialSubjectItem subject) {
		this.subject = subject;
	}

	public ArrayList<SpecialGItem> getG_list() {
		return g_list;
	}

	public void setG_list(ArrayList<SpecialGItem> g_list) {
		this.g_list = g_list;
	}
}
