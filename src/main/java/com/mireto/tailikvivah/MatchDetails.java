/*
 * Plain holder for one matched profile's display values, all kept as strings. Callers fill it
 * through the setters and read it back through the getters. No field is checked, converted or
 * defaulted, so an unset one reads as null.
 */
package com.mireto.tailikvivah;

public class MatchDetails {
    /**
     * userid and MUserid are separate fields with their own accessors, so setting one leaves the
     * other unchanged. pro_score is stored as text exactly as given.
     */
    String MUserid, MMobile, MFName, MLName, MActive, MAge, MMaritalSt, MHeight, MCity, MEducation, MOccupation, MDesignation, MProImg,userid,pro_score;

    /**
     * Returns the score exactly as set, so a caller must parse it before comparing or sorting
     * numerically.
     */
    public String getPro_score() {
        return pro_score;
    }

    public void setPro_score(String pro_score) {
        this.pro_score = pro_score;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setMUserid(String MUserid) {
        this.MUserid = MUserid;
    }


    public void setMMobile(String MMobile) {
        this.MMobile = MMobile;
    }

    public void setMFName(String MFName) {
        this.MFName = MFName;
    }

    public String getMUserid() {
        return MUserid;
    }

    public String getMMobile() {
        return MMobile;
    }




    public String getMFName() {
        return MFName;
    }

    public String getMLName() {
        return MLName;
    }

    public String getMActive() {
        return MActive;
    }

    public String getMAge() {
        return MAge;
    }

    public String getMMaritalSt() {
        return MMaritalSt;
    }

    public String getMHeight() {
        return MHeight;
    }

    public String getMCity() {
        return MCity;
    }

    public String getMEducation() {
        return MEducation;
    }

    public String getMOccupation() {
        return MOccupation;
    }

    public String getMDesignation() {
        return MDesignation;
    }



    public String getMProImg() {
        return MProImg;
    }

    public void setMLName(String MLName) {
        this.MLName = MLName;
    }

    public void setMActive(String MActive) {
        this.MActive = MActive;
    }

    public void setMAge(String MAge) {
        this.MAge = MAge;
    }

    public void setMMaritalSt(String MMaritalSt) {
        this.MMaritalSt = MMaritalSt;
    }

    public void setMHeight(String MHeight) {
        this.MHeight = MHeight;
    }

    public void setMCity(String MCity) {
        this.MCity = MCity;
    }

    public void setMEducation(String MEducation) {
        this.MEducation = MEducation;
    }

    public void setMOccupation(String MOccupation) {
        this.MOccupation = MOccupation;
    }

    public void setMDesignation(String MDesignation) {
        this.MDesignation = MDesignation;
    }


    public void setMProImg(String MProImg) {
        this.MProImg = MProImg;
    }

    /**
     * Returns userid, not MUserid; the two match only if a caller sets both to the same value.
     */
    public String getUserid() {
        return userid;
    }


}
