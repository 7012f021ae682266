/*
 * Serializable profile record holding person, organization, team, work-type, online-status and
 * session fields, plus one carousel image and a list of information links. String fields start as
 * empty strings and the nested objects start non-null, so readers see null only if a caller
 * assigns it.
 */
package com.quavovik.zhukeyunfuPaichusuo.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 基本信息
 */
public class BaseInfo  implements Serializable {

    /**
     * This is a non-static inner class, so it holds a reference to its enclosing BaseInfo, and
     * serializing it also serializes that BaseInfo. It defines no toString, so BaseInfo.toString
     * prints the default class-and-hash form for it.
     */
    public class CAROUSEL implements Serializable {

        public String IMAURL ="";

    }


    public String ID ="";
    public String PASSWORD ="";
    public String PEOPLENAME ="";
    public String IMGURL ="";
    public String WORKTYPEID ="";
    public String AUTHENTICATIONSTATUS ="";
    public String ORGID ="";
    public String IDENTIFICATION ="";
    public String UPDATE_DATE ="";
    public String SYS_COMPANY_CODE ="";
    public int AGE =0;
    public String SEXTEXT ="";
    public String IMGBASE64 ="";
    public String ORGNAME ="";
    public String LABORTEAMID ="";
    public String LABORGROUPID ="";
    public String ONLINESTATUS ="";
    public String LASTONLINETIME ="";
    public String IDPHOTOFILE ="";
    public String WORKTYPE ="";
    public String sessionid ="";
    public CAROUSEL CAROUSEL = new CAROUSEL();
    /**
     * Starts as an empty list. The long constructor sets neither this list nor sessionid nor
     * UPLOADINTERVALLONLAT.
     */
    public List<Information> INFORMATION = new ArrayList<>();
    //gps定位上传间隔时间
    public int UPLOADINTERVALLONLAT;

    public BaseInfo() {

    }

    /**
     * Sets every field except sessionid, INFORMATION and UPLOADINTERVALLONLAT, which keep their
     * defaults. Passing null for a string here replaces its empty-string default with null.
     */
    public BaseInfo(String ID, String PASSWORD, String PEOPLENAME, String IMGURL, String WORKTYPEID, String
            AUTHENTICATIONSTATUS, String ORGID, String IDENTIFICATION, String UPDATE_DATE, String SYS_COMPANY_CODE, int
            AGE, String SEXTEXT, String IMGBASE64, String ORGNAME, String LABORTEAMID, String LABORGROUPID, String
            ONLINESTATUS, String LASTONLINETIME, String IDPHOTOFILE, String WORKTYPE, CAROUSEL CAROUSEL) {
        this.ID = ID;
        this.PASSWORD = PASSWORD;
        this.PEOPLENAME = PEOPLENAME;
        this.IMGURL = IMGURL;
        this.WORKTYPEID = WORKTYPEID;
        this.AUTHENTICATIONSTATUS = AUTHENTICATIONSTATUS;
        this.ORGID = ORGID;
        this.IDENTIFICATION = IDENTIFICATION;
        this.UPDATE_DATE = UPDATE_DATE;
        this.SYS_COMPANY_CODE = SYS_COMPANY_CODE;
        this.AGE = AGE;
        this.SEXTEXT = SEXTEXT;
        this.IMGBASE64 = IMGBASE64;
        this.ORGNAME = ORGNAME;
        this.LABORTEAMID = LABORTEAMID;
        this.LABORGROUPID = LABORGROUPID;
        this.ONLINESTATUS = ONLINESTATUS;
        this.LASTONLINETIME = LASTONLINETIME;
        this.IDPHOTOFILE = IDPHOTOFILE;
        this.WORKTYPE = WORKTYPE;
        this.CAROUSEL = CAROUSEL;
    }

    @Override
    public String toString() {
        // Lists every scalar field and the carousel, but not the INFORMATION list.
        return "BaseInfo{" +
                "ID='" + ID + '\'' +
                ", PASSWORD='" + PASSWORD + '\'' +
                ", PEOPLENAME='" + PEOPLENAME + '\'' +
                ", IMGURL='" + IMGURL + '\'' +
                ", WORKTYPEID='" + WORKTYPEID + '\'' +
                ", AUTHENTICATIONSTATUS='" + AUTHENTICATIONSTATUS + '\'' +
                ", ORGID='" + ORGID + '\'' +
                ", IDENTIFICATION='" + IDENTIFICATION + '\'' +
                ", UPDATE_DATE='" + UPDATE_DATE + '\'' +
                ", SYS_COMPANY_CODE='" + SYS_COMPANY_CODE + '\'' +
                ", AGE=" + AGE +
                ", SEXTEXT='" + SEXTEXT + '\'' +
                ", IMGBASE64='" + IMGBASE64 + '\'' +
                ", ORGNAME='" + ORGNAME + '\'' +
                ", LABORTEAMID='" + LABORTEAMID + '\'' +
                ", LABORGROUPID='" + LABORGROUPID + '\'' +
                ", ONLINESTATUS='" + ONLINESTATUS + '\'' +
                ", LASTONLINETIME='" + LASTONLINETIME + '\'' +
                ", IDPHOTOFILE='" + IDPHOTOFILE + '\'' +
                ", WORKTYPE='" + WORKTYPE + '\'' +
                ", sessionid='" + sessionid + '\'' +
                ", CAROUSEL=" + CAROUSEL +
                ", UPLOADINTERVALLONLAT=" + UPLOADINTERVALLONLAT +
                '}';
    }
}
