/*
 * One pay record for a person and period, with every amount kept as text, so any sums or
 * comparisons must parse the strings first.
 */
package com.quavovik.zhukeyunfuPaichusuo.bean;

/**
 * 工资
 */
public class Salarys {
	public String ID = "";
	public String PEOPLENAME = "";
	public String MOUTH = "";
	public String AMOUNTDUE = "";
	public String SUBSIDIZEDWAGES = "";
	public String BONUS = "";
	public String SOCIALSECURITY = "";
	public String ACTUALAMOUNT = "";
	public String CREATE_DATE = "";
	public String ISSUINGBANK = "";
	public String PARAM1 = "";


	@Override
	public String toString() {
		// Uses Salary rather than the class name as the label, and lists all eleven fields in
		// declaration order.
		return "Salary{" +
				"ID='" + ID + '\'' +
				", PEOPLENAME='" + PEOPLENAME + '\'' +
				", MOUTH='" + MOUTH + '\'' +
				", AMOUNTDUE='" + AMOUNTDUE + '\'' +
				", SUBSIDIZEDWAGES='" + SUBSIDIZEDWAGES + '\'' +
				", BONUS='" + BONUS + '\'' +
				", SOCIALSECURITY='" + SOCIALSECURITY + '\'' +
				", ACTUALAMOUNT='" + ACTUALAMOUNT + '\'' +
				", CREATE_DATE='" + CREATE_DATE + '\'' +
				", ISSUINGBANK='" + ISSUINGBANK + '\'' +
				", PARAM1='" + PARAM1 + '\'' +
				'}';
	}
}
