/*
 * Stores a contact's user name, display name and phone number. equals and hashCode look only at
 * the user name, so two contacts with the same user name but different names or numbers are equal
 * and collapse into one entry in hash-based sets. getName returns an empty string instead of null.
 */
package com.selrilin.sdk.entity;

public class CMContact {
    private String userName;
    private String name;
    private String phoneNumber;

    public CMContact() {
    }

    public CMContact(String userName, String nickName, String phoneNumber) {
        super();
        this.userName = userName;
        name = nickName;
        this.phoneNumber = phoneNumber;
    }

    /**
     * Requires the exact same class, so a subclass instance never equals a CMContact; two contacts
     * whose user names are both null are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (this.getClass() != o.getClass()) {
            return false;
        }
        CMContact other = (CMContact) o;
        if (userName == null) {
            if (other.userName != null) {
                return false;
            }
        } else if (!userName.equals(other.userName)) {
            return false;
        }
        return true;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getUserName() {
        return userName;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (userName == null ? 0 : userName.hashCode());
        return result;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
