/*
 * Data holder with nine String properties, each with a plain getter and setter. Every field starts
 * as null and stays null until its setter runs. Setters accept any value, including null, and
 * nothing here checks, trims or converts it. The accessor pairs follow JavaBean naming, so a
 * reflection-based mapper can read and fill all nine.
 */
package com.dallevan.bean;

public class TClassbtn {
    private String comment;
    private String answer;
    private String courselist;
    private String homework;
    private String prepare;
    private String train;
    private String seat;
    private String log;
    private String rank;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getCourselist() {
        return courselist;
    }

    public void setCourselist(String courselist) {
        this.courselist = courselist;
    }

    public String getSeat() {
        return seat;
    }

    public void setSeat(String seat) {
        this.seat = seat;
    }

    public String getPrepare() {
        return prepare;
    }

    public void setPrepare(String prepare) {
        this.prepare = prepare;
    }

    public String getTrain() {
        return train;
    }

    public void setTrain(String train) {
        this.train = train;
    }

    public String getHomework() {
        return homework;
    }

    public void setHomework(String homework) {
        this.homework = homework;
    }

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }
}
