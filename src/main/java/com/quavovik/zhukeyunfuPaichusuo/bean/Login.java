/*
 * Holds a login result as plain mutable fields: a message, page, code and success flag at the top
 * level, and a nested DataBean with the user's profile, a session id, a CAROUSELBean and a list of
 * Information items. Every member is reached through a getter and setter pair, except
 * DataBean.INFORMATION, which is also public. Nothing here validates or converts values. Whatever
 * fills the object sets each field directly, and readers get back only what was stored.
 */
package com.quavovik.zhukeyunfuPaichusuo.bean;

import java.util.ArrayList;
import java.util.List;

public class Login  {

	/**
	 * message : 登录成功！
	 * page : 0
	 * code : 0
	 * success : true
	 */

	private String message;
	/**
	 * Stays null until setData is called, so a caller reading the profile after an empty response
	 * must check it first.
	 */
	private DataBean data;
	/**
	 * The int and boolean fields start at 0 and false, so an unset page, code or success cannot be
	 * told apart from one explicitly set to those values.
	 */
	private int page;
	private int code;
	private boolean success;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public DataBean getData() {
		return data;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	/**
	 * Profile and session data for the logged-in user. Its String fields start as null, unlike the
	 * other beans in this package, which preset their strings to empty.
	 */
	public static class DataBean {

		private String SEXTEXT;
		private String SYS_COMPANY_CODE;
		private String USERID;
		private String IDENTIFICATION;
		private int AGE;
		private String PASSWORD;
		private String IMGBASE64;
		private String ONLINESTATUS;
		private String NAME;
		private String UPDATE_DATE;
		private String ORGID;
		private String ORGNAME;
		private String LABORGROUPID;
		private String LABORTEAMID;
		private String AUTHENTICATIONSTATUS;
		private String LASTONLINETIME;
		private String IMGURL;
		private String IDPHOTOFILE;
		private String WORKTYPEID;
		private String WORKTYPE;
		private CAROUSELBean CAROUSEL;
		/**
		 * Defaults to 0 when never set, the same as AGE.
		 */
		private int UPLOADINTERVALLONLAT;
		/**
		 * Public and preset to an empty ArrayList, so reading it before any set gives an empty
		 * list rather than null. Code can also add to it directly without going through the
		 * setter.
		 */
		public List<Information> INFORMATION = new ArrayList<>();
		/**
		 * Lower-case unlike the other fields; its accessors follow the same spelling.
		 */
		private String sessionid;

		public String getSessionid() {
			return sessionid;
		}

		public void setSessionid(String sessionid) {
			this.sessionid = sessionid;
		}

		public String getUSERID() {
			return USERID;
		}

		public void setUSERID(String USERID) {
			this.USERID = USERID;
		}

		public String getPASSWORD() {
			return PASSWORD;
		}

		public void setPASSWORD(String PASSWORD) {
			this.PASSWORD = PASSWORD;
		}

		public String getNAME() {
			return NAME;
		}

		public void setNAME(String NAME) {
			this.NAME = NAME;
		}

		public String getIMGURL() {
			return IMGURL;
		}

		public void setIMGURL(String IMGURL) {
			this.IMGURL = IMGURL;
		}

		public String getWORKTYPEID() {
			return WORKTYPEID;
		}

		public void setWORKTYPEID(String WORKTYPEID) {
			this.WORKTYPEID = WORKTYPEID;
		}

		public String getAUTHENTICATIONSTATUS() {
			return AUTHENTICATIONSTATUS;
		}

		public void setAUTHENTICATIONSTATUS(String AUTHENTICATIONSTATUS) {
			this.AUTHENTICATIONSTATUS = AUTHENTICATIONSTATUS;
		}

		public String getORGID() {
			return ORGID;
		}

		public void setORGID(String ORGID) {
			this.ORGID = ORGID;
		}

		public String getIDENTIFICATION() {
			return IDENTIFICATION;
		}

		public void setIDENTIFICATION(String IDENTIFICATION) {
			this.IDENTIFICATION = IDENTIFICATION;
		}

		public String getUPDATE_DATE() {
			return UPDATE_DATE;
		}

		public void setUPDATE_DATE(String UPDATE_DATE) {
			this.UPDATE_DATE = UPDATE_DATE;
		}

		public String getSYS_COMPANY_CODE() {
			return SYS_COMPANY_CODE;
		}

		public void setSYS_COMPANY_CODE(String SYS_COMPANY_CODE) {
			this.SYS_COMPANY_CODE = SYS_COMPANY_CODE;
		}

		public int getAGE() {
			return AGE;
		}

		public void setAGE(int AGE) {
			this.AGE = AGE;
		}

		public String getSEXTEXT() {
			return SEXTEXT;
		}

		public void setSEXTEXT(String SEXTEXT) {
			this.SEXTEXT = SEXTEXT;
		}

		public String getIMGBASE64() {
			return IMGBASE64;
		}

		public void setIMGBASE64(String IMGBASE64) {
			this.IMGBASE64 = IMGBASE64;
		}

		public String getORGNAME() {
			return ORGNAME;
		}

		public void setORGNAME(String ORGNAME) {
			this.ORGNAME = ORGNAME;
		}

		public String getLABORTEAMID() {
			return LABORTEAMID;
		}

		public void setLABORTEAMID(String LABORTEAMID) {
			this.LABORTEAMID = LABORTEAMID;
		}

		public String getLABORGROUPID() {
			return LABORGROUPID;
		}

		public void setLABORGROUPID(String LABORGROUPID) {
			this.LABORGROUPID = LABORGROUPID;
		}

		public String getONLINESTATUS() {
			return ONLINESTATUS;
		}

		public void setONLINESTATUS(String ONLINESTATUS) {
			this.ONLINESTATUS = ONLINESTATUS;
		}

		public String getLASTONLINETIME() {
			return LASTONLINETIME;
		}

		public void setLASTONLINETIME(String LASTONLINETIME) {
			this.LASTONLINETIME = LASTONLINETIME;
		}

		public String getIDPHOTOFILE() {
			return IDPHOTOFILE;
		}

		public void setIDPHOTOFILE(String IDPHOTOFILE) {
			this.IDPHOTOFILE = IDPHOTOFILE;
		}

		public String getWORKTYPE() {
			return WORKTYPE;
		}

		public void setWORKTYPE(String WORKTYPE) {
			this.WORKTYPE = WORKTYPE;
		}

		public CAROUSELBean getCAROUSEL() {
			return CAROUSEL;
		}

		public void setCAROUSEL(CAROUSELBean CAROUSEL) {
			this.CAROUSEL = CAROUSEL;
		}

		public int getUPLOADINTERVALLONLAT() {
			return UPLOADINTERVALLONLAT;
		}

		public void setUPLOADINTERVALLONLAT(int UPLOADINTERVALLONLAT) {
			this.UPLOADINTERVALLONLAT = UPLOADINTERVALLONLAT;
		}

		/**
		 * Returns the stored list itself, so changes the caller makes show up in this bean.
		 */
		public List<Information> getINFORMATION() {
			return INFORMATION;
		}

		/**
		 * Replaces the preset list outright; passing null brings back the null case that the
		 * initializer avoids.
		 */
		public void setINFORMATION(List<Information> INFORMATION) {
			this.INFORMATION = INFORMATION;
		}

		/**
		 * Holds a single image URL, kept apart from the IMGURL field of the enclosing DataBean.
		 */
		public static class CAROUSELBean {

			private String IMGURL;

			public String getIMGURL() {
				return IMGURL;
			}

			public void setIMGURL(String IMGURL) {
				this.IMGURL = IMGURL;
			}
		}
	}
}
