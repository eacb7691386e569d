/*
 * LitePal model for the signed-in user, with each field mapped to a column. Other code writes or
 * matches columns by the names account_name and local_avater, so renaming those fields breaks
 * those updates.
 */
package com.sydedor.commonschool.db;

import org.litepal.crud.DataSupport;

/**
 * 登录账号（本地数据库）<p>
 */
public class Account extends DataSupport {

    /**
     * Login name as typed; AvatarDownloadListener finds the row by this value.
     */
    private String account_name;
    /**
     * Stored exactly as entered on the login form.
     */
    private String password;
    private String name;
    /**
     * Remote avatar address from the login reply; empty when the server sent none.
     */
    private String photo;
    /**
     * Local file path of the downloaded avatar, filled by a column update after the download
     * rather than through this setter.
     */
    private String local_avater;
    private String token;
    private String school;
    private String class_name;
    private String gender;
    private String address;
    private String phone_number;
    /**
     * Marks the row that DatabaseUtil.getCurrentAccount returns; login saves it as true.
     */
    private boolean logined;

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getLocal_avater() {
        return local_avater;
    }

    public void setLocal_avater(String local_avater) {
        this.local_avater = local_avater;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public boolean isLogined() {
        return logined;
    }

    public void setLogined(boolean logined) {
        this.logined = logined;
    }
}
