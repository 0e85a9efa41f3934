/*
 * Plain holder for one contact's name, mobile, company, sort key and count.
 */
package com.cmcc.officeSuite.service.cm.bean;

public class ContactsBean {
    public String sort;
    public String mobile;
    public long companyId;
    public String name;
    public String companyName;
    public int count;
}
