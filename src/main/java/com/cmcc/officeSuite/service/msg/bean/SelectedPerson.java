/*
 * Holds one chosen recipient for a new message: phone number, name and a selected flag. The flag
 * has no setter, so it is fixed when the object is built and stays false when the no-argument
 * constructor is used.
 */
package com.cmcc.officeSuite.service.msg.bean;

/**
 * 新短信选中的收件人{姓名，手机号}
 */
public class SelectedPerson {

    private String phone;
    private String name;
    private boolean selected;

    public SelectedPerson() {
    }

    public SelectedPerson(String phone, String name, boolean selected) {
        this.phone = phone;
        this.name = name;
        this.selected = selected;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }
}
