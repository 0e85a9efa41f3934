/*
 * Holds the other party's name, number and uri. Constructors leave the omitted values null, and
 * only uri can change after construction.
 */
package com.huawei.rcs.common;

import java.io.Serializable;

/**
 * The other party of a call, a call log or a conference: display name, number and SIP uri.
 */
public class PeerInfo implements Serializable {
    /**
     * A fixed id keeps stored or sent forms readable across builds of this class.
     */
    private static final long serialVersionUID = 1L;

    private String name;

    private String number;

    private String uri;

    public PeerInfo(String number) {
        this.number = number;
    }

    public PeerInfo(String name, String number) {
        this.name = name;
        this.number = number;
    }

    public PeerInfo(String name, String number, String uri) {
        this.name = name;
        this.number = number;
        this.uri = uri;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getUri() {
        return uri;
    }

    /**
     * The only setter, so a PeerInfo made with a number alone can get its uri later.
     */
    public void setUri(String uri) {
        this.uri = uri;
    }
}
