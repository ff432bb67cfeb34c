/*
 * Plain holder for one evaluation record: each field is a string with a getter and setter and no
 * checks, so nulls and any text are stored exactly as given.
 */
package com.daldator.dao;

public class AppraiseDao {

    /*
        评价信息class
         */
    private String appraise_id;
    private String bid_id;
    private String receive_id;// 被评对象ID
    private String nickname;// 被评对象昵称
    private String avatar;//被评对象头像
    /**
     * Both flags are kept as strings and nothing here parses them, so callers must compare the
     * text themselves.
     */
    private String is_appraise;
    private String is_p_appraise;

    public String getAppraise_id() {
        return appraise_id;
    }

    public void setAppraise_id(String appraise_id) {
        this.appraise_id = appraise_id;
    }

    public String getBid_id() {
        return bid_id;
    }

    public void setBid_id(String bid_id) {
        this.bid_id = bid_id;
    }
    public String getReceive_id() {
        return receive_id;
    }

    public void setReceive_id(String receive_id) {
        this.receive_id = receive_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getIs_appraise() {
        return is_appraise;
    }

    public void setIs_appraise(String is_appraise) {
        this.is_appraise = is_appraise;
    }

    public String getIs_p_appraise() {
        return is_p_appraise;
    }

    public void setIs_p_appraise(String is_p_appraise) {
        this.is_p_appraise = is_p_appraise;
    }
}
