/*
 * Serializable record of one work period, with join and leave dates, organisation, group, work
 * type, address and a years value, all stored as text that defaults to empty.
 */
package com.quavovik.zhukeyunfuPaichusuo.bean;

import java.io.Serializable;

/**
 * 执业历史
 */
public class ProfessionalHistory implements Serializable {
	public String JOINPROJECTDATE = "";
	public String LEAVEPROJECTDATE = "";
	public String ORGID = "";
	public String ORGNAME = "";
	public String LABORGROUPID = "";
	public String LABORGROUPNAME = "";
	public String WORKTYPE = "";
	public String ADDRESS = "";
	public String years = "";

	/**
	 * Lists every field in declaration order, quoting each value, for logging.
	 */
	@Override
	public String toString() {
		return "ProfessionalHistory{" +
				"JOINPROJECTDATE='" + JOINPROJECTDATE + '\'' +
				", LEAVEPROJECTDATE='" + LEAVEPROJECTDATE + '\'' +
				", ORGID='" + ORGID + '\'' +
				", ORGNAME='" + ORGNAME + '\'' +
				", LABORGROUPID='" + LABORGROUPID + '\'' +
				", LABORGROUPNAME='" + LABORGROUPNAME + '\'' +
				", WORKTYPE='" + WORKTYPE + '\'' +
				", ADDRESS='" + ADDRESS + '\'' +
				", years='" + years + '\'' +
				'}';
	}
}
